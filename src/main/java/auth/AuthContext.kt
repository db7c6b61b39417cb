package auth

/** Why a verification or sign-up flow runs; handed on in the `auth_context` extra. */
enum class AuthContext {
    SIGN_UP,
    SIGN_IN,
}
