/*
 * Persists two device-binding trigger settings in preference storage: a running count of user
 * interactions and a disabled flag. The attached view is only held and never called.
 */
package de.melretix.cbauthenticationui.devicebinding.trigger

import de.melretix.core.persistence.PreferenceStorage
import de.melretix.coreui.AbstractPresenter

class DeviceBindingTriggerPresenter(private val preferenceStorage: PreferenceStorage) :
    AbstractPresenter<DeviceBindingTriggerContract.View>(),
    DeviceBindingTriggerContract.Presenter {

    /**
     * Read from storage on every access rather than cached. Incrementing reads it and writes back
     * one more, so a stored 2 becomes 3.
     */
    private val userInteractionCount: Int
        get() {
            return preferenceStorage.getInt("PREF_DEVICE_BINDING_TRIGGER_USER_INTERACTION_COUNT")
        }

    override fun attachView(view: DeviceBindingTriggerContract.View) {
        this.view = view
    }

    override fun incrementUserInteractionCount() {
        preferenceStorage.putInt("PREF_DEVICE_BINDING_TRIGGER_USER_INTERACTION_COUNT", userInteractionCount.plus(1))
    }

    override fun setDisabled(isDisabled: Boolean) {
        preferenceStorage.putBoolean("PREF_DEVICE_BINDING_TRIGGER_DISABLED", isDisabled)
    }
}
