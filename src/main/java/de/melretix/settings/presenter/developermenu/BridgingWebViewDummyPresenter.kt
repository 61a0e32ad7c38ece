/*
 * Backs a developer test WebView. Two methods are exposed to page JavaScript, and a reload entry
 * point comes from the contract. Work that calls a facade is posted to the IO executor. Every
 * result or failure is posted back to the main executor before the view is touched, and a missing
 * or empty result falls back to showProgress.
 */
package de.melretix.settings.presenter.developermenu

import android.webkit.JavascriptInterface
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.CBLoginCredentials
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.interapp.sca.ScaMessageHandler
import de.melretix.module.legitimation.CCSecurityFacade
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import de.melretix.settings.contract.developermenu.BridgingWebViewDummyContract
import java.util.concurrent.Executor

class BridgingWebViewDummyPresenter(
    private val scaMessageHandler: ScaMessageHandler,
    val securityFacade: CCSecurityFacade,
    val otpDecryptionFacade: OtpDecryptionFacade,
    private val instanceId: String,
    backgroundExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<BridgingWebViewDummyContract.View>(backgroundExecutor, uiExecutor),
    BridgingWebViewDummyContract.Presenter {

    /**
     * Android calls JavaScript-interface methods off the main thread, so the view update is posted
     * to the main thread.
     */
    @JavascriptInterface
    fun goToSnapshot(wkn: String) {
        val security = CBMarketSecurity(homeCode = wkn)
        postToMain { view?.showSecurity(security) }
    }

    override fun onReloadRequested() {
        // The chain stops silently, with no view call, when no SCA message exists for this screen
        // type and instanceId, or when its OTP payload is null or blank.
        scaMessageHandler.getScaMessage(ScaScreenType.CASH_TRANSFER_LIMIT_CHANGE, instanceId)?.otpPayload?.takeIf { it.isNotBlank() }?.let { otpPayload ->
            postToIo {
                otpDecryptionFacade.getDecryptedOtpWithCallback(
                    otpPayload, RequestCallbackHandler({
                        postToMain {
                            // A null result or absent OTP becomes an empty string. That empty
                            // value takes the showProgress branch below, so success with no OTP
                            // looks the same as failure.
                            val decryptedOtp = it?.decryptedOtp ?: ""
                            if (decryptedOtp.isNotEmpty()) {
                                view?.showMessage(decryptedOtp)
                            } else {
                                view?.showProgress()
                            }
                        }
                    }, {
                        // A decryption failure also ends in showProgress.
                        postToMain { view?.showProgress() }
                    })
                )
            }
        }
    }

    @JavascriptInterface
    fun invokeSecurePlusApp() {
        postToIo {
            // The nonce request is built from the device id held in the shared login credentials.
            val request = TransAuthNonceRequestBm(CBLoginCredentials.deviceId)
            securityFacade.getAuthenticationNonce(request, RequestCallbackHandler({
                postToMain {
                    // The returned nonce is loaded as a URL only if it is present and non-empty.
                    // Otherwise the view shows progress.
                    if (it != null && it.nonce.isNotEmpty()) {
                        view?.loadUrl(it.nonce)
                    } else {
                        view?.showProgress()
                    }
                }
            }, // onFailure
                {
                    // A failed nonce request is handled the same as an empty nonce.
                    postToMain { view?.showProgress() }
                }))
        }
    }
}
