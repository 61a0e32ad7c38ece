/*
 * Renders notification subscriptions as rows with a name, a description and a switch, and reports
 * each switch toggle to the SwitchListener given at construction. addItems, clearItems and
 * setEnabledState change state without notifying the adapter, so the caller must refresh it for
 * the change to show. updateItem redraws only the row it replaces. A row's switch is on only when
 * the adapter is enabled and the item's notification type is enabled.
 */
package de.melretix.settings.view.notifications.adapter

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.subscriptionregistry.NotificationType
import de.melretix.coreui.widgets.EnhancedSwitchCompat

class SubscriptionsListAdapter(
    private val context: Context,
    private val switchListener: SwitchListener
) : RecyclerView.Adapter<SubscriptionsListAdapter.ViewHolder>() {

    interface SwitchListener {
        fun onSwitchUnchecked(
            subscription: SubscriptionsListItem,
            switchView: EnhancedSwitchCompat
        )

        fun onSwitchChecked(
            subscription: SubscriptionsListItem,
            switchView: EnhancedSwitchCompat
        )
    }

    private val items = ArrayList<SubscriptionsListItem>()
    /**
     * Starts false, so until setEnabledState(true) and a rebind, every switch and description is
     * disabled and every switch is unchecked.
     */
    private var enabled: Boolean = false

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Add list of [SubscriptionsListItem]s to recycler view.
     * @param newItems list which is to be added.
     */
    fun addItems(newItems: List<SubscriptionsListItem>) {
        items.addAll(newItems)
    }

    /**
     * Clear list shown on recycler view.
     */
    fun clearItems() {
        items.clear()
    }

    /**
     * Replaces the recycler view item with the matching notification type with the value provided
     * @param notificationType the filter notification type
     * @param updatedItem the updated filter item
     */

    fun updateItem(notificationType: NotificationType, updatedItem: SubscriptionsListItem) {
        // An item with this notification type must exist: with no match the index is -1 and
        // removeAt throws.
        val index = items.indexOfFirst { it.notificationType == notificationType }
        items.removeAt(index)
        // Re-inserting at the same index keeps the other rows in their places, so only this one
        // row needs redrawing.
        items.add(index, updatedItem)
        notifyItemChanged(index)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the context given at construction rather than the parent's context.
        val layout = LayoutInflater.from(context).inflate(
            R.layout.settings_notifications_subscription_list_item,
            parent, false
        )
        return ViewHolder(layout)
    }

    /**
     * Sets whether the subscriptions are enabled; applied on the next bind.
     * @param enabled sets enabled state of the switch views
     */
    fun setEnabledState(enabled: Boolean) {
        this.enabled = enabled
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val switchView: EnhancedSwitchCompat = view.findViewById(R.id.notification_item_switch)
        private val nameView: TextView = view.findViewById(R.id.notification_item_title)
        private val descriptionView: TextView = view.findViewById(R.id.notification_item_description)

        fun bind(position: Int) {
            val item = items[position]
            bindItem(item)
        }

        private fun bindItem(item: SubscriptionsListItem) {
            nameView.text = item.subscriptionName
            // Lets links inside the description text be tapped.
            descriptionView.movementMethod = LinkMovementMethod.getInstance()
            descriptionView.isEnabled = enabled
            switchView.isEnabled = enabled
            // A null enabled flag counts as off; for example, with the adapter enabled and the
            // type's flag null, the switch shows unchecked.
            val checked = enabled && (item.notificationType.enabled ?: false)
            updateDescription(item, checked)
            switchView.setCheckedProgrammatically(checked)
            // The listener is attached after the checked state is set, and replaced on each bind
            // so a recycled holder reports the item it now shows.
            switchView.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    switchListener.onSwitchChecked(item, switchView)
                } else {
                    switchListener.onSwitchUnchecked(item, switchView)
                }
                // Reads the switch's state after the listener has run, so if the listener changes
                // the switch, the description matches what is shown.
                updateDescription(item, buttonView.isChecked)
            }
        }

        private fun updateDescription(item: SubscriptionsListItem, isChecked: Boolean) {
            // The disabled description is used only when one exists and the switch is off;
            // otherwise the default description is shown.
            if (item.subscriptionDisabledDesc != null && !isChecked) {
                descriptionView.text = item.subscriptionDisabledDesc
            } else {
                descriptionView.text = item.subscriptionDefaultDesc
            }
        }
    }
}
