package de.melretix.fcm.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.fcm.model.DataPayload
import de.melretix.fcm.model.FcmDataPayload

/**
 * Class that holds all push notification specific contracts and their subclasses
 */
interface PushNotificationContract {

    /**
     * view contract specific display logic according to the mvp pattern
     */
    interface PushNotificationView : CBBaseView {
        /**
         * Shows the content of the given push notification payload
         *
         * @param payload : push notification content
         */
        fun showPayload(payload: DataPayload)
    }

    /**
     * presentation contract specific lifecycle logic according to the mvp pattern
     */
    interface PushNotificationPresenter : CBBasePresenter<PushNotificationView> {
        /**
         * receives push notification message from FCM and is
         * responsible for decrypting the message and produce notification
         *
         * @param remoteMessage : push notification content
         */
        fun handlePayload(remoteMessage: FcmDataPayload)
    }

    /**
     * Defines the methods that can be called to navigate from within some view or event source.
     */
    interface NavigationHandler {
        /**
         * navigates according to the push notification specific meta data that is present in the
         * push notification payload
         *
         * @param payload push notification content
         */
        fun navigate(payload: DataPayload)
    }
}
