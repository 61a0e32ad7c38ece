/*
 * The brokerage pricing dashboard presenter adds no behaviour of its own: it passes its
 * constructor arguments by name to JsBridgePresenter and joins that base with the dashboard
 * contract's Presenter interface.
 */
package de.melretix.brokeragepricing.ui.presenter

import de.melretix.brokeragepricing.ui.contract.BrokeragePricingDashboardContract
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.session.RestSessionManager
import de.melretix.coreui.webview.contract.JsBridgeContract
import de.melretix.coreui.webview.presenter.JsBridgePresenter
import de.melretix.privacyconsent.interactor.PrivacyConsentServices
import kotlinx.coroutines.CoroutineDispatcher

/**
 * timerDelay is the only argument with a default, 15000, so callers must supply every other
 * argument; isInterceptorEnabled is passed on as jsBridgeEnabled.
 */
class BrokeragePricingDashboardPresenter(
    session: RestSessionManager?,
    consentServices: PrivacyConsentServices,
    timerDelay: Long = 15000,
    isInterceptorEnabled: Boolean,
    preferenceStorage: PreferenceStorage,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : JsBridgePresenter<JsBridgeContract.View>(
    sessionManager = session,
    consentServices = consentServices,
    timerDelay = timerDelay,
    jsBridgeEnabled = isInterceptorEnabled,
    preferenceStorage = preferenceStorage,
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), BrokeragePricingDashboardContract.Presenter
