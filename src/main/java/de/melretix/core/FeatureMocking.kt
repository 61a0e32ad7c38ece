/*
 * Keeps a per-process on/off switch for each MockFunction, and every switch starts off. All
 * functions live in an in-memory EnumMap except MODIFY_DEVICE_AUTH, whose flag goes to secured
 * preference storage and is wiped when the object first loads.
 */
package de.melretix.core

import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.persistence.PreferenceStorage
import java.util.EnumMap

/**
 * Allows to use backend services or call them as usual.
 * Control this behaviour via [MockFunction].
 * [setMocked] and [isMocked].
 * */
object FeatureMocking {
    private val functionStates: EnumMap<MockFunction, Boolean> = EnumMap(
        MockFunction::class.java
    )
    private val preferenceStorage: PreferenceStorage =
        CoreServiceFactory.getSecuredPreferenceStorage()

    init {
        for (function in MockFunction.values()) {
            functionStates[function] = false
        }
        // Removing the key makes isMocked report false for MODIFY_DEVICE_AUTH until setMocked runs
        // again.
        clearModifyDeviceAuthPref()
    }

    private fun clearModifyDeviceAuthPref() {
        preferenceStorage.remove("PREF_MOCK_MODIFY_DEVICE_AUTH")
    }

    fun isMocked(function: MockFunction?): Boolean {
        // UNKNOWN is never mocked, and a null function also yields false through the map lookup.
        return if (MockFunction.UNKNOWN == function) {
            false
        } else when (function) {
            // Reads storage here, not the map.
            MockFunction.MODIFY_DEVICE_AUTH -> preferenceStorage.getBoolean("PREF_MOCK_MODIFY_DEVICE_AUTH", false)
            else -> functionStates[function] ?: false
        }
    }

    fun setMocked(mockFunction: MockFunction, z: Boolean) {
        if (MockFunction.UNKNOWN != mockFunction) {
            functionStates[mockFunction] = z
        }
        when (mockFunction) {
            MockFunction.MODIFY_DEVICE_AUTH -> preferenceStorage.putBoolean(
                "PREF_MOCK_MODIFY_DEVICE_AUTH",
                z
            )

            else ->{}
        }
    }
}
