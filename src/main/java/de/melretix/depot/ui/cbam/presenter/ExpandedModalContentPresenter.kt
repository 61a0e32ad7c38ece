/*
 * Builds the expanded modal's presenter with the same base arguments as the details presenter,
 * including the fixed third argument 15000L, so both web screens share JsBridgePresenter's
 * behaviour. The nullable session manager and the bridge flag computed by the fragment are passed
 * on unchanged.
 */
package de.melretix.depot.ui.cbam.presenter

import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.session.RestSessionManager
import de.melretix.coreui.webview.contract.JsBridgeContract
import de.melretix.coreui.webview.presenter.JsBridgePresenter
import de.melretix.depot.ui.cbam.contract.ExpandedModalContentContract
import de.melretix.privacyconsent.interactor.PrivacyConsentServices
import kotlinx.coroutines.CoroutineDispatcher

class ExpandedModalContentPresenter(
    manager: RestSessionManager?,
    consentServices: PrivacyConsentServices,
    preferenceStorage: PreferenceStorage,
    isJsBridgeEnabled: Boolean,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
    ) :  JsBridgePresenter<JsBridgeContract.View>(
        manager,
        consentServices,
        15000L,
        isJsBridgeEnabled,
        preferenceStorage,
        ioDispatcher = ioDispatcher,
        mainDispatcher = mainDispatcher),
    ExpandedModalContentContract.Presenter
