package app.user

/** A member's gender as the sign-up form offers it, with its button label. */
enum class GenderType(val label: String) {
    MALE("남성"),
    FEMALE("여성"),
    ETC("기타"),
}
