/*
 * Feeds a RecyclerView from one list of tagged entries: data entries wrap an AnalyzesItemVm, and
 * at most one loading entry forms a footer. The view type at each position picks the holder, so
 * data becomes a card or list row according to displayType and the loading entry becomes a plain
 * view. Callers append pages with addItems, toggle the footer with setLoadingVisible and push card
 * display options, while row clicks flow back through the optional clickListener.
 */
package de.melretix.analyzes.view.main

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.melretix.analyzes.contract.ItemDisplayType
import de.melretix.analyzes.model.AnalyzesCategory
import de.melretix.analyzes.model.AnalyzesDisplayOption
import de.melretix.analyzes.model.AnalyzesItemVm
import de.melretix.core.imaging.CCImageLoader

class AnalyzesItemsAdapter(private val imageLoader: CCImageLoader) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each entry pairs its view type with its payload: data entries carry an AnalyzesItemVm and
     * the loading entry carries a placeholder object, so list order equals adapter position.
     */
    private val items: MutableList<Pair<ViewType, Any>> = mutableListOf()
    private val displayOptions = mutableListOf<AnalyzesDisplayOption>()

    var clickListener: ItemClickListener? = null
    /**
     * Read only when a holder is created, so a new value affects only rows created after it is
     * set.
     */
    var displayType: ItemDisplayType = ItemDisplayType.CARD_VIEW

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].first.id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ViewType.DATA_ITEM.id) {
            if (displayType == ItemDisplayType.CARD_VIEW) {
                val itemView = inflater.inflate(R.layout.analyzes_card_item, parent, false)
                AnalyzesCardItemViewHolder(itemView, imageLoader)
            } else {
                val itemView = inflater.inflate(R.layout.analyzes_list_item, parent, false)
                ListItemViewHolder(itemView)
            }

        } else {
            val itemView = inflater.inflate(R.layout.loading_item, parent, false)
            LoadingViewHolder(itemView)
        }
    }

    /**
     * Casting the payload works because both data holders are created only for DATA_ITEM entries;
     * the loading holder needs no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ListItemViewHolder) {
            val itemVm = items[position].second as AnalyzesItemVm
            holder.bind(itemVm, clickListener)
        } else if (holder is AnalyzesCardItemViewHolder) {
            val itemVm = items[position].second as AnalyzesItemVm
            holder.bind(itemVm, displayOptions, clickListener)
        }
    }

    /**
     * Appends after the existing entries and refreshes everything; for example, 20 new items added
     * to 20 gives 40 positions when no loading entry is present.
     */
    fun addItems(newItems: List<AnalyzesItemVm>) {
        val mappedItems = newItems.map { Pair(ViewType.DATA_ITEM, it) }
        items.addAll(mappedItems)
        notifyDataSetChanged()
    }

    /**
     * Notifying is optional, so a caller can clear and then refill before a single refresh.
     */
    fun clearItems(notifyChange: Boolean = false) {
        items.clear()
        if (notifyChange) {
            notifyDataSetChanged()
        }
    }

    /**
     * Show and hide loading item at the bottom
     */
    fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            // Adding is skipped when a loading entry already exists, so repeated calls keep a
            // single footer; the new entry goes at the end and is announced by its index.
            if (items.firstOrNull { it.first == ViewType.LOADING_ITEM } == null) {
                items.add(Pair(ViewType.LOADING_ITEM, Any()))
                notifyItemInserted(items.size - 1)
            }
        } else {
            // Removes the loading entry wherever it sits; when there is none, indexOfFirst yields
            // -1 and nothing is removed or notified.
            items.indexOfFirst { it.first == ViewType.LOADING_ITEM }
                .takeIf { it != -1 }
                ?.also {
                    items.removeAt(it)
                    notifyItemRemoved(it)
                }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDisplayOptions(displayOptions: List<AnalyzesDisplayOption>) {
        this.displayOptions.clear()
        this.displayOptions.addAll(displayOptions)
        // With no entries there is nothing on screen to rebind, so the full refresh is skipped.
        if (itemCount > 0) {
            notifyDataSetChanged()
        }
    }

    interface ItemClickListener {
        fun onItemClick(itemVm: AnalyzesItemVm)
        fun onImageClick(itemVm: AnalyzesItemVm)
        fun onRetry()
        fun onLoadMore()
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.companyImage)
        private val titleText: TextView = view.findViewById(R.id.title)
        private val subtitleText: TextView = view.findViewById(R.id.subtitle)
        private val valueText: TextView = view.findViewById(R.id.value)
        private val detailText: TextView = view.findViewById(R.id.detail)
        private val badgeText: TextView = view.findViewById(R.id.badge)
        private val infoText: TextView = view.findViewById(R.id.info)
        private val noteText: TextView = view.findViewById(R.id.note)

        fun bind(
            itemVm: AnalyzesItemVm,
            listener: ItemClickListener?
        ) {
            val category = itemVm.itemCategory
            titleText.text = itemVm.name
            subtitleText.text = itemVm.isin
            valueText.text = itemVm.wkn
            // Cleared first because the opinion or distribution type can be null, in which case no
            // binder runs and a reused row would keep its old badge.
            badgeText.text = ""
            when (category) {
                AnalyzesCategory.DESK_NOTES -> {
                    detailText.text = itemVm.date
                    itemVm.opinion?.bindOpinion(badgeText)
                    infoText.text = ""
                    noteText.text = itemVm.targetPrice
                }
                AnalyzesCategory.FUNDS,
                AnalyzesCategory.ETFS -> {
                    detailText.text = itemVm.currency
                    itemVm.distributionType?.bindDistributionType(badgeText)
                    infoText.text = itemVm.assetClass
                    // Funds leave the note empty, while ETFs show their replication type.
                    val replicationText = if (category == AnalyzesCategory.FUNDS) {
                        ""
                    } else {
                        itemVm.replicationType
                    }
                    noteText.text = replicationText
                }
                else -> {}
            }

            // Listeners are set on every bind, so a recycled row reports the item it now shows
            // rather than an earlier one.
            imageView.setOnClickListener {
                listener?.onImageClick(itemVm)
            }
            itemView.setOnClickListener {
                listener?.onItemClick(itemVm)
            }
        }
    }

    /**
     * These ids are what getItemViewType returns and onCreateViewHolder compares, so they must
     * stay distinct.
     */
    private enum class ViewType(val id: Int) {
        DATA_ITEM(0),
        LOADING_ITEM(1)
    }
}
