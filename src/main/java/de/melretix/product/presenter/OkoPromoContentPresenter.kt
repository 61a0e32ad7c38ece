/*
 * Loads a map of promotional texts for a view and keeps the last loaded map in memory, so later
 * loads reuse it when it has entries. onLoad turns the activity indicator on, then fetches through
 * loadProductConfig in a coroutine. It switches to the main dispatcher to store the map, hide the
 * indicator and pass the map to the view. A failure also hides the indicator but shows an empty
 * map.
 */
package de.melretix.product.presenter

import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.product.contract.PromotionalContentContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class OkoPromoContentPresenter(
    private val facade: AccountOpeningServicesFacade,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<PromotionalContentContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher,
),
    PromotionalContentContract.Presenter {

    /**
     * Stays null until the first success. An empty map counts as not cached, so an empty result is
     * fetched again on the next onLoad.
     */
    private var promoTexts: Map<String, String>? = null

    // Uses the cached promo texts if present, otherwise loads the product config.
    private suspend fun loadProductConfig(): ResultData<Map<String, String>> =
        when (promoTexts == null || promoTexts.isNullOrEmpty()) {
            true -> facade.getProductConfig()
            false -> ResultData.Success(promoTexts.orEmpty())
        }

    override fun onLoad() {
        view?.setActivityIndicator(true)
        launch {
            when (val resultData = loadProductConfig()) {
                is ResultData.Failure -> withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    view?.showPromoContent(emptyMap())
                }

                is ResultData.Success -> withContext(mainDispatcher) {
                    // Written on the main dispatcher, the same dispatcher the view calls run on.
                    promoTexts = resultData.value
                    view?.setActivityIndicator(false)
                    // A null value is shown as an empty map, the same as a failure.
                    view?.showPromoContent(resultData.value ?: emptyMap())
                }
            }
        }
    }
}
