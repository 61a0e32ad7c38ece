/*
 * Keeps the active emergency-mode toggles in one in-memory list; a toggle counts as enabled
 * exactly while it is in that list.
 */
package de.melretix.core.toggles

import de.melretix.core.handshake.model.business.response.EmergencyModeToggle

object EmergencyModeConfig : EmergencyModeConfiguration {
    private val toggles: MutableList<EmergencyModeToggle> = mutableListOf()

    override fun isEnabled(toggleId: EmergencyModeToggle): Boolean {
        return toggleId in toggles
    }

    /**
     * Replaces the whole list, so any toggle missing from toggleIds becomes disabled.
     */
    override fun setToggles(toggleIds: List<EmergencyModeToggle>) {
        toggles.clear()
        toggles.addAll(toggleIds)
    }

    fun removeToggle(toggleId: EmergencyModeToggle) {
        toggles.remove(toggleId)
    }

    /**
     * Returns the live mutable list, so changes made by callers affect isEnabled.
     */
    fun getToggles() = toggles
}
