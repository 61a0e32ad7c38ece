/*
 * Fetches consent promo HTML from the facade when the promo is clicked and shows it in the view,
 * keeping the last accepted HTML so later clicks redisplay it without another request. Fetched and
 * cached HTML both go through bindResult, which either shows the content or falls back to onError.
 * onError clears the cache and shows a generic error, and all view updates run on the main
 * dispatcher.
 */
package de.melretix.gtc.presenter

import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.CBBasePresenter
import de.melretix.gtc.contract.GtcConsentPromoContract
import de.melretix.module.products.service.GtcConsentsFacade
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GtcConsentPromoPresenter(
    private val facade: GtcConsentsFacade,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : GtcConsentPromoContract.Presenter,
    AbstractPresenter<GtcConsentPromoContract.View>(
        ioDispatcher = ioDispatcher,
        mainDispatcher = mainDispatcher
    ) {

    /**
     * Set only by bindResult and cleared by onError, so null means the next click fetches again.
     */
    private var htmlContent: String? = null

    private suspend fun bindResult(html: String) {
        // Blank content or content containing the "ref_app-content" marker is treated as an error
        if (html.isNotBlank() && !html.contains("ref_app-content", ignoreCase = true)) {
            htmlContent = html
            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)
                view?.showPromoUrl(html)
            }
        } else {
            onError()
        }
    }

    private suspend fun getCmsContent() {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(true)
        }
        // The indicator was switched on first, so either branch must switch it off, which
        // bindResult and onError both do.
        when (val result = facade.getConsentPromo()) {
            is ResultData.Failure -> onError()
            is ResultData.Success -> bindResult(result.value)
        }
    }

    private suspend fun onError() {
        htmlContent = null
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showError(CBBasePresenter.BasicErrorCodes.UNHANDLED_EXCEPTION)
        }
    }

    override fun onPromoClicked() {
        launch {
            // Cached HTML already passed bindResult's check once, so it is shown again without a
            // network call.
            htmlContent?.let {
                bindResult(it)
            } ?: getCmsContent()
        }
    }
}
