/*
 * Binds a girocard teaser row: the teaser view renders the PaymentCard, and its navigation
 * callbacks are forwarded to the cards list listener with this row's card and position.
 */
package de.melretix.gpay.view.cards.adapter

import androidx.recyclerview.widget.RecyclerView

import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.databinding.GirocardTeaserListItemBinding
import de.melretix.gpay.contract.cards.GiroCardTeaserViewContract
import de.melretix.gpay.presenter.model.PaymentCard

internal class GiroCardTeaserViewHolder(
    private val binding: GirocardTeaserListItemBinding,
    private val navListener: CardsListNavigationListener
) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(paymentCard: PaymentCard, position: Int) {

        binding.teaserView.onBind(paymentCard)

        // A new listener is attached on every bind, so a recycled holder reports only the card and
        // position it was most recently bound to.
        binding.teaserView.navigationListener = (object : GiroCardTeaserViewContract.NavigationListener {

            override fun onGiroCardSelected(giroCard: GiroCard) {
                // A null isSelected counts as unselected: the first tap selects the row's
                // position, and a tap on an already selected row forwards the card as ordered.
                if (paymentCard.isSelected == true) {
                    onGiroCardOrdered(giroCard)
                } else {
                    navListener.onMenuItemSelected(position)
                }
            }

            override fun onGiroCardOrdered(giroCard: GiroCard) {
                navListener.onGiroCardClick(giroCard)
            }
        })
    }
}
