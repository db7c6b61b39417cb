/*
 * Declares the suspend network calls of phone and order-based verification, most of them taking
 * the AuthContext of the flow that asks, plus three synchronous input rules that forms apply as
 * text changes, as EmailPasswordModel does for its email and password fields.
 */
package repository

import auth.AuthContext
import com.meltatec.feature.auth.domain.dto.RegisteredMember
import com.meltatec.feature.auth.domain.dto.VerificationData
import com.meltatec.feature.auth.domain.dto.VerificationIssuedCode
import com.meltatec.feature.auth.domain.dto.VerificationResult

/** Phone verification by SMS code, the account recovery checks, and the sign forms' input rules. */
interface VerificationRepository {
    /**
     * FindEmailViewModel's onPhoneVerified takes a null result to mean that the phone has no
     * account.
     */
    suspend fun verifySmsCode(authContext: AuthContext, phoneNumber: String, code: String): RegisteredMember?

    suspend fun getUnifiedAuthenticationCode(phoneNumber: String): VerificationData

    suspend fun verifyUnifiedAuthenticationCode(publicCode: String, code: String): VerificationResult

    suspend fun getVerificationIssuedCode(phoneNumber: String): VerificationIssuedCode

    suspend fun getOrderAddressQuestions(authContext: AuthContext, orderId: Long): List<String>

    suspend fun checkOrderAddress(authContext: AuthContext, orderId: Long, address: String): String

    suspend fun checkOrderReceiverName(authContext: AuthContext, orderId: Long, name: String)

    suspend fun registerPassword(authContext: AuthContext, email: String, password: String, passwordCheck: String)

    /**
     * These checks do not suspend, so EmailPasswordModel can call them on every keystroke; it uses
     * isEmailValid and isPasswordValid.
     */
    fun isEmailValid(email: String): Boolean

    fun isPasswordLengthValid(password: String): Boolean

    fun isPasswordValid(password: String): Boolean
}
