/*
 * Handles the online PIN data entry form. It checks the account number and birth date, then sends
 * a restricted login request through postToIo. From the auth methods in the login response, it
 * either orders a new online PIN in VALIDATE mode and shows an SCA summary, or it reports that
 * data entry is complete. Failures from both requests, and incomplete responses, go to
 * restrictedLoginCallback.onError, which hides the activity indicator and shows a mapped error
 * code.
 */
package de.melretix.cbauthenticationui.onlinepin.presenter

import de.melretix.cbauthenticationui.onlinepin.contract.OpinDataEntryContract
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.CBAuthUtils
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.login.CBLoginFacade
import de.melretix.module.login.model.service.response.MWAuthType
import de.melretix.module.onlinepin.model.business.ApplicationTypeBm
import de.melretix.module.onlinepin.model.business.OrderNewOnlinePinRequestBm
import de.melretix.module.onlinepin.model.business.OrderNewOnlinePinResponseBm
import de.melretix.module.onlinepin.model.business.RestrictedLoginRequestBm
import de.melretix.module.onlinepin.model.business.RestrictedLoginResponseBm

import java.util.concurrent.Executor

/**
 * backgroundExecutor becomes the presenter's ioExecutor and viewExecutor becomes its
 * callbackExecutor.
 */
class OpinDataEntryPresenter(
    private val loginFacade: CBLoginFacade,
    viewExecutor: Executor,
    backgroundExecutor: Executor
) : AbstractPresenter<OpinDataEntryContract.View>(
    ioExecutor = backgroundExecutor,
    callbackExecutor = viewExecutor
), OpinDataEntryContract.Presenter {

    private fun showScaInvoke(txId: String, customerNumber: String, scaInvoke: AuthTypeStatus.ScaInvoke) {
        view?.showSummary(txId, customerNumber, scaInvoke)
    }

    /**
     * The account number length must be in 7..16 inclusive, so 6 characters fail and 16 pass. The
     * birth date only has to be non-blank; its format is not checked. Both flags go to the view
     * before any request, so invalid fields get marked even when no login starts.
     */
    override fun submitDataEntry(accountNumber: String, birthDate: String, applicationType: ApplicationTypeBm) {
        val isAccountNumberValid = accountNumber.length in 7..16
        val isBirthDateValid = birthDate.isNotBlank()

        view?.setAccountNumberValid(isAccountNumberValid)
        view?.setBirthDateValid(isBirthDateValid)

        if (isAccountNumberValid && isBirthDateValid) {
            doRestrictedLogin(accountNumber, birthDate, applicationType)
        }
    }

    private fun doRestrictedLogin(accountNumber: String, birthDate: String, applicationType: ApplicationTypeBm) {
        // The indicator stays on until an error path, the SCA summary or the completion path turns
        // it off.
        postToMain {
            view?.setActivityIndicator(true)
        }
        postToIo {
            loginFacade.sendRestrictedLoginRequest(
                RestrictedLoginRequestBm(accountNumber, birthDate, applicationType),
                restrictedLoginCallback
            )
        }
    }

    /**
     * Runs only after a successful restricted login, using the customer number from that login.
     */
    private fun validateOPinRequest(customerNumber: String, scaInvoke: AuthTypeStatus.ScaInvoke) {
        postToIo {
            loginFacade.orderNewOnlinePin(
                OrderNewOnlinePinRequestBm(customerNumber, CBServiceOperationMode.VALIDATE),
                object : RequestCallback<OrderNewOnlinePinResponseBm, ErrorResponseBm> {
                    // Delegates to restrictedLoginCallback so ordering errors show the same mapped
                    // error UI as login errors.
                    override fun onError(bm: ErrorResponseBm?) {
                        postToMain {
                            restrictedLoginCallback.onError(bm)
                        }
                    }

                    override fun onResult(bm: OrderNewOnlinePinResponseBm?) {
                        postToMain {
                            val txId = bm?.txId
                            // A null response or a blank txId counts as a failure and is sent
                            // through this object's onError, and from there to
                            // restrictedLoginCallback.
                            if (!txId.isNullOrBlank()) {
                                view?.setActivityIndicator(false)
                                showScaInvoke(txId, customerNumber, scaInvoke)
                            } else {
                                // missing or blank txId is handled as an error result
                                onError(null)
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Shared by the restricted login request and by the online PIN ordering failures.
     */
    private val restrictedLoginCallback = object : RequestCallback<RestrictedLoginResponseBm, ErrorResponseBm> {
        override fun onError(bm: ErrorResponseBm?) {
            // Maps the error type on the calling thread, before posting to the view. A null bm
            // passes a null error type.
            val mappedErrorCodes = toBasicErrorCode(bm?.errorType)
            postToMain {
                view?.setActivityIndicator(false)
                view?.showErrorCode(mappedErrorCodes, bm?.errorDescription)
            }
        }

        override fun onResult(bm: RestrictedLoginResponseBm?) {
            val customerNumber = bm?.crmCustomerno
            val authMethods = bm?.authMethods
            // Both an auth method list and a non-blank customer number are needed. Otherwise
            // control falls through to onError(null).
            if (authMethods != null && !customerNumber.isNullOrBlank()) {
                val hasSecureCode = CBAuthUtils.isAuthMethodActive(MWAuthType.SECURE_CODE, authMethods)
                val hasSecurePlus = CBAuthUtils.isAuthMethodActive(MWAuthType.SECURE_PLUS, authMethods)
                val hasTan = CBAuthUtils.isAuthMethodActive(MWAuthType.SECURE_OTP, authMethods)

                // SECURE_OTP alone does not start SCA. For example, with only OTP active the user
                // sees data entry complete. The OTP flag is only carried along when SECURE_CODE or
                // SECURE_PLUS is active.
                if (hasSecureCode || hasSecurePlus) {
                    val scaInvokeParam = AuthTypeStatus.ScaInvoke(
                        isSPlusActive = hasSecurePlus,
                        isSCodeActive = hasSecureCode,
                        isSOtpActive = hasTan
                    )
                    // login succeed, order new OnlinePin and eventually show SCA dialog
                    validateOPinRequest(customerNumber, scaInvokeParam)
                } else {
                    // no SCA service available, login and data entry was successful, show success dialog
                    postToMain {
                        view?.setActivityIndicator(false)
                        view?.showDataEntryComplete()
                    }
                }
                // Returns here so a successful response never reaches the onError fallback.
                return
            }
            onError(null)
        }
    }
}
