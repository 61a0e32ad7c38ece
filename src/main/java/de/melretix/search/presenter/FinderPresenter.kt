package de.melretix.search.presenter

import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.session.RestSessionManager
import de.melretix.coreui.webview.contract.JsBridgeContract
import de.melretix.coreui.webview.presenter.JsBridgePresenter
import de.melretix.privacyconsent.interactor.PrivacyConsentServices
import de.melretix.search.contract.FinderContract
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Presenter for the finder screen, based on the JS bridge presenter.
 */
class FinderPresenter constructor(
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
), FinderContract.Presenter
