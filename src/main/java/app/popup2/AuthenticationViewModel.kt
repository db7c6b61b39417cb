package app.popup2

import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import app.base.ScreenContext
import app.coroutine.launchCatching
import auth.AuthContext
import authentication.SelectAddressState
import com.meltatec.util.exception.ResponseKnownException
import dagger.hilt.android.lifecycle.HiltViewModel
import event.NavigationBack
import event.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import repository.VerificationRepository
import javax.inject.Inject

/**
 * Reveals the full id by the latest order (`latest_order_sno`, `auth_context`): its receiver's name,
 * then its address among others. Closes with `authentication_result_email`, or with
 * `authentication_finish` when the address picked is wrong.
 */
@HiltViewModel
class AuthenticationViewModel @Inject constructor(
    handle: SavedStateHandle,
    private val verificationRepository: VerificationRepository,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {

    /** [isAllowed]: the name may be sent; [isInvalid]: the server refused it, for [errorMessage]. */
    data class UiState(
        val username: String = "",
        val isAllowed: Boolean? = null,
        val isInvalid: Boolean = false,
        val errorMessage: String? = null,
    )

    private val authContext: AuthContext = handle["auth_context"]!!
    private val orderSno: Long = handle["latest_order_sno"]!!

    private val stateMutable = MutableStateFlow(UiState())
    val state = stateMutable.asStateFlow()

    private val selectAddressMutable = MutableStateFlow<SelectAddressState?>(null)

    /** The address step, once the receiver's name is confirmed. */
    val selectAddress = selectAddressMutable.asStateFlow()

    fun onNameChanged(name: String) {
        stateMutable.value = UiState(username = name, isAllowed = name.isNotBlank())
    }

    fun onNext() {
        if (stateMutable.value.isAllowed != true) return
        val name = stateMutable.value.username
        screenContext.launchCatching(
            block = {
                verificationRepository.checkOrderReceiverName(authContext, orderSno, name)
                selectAddressMutable.value = SelectAddressState(
                    verificationRepository.getOrderAddressQuestions(authContext, orderSno),
                    ::onAddressSelected,
                )
            },
            onError = { error ->
                if (error is ResponseKnownException) {
                    stateMutable.value = stateMutable.value.copy(isAllowed = false, isInvalid = true, errorMessage = error.detail?.message)
                } else {
                    sendEvent(UiEvent.Error(error))
                }
            },
        )
    }

    private fun onAddressSelected(address: String) {
        screenContext.launchCatching(
            block = {
                val email = verificationRepository.checkOrderAddress(authContext, orderSno, address)
                sendEvent(NavigationBack(mapOf("authentication_result_email" to email)))
            },
            onError = { error ->
                // Only one pick is allowed: the addresses are choices, so a wrong one ends the reveal.
                sendEvent(UiEvent.Error(error))
                sendEvent(NavigationBack(mapOf("authentication_finish" to true)))
            },
        )
    }
}
