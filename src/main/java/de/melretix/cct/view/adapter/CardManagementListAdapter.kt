/*
 * Feeds a RecyclerView of card transaction controls in which each row is either an on/off switch
 * or, for cross-border payments, an entry that opens country selection. onBindViewHolder picks the
 * binder by control type. Switch changes go to the OnToggleChangeListener passed in, and clicks on
 * the geo row go to the lambda set through setOnGeoControlClickListener. Both row kinds share one
 * layout and one ViewHolder class, so each binder must reset the title, the click handler and the
 * visibility of the switch and the info view. updateServiceStatus writes a new status into the
 * shared item list and rebinds every row.
 */
package de.melretix.cct.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import de.melretix.R
import de.melretix.cct.presenter.model.CardServiceStatus
import de.melretix.cct.presenter.model.CardTransactionControlVm
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.makeInvisible
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.EnhancedSwitchCompat
import de.melretix.module.cards.model.business.CardTransactionControlType

internal class CardManagementListAdapter(
    private val context: Context,
    private val listener: OnToggleChangeListener
) : RecyclerView.Adapter<CardManagementListAdapter.ViewHolder>() {

    /**
     * Backing list for the rows. addItems and clearItems change it without notifying RecyclerView,
     * so a notify call has to follow them before the rows refresh.
     */
    private val items: MutableList<CardTransactionControlVm> = mutableListOf()
    /**
     * Stays null until setOnGeoControlClickListener is called; while null, tapping the
     * cross-border row does nothing.
     */
    private var geoControlListener: (() -> Unit)? = null

    override fun getItemCount() = items.size

    fun addItems(items: List<CardTransactionControlVm>) {
        this.items += items
    }

    fun clearItems() {
        items.clear()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The cross-border control has no switch. Its row shows the count of blocked countries and
        // sends clicks to geoControlListener instead of listener.
        if (item.controlType == CardTransactionControlType.CROSS_BORDER_PAYMENTS)
            holder.bindGeoControlOption(item, geoControlListener)
        else
            holder.bindControl(item, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.cct_card_management_list_item, parent, false)
        return ViewHolder(itemView)
    }

    fun setOnGeoControlClickListener(geoControlListener: (() -> Unit)?) {
        this.geoControlListener = geoControlListener
    }

    fun updateServiceStatus(controlType: CardTransactionControlType, cardServiceStatus: CardServiceStatus) {
        // Only the first item with a matching type is updated. If none matches, the list stays the
        // same but every row is still rebound.
        items.firstOrNull { it.controlType == controlType }?.serviceStatus = cardServiceStatus
        notifyDataSetChanged()
    }

    interface OnToggleChangeListener {
        fun onToggleChanged(type: CardTransactionControlType, isActive: Boolean)
    }

    /**
     * No view type is declared, so after recycling any holder may be bound as either row kind.
     */
    class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val switchControl: EnhancedSwitchCompat = view.findViewById(R.id.switchControl)
        private val infoView: View = view.findViewById(R.id.action)
        private val titleView: TextView = view.findViewById(R.id.title)
        private val subtitleView: TextView = view.findViewById(R.id.subtitle)

        private fun setTitleResources(@StringRes title: Int, @StringRes subtitle: Int) {
            titleView.text = view.context.getString(title)
            subtitleView.text = view.context.getString(subtitle)
        }

        private fun setTitleTexts(title: String, subtitle: String) {
            titleView.text = title
            subtitleView.text = subtitle
        }

        fun bindControl(
            control: CardTransactionControlVm,
            listener: OnToggleChangeListener
        ) {
            // Types not listed here fall back to the unknown_type string for both the title and
            // the subtitle.
            with(control.controlType) {
                when(this) {
                    CardTransactionControlType.ATM_WITHDRAWAL ->
                        setTitleResources(R.string.cct_control_atm_title, R.string.cct_control_atm_subtitle)
                    CardTransactionControlType.PHYSICAL_CARD_PAYMENTS ->
                        setTitleResources(R.string.cct_control_physical_title, R.string.cct_control_physical_subtitle)
                    CardTransactionControlType.ONLINE_CARD_PAYMENTS ->
                        setTitleResources(R.string.cct_control_online_title, R.string.cct_control_online_subtitle)
                    CardTransactionControlType.NFC_PAYMENTS ->
                        setTitleResources(R.string.cct_control_nfc_title, R.string.cct_control_nfc_subtitle)
                    else -> setTitleResources(
                        R.string.unknown_type,
                        R.string.unknown_type
                    )
                }
            }
            val isActive = control.serviceStatus == CardServiceStatus.ON
            // Replaced on every bind, so a recycled holder reports the type of the control it now
            // shows and not the one it showed before.
            switchControl.setOnCheckedChangeListener { buttonView, isChecked ->
                listener.onToggleChanged(control.controlType, isChecked)
            }
            switchControl.setCheckedProgrammatically(isActive)
            // Tapping anywhere on the row flips the switch, so the whole row acts as the toggle.
            view.setOnSafeClickListener { switchControl.isChecked = !switchControl.isChecked }
            switchControl.show()
            infoView.hide()
        }

        fun bindGeoControlOption(control: CardTransactionControlVm, listener: (() -> Unit)?) {
            val context = titleView.context
            val blockedCountries = control.blockedCountryCount
            // With 0 blocked countries the no-selection text is shown. With 3, the plural form for
            // 3 is chosen and 3 is formatted into it.
            val contriesSelectedText = if (blockedCountries == 0) {
                context.getString(R.string.cct_control_geo_subtitle_no_selection)
            }
            else
                context.resources.getQuantityString(R.plurals.cct_control_association_with_count, blockedCountries, blockedCountries)
            setTitleTexts(context.getString(R.string.cct_control_geo_title), contriesSelectedText)
            view.setOnSafeClickListener { listener?.invoke() }
            // The switch is hidden here and shown again in bindControl, because this holder may
            // later be reused for a toggle row.
            switchControl.makeInvisible()
            infoView.show()
        }
    }
}
