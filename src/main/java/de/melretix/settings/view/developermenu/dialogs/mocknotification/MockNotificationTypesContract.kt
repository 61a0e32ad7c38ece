/*
 * Defines the contract between the mock notification dialog and its presenter: the view receives
 * the fetched mock list, which may be null, and a payload to navigate with.
 */
package de.melretix.settings.view.developermenu.dialogs.mocknotification

import de.melretix.core.mock.model.business.notifications.NotificationMockResponseBm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.fcm.model.DataPayload

interface MockNotificationTypesContract {

    interface View : CBBaseView {
        fun showPushNotification(dataPayload: DataPayload)

        fun showNotifications(list: List<NotificationMockResponseBm>?)
    }

    interface Presenter : CBBasePresenter<View>
}
