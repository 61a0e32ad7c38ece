/*
 * Base presenter for a web view screen that exchanges events with its page through a JavaScript
 * bridge. startPresenting picks, on a background coroutine, whether to load the web content and
 * arm a timeout, show an error dialog, or offer to clear web data. The page calls jsBridge with a
 * string payload, and the event type read from it routes parsed data to view calls, each switched
 * onto the main dispatcher. A one-shot Timer shows an error dialog unless a ready event or
 * detachView cancels it first, and onPageReady restarts it. Consent choices are sent to the page
 * as a dispatched script, and a stored flag triggers a resend once the overview reports ready.
 */
package de.melretix.coreui.webview.presenter

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.session.RestSessionManager
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.webview.JsBridgingEventType
import de.melretix.coreui.webview.JsBridgingPayloadDeserializationHelper
import de.melretix.coreui.webview.contract.JsBridgeContract
import de.melretix.coreui.webview.isWebViewUrl
import de.melretix.coreui.webview.model.ConsentCategory
import de.melretix.coreui.webview.model.JsBridgeWebConsentPayload
import de.melretix.coreui.webview.model.SavingsPlanTargetScreen
import de.melretix.privacyconsent.interactor.PrivacyConsentServices
import de.melretix.privacyconsent.model.business.ConsentType
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses supply the concrete view type; timerDelay is the timeout in milliseconds handed to
 * Timer.schedule, and jsBridgeEnabled decides whether web content is loaded at all.
 */
abstract class JsBridgePresenter<T : JsBridgeContract.View>(
    private val sessionManager: RestSessionManager?,
    private val consentServices: PrivacyConsentServices,
    private val timerDelay: Long,
    private val jsBridgeEnabled: Boolean,
    private val preferenceStorage: PreferenceStorage,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) :
    AbstractPresenter<T>(ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher),
    JsBridgeContract.Presenter<T> {

    /**
     * Pending timeout, or null when none is armed; cancelTimer resets it to null so repeated
     * cancels do nothing.
     */
    private var timer: Timer? = null
    /**
     * Set from the useCase of the last QR or OTP TAN payload, for subclasses to use when the TAN
     * flow returns.
     */
    protected var handlingId: String? = null

    /**
     * Set to true only when the page reports a back navigation it did not handle.
     */
    var appReady = false
    /**
     * Set to true by either the OVERVIEW_READY or the APP_READY event.
     */
    var overviewReady = false

    /**
     * Read from storage on every access, so a flag written elsewhere is seen at the next ready
     * event.
     */
    private val isConsentUpdateRequired
        get() = preferenceStorage.getBooleanOrFalse(PREF_IS_CONSENT_UPDATE_REQUIRED)

    override fun onPageReady() {
        // Cancelling first keeps an earlier timer from firing while the new timeout runs.
        cancelTimer()
        timer = scheduleTimer()
    }

    override fun onPageLoaded(url: String?) {
        // A URL that fails isWebViewUrl means the page left the expected web content, so a reload
        // is offered.
        if (!isWebViewUrl(url))
            view?.showReloadDialog()
    }

    /**
     * Passes the back press to the web page.
     */
    override fun onBackNavigation() {
        view?.evaluateJavaScript(JsBridgingPayloadDeserializationHelper.buildDispatchScript("js-bridge:back-navigation"))
    }

    override fun detachView() {
        // Stops the timeout so its error dialog cannot appear after the view is gone.
        cancelTimer()
        super.detachView()
    }

    override fun startPresenting() {
        launch {
            if (jsBridgeEnabled) {
                // Content loads only when isSessionExpired is exactly true; a null session manager
                // makes the comparison false and leads to the error dialog.
                if (sessionManager?.isSessionExpired == true) {
                    withContext(mainDispatcher) {
                        view?.loadWebContent()
                        timer = scheduleTimer()
                    }
                } else {
                    withContext(mainDispatcher) { view?.showErrorDialog() }
                }
            } else {
                withContext(mainDispatcher) { view?.showClearWebDataDialog() }
            }
        }
    }

    /**
     * Called by the page's script on a WebView background thread, which is why every view call
     * below is wrapped in withContext(mainDispatcher).
     */
    @JavascriptInterface
    fun jsBridge(payload: String) {
        CCLogger.debug(JS_BRIDGE_TAG, "Event payload received : $payload")
        launch {
            // Unrecognised event types reach the else branch and are ignored.
            when (JsBridgingPayloadDeserializationHelper.getEventType(payload)) {
                JsBridgingEventType.GDPR_CONSENT -> {
                    performConsentUpdate()
                }

                JsBridgingEventType.QR_TAN_HANDLING -> {
                    val qrData =
                        JsBridgingPayloadDeserializationHelper.parseTanHandlingData(payload)
                    withContext(mainDispatcher) {
                        qrData?.let {
                            // handlingId is stored before the screen opens, so it is already set
                            // when the TAN screen reports back.
                            handlingId = it.useCase
                            view?.showQrTanScreen(it.nonce, it.qrPayload)
                        } ?: CCLogger.debug(
                            TAG,
                            "JS bridging tanHandlingData data is null"
                        )
                    }
                }

                JsBridgingEventType.OTP_TAN_HANDLING -> {
                    val otpData =
                        JsBridgingPayloadDeserializationHelper.parseTanHandlingData(payload)
                    withContext(mainDispatcher) {
                        otpData?.let {
                            handlingId = it.useCase
                            view?.showOtpTanScreen(it.nonce)
                        } ?: CCLogger.debug(
                            TAG,
                            "JS bridging tanHandlingData data is null"
                        )
                    }
                }

                JsBridgingEventType.FUNNEL_NAVIGATION -> {
                    val orderData =
                        JsBridgingPayloadDeserializationHelper.parseFunnelData(payload)
                    withContext(mainDispatcher) {
                        orderData?.let {
                            view?.openFunnel(it)
                        } ?: CCLogger.debug(
                            TAG,
                            "JS bridging Navigation data is null"
                        )
                    }
                }

                JsBridgingEventType.FUNNEL_CHANGED -> {
                    val changedData =
                        JsBridgingPayloadDeserializationHelper.parseFunnelData(payload)
                    withContext(mainDispatcher) {
                        // The title changes only when both the parsed data and its title are
                        // non-null; otherwise nothing is logged.
                        changedData?.title?.let {
                            view?.updateTitle(it)
                        }
                    }
                }

                // Both ready events end the timeout and the loading indicators; appReady is left
                // unchanged here.
                JsBridgingEventType.OVERVIEW_READY,
                JsBridgingEventType.APP_READY -> {
                    overviewReady = true
                    cancelTimer()
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.hideLoading()
                    }
                    // A consent update that was flagged earlier is sent only now, once the page
                    // can receive it.
                    if (isConsentUpdateRequired) {
                        performConsentUpdate()
                    }
                }

                JsBridgingEventType.BACK_NAVIGATION -> {
                    val data =
                        JsBridgingPayloadDeserializationHelper.parseBackNavigationData(payload)
                    // The parsed data is used without a null check; showRetry runs only when the
                    // web side reports it did not handle the back press.
                    if (!data.isHandledByWeb) {
                        withContext(mainDispatcher) {
                            appReady = true
                            view?.showRetry()
                        }
                    }
                }

                JsBridgingEventType.ORDER_NAVIGATION -> {
                    val orderData =
                        JsBridgingPayloadDeserializationHelper.parseSellOrderData(payload)
                    withContext(mainDispatcher) {
                        orderData?.let { view?.openOrderMask(it) }
                    }
                }

                JsBridgingEventType.SNAPSHOT_NAVIGATION -> {
                    val snapshotData =
                        JsBridgingPayloadDeserializationHelper.parseSecurityInfo(payload)
                    withContext(mainDispatcher) {
                        view?.showSecurityIdentification(snapshotData)
                    }
                }

                JsBridgingEventType.COST_DOCUMENT_DOWNLOAD -> {
                    val costInfo =
                        JsBridgingPayloadDeserializationHelper.parseCostDocumentData(payload)
                    // For this branch and the next three, a payload that fails to parse is dropped
                    // silently, without the log the TAN and funnel branches write.
                    costInfo?.let {
                        withContext(mainDispatcher) { view?.showCostDocument(it) }
                    }
                }

                JsBridgingEventType.WATCHLIST_ADD_SECURITY -> {
                    val securityData =
                        JsBridgingPayloadDeserializationHelper.parseWatchlistAddData(payload)
                    securityData?.let {
                        withContext(mainDispatcher) { view?.showSecurityDetails(it) }
                    }
                }

                JsBridgingEventType.WEB_URL_NAVIGATION -> {
                    val webUrlData =
                        JsBridgingPayloadDeserializationHelper.parseWebUrlNavigationData(payload)
                    webUrlData?.let {
                        withContext(mainDispatcher) { view?.openWebUrl(it) }
                    }
                }

                JsBridgingEventType.EXPAND_CONTENT -> {
                    val expandedNavigationData =
                        JsBridgingPayloadDeserializationHelper.parseExpandedNavigationData(payload)
                    expandedNavigationData?.let {
                        withContext(mainDispatcher) { view?.openExpandedNavigation(it) }
                    }
                }

                JsBridgingEventType.EXTERNAL_NAVIGATION -> {
                    val targetScreenData =
                        JsBridgingPayloadDeserializationHelper.parseTargetScreenData(payload)
                    // The equality check on a non-null enum lets targetScreenData be used without
                    // a safe call inside each branch; other targets, or a null depotNo, do
                    // nothing.
                    if (targetScreenData?.target == SavingsPlanTargetScreen.SAVINGS_PLAN_OVERVIEW) {
                        withContext(mainDispatcher) {
                            targetScreenData.depotNo?.let {
                                view?.showSavingsPlanOverview(it)
                            }
                        }
                    } else if (targetScreenData?.target == SavingsPlanTargetScreen.PORTFOLIO_OVERVIEW) {
                        withContext(mainDispatcher) {
                            targetScreenData.depotNo?.let {
                                view?.showPortfolioOverview(it)
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    private suspend fun performConsentUpdate() {
        // BASIC is always sent; for example, with performance consent accepted the page receives
        // the categories BASIC and PERF, otherwise only BASIC.
        val consent = mutableListOf(ConsentCategory.BASIC)
        if (consentServices.isConsentAccepted(ConsentType.PERF))
            consent.add(ConsentCategory.PERF)
        val response = Gson().toJson(JsBridgeWebConsentPayload(consent))
        val scriptWithPayload = JsBridgingPayloadDeserializationHelper.buildDispatchScript(
            JS_BRIDGE_EVENT_TYPE_GDPR_CONSENT,
            response
        )
        // The script runs on the main thread because WebView calls require it.
        withContext(mainDispatcher) {
            view?.evaluateJavaScript(scriptWithPayload)
        }
        // The flag is cleared only after the script call returns, so if an earlier step throws,
        // the flag stays set and the update is retried at the next ready event.
        preferenceStorage.putBoolean(PREF_IS_CONSENT_UPDATE_REQUIRED, false)
    }

    /**
     * Each call starts a new Timer with its own thread and schedules a single run after timerDelay
     * milliseconds.
     */
    private fun scheduleTimer() = Timer().apply {
        schedule(object : TimerTask() {
            override fun run() {
                // run executes on the Timer thread, so it launches a coroutine and switches to the
                // main dispatcher before touching the view.
                launch { withContext(mainDispatcher) { view?.showErrorDialog() } }
            }
        }, timerDelay)
    }

    private fun cancelTimer() {
        // Timer.cancel discards the scheduled task and ends the timer thread.
        timer?.cancel()
        timer = null
    }


    companion object {
        /**
         * JS_BRIDGE_TAG marks incoming payload logs, and TAG marks logs for payloads that fail to
         * parse.
         */
        private const val JS_BRIDGE_TAG = "#NW JSBridge"
        private const val TAG = "JsBridgePresenter"
        private const val PREF_IS_CONSENT_UPDATE_REQUIRED = "isConsentUpdateRequired"
        private const val JS_BRIDGE_EVENT_TYPE_GDPR_CONSENT = "js-bridge:gdpr-consent"
    }
}
