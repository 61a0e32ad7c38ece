/*
 * Presenter that keeps the trigger state in PreferenceStorage: a boolean disabled flag and an
 * interaction counter bumped by read-then-write, e.g. a stored 2 becomes 3.
 */
package de.melretix.neoactivation.teaser

import de.melretix.core.persistence.PreferenceStorage
import de.melretix.coreui.AbstractPresenter

internal class NeoActivationTriggerPresenter(
    private val preferenceStorage: PreferenceStorage
) : AbstractPresenter<NeoActivationTriggerContract.View>(), NeoActivationTriggerContract.Presenter  {

    /**
     * Read from storage on every access, so each increment builds on the persisted value rather
     * than on a cached one.
     */
    private val interactionCount: Int
        get() = preferenceStorage.getInt("PREF_NEO_ACTIVATION_TRIGGER_USER_INTERACTION_COUNT")

    override fun setTriggerDisabled(disabled: Boolean) {
        preferenceStorage.putBoolean("PREF_NEO_ACTIVATION_TRIGGER_DISABLED", disabled)
    }

    override fun recordUserInteraction() {
        preferenceStorage.putInt("PREF_NEO_ACTIVATION_TRIGGER_USER_INTERACTION_COUNT", interactionCount + 1)
    }
}
