/*
 * Persists two values for the push-notification trigger screen in preference storage: how many
 * times it was shown, and whether the user disabled it.
 */
package de.melretix.settings.view.notifications.trigger

import de.melretix.core.persistence.PreferenceStorage
import de.melretix.coreui.AbstractPresenter

class PushNotificationTriggerPresenter(private val preferenceStorage: PreferenceStorage)
    : AbstractPresenter<PushNotificationTriggerContract.View>(), PushNotificationTriggerContract.Presenter {

    private fun getInteractionCount(): Int {
        return preferenceStorage.getInt("PREF_PUSH_NOTIFICATION_TRIGGER_USER_INTERACTION_COUNT")
    }

    override fun countUserInteraction() {
        // The stored count is read and written back one higher, so 2 becomes 3.
        val interactionCount = getInteractionCount()
        preferenceStorage.putInt("PREF_PUSH_NOTIFICATION_TRIGGER_USER_INTERACTION_COUNT", interactionCount + 1)
    }

    override fun setTriggerDisabled(disabled: Boolean) {
        preferenceStorage.putBoolean("PREF_PUSH_NOTIFICATION_TRIGGER_DISABLED", disabled)
    }
}
