/*
 * Declares the view and presenter roles for the push-notification trigger screen, whose presenter
 * counts visits and stores the disable choice.
 */
package de.melretix.settings.view.notifications.trigger

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface PushNotificationTriggerContract {
    interface View : CBBaseView

    interface Presenter : CBBasePresenter<View> {
        fun countUserInteraction()
        fun setTriggerDisabled(disabled: Boolean)
    }
}
