/*
 * Presenter for the savings plan overview web page. The class has no body, so its behaviour and
 * the contract's members come from JsBridgePresenter.
 */
package de.melretix.trading.presenter.savingsplan

import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.session.RestSessionManager
import de.melretix.coreui.webview.contract.JsBridgeContract
import de.melretix.coreui.webview.presenter.JsBridgePresenter
import de.melretix.privacyconsent.interactor.PrivacyConsentServices
import de.melretix.trading.contract.savingsplan.SavingsPlanOverviewContract
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Unlike the funnel presenter, this one takes no timer delay parameter and always passes 15000 ms
 * to the base.
 */
class SavingsPlanOverviewPresenter(
    manager: RestSessionManager?,
    consentServices: PrivacyConsentServices,
    preferenceStorage: PreferenceStorage,
    jsBridgeEnabled: Boolean,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : JsBridgePresenter<JsBridgeContract.View>(
    manager,
    consentServices,
    15000L,
    jsBridgeEnabled,
    preferenceStorage,
    ioDispatcher,
    mainDispatcher
), SavingsPlanOverviewContract.Presenter
