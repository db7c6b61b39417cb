package app.auth

import com.meltatec.feature.auth.domain.dto.InputFieldData
import com.meltatec.feature.auth.domain.dto.RegisteredMember

/** What the server answers to a channel's access token. */
sealed interface AuthResult {
    /** The channel account is a member: signed in. */
    data object Completed : AuthResult

    /** No member has the channel account yet. */
    data class SignUpRequired(val inputFieldData: InputFieldData?) : AuthResult

    /** The channel account's phone belongs to another account, shown to the user. */
    data class AccountInfoRequired(val registeredMember: RegisteredMember) : AuthResult

    /** A member whose terms agreement is still to come. */
    data class ExistingAccount(val inputFieldData: InputFieldData?) : AuthResult

    /** The channel was linked to an existing member, who agrees to the terms first. */
    data class ChannelLinked(val inputFieldData: InputFieldData?) : AuthResult
}

/** Whether the member holds what signing in needs (its email), so no screen asks for more. */
fun InputFieldData?.canContinueWithoutInput() = this == null || isEmailExists()
