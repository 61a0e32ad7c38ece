/*
 * Shows alert rows in a RecyclerView from a flat list of (view type, payload) pairs; the type
 * picks the holder to inflate, and for alert rows the payload is the model to bind. Full rebuilds
 * come from the model list through rebuildItems, which drops alerts flagged deleted and adds an
 * add-alert row when more pages cannot be loaded. addAlerts and the loading-footer method instead
 * edit the shown list in place with exact notifications. Clicks go to one registered listener, and
 * detail-button and add-alert clicks reach it only if it also implements the action interface.
 */
package de.melretix.mdalerts.ui.alertcenter.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.melretix.coreui.widgets.CCTextView
import de.melretix.mdalerts.R
import de.melretix.mdalerts.model.AlertCenterPresentationModel

class AlertCenterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var alertItems: List<AlertCenterPresentationModel> = ArrayList()
    private var itemClickListener: AlertCenterItemClickListener? = null
    /**
     * Each row is (view type, payload): an AlertCenterPresentationModel for detail rows, and a
     * placeholder Any() for the add-alert and footer rows. getItemCount and getItemViewType read
     * straight from this list.
     */
    private var displayItems = mutableListOf<Pair<Int, Any>>()
    /**
     * When true, rebuilds leave out the add-alert row and binds show each row's detail icon.
     */
    private var canLoadMore: Boolean = false

    companion object {
        private const val ALERT_DETAIL_TYPE = 0
        private const val NEW_ALERT_TYPE = 1
        private const val LOADING_FOOTER_TYPE = 2
    }

    fun setAlerts(alertData: List<AlertCenterPresentationModel>) {
        alertItems = alertData
        rebuildItems()
    }

    fun setCanLoadMore(result: Boolean) {
        canLoadMore = result
        rebuildItems()
    }

    /**
     * Each call with true appends another footer row without checking for an existing one. Hiding
     * removes a footer only if it is the last row. For example, with five rows the footer is at
     * index 4, dropLast leaves size 4, and index 4 is reported as removed.
     */
    fun setLoadingFooterVisible(visible: Boolean) {
        if (visible) {
            displayItems.add(Pair(LOADING_FOOTER_TYPE, Any()))
            notifyItemInserted(displayItems.lastIndex)
        } else {
            val lastItem = displayItems.lastOrNull()
            if (lastItem?.first == LOADING_FOOTER_TYPE) {
                displayItems = displayItems.dropLast(1).toMutableList()
                notifyItemRemoved(displayItems.size)
            }
        }
    }

    /**
     * Clears the deleted flag of the first alert with this id, so the rebuild shows it again; with
     * no match the list is still rebuilt.
     */
    fun updateAlertState(alertId: Long) {
        val alert = alertItems.firstOrNull {
            it.alertId == alertId
        }
        alert?.isDeleted = false
        rebuildItems()
    }

    /**
     * Appends detail rows after whatever row is last, including an add-alert row, and leaves
     * alertItems unchanged, so a later rebuildItems call drops these rows.
     */
    fun addAlerts(alertData: List<AlertCenterPresentationModel>) {
        val positionStart = displayItems.size
        displayItems.addAll(alertData.map { Pair(ALERT_DETAIL_TYPE, it) })
        notifyItemRangeInserted(positionStart, alertData.size)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ALERT_DETAIL_TYPE -> {
                AlertDetailViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(
                        R.layout.item_alerts,
                        viewGroup,
                        false
                    )
                )
            }
            LOADING_FOOTER_TYPE -> {
                LoadingViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(
                        R.layout.item_loading_footer,
                        viewGroup,
                        false
                    )
                )
            }
            else -> {
                // Reached for NEW_ALERT_TYPE and for any unknown view type.
                NewAlertViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(
                        R.layout.item_add_alert,
                        viewGroup,
                        false
                    )
                )
            }
        }

    override fun getItemCount(): Int = displayItems.size

    override fun getItemViewType(position: Int): Int = displayItems[position].first

    /**
     * Listeners are set again on every bind so they capture the model now at this position, not
     * the one from a recycled row.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is AlertDetailViewHolder) {
            val alertCenterModel = displayItems[position].second as AlertCenterPresentationModel
            viewHolder.bindAlert(alertCenterModel, viewHolder.itemView.context)
            viewHolder.itemView.setOnClickListener {
                handleItemClick(this, alertCenterModel, it)
            }
            viewHolder.iconImage.visibility = if (canLoadMore) View.VISIBLE else View.GONE
            viewHolder.iconImage.setOnClickListener {
                handleDetailButtonClick(alertCenterModel, this, it)
            }
        } else if (viewHolder is NewAlertViewHolder) {
            viewHolder.itemView.setOnClickListener {
                handleNewAlertClick(this, it)
            }
        }
    }

    fun setItemClickListener(alertCenterActionListener: AlertCenterItemClickListener) {
        this.itemClickListener = alertCenterActionListener
    }

    class AlertDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconImage: ImageView = view.findViewById(R.id.imgDetail)
        private val nameText: CCTextView = view.findViewById(R.id.txtName)
        private val subtitleText: CCTextView = view.findViewById(R.id.txtNameSub)
        private val isinText: CCTextView = view.findViewById(R.id.txtISIN)
        private val typeText: CCTextView = view.findViewById(R.id.txtAlertType)
        private val typeIcon: ImageView = view.findViewById(R.id.imgAlertType)
        private val wknText: CCTextView = view.findViewById(R.id.txtWKN)
        private val statusText: CCTextView = view.findViewById(R.id.txtDate)

        fun bindAlert(alertCenterModel: AlertCenterPresentationModel, context: Context) {
            nameText.text = alertCenterModel.securityIdData.securityName
            subtitleText.text = context.getString(
                R.string.target_quote,
                alertCenterModel.targetQuote,
                alertCenterModel.currencyCode
            )
            isinText.text = alertCenterModel.securityIdData.isin
            // alertInfo, statusColor, statusIcon and iconColor are resource ids resolved against
            // the row's context.
            typeText.text = context.getString(alertCenterModel.alertInfo)
            typeText.setTextColor(ContextCompat.getColor(context, alertCenterModel.statusColor))
            // Falls back to the security code when the model has no WKN.
            wknText.text = alertCenterModel.securityIdData.wkn ?: alertCenterModel.securityIdData.securityCode
            statusText.text = alertCenterModel.alertDateTime
            // A fresh mutated copy so the tint does not affect other users of the same drawable
            val drawable = ContextCompat.getDrawable(context, alertCenterModel.statusIcon)?.constantState?.newDrawable()?.mutate()?.also {
                // SRC_IN keeps the icon's shape and paints it in the iconColor colour.
                it.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(context, alertCenterModel.iconColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            typeIcon.setImageDrawable(drawable)
        }
    }

    class NewAlertViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View

        init {
            rootView = view
        }
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View

        init {
            rootView = view
        }
    }

    interface AlertCenterItemClickListener {
        fun onAlertClicked(alertCenterModel: AlertCenterPresentationModel)
    }

    /**
     * The adapter checks for this subtype at click time, so a listener with only
     * AlertCenterItemClickListener gets row clicks but no detail-button or add-alert clicks.
     */
    interface AlertCenterActionListener : AlertCenterItemClickListener {
        fun onAlertActionClicked(alertCenterModel: AlertCenterPresentationModel)
        fun onNewAlertClicked()
    }

    private fun handleItemClick(
        adapter: AlertCenterAdapter,
        alertCenterModel: AlertCenterPresentationModel,
        view: View
    ) {
        adapter.itemClickListener?.onAlertClicked(alertCenterModel)
    }

    private fun handleDetailButtonClick(
        alertCenterModel: AlertCenterPresentationModel,
        adapter: AlertCenterAdapter,
        view: View
    ) {
        // The flag is set before rebuildItems so the row is already gone when the listener is
        // told; updateAlertState clears it again.
        alertCenterModel.isDeleted = true
        adapter.rebuildItems()
        (adapter.itemClickListener as? AlertCenterActionListener)?.onAlertActionClicked(
            alertCenterModel
        )
    }

    private fun handleNewAlertClick(adapter: AlertCenterAdapter, view: View) {
        (adapter.itemClickListener as? AlertCenterActionListener)?.onNewAlertClicked()
    }

    /**
     * Rebuilds displayItems from alertItems alone, dropping any footer and any rows added by
     * addAlerts, then signals a full data change. For example, three alerts with one deleted and
     * canLoadMore false give two detail rows plus the add-alert row.
     */
    private fun rebuildItems() {
        displayItems = alertItems.filterNot { it.isDeleted }
            .map {
                Pair(ALERT_DETAIL_TYPE, it)
            }.toMutableList()
        if (!canLoadMore) {
            displayItems.add(Pair(NEW_ALERT_TYPE, Any()))
        }
        notifyDataSetChanged()
    }
}
