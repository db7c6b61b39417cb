/*
 * Sends phone and order-based identity checks and password registration to a verification service
 * built from the injected client, and maps each response to a domain type. Each call passes
 * authContext as its name string. Most calls switch to the delegate's IO context, while
 * verifySmsCode, checkOrderReceiverName and registerPassword run in the caller's context. The two
 * code fetches take their body from the response and the auth code from a response header. The
 * email and password checks run locally and make no network call.
 */
package auth.datasource

import auth.AuthContext
import repository.VerificationRepository
import app.network.ApiClient
import app.coroutine.CoroutineDelegate
import com.meltatec.feature.auth.data.api.VerificationAPI
import com.meltatec.feature.auth.data.dao.verification.RequestAuthLatestOrderName
import com.meltatec.feature.auth.data.dao.verification.RequestGetCode
import com.meltatec.feature.auth.data.dao.verification.RequestNewVerifyCode
import com.meltatec.feature.auth.data.dao.verification.RequestOrderAddressVerify
import com.meltatec.feature.auth.data.dao.verification.RequestRegisterPassword
import com.meltatec.feature.auth.data.dao.verification.RequestVerifyCode
import com.meltatec.feature.auth.data.dao.verification.toEntity
import com.meltatec.feature.auth.domain.dto.RegisteredMember
import com.meltatec.feature.auth.domain.dto.VerificationData
import com.meltatec.feature.auth.domain.dto.VerificationIssuedCode
import com.meltatec.feature.auth.domain.dto.VerificationResult
import android.util.Patterns
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class VerificationDataSource(
    private val api: ApiClient,
    private val coroutineDelegate: CoroutineDelegate
) : VerificationRepository, ApiClient by api {

    /**
     * The service is created once, at construction.
     */
    private val verificationApi = api.createService(VerificationAPI::class.java)

    /**
     * Returns null when the response carries no registeredMember.
     */
    override suspend fun verifySmsCode(authContext: AuthContext, phoneNumber: String, code: String): RegisteredMember? {
        return verificationApi
            .verifySmsCode(
                RequestNewVerifyCode(
                    phoneNumber = phoneNumber,
                    smsCode = code,
                    verificationType = authContext.name
                )
            )
            .registeredMember
            ?.toEntity()
    }

    override suspend fun getUnifiedAuthenticationCode(phoneNumber: String): VerificationData =
        withContext(coroutineDelegate.ioContext()) {
            verificationApi.getUnifiedAuthenticationCode(
                RequestGetCode(
                    phoneNumber
                )
            ).run {
                // The mapped body gets its authCode replaced by the X-Auth-Code header, which is
                // null if the header is absent. A missing body throws an HttpException built from
                // this response.
                body()?.toEntity()?.copy(authCode = headers()["X-Auth-Code"]) ?: throw HttpException(this)
            }
        }

    override suspend fun verifyUnifiedAuthenticationCode(publicCode: String, code: String): VerificationResult =
        withContext(coroutineDelegate.ioContext()) {
            verificationApi.verifyUnifiedAuthenticationCode(
                RequestVerifyCode(
                    publicCode,
                    code
                )
            ).toEntity()
        }

    override suspend fun getVerificationIssuedCode(phoneNumber: String): VerificationIssuedCode =
        withContext(coroutineDelegate.ioContext()) {
            verificationApi.getVerificationCode(
                RequestGetCode(
                    phoneNumber
                )
            ).run {
                // Follows the same body-plus-header pattern as the unified code fetch, but calls
                // getVerificationCode and yields a VerificationIssuedCode.
                body()?.toEntity()?.copy(authCode = headers()["X-Auth-Code"]) ?: throw HttpException(this)
            }
        }

    override suspend fun getOrderAddressQuestions(authContext: AuthContext, orderId: Long): List<String> = withContext(coroutineDelegate.ioContext()) {
        verificationApi.getOrderAddressQuestions(authContext.name, orderId).questions
    }

    override suspend fun checkOrderAddress(authContext: AuthContext, orderId: Long, address: String): String = withContext(coroutineDelegate.ioContext()) {
        verificationApi.checkOrderAddress(
            RequestOrderAddressVerify(
                orderId = orderId,
                address = address,
                authContext = authContext.name
            )
        ).email
    }

    override suspend fun checkOrderReceiverName(authContext: AuthContext, orderId: Long, name: String) {
        verificationApi.checkOrderReceiverName(
            RequestAuthLatestOrderName(
                orderId = orderId,
                name = name,
                authContext = authContext.name
            )
        )
    }

    override suspend fun registerPassword(authContext: AuthContext, email: String, password: String, passwordCheck: String) {
        verificationApi.registerPassword(
            RequestRegisterPassword(
                email = email,
                password1 = password,
                password2 = passwordCheck,
                authContext = authContext.name
            )
        )
    }

    override fun isEmailValid(email: String): Boolean = EMAIL_PATTERN.matcher(email).matches()

    /**
     * The bounds are inclusive, so lengths 8 and 16 pass and 17 fails.
     */
    override fun isPasswordLengthValid(password: String): Boolean = password.length in 8..16

    // Needs a digit, a letter and a special symbol; any character outside printable ASCII fails.
    override fun isPasswordValid(password: String): Boolean {
        // The fold starts with three false flags, and each character sets one flag to true. The
        // result is true only when no flag is still false. For example, "abc123!x" sets all three
        // and passes, while "abcdefgh" leaves numeric false and fails.
        return isPasswordLengthValid(password) && password.fold(mutableMapOf(
            "numeric" to false,
            "alphebet" to false,
            "specialSymbol" to false
        )) { map, char ->
            map[when (char.toInt()) {
                // This return exits isPasswordValid itself, not just the lambda. The first
                // character outside 33..126, such as a space, rejects the whole password.
                !in 33..126 -> return false
                in 48..57 -> "numeric"
                in 65..90, in 97..122 -> "alphebet"
                else -> "specialSymbol"
            }] = true
            // The map has to be returned so that it becomes the accumulator for the next
            // character.
            map
        }.run { containsValue(false).not() }
    }

    companion object {
        /**
         * This is Android's email regex, and matches() requires the entire string to fit it.
         */
        private val EMAIL_PATTERN = Patterns.EMAIL_ADDRESS
    }
}
