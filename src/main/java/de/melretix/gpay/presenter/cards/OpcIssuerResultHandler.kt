/*
 * Delivers fetched push data by first ending the refresh indicator and then handing the stored
 * response to the onSuccess callback given at construction.
 */
package de.melretix.gpay.presenter.cards

import de.melretix.module.cards.model.business.response.VtsCardPushDataResponseBm

/**
 * onResult() handler for fetchOPCAndIssuerData() requests.
 */
internal class OpcIssuerResultHandler(
    private val presenter: CardsListPresenter,
    private val onSuccess: (VtsCardPushDataResponseBm) -> Unit,
    private val result: VtsCardPushDataResponseBm
) : () -> Unit {
    override fun invoke() {
        presenter.cardsView?.setRefreshing(false)
        onSuccess(result)
    }
}
