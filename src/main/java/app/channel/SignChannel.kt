package app.channel

/** The ways a member signs in. */
enum class SignChannel {
    KAKAO,
    NAVER,
    FACEBOOK,
    APPLE,
    EMAIL;

    companion object {
        /** The channel of a server's channel name ("KAKAO", …). */
        fun from(name: String) = valueOf(name)
    }
}
