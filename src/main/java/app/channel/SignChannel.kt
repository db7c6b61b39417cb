package app.channel

/** The ways a member signs in. */
enum class SignChannel {
    KAKAO,
    NAVER,
    FACEBOOK,
    APPLE,
    EMAIL,
}
