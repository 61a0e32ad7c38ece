/*
 * Shows a card's details as label and value rows, where each row shows either a text value or a
 * card image. Rows are added or cleared from outside. onBindViewHolder passes the position to the
 * inner ViewHolder, which reads the row from the adapter's list, sets the label, styles the value
 * and wires the click handlers, then lets bindValue choose between text and image. Clicks go to
 * the optional OnItemClickListener, which receives the row's value text or info message.
 */
package de.melretix.gpay.view.cards.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.NetworkImageView
import de.melretix.R
import de.melretix.core.imaging.CCImageLoader
import de.melretix.core.imaging.impl.CCImageLoaderImpl
import de.melretix.coreui.model.LabelValuePair

internal class CardDetailsAdapter(
    private val context: Context,
    private val itemClickListener: OnItemClickListener?
) : RecyclerView.Adapter<CardDetailsAdapter.ViewHolder>() {

    /**
     * The adapter and every ViewHolder share this list, and bind reads it by position, so it must
     * hold a row for each position the RecyclerView asks for.
     */
    private val items = ArrayList<LabelValuePair>()
    private val imageLoader: CCImageLoader = CCImageLoaderImpl.getInstance()

    override fun getItemCount() = items.size

    /**
     * New rows go after any existing ones and no change notification is sent, so the RecyclerView
     * shows them only once the adapter is notified.
     */
    fun addItems(items: List<LabelValuePair>) {
        this.items.addAll(items)
    }

    fun clear() {
        items.clear()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.card_details_list_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val cardArtView: NetworkImageView = view.findViewById(R.id.image)
        private val labelView: TextView = view.findViewById(R.id.label)
        private val valueView: TextView = view.findViewById(R.id.value)

        private fun loadImage(imageUrl: String) {

            // The placeholder is set before the request so a reused row does not keep the previous
            // item's image while loading, and it also serves as the default and error image.
            val placeHolder: Int = R.drawable.placeholder_inapp_cards
            cardArtView.setImageResource(placeHolder)
            imageLoader.loadImage(cardArtView, imageUrl, placeHolder, placeHolder)
        }

        private fun bindValue(keyValuePair: LabelValuePair) {

            // The label id picks the layout: front and back labels show a bundled drawable, the
            // next group loads a URL, and any other label shows plain text. Afterwards exactly one
            // of valueView and cardArtView is visible.
            when (keyValuePair.labelResourceId) {
                R.string.cards_activate_details_card_front_label,
                R.string.cards_activate_details_card_back_label -> {

                    valueView.visibility = View.GONE
                    cardArtView.visibility = View.VISIBLE
                    cardArtView.setDefaultImageResId(keyValuePair.valueResourceId ?: 0)

                }
                // For these rows valueText holds an image URL; when it is null the placeholder is shown.
                R.string.cards_activate_qr_code_description,
                2131887449,
                2131887450 -> {

                    valueView.visibility = View.GONE
                    cardArtView.visibility = View.VISIBLE
                    keyValuePair.valueText?.apply { loadImage(this) }
                        ?: cardArtView.setImageResource(R.drawable.placeholder_inapp_cards)

                }
                else -> {
                    valueView.visibility = View.VISIBLE
                    cardArtView.visibility = View.GONE
                    valueView.text = keyValuePair.valueText
                }
            }
        }

        private fun onValueClick(keyValuePair: LabelValuePair, adapter: CardDetailsAdapter, view: View) {
            val text = keyValuePair.valueText
            if (null != text) {
                adapter.itemClickListener?.onValueClicked(text)
            }
        }

        private fun onLabelClick(keyValuePair: LabelValuePair, adapter: CardDetailsAdapter, view: View) {
            val message = keyValuePair.infoIconMessage
            if (null != message) {
                adapter.itemClickListener?.onLabelClicked(message)
            }
        }

        fun bind(position: Int) {

            val keyValuePair: LabelValuePair = items[position]

            labelView.setText(keyValuePair.labelResourceId)

            valueView.setTextColor(ContextCompat.getColor(context, R.color.cb_grey))
            valueView.setTextIsSelectable(keyValuePair.allowCopyToClipboard)

            // Holders are reused, so this is reset on every bind, and only the IBAN branch below
            // turns it back on.
            itemView.isClickable = false

            // The IBAN row gets blue value text and a clickable item, and its click listener is
            // attached only when there is value text to pass on.
            if (keyValuePair.labelResourceId == R.string.cards_activate_iban_display_label) {

                if (null != keyValuePair.valueText) {
                    itemView.setOnClickListener { view -> onValueClick(keyValuePair, this@CardDetailsAdapter, view) }
                }

                valueView.setTextColor(ContextCompat.getColor(context, R.color.cb_blue))
                itemView.isClickable = true

            }

            // A null showLabelInfoIcon counts as false, so the icon and the label listener are
            // cleared, which also removes what was left from the row this holder showed before.
            if (keyValuePair.showLabelInfoIcon == true) {

                labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info_blue_ripple, 0)
                labelView.setOnClickListener { view -> onLabelClick(keyValuePair, this@CardDetailsAdapter, view) }

            } else {

                labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                labelView.setOnClickListener(null)

            }

            bindValue(keyValuePair)
        }
    }

    internal interface OnItemClickListener {
        fun onLabelClicked(message: String)
        fun onValueClicked(value: String)
    }
}
