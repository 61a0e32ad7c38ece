/*
 * Handles a giro card being chosen by showing an activity indicator and starting a coroutine that
 * fetches the teaser content and then the cardholder address. From those results it fills in the
 * view: first the account details, then the fee text, then either the promo content or a fallback
 * teaser. Every view update and the final indicator reset run on mainDispatcher. The address lives
 * in a field after its first successful load, so any later card choice reuses it.
 */
package de.melretix.gpay.presenter.cards

import de.melretix.bankingui.girocard.model.CardSubscriptionInfo
import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.core.configuration.Configuration
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.CBBaseView
import de.melretix.gpay.contract.cards.GiroCardTeaserViewContract
import de.melretix.module.cards.model.business.response.CardHolderAddressResponseBm
import de.melretix.module.cards.service.CamServicesFacade

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GiroCardTeaserViewPresenter(

    private val camServices: CamServicesFacade,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<GiroCardTeaserViewContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher,
), GiroCardTeaserViewContract.Presenter {

    /**
     * Set only on a successful address response and never cleared, so it serves every later card,
     * not just the one it was loaded for.
     */
    private var cardHolderAddress: CardHolderAddressResponseBm? = null

    override fun onGiroCardChosen(giroCard: GiroCard) {
        launchRequests(giroCard)
    }

    private fun launchRequests(giroCard: GiroCard) {
        (view as? CBBaseView)?.setActivityIndicator(true)
        launch {
            // Requests run one after the other; the address is reused once loaded
            val promoContentRequestResult = getGiroCardTeaserContent()
            // Runs only after the teaser request has returned, because the two requests are
            // sequential.
            val addressRequestResult = getCustomerDetails()
            processAddress(giroCard, addressRequestResult)
            processFeeInfo(giroCard.cardSubscriptionInfo)
            processContent(promoContentRequestResult)

            withContext(mainDispatcher) {
                (view as? CBBaseView)?.setActivityIndicator(false)
            }
        }
    }

    private suspend fun getGiroCardTeaserContent() =
        camServices.getGiroCardTeaserContent()

    /**
     * A cached address is wrapped as Success so processAddress treats it like a fresh response;
     * otherwise the request uses configuration.appIdentifier.
     */
    private suspend fun getCustomerDetails() =
        cardHolderAddress?.let { ResultData.Success(it) }
            ?: camServices.getCustomerDetails(id = configuration.appIdentifier)

    private suspend fun processAddress(
        giroCard: GiroCard,
        addressResult: ResultData<CardHolderAddressResponseBm>?
    ) {
        // Failure and null take the same path: the account number is still shown, with "n.a." as
        // the holder name.
        when (addressResult) {
            is ResultData.Success -> {
                cardHolderAddress = addressResult.value
                bindAccountInfo(giroCard, cardHolderAddress)
            }
            is ResultData.Failure, null -> bindAccountInfo(giroCard = giroCard, cardHolderAddress = null)
        }
    }

    private suspend fun bindAccountInfo(
        giroCard: GiroCard,
        cardHolderAddress: CardHolderAddressResponseBm?
    ) {
        // Only null parts are dropped, while empty ones are kept. For example, title null, first
        // name "" and last name "X" joins to " X", which trims to "X". If all three are null or
        // blank, the result is "n.a.".
        val holderName =
            listOfNotNull(
                cardHolderAddress?.title,
                cardHolderAddress?.firstName,
                cardHolderAddress?.lastName
            )
                .joinToString(" ").trim().ifBlank { "n.a." }
        withContext(mainDispatcher) {
            view?.showDetails(giroCard.accountNumber, holderName)
        }
    }

    private suspend fun processFeeInfo(cardSubscriptionInfo: CardSubscriptionInfo?) {
        // A missing subscription info or fee goes to the formatter as null. Whatever it returns is
        // then trimmed, and a blank result becomes "n.a.".
        val feePriceValue = FormatterUtils.formatBigDecimalTwoDigits(cardSubscriptionInfo?.feePrice)
        val feeAmount = feePriceValue.trim().ifBlank { "n.a." }
        withContext(mainDispatcher) {
            view?.showMessage(message = feeAmount)
        }
    }

    private suspend fun processContent(promoContentRequestResult: ResultData<String>?) {
        when (promoContentRequestResult) {
            is ResultData.Success -> {
                val promoContent = promoContentRequestResult.value
                when {
                    // Blank content, or content containing the marker in any letter case, shows
                    // the fallback teaser instead of a title.
                    promoContent.isBlank() -> deliverFallbackContent()
                    promoContent
                        .trim()
                        .contains(REFERENCE_APP_CONTENT_KEY, ignoreCase = true) -> {
                        deliverFallbackContent()
                    }
                    else -> deliverPromoContent(promoContent.trimIndent())
                }
            }
            is ResultData.Failure, null -> deliverFallbackContent()
        }
    }

    private suspend fun deliverPromoContent(promoContent: String) {
        withContext(mainDispatcher) {
            view?.showTitle(promoContent)
        }
    }

    private suspend fun deliverFallbackContent() {
        withContext(mainDispatcher) {
            view?.showTeaser()
        }
    }

    private companion object {
        // Marker in the teaser content that means no promo content is available
        private const val REFERENCE_APP_CONTENT_KEY = "ref_app-content"
    }
}
