/*
 * Loads feature toggles from the bundled toggles.json asset into one CBToggles held in the
 * companion, so every instance shares it. The first getInstance call builds the object. That takes
 * the context from ApplicationContextHolder and parses the file. After that, enable, disable and
 * overrideToggles write values through CBToggles, and isEnabled reads them back.
 */
package de.melretix.core.toggles

import android.annotation.SuppressLint
import android.content.Context
import de.melretix.core.network.CBGsonHelper
import de.melretix.core.utilities.ApplicationContextHolder

class CBFeatures {

    private fun loadToggles() {
        try {
            val inputStream = context?.resources?.assets?.open("toggles.json")
            // A missing context or asset leaves inputStream null, so !! throws and the catch
            // rethrows it as a RuntimeException out of getInstance.
            toggles = CBGsonHelper.fromStream(inputStream!!, CBToggles::class.java)
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    fun disable(feature: String) {
        toggles?.setFeatureValue(feature, "OFF")
    }

    fun enable(feature: String) {
        toggles?.setFeatureValue(feature, "ON")
    }

    fun isEnabled(feature: String): Boolean {
        // Missing toggles, or any value other than exactly ON, count as off, including the empty
        // string returned for an unknown name.
        return toggles != null && "ON" == toggles!!.getFeatureValue(feature)
    }

    fun overrideToggles(toggleMap: Map<String, String>) {
        if (toggles == null) {
            return
        }

        for ((key, value) in toggleMap) {
            // Each entry goes through setFeatureValue, so unknown or non-overridable names are
            // skipped silently.
            toggles!!.setFeatureValue(key, value)
        }
    }

    init {
        // The context must be stored before loadToggles runs, because loading reads it.
        context = ApplicationContextHolder.context
        loadToggles()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: CBFeatures? = null
        private var toggles: CBToggles? = null
        @SuppressLint("StaticFieldLeak")
        private var context: Context? = null

        @JvmStatic
        fun getInstance(): CBFeatures {
            if (instance == null) {
                instance = CBFeatures()
            }
            return instance!!
        }
    }

    @Deprecated("Deprecated")
    interface FEATURES {
        companion object
    }
}
