/*
 * Presents the savings plan funnel web page on top of the shared JS bridge presenter. It forwards
 * QR and OTP TANs to the page as dispatched bridge events, and it decides whether the page or the
 * host handles a back press. The appReady and overviewReady flags it reads come from the base
 * presenter, and onClose and canGoBack switch appReady between them.
 */
package de.melretix.trading.presenter.savingsplan

import com.google.gson.Gson
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.session.RestSessionManager
import de.melretix.coreui.webview.JsBridgingPayloadDeserializationHelper
import de.melretix.coreui.webview.contract.JsBridgeContract
import de.melretix.coreui.webview.model.SavingsPlanTanHandling
import de.melretix.coreui.webview.presenter.JsBridgePresenter
import de.melretix.privacyconsent.interactor.PrivacyConsentServices
import de.melretix.trading.contract.savingsplan.SavingsPlanFunnelContract
import kotlinx.coroutines.CoroutineDispatcher

class SavingsPlanFunnelPresenter(
    manager: RestSessionManager?,
    consentServices: PrivacyConsentServices,
    timerDelay: Long = 15000L,
    jsBridgeEnabled: Boolean,
    preferenceStorage: PreferenceStorage,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : JsBridgePresenter<JsBridgeContract.View>(
    manager,
    consentServices,
    timerDelay,
    jsBridgeEnabled,
    preferenceStorage,
    ioDispatcher,
    mainDispatcher
), SavingsPlanFunnelContract.Presenter {

    // Sends the TAN data to the web page, only once a handling id is known
    private fun dispatchTanHandling(tanData: String, eventName: String) {
        // Without a handling id the TAN is dropped, not kept for a later call, and a null view
        // drops the built script as well.
        handlingId?.let {
            // The TAN and the handling id are serialised to JSON with Gson and wrapped in a
            // dispatch script for the named event.
            val script = JsBridgingPayloadDeserializationHelper.buildDispatchScript(
                eventName,
                Gson().toJson(
                    SavingsPlanTanHandling(
                        tan = tanData,
                        useCase = it
                    )
                )
            )
            view?.evaluateJavaScript(script)
        }
    }

    override fun handleQrTan(tan: String?) {
        // A null TAN sends nothing. The two handlers differ only in the event name.
        tan?.let { dispatchTanHandling(it, "js-bridge:qrtan-handling") }
    }

    override fun handleOtpTan(tan: String?) {
        tan?.let { dispatchTanHandling(it, "js-bridge:otptan-handling") }
    }

    override fun onClose() {
        // Setting appReady makes the next canGoBack take the else branch, clear the flag and
        // return false, so the host handles that press.
        appReady = true
        view?.showRetry()
    }

    override fun canGoBack(): Boolean {
        // Back goes to the page only while the overview is ready and appReady is false, and
        // returning true tells the caller the press is consumed. For example, with appReady false
        // and overviewReady true the back-navigation event is sent. After onClose, the first press
        // returns false and resets appReady, so a later press goes to the page again.
        return if (!appReady && overviewReady) {
            val script = JsBridgingPayloadDeserializationHelper.buildDispatchScript("js-bridge:back-navigation")
            view?.evaluateJavaScript(script)
            true
        } else {
            appReady = false
            false
        }
    }
}
