/*
 * Shows consent items in a RecyclerView, where each row has a title, a description, a disclaimer
 * checkbox and a list of linked documents. Callers fill the list with addItem, reset it with
 * clearItems and push new check state with updateItem. Each bind rebuilds the row's document views
 * and re-attaches the checkbox listener. Taps and toggles go to the ConsentListAdapterListener,
 * which is expected to answer with updateItem.
 */
package de.melretix.gtc.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.melretix.R
import de.melretix.coreui.ApplicationProvider
import de.melretix.databinding.GtcConsentListItemBinding
import de.melretix.databinding.GtcConsentListItemDocumentBinding
import de.melretix.gtc.contract.ConsentDocumentType
import de.melretix.gtc.contract.ConsentDocumentVm
import de.melretix.gtc.contract.GtcConsentVm

internal class GtcConsentListAdapter(private val listener: ConsentListAdapterListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<GtcConsentVm> = mutableListOf()

    fun addItem(consentVm: GtcConsentVm) {
        items += consentVm
        // Notifies at the index of the first item equal to consentVm; for a new, distinct item
        // that is the last position.
        notifyItemInserted(items.indexOf(consentVm))
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Only isChecked and isCheckable are taken from consentVm; the stored item keeps its title,
     * documents and other fields. An id not in the list is ignored.
     */
    fun updateItem(consentVm: GtcConsentVm) {
        items
            .find { it.id == consentVm.id }
            ?.let {
                val position = items.indexOf(it)
                items[position] = it.copy(isChecked = consentVm.isChecked, isCheckable = consentVm.isCheckable)
                // consentVm goes in as a payload, but only the two-argument onBindViewHolder is
                // overridden, so the whole row is rebound.
                notifyItemChanged(position, consentVm)
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ListItemViewHolder(
            binding = GtcConsentListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            listener = listener,
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ListItemViewHolder) {
            holder.bind(items[position])
        }
    }

    override fun getItemCount(): Int = items.size

    private class ListItemViewHolder(
        private val binding: GtcConsentListItemBinding,
        private val listener: ConsentListAdapterListener,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Fetched once per view holder and reused for every item bound to it.
         */
        private val typeface = ApplicationProvider.fontProvider.getDefaultTypeface()
        /**
         * HTML and PDF each have their own icon; any other type falls back to the default icon.
         */
        private fun iconForType(type: ConsentDocumentType): Int = when (type) {
            ConsentDocumentType.HTML -> R.drawable.ic_cb_information
            ConsentDocumentType.PDF -> R.drawable.ic_cb_pdf
            else -> R.drawable.ic_cb_information_wallstreet
        }

        /**
         * The container is cleared first because a recycled holder still holds the document views
         * of its previous item. Each document row is disabled when the consent cannot be checked.
         */
        private fun bindDocuments(documents: List<ConsentDocumentVm>, enabled: Boolean) {
            binding.container.removeAllViews()
            val context = binding.root.context
            documents.forEach {
                val documentBinding = GtcConsentListItemDocumentBinding
                    .inflate(LayoutInflater.from(context)).apply {
                        root.isEnabled = enabled
                        label.text = it.name
                        root.setOnClickListener { _ -> listener.onConsentDocumentClicked(it.url) }
                        icon.setImageResource(iconForType(it.type))
                    }
                binding.container.addView(documentBinding.root)
            }
        }

        fun bind(itemVm: GtcConsentVm) {
            binding.subtitle.text = itemVm.title
            binding.title.text = itemVm.description
            binding.checkBox.text = itemVm.disclaimer
            binding.checkBox.typeface = typeface
            binding.checkBox.isEnabled = itemVm.isCheckable
            // The listener is detached before isChecked is set, so restoring a recycled row's
            // state does not report a toggle through onConsentChecked.
            binding.checkBox.setOnCheckedChangeListener(null)
            binding.checkBox.isChecked = itemVm.isChecked
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                listener.onConsentChecked(itemVm.id, isChecked)
            }
            // Rows that cannot be checked are drawn at half opacity.
            binding.root.alpha = if (itemVm.isCheckable) 1f else 0.5f
            bindDocuments(itemVm.documents, itemVm.isCheckable)
        }
    }
}
