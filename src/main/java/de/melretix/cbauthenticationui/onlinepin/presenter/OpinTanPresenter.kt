package de.melretix.cbauthenticationui.onlinepin.presenter

import de.melretix.cbauthenticationui.onlinepin.contract.OpinTanContract
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.login.CBLoginFacade
import de.melretix.module.onlinepin.model.business.OrderNewOnlinePinRequestBm
import de.melretix.module.onlinepin.model.business.OrderNewOnlinePinResponseBm
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import de.melretix.module.otpdecryption.model.business.MWTransAuthOtpDecryptResponseBm
import java.util.concurrent.Executor

/**
 * Presenter of the TAN step of the online PIN order. The order is confirmed with a TAN (EXEC),
 * a QR code is requested for the TAN generator (REQ_QRCODE), and for the SCA app the nonce is
 * sent together with the QR payload of the order.
 */
internal class OpinTanPresenter(
    private val loginFacade: CBLoginFacade,
    private val opinSdkFacade: OtpDecryptionFacade,
    viewExecutor: Executor,
    bridgeExecutor: Executor
) : AbstractPresenter<OpinTanContract.View>(bridgeExecutor, viewExecutor), OpinTanContract.Presenter {

    private var customerNumber: String? = null

    private var txId: String = ""

    /**
     * Set by submitTan while the SCA app waits for the QR payload of the order.
     */
    private var pendingNonce: String? = null

    override fun orderOnlinePin(accountNumber: String, crmCustomerNo: String?, mode: CBServiceOperationMode) {
        postToMain { view?.setActivityIndicator(true) }
        postToIo {
            loginFacade.orderNewOnlinePin(
                OrderNewOnlinePinRequestBm(customerNumber, mode, crmCustomerNo, accountNumber),
                object : RequestCallback<OrderNewOnlinePinResponseBm, ErrorResponseBm> {
                    override fun onResult(result: OrderNewOnlinePinResponseBm?) {
                        postToMain { onOrderResult(mode, result) }
                    }

                    override fun onError(error: ErrorResponseBm?) {
                        postToMain { onOrderError(mode, error) }
                    }
                }
            )
        }
    }

    private fun onOrderResult(mode: CBServiceOperationMode, result: OrderNewOnlinePinResponseBm?) {
        view?.setActivityIndicator(false)
        val nonce = pendingNonce
        when {
            mode != CBServiceOperationMode.REQ_QRCODE -> {
                view?.dismissQrCodeWindow()
                view?.navigateToNextStep()
            }
            nonce != null -> {
                pendingNonce = null
                view?.showTanScreen(nonce, result?.qrCodePayload.orEmpty())
            }
            result?.qrCode != null -> view?.showTanHint(result.qrCode)
            else -> view?.showError()
        }
    }

    private fun onOrderError(mode: CBServiceOperationMode, error: ErrorResponseBm?) {
        view?.setActivityIndicator(false)
        pendingNonce = null
        if (mode == CBServiceOperationMode.EXEC) {
            view?.showTanError(error?.errorDescription)
        } else {
            view?.showError(error?.errorDescription)
        }
    }

    /**
     * The nonce for the SCA app: the app also needs the QR payload of the order.
     */
    override fun submitTan(tan: String) {
        pendingNonce = tan
        orderOnlinePin(txId, mode = CBServiceOperationMode.REQ_QRCODE)
    }

    override fun cancelTan() {
        pendingNonce = null
        view?.setActivityIndicator(false)
        view?.showError()
    }

    /**
     * The encrypted OTP the SCA app returned; decrypted, it is filled into the TAN field.
     */
    override fun onTanChanged(tan: String) {
        view?.setActivityIndicator(true)
        postToIo {
            opinSdkFacade.getDecryptedOtpWithCallback(tan, object : RequestCallback<MWTransAuthOtpDecryptResponseBm, ErrorResponseBm> {
                override fun onResult(result: MWTransAuthOtpDecryptResponseBm?) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        result?.decryptedOtp?.let { view?.showInfo(it) } ?: view?.showTanInput()
                    }
                }

                override fun onError(error: ErrorResponseBm?) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        view?.showTanInput()
                    }
                }
            })
        }
    }

    /**
     * The SCA app is invoked: the view requests a nonce, which comes back through submitTan.
     */
    override fun onTanRequested(txId: String) {
        this.txId = txId
        view?.setActivityIndicator(true)
        view?.hideTanInput()
    }

    /**
     * Called with the customer number of the order when the TAN step is shown.
     */
    override fun onTanResent(txId: String) {
        customerNumber = txId
    }
}
