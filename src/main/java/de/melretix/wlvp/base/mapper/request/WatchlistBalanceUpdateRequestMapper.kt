/*
 * Converts a list of account balances into a balance update request with one item per balance, in
 * list order.
 */
package de.melretix.wlvp.base.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm
import de.melretix.wlvp.base.model.service.rest.request.WatchlistBalanceUpdateRequest

object WatchlistBalanceUpdateRequestMapper :
    Transform<List<WatchlistAccountBalanceBm>, WatchlistBalanceUpdateRequest> {
    override fun transform(input: List<WatchlistAccountBalanceBm>?): WatchlistBalanceUpdateRequest {
        // A null list throws IllegalArgumentException; an empty list gives a request with no
        // items.
        require(input != null) { "WatchlistAccountBalanceBm list can't be null" }
        return WatchlistBalanceUpdateRequest(
            items = input.map {
                // The currency is sent through its value() form, not as the currency object.
                WatchlistBalanceUpdateRequest.Item(
                    amount = it.amount,
                    currency = it.currency.value()
                )
            }
        )
    }
}
