/*
 * Deletes appointed transfers, standing orders and transfer templates through the banking facade,
 * and turns an SCA payload into text shown on the view. Each delete method builds its request
 * object on the calling thread. It then hands the facade call to the background executor with
 * postToIo and routes the success or error callback back through postToMain before touching the
 * view. All three deletions report failure through the same onCashTransferDeleteFailed call,
 * carrying the TAN and operation mode. The view is read as nullable each time, so results that
 * arrive while view is null are dropped.
 */
package de.melretix.banking.presenter

import de.melretix.banking.contract.CashTransferAndTemplateDeleteContract
import de.melretix.core.CBLoginCredentials
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.banking.facade.CCBankingFacade
import de.melretix.module.banking.model.webservice.request.appointedcashtransfer.MWSepaAppointedCashTransferDeleteRequest
import de.melretix.module.banking.model.webservice.request.predefinedcashtransferinquiry.MWPredefinedCashTransferDeleteRequest
import de.melretix.module.banking.model.webservice.request.sepastanding.MWSepaStandingCashTransferDeleteRequest
import de.melretix.module.login.model.service.request.MWAuthenticateRequest
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import java.util.concurrent.Executor

/**
 * Holds no state of its own beyond the two facades; both executors are passed on to
 * AbstractPresenter.
 */
class CashTransferAndTemplateDeletePresenter(
    private val bankingFacade: CCBankingFacade,
    private val otpDecryptionFacade: OtpDecryptionFacade,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<CashTransferAndTemplateDeleteContract.View>(
    backgroundExecutor,
    viewExecutor
), CashTransferAndTemplateDeleteContract.Presenter {

    /**
     * Sends orderId as accountno, cashTransferId as referencenumber and templateId as txId;
     * identifier is not sent, only handed back to the view with the response.
     */
    fun sendAppointedOrderCashTransferDeleteRequest(
        identifier: String?,
        tan: String?,
        orderId: String?,
        cashTransferId: Long?,
        serviceOperationMode: CCBankingModuleConst.ServiceOperationMode,
        templateId: String?,
        tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?
    ) {
        // cashTransferId!! throws NullPointerException here, on the caller's thread, when it is
        // null, so nothing is posted to the background executor in that case.
        val mwAppointedCashTransferDeleteRequest = MWSepaAppointedCashTransferDeleteRequest(
            tan = tan,
            serviceOperationMode = serviceOperationMode,
            accountno = orderId,
            referencenumber = cashTransferId!!,
            txId = templateId,
            tanAuthType = tanAuthType
        )
        postToIo {
            // The request object is captured by the lambda, while CBLoginCredentials.deviceId is
            // read when the background task runs, not when this method is called.
            bankingFacade.sendAppointedOrderCashTransferDeleteRequest(CBLoginCredentials.deviceId,
                mwAppointedCashTransferDeleteRequest,
                RequestCallbackHandler(resultCallback = { mwAppointedCashTransferDeleteResponse ->
                    postToMain {
                        // Hands the original tan and identifier back alongside the response, so
                        // the view gets the request's context without the presenter storing it.
                        view?.onAppointedCashTransferDeleted(
                            tan,
                            identifier,
                            serviceOperationMode,
                            mwAppointedCashTransferDeleteResponse
                        )
                    }
            }, errorCallback = {
                    postToMain {
                        // Whatever the error callback receives is ignored; only the tan and mode
                        // reach the view.
                        view?.onCashTransferDeleteFailed(tan, serviceOperationMode)
                    }
            })
            )
        }

    }

    /**
     * Deletes a template by templateId, which is sent as pretxId; unlike the other deletes it
     * takes no tanAuthType or identifier.
     */
    fun sendPredefinedOrderCashTransferDeleteRequest(
        templateId: String?,
        tan: String?,
        serviceOperationMode: CCBankingModuleConst.ServiceOperationMode
    ) {
        val predefinedDeleteRequest = MWPredefinedCashTransferDeleteRequest(
            pretxId = templateId,
            serviceOperationMode = serviceOperationMode,
            tan = tan
        )
        postToIo {
            bankingFacade.sendPredefinedOrderCashTransferDeleteRequest(CBLoginCredentials.deviceId,
                predefinedDeleteRequest,
                RequestCallbackHandler(resultCallback = { mwPredefinedCashTransferDeleteResponse ->
                    postToMain {
                        // The response object is not used; success is signalled with no data.
                        view?.showDeleteSuccess()
                    }
                }, errorCallback = { 
                    postToMain {
                        view?.onCashTransferDeleteFailed(tan, serviceOperationMode)
                    }
                }))
        }
    }

    fun sendStandingOrderCashTransferDeleteRequest(
        identifier: String?,
        tan: String?,
        orderId: String?,
        standingCashTransferId: Long?,
        serviceOperationMode: CCBankingModuleConst.ServiceOperationMode,
        templateId: String?,
        tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?
    ) {
        // referenceNo takes the nullable standingCashTransferId as it is, without the !! check
        // used in the appointed variant, so a null id does not fail here.
        val standingCashTransferDeleteRequest = MWSepaStandingCashTransferDeleteRequest(
            tan = tan,
            serviceOperationMode = serviceOperationMode,
            accountNo = orderId,
            referenceNo = standingCashTransferId,
            txId = templateId,
            tanAuthType = tanAuthType
        )

        postToIo {
            // Unlike the other two deletes, no device id is passed to this facade call.
            bankingFacade.sendStandingOrderCashTransferDeleteRequest(standingCashTransferDeleteRequest,
                RequestCallbackHandler(resultCallback = { mwSepaStandingCashTransferDeleteResponse ->
                    postToMain {
                        view?.onStandingCashTransferDeleted(
                            tan,
                            identifier,
                            serviceOperationMode,
                            mwSepaStandingCashTransferDeleteResponse
                        )
                    }
            }, errorCallback = {
                    postToMain {
                        view?.onCashTransferDeleteFailed(tan, serviceOperationMode)
                    }
            }))
        }
    }

    /**
     * The indicator is switched on before the background call, and both the result and the error
     * path switch it off again.
     */
    fun decryptScaPayload(payload: String) {
        postToMain {
            view?.setActivityIndicator(true)
        }
        postToIo {
            otpDecryptionFacade.getDecryptedOtpWithCallback(payload,
                RequestCallbackHandler(resultCallback = { decryptionResponse ->
                        postToMain {
                            view?.setActivityIndicator(false)
                            // A null response and a null decryptedOtp both become an empty string
                            // and take the else branch, so either case calls showDeleteError with
                            // no arguments.
                            val otp = decryptionResponse?.decryptedOtp ?: ""
                            if(otp.isNotEmpty()) {
                                // A non-empty decrypted value is passed to showDeleteError as its
                                // errorMessage.
                                view?.showDeleteError(errorMessage = otp)
                            } else {
                                // no OTP available: fall back to the view's default argument
                                view?.showDeleteError()
                            }
                        }},
                    errorCallback = { error ->
                        postToMain {
                            view?.setActivityIndicator(false)
                            // When error is null the message passed is null too; the view receives
                            // it unchanged.
                            view?.showScaPayloadDecryptionError(error?.errorMessage)
                        }
                    }))
        }
    }
}
