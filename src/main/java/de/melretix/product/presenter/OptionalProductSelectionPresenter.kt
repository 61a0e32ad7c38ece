/*
 * Builds the optional card choice for an account-opening flow and writes the result back into the
 * user info. onProductSelected maps the commercial product to card view models and marks the cards
 * the user already picked. It then loads product config and settlement days in parallel, fills in
 * each card's CMS text and shows the cards on the main dispatcher. onCardsLoaded copies the user's
 * choices into userInfo and passes it to the view. The loaders write into cardSelections, so they
 * change no cards unless onProductSelected has set it first.
 */
package de.melretix.product.presenter

import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.products.model.business.response.CommercialProductBm
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.model.business.response.SubProducts
import de.melretix.module.products.model.business.response.UdpListItem
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.contract.OptionalProductSelectionContract
import de.melretix.product.contract.OptionalProductSelectionContract.ProductName.VISA_GOLD
import de.melretix.product.contract.PromotionalContentContract.PromoContent.GIROKONTO_ESSENTIAL_CARDS_TITLE
import de.melretix.product.contract.PromotionalContentContract.PromoContent.GIROKONTO_UNLIMITED_CARDS_TITLE
import de.melretix.product.model.CardSelectionVm
import de.melretix.product.model.mapper.CardSelectionVmMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * userInfo is changed in place by onCardsLoaded, so anyone holding the same object sees the chosen
 * products and settlement day.
 */
class OptionalProductSelectionPresenter (
    private val userInfo: CrmUserInfoResponseBm,
    private val commercialProduct: CommercialProductBm?,
    private val cmsContentService: CCCmsContentService,
    private val accountOpeningServices: AccountOpeningServicesFacade,
    private val productConfiguration: ProductConfiguration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher

) : AbstractPresenter<OptionalProductSelectionContract.View>(ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher), OptionalProductSelectionContract.Presenter {

    /**
     * Stays null until onProductSelected runs, and also afterwards when commercialProduct is
     * null; every later step then does nothing to the cards.
     */
    var cardSelections: List<CardSelectionVm>? = null
        private set
    /**
     * Replaced on each successful settlement-day load, holding only items with a non-empty title.
     */
    private var udpListItems: List<UdpListItem> = listOf()

    override fun onProductSelected(errorFallback: String) {
        // Turned off only at the end of the launched coroutine, after every load and CMS fetch has
        // finished.
        view?.setActivityIndicator(true)
        cardSelections =
            commercialProduct?.let { CardSelectionVmMapper(productConfiguration.productName).transform(it) }

        // Matching is by text: a card starts selected only if its productDisplayName equals some
        // chosen product's productDescription, and every other card is set to unselected.
        val preSelectedCards =
            userInfo.selectedOptionalProducts?.map { it.productDescription }.orEmpty()
        cardSelections?.forEach {
            it.isSelected = preSelectedCards.contains(it.productDisplayName)
            // Only the Visa Gold card gets the stored settlement day.
            if (it.productDisplayName == VISA_GOLD.productDescription) {
                it.selectedSettlementDay = userInfo.settlementDay
            }
        }
        launch {
            val prodDetailsResponse = async { getProductsDetails() }
            val settlementDaysForCard = async { getSettlementDaysForCard() }
            // Waiting for both loaders means card details and settlement-day lists are set before
            // descriptions are fetched and cards are shown.
            awaitAll(prodDetailsResponse, settlementDaysForCard)
            cardSelections?.forEach {
                // CMS descriptions are fetched one card at a time. Each failed fetch triggers
                // disableConfirmButton again.
                it.description = getCmsContent(it, errorFallback)
            }
            // View calls are switched to the main dispatcher.
            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)
                cardSelections?.let {
                    view?.showCards(it)
                }
            }
        }
    }

    override fun onCardsLoaded(cards: List<CardSelectionVm>?) {
        // Cleared first, so the early return below leaves no products selected.
        userInfo.selectedOptionalProducts = listOf()
        if(productConfiguration.productName == "Girokonto Unlimited via App"){
            val visaGoldCard = cards?.firstOrNull { it.productDisplayName == VISA_GOLD.productDescription }
            // If there is no Visa Gold card, the nullable equals is false, so the flow goes on and
            // settlementDay is set to null.
            if(visaGoldCard?.selectedSettlementDay.equals("Bitte auswählen")) {
                // no settlement day chosen yet for the Visa Gold card
                view?.showSelectedCard(visaGoldCard)
                return
            }
            userInfo.settlementDay = visaGoldCard?.selectedSettlementDay
        }
        // selectedOptionalProducts should only contain products that are selected
        val selectedCards = cards?.filter { it.isSelected == true }?.map { it.productDisplayName }.orEmpty()
        // Becomes null when commercialProduct is null; otherwise it keeps only the optional
        // technical products whose description matches a selected card's name.
        userInfo.selectedOptionalProducts =
            commercialProduct?.optionalTechnicalProduct?.filter { selectedCards.contains(it.productDescription) }
        // set sub products and hand the user info to the view
        userInfo.subProducts = cards?.map {
            // Null isIncluded and isSelected flags are stored as false.
            SubProducts(it.cardName, it.description, (it.isIncluded == true), (it.isSelected == true), it.selectedSettlementDay)
        }
        view?.showCrmUserInfo(userInfo)
    }

    /**
     * On failure this returns the caller's fallback and disables confirm. On success it returns
     * trimmed text, or an empty string for blank text or text starting with "ref_app-content" in
     * any case. For example, "  Text " gives "Text".
     */
    private suspend fun getCmsContent(vm: CardSelectionVm, error: String): String {
        val cmsContentType = CCCmsContentTypeDescriptor(
            "promo_optional_products",
            vm.descriptionCmsKey,
            false,
            false
        )
        val descriptionResult = cmsContentService.fetchContent(cmsContentType)

        return when (descriptionResult) {
            is ResultData.Success<*> -> {
                // The cast throws if the CMS value is not a String.
                val result = descriptionResult.value as String
                if (result.isNotBlank() && !result.startsWith(
                        "ref_app-content",
                        true
                    )
                ) {
                    result.trim()
                } else {
                    ""
                }
            }

            is ResultData.Failure -> {
                withContext(mainDispatcher) {
                    view?.disableConfirmButton()
                }
                error
            }
        }
    }


    private suspend fun getProductsDetails(): HashMap<String, String> {
        val productMap: HashMap<String, String>
        val result = accountOpeningServices.getProductConfig()

        when (result) {
            is ResultData.Success -> {
                // A null config value is treated as an empty map, so every lookup below falls back
                // to an empty string.
                productMap = result.value ?: hashMapOf()
                cardSelections?.map {
                    CardSelectionVmMapper(productConfiguration.productName).applyCardDetails(it, productMap)
                }
                // Product names other than the two listed get an empty title, which is still sent
                // to the view.
                val header = when (productConfiguration.productName) {
                    "Girokonto Essential via App" -> {
                        productMap[GIROKONTO_ESSENTIAL_CARDS_TITLE.id] ?: ""
                    }

                    "Girokonto Unlimited via App" -> {
                        productMap[GIROKONTO_UNLIMITED_CARDS_TITLE.id] ?: ""
                    }

                    else -> {
                        ""
                    }
                }
                withContext(mainDispatcher) {
                    view?.showTitle(header)
                }
            }

            is ResultData.Failure -> {
                // On failure no title is shown and the cards keep whatever details they had.
                withContext(mainDispatcher) {
                    view?.disableConfirmButton()
                }
                return hashMapOf()
            }
        }

        return productMap
    }

    suspend fun getSettlementDaysForCard(): List<String> {
        when (val settlementDayResponse = accountOpeningServices.getSettlementDay()) {
            is ResultData.Success -> {
                // For example, titles "1", null, "" and "15" leave two items, giving the list "1",
                // "15" in the same order.
                udpListItems = settlementDayResponse.value.listItems.orEmpty().filter { !it.title.isNullOrEmpty() }
                val settlementDays: List<String> = udpListItems.mapNotNull { it.title }
                cardSelections?.forEach {
                    it.settlementDayList = settlementDays
                }

                return settlementDays
            }

            is ResultData.Failure -> {
                // On failure an error dialog is shown and each card keeps its earlier
                // settlement-day list.
                withContext(mainDispatcher) {
                    view?.showErrorDialog()
                }
                return listOf()
            }
        }
    }
}
