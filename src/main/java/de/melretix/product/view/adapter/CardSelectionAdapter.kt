package de.melretix.product.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.imaging.CCImageLoader
import de.melretix.core.imaging.impl.CCImageLoaderImpl
import de.melretix.coreui.utils.setEndIcon
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.FormCell
import de.melretix.product.R
import de.melretix.product.contract.OptionalProductSelectionContract
import de.melretix.product.databinding.CardSelectionItemBinding
import de.melretix.product.model.CardSelectionVm

class CardSelectionAdapter(
    private val context: Context,
    private val itemClickListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val imageLoader: CCImageLoader = CCImageLoaderImpl.getInstance()
    private val cards: MutableList<CardSelectionVm> = mutableListOf()

    /**
     * Adds cards to a list to be displayed
     *
     * @param cardsList - List of CardSelectionVm objects
     * @param notifyChange - notify the adapter about the changes
     */
    fun addCards(cardsList: List<CardSelectionVm>, notifyChange: Boolean){
        cards.addAll(cardsList)
        if (notifyChange) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = cards.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(position, cards[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding: CardSelectionItemBinding =
            CardSelectionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ViewHolder(binding, context, itemClickListener)
    }

    /**
     * Contains one item as ViewHolder extends RecyclerView.ViewHolder
     *
     * @param binding The binding reference
     * @param context Context to use
     * @param itemClickListener Listener of item click event
     */
    inner class ViewHolder(
        private val binding: CardSelectionItemBinding,
        private val context: Context,
        private val itemClickListener: View.OnClickListener
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.isClickable = true
        }

        /**
         * Binds the CardSelectionVm to the layout elements.
         *
         * @param cardSelectionVm object to bind to
         */
        fun bind(position: Int, cardSelectionVm: CardSelectionVm) {
            binding.detailText.text = cardSelectionVm.cardName
            binding.valueText.text = cardSelectionVm.fee
            binding.subtitleText.text = cardSelectionVm.frequency
            // A null description is passed on as null. Each "<li>" gets a non-breaking space after
            // it; the match is case-sensitive, so "<LI>" stays unchanged.
            binding.htmlTextView.setHtml(
                cardSelectionVm.description?.replace("<li>", "<li>&nbsp;", false),
                false
            )

            // A null included counts as not included: the price group shows and the included badge
            // hides.
            binding.isIncludedCard.visibility = if (cardSelectionVm.isIncluded == true) View.VISIBLE else View.GONE
            binding.priceGroup.visibility =
                if (cardSelectionVm.isIncluded == true) View.GONE else View.VISIBLE

            // A null selected leaves the switch unchecked.
            binding.enabledSwitch.setOnCheckedChangeListener(null)
            binding.enabledSwitch.isChecked = cardSelectionVm.isSelected == true
            binding.enabledSwitch.setOnCheckedChangeListener { button, value ->
                onCardCheckedChanged(this@CardSelectionAdapter, position, button, value) }

            // The settlement day cell is set up only when the card name equals the gold card's
            // description text.
            if (cardSelectionVm.cardName == OptionalProductSelectionContract.CardName.VISA_GOLD_CARD.cardDescription) {
                // Highlight follows selectedSettlementDayError, which selectCard sets.
                binding.settlementDay.setHighlighted(cardSelectionVm.selectedSettlementDayError == true)
                binding.settlementDay.show()
                binding.settlementDay.setLabel(context.getString(R.string.s1))
                binding.settlementDay.getLabel().setEndIcon(R.drawable.f)
                // Passes the settlementDay cell as the clicked view so the shared listener can
                // tell this click apart.
                binding.settlementDay.getLabel().setOnSafeClickListener { itemClickListener.onClick(binding.settlementDay) }
                cardSelectionVm.settlementDayList?.let {
                    binding.settlementDay.setContent(it)
                }
                cardSelectionVm.selectedSettlementDay?.let {
                    binding.settlementDay.setSelectedContent(it)
                }
                binding.settlementDay.onItemSelectedListener = object : FormCell.ItemChangedClickListener {
                    // Writes the choice back into the model so it survives rebinding and is part
                    // of getCards.
                    override fun onItemChanged() {
                        cardSelectionVm.selectedSettlementDay = binding.settlementDay.getContent()
                    }
                }
            } else {
                binding.settlementDay.visibility = View.GONE
                binding.settlementDay.onItemSelectedListener = object : FormCell.ItemChangedClickListener {
                    override fun onItemChanged() {}
                }
            }

            // Card Logo
            val cardImageBaseUrl: String = CBConfigHelper.getInstance().getHandshakeValue("CB_CARD_IMAGE_BASE_URL")
            // The final URL is base + cardImage + "/card_small.png"; for example, base "B/" and
            // image "gold" give "B/gold/card_small.png".
            val cardSmallImageUrl: String = cardSelectionVm.cardImage + "/card_small.png"

            // The placeholder is set at once so a reused holder doesn't show the previous card's
            // logo while loading.
            val resourceId = R.drawable.e
            binding.logoImage.setImageResource(resourceId)
            val url = cardImageBaseUrl + cardSmallImageUrl
            // The load is queued on the view and runs after this bind returns.
            binding.logoImage.post {
                loadImageAsync(
                    this@CardSelectionAdapter,
                    this,
                    url,
                    resourceId
                )
            }
        }

        /**
         * Callback for switch button checked/unchecked change.
         *
         * @param adapter adapter
         * @param position position of sender
         * @param button button sender
         * @param value checked/unchecked
         */
        private fun onCardCheckedChanged(
            adapter: CardSelectionAdapter,
            position: Int,
            @Suppress("UNUSED_PARAMETER") button: CompoundButton,
            value: Boolean
        ) {
            // Writes into the adapter's own list at the position captured during bind.
            adapter.cards[position].isSelected = value
        }

        /**
         * Loads the card image async.
         *
         * @param adapter CardSelectionAdapter to use
         * @param holder ViewHolder to use
         * @param url Url to load the image from
         * @param resourceId resourceId to load as placeholder image
         */
        private fun loadImageAsync(
            adapter: CardSelectionAdapter,
            holder: ViewHolder,
            url: String,
            resourceId: Int
        ) {
            // The same drawable serves as placeholder and as fallback on failure.
            adapter.imageLoader.loadImage(
                holder.binding.logoImage,
                url,
                resourceId,
                resourceId
            )
        }
    }

    /**
     * Get the list of optional products.
     * @return The list of optional products.
     */
    fun getCards(): List<CardSelectionVm> {
        // Returns the live backing list, so switch and settlement day edits are visible through
        // it.
        return cards
    }

    /**
     * Select a optional product and show an error message.
     * @param value The optional product model.
     */
    fun selectCard(value: CardSelectionVm?) {
        // Matches by equals and flags only the first match. A null or unknown value flags nothing,
        // but the list still refreshes.
        cards.firstOrNull { current -> current == value }
            ?.let { current ->
                current.selectedSettlementDayError = true
            }
        notifyDataSetChanged()
    }
}
