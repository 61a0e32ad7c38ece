/*
 * Renders a girocard row in the cards list and turns taps into navigation listener calls. onBind
 * drives everything in order: card art and texts, the button container, the fund message, the
 * cancellation state, fresh click listeners for the current card and position, and finally the
 * root height. Card actions convert the PaymentCard into a GiroCard before handing it to the
 * listener. Selection comes only from PaymentCard.isSelected, which the holder reads but never
 * changes.
 */
package de.melretix.gpay.view.cards.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import de.melretix.R
import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCTextView
import de.melretix.databinding.GirocardListItemBinding
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.module.contact.model.CBContactModuleConst

/**
 * ViewHolder representing a girocard item in the cards list.
 *
 * Handles:
 * - Rendering card details
 * - Managing visibility for cancellation state
 * - Listening to user clicks
 */
internal class GiroCardViewHolder(
    private val binding: GirocardListItemBinding,
    private val navListener: CardsListNavigationListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Runs once per holder creation rather than per bind, so the card art sizing carries over when
     * the holder is recycled.
     */
    init {
        CardsListAdapterUtils.resizeCardArt(binding.imageCardItem, binding.imageView2)
    }

    /**
     * Listeners are reassigned on each bind so their lambdas capture the current card and
     * position, not those of an earlier item.
     */
    private fun initListeners(card: PaymentCard, position: Int) {

        // On a selected card a tap sends the card as a GiroCard; otherwise it only asks the
        // listener to select this position. A tap on the title always sends the card.
        binding.imageCardItem.setOnClickListener {
            if (card.isSelected == true) {
                notifyCardAction(card)
            } else {
                navListener.onMenuItemSelected(position)
            }
        }

        binding.layoutGiroCardItemBlock.setOnSafeClickListener {
            // Appends the config version to the contact module's country code constant, and the
            // link is opened only when the result is not blank.
            val countryCode = CBContactModuleConst.COUNTRY_CODE + CardsListAdapterUtils.getConfigVersion()
            if (countryCode.isNotBlank()) {
                navListener.onLinkClick(countryCode)
            }
        }

        binding.titleView.setOnClickListener { notifyCardAction(card) }

        binding.layoutCardItemCancelCard.setOnSafeClickListener {
            navListener.onGiroCardOrder(buildGiroCard(card))
        }
    }

    /**
     * Updates visibility depending on the card's cancellation status.
     */
    private fun updateCancelledState(card: PaymentCard) {

        // Everything is hidden first because views are recycled; without this reset a cancelled
        // card's overlay or cancel button would remain on a later card.
        binding.imageCardCancelledOverlay.hide()
        binding.infoBinding.root.hide()
        binding.layoutCardItemCancelCard.hide()

        // With no subscription info all three views stay hidden.
        card.cardSubscriptionInfo?.let { info ->

            if (info.isCancelled) {
                // mark visually that cancellation is pending
                binding.imageCardCancelledOverlay.show()
                binding.infoBinding.root.show()

                val infoText = binding.root.context.getString(R.string.cancellation_pending, info.cancelledDate)

                binding.infoBinding.infoIcon
                    .setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_warning))
                binding.infoBinding.infoText.text = infoText
            }

            // Cancellable is checked independently of cancelled, so the info banner and the cancel
            // button can both be visible.
            if (info.isCancellable) {
                binding.layoutCardItemCancelCard.show()
            }
        }
    }

    private fun bindTextView(
        view: CCTextView,
        types: CardTypes?,
        s: String?
    ) {
        // Wealth-management cards use the yellow_wm color and every other card type uses
        // stackCardViewColor; the type may be null.
        view.setTextColor(
            ResourcesCompat.getColor(
                view.resources,
                if (CardUtils.isWealthManagementCard(types)) R.color.yellow_wm else R.color.stackCardViewColor,
                null
            )
        )
        view.text = s
    }

    private fun notifyCardAction(card: PaymentCard) {
        val cardToSend = buildGiroCard(card)
        navListener.onGiroCardSelected(cardToSend)
    }

    /**
     * Null PaymentCard fields become empty strings, while subscription info and giroAccountNumber
     * are passed through unchanged.
     */
    private fun buildGiroCard(card: PaymentCard): GiroCard {
        return GiroCard(
            cardNumber = card.cardNumber.orEmpty(),
            cardOwner = card.cardHolder.orEmpty(),
            accountNumber = card.accountNumber.orEmpty(),
            accountNumberFormatted = card.maskedCardNumber.orEmpty(),
            expirationDisplayDate = card.expirationDisplayDate.orEmpty(),
            cardArtVersion = card.cardArt.orEmpty(),
            cardSubscriptionInfo = card.cardSubscriptionInfo,
            cardFollowUpNumber = card.cardFollowUpNumber.orEmpty(),
            isWmCard = CardUtils.isWealthManagementCard(card.type),
            giroAccountNumber = card.giroAccountNumber
        )
    }

    fun onBind(giroCard: PaymentCard, position: Int) {

        val imageURI = giroCard.cardArt.orEmpty()
        val type = giroCard.type

        CardsListAdapterUtils.loadCardArt(imageURI, type, binding.imageCardItem)
        bindTextView(binding.textCardItemHolderName, giroCard.type, giroCard.cardHolder)
        bindTextView(binding.textCardItemCardNumber, giroCard.type, giroCard.maskedCardNumber)
        bindTextView(binding.textIban, giroCard.type, itemView.context.getString(R.string.preview_cardholder_name))

        // A null isSelected hides the buttons just as false does.
        if (giroCard.isSelected == true) {
            binding.layoutButtonContainer.fadeIn {}
        } else {
            binding.layoutButtonContainer.hide()
        }

        // This view is always hidden on bind, even though init resized it.
        binding.imageView2.visibility = View.GONE

        val content = itemView.context.getString(R.string.card_fund_message, CardsListAdapterUtils.getConfigVersion())
        binding.textView5.text = content.parseHtml()


        // Cancellation state is applied before the height measurement below, so the measured
        // height includes any banner or button it shows.
        updateCancelledState(giroCard)
        initListeners(giroCard, position)

        // Runs last so the height reflects every visibility change made above.
        CardsListAdapterUtils.setHeightToMeasured(binding.root)
    }
}
