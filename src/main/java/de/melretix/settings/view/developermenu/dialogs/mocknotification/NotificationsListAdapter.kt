/*
 * Shows a list of mock notifications, each row with its name and a send control, and passes the
 * tapped row's notification to the registered listener. setNotifications replaces the whole list
 * and redraws every row. The listener can be set before or after the list.
 */
package de.melretix.settings.view.developermenu.dialogs.mocknotification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.mock.model.business.notifications.NotificationMockResponseBm
import de.melretix.coreui.widgets.CCTextView

internal class NotificationsListAdapter :
    RecyclerView.Adapter<NotificationsListAdapter.ViewHolder>() {

    private var notifications: List<NotificationMockResponseBm> = emptyList()
    private var sendListener: OnSendNotificationListener? = null

    override fun getItemCount(): Int = notifications.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = notifications[position]
        holder.titleView.text = notification.notificationName
        // The click handler is replaced on every bind, so a recycled holder sends the notification
        // of the row it now shows, not an earlier one.
        holder.button.setOnClickListener {
            // The listener is read when the click fires, not when the row is bound, so if none has
            // been set the tap does nothing.
            sendListener?.onSendNotification(notification)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.mock_notification_list_item, parent, false)
            .let(::ViewHolder)
    }

    fun setNotifications(notifications: List<NotificationMockResponseBm>?) {
        // A null list is shown as an empty list rather than failing.
        this.notifications = notifications ?: emptyList()
        notifyDataSetChanged()
    }

    fun setOnSendNotificationListener(listener: OnSendNotificationListener) {
        this.sendListener = listener
    }

    class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        val titleView: CCTextView = rootView.findViewById(R.id.mock_notification_item_title)

        val button: CCTextView = rootView.findViewById(R.id.mock_notification_item_send)
    }

    interface OnSendNotificationListener {

        fun onSendNotification(notification: NotificationMockResponseBm)
    }
}
