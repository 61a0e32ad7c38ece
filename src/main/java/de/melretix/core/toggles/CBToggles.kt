/*
 * Wraps the Gson-parsed map of named toggles and reads or writes a value by name. A missing name
 * produces a debug log line instead of an exception.
 */
package de.melretix.core.toggles

import com.google.gson.annotations.SerializedName
import de.melretix.core.logging.CCLogger

class CBToggles {
    @SerializedName("features")
    private var features: Map<String, CBToggle>? = null

    /**
     * Returns an empty string when the map is null or empty, the name is unknown, or the stored
     * value is null; otherwise it returns the stored value.
     */
    fun getFeatureValue(ftName: String): String? {
        var value = ""
        features?.let {
            if (it.isNotEmpty()) {
                val toggle = features!![ftName]
                if (toggle == null) {
                    CCLogger.debugWithClass(null, CBToggles::class.java.simpleName,
                                 "Feature toggle " + ftName + " Not found when getting value")
                    return ""
                }
                toggle.value?.let { tv ->
                    value = tv
                }
            }
        }
        return value
    }

    /**
     * Does nothing when the map is null or empty or the name is unknown.
     */
    fun setFeatureValue(ftName: String, value: String) {
        features?.let {
            if (it.isNotEmpty()) {
                val toggle = features!![ftName]
                if (toggle == null) {
                    CCLogger.debugWithClass(null, CBToggles::class.java.simpleName,
                                 "Feature toggle " + ftName + " Not found when setting value to " + value)
                    return
                }

                // Only toggles marked overridable in the JSON accept a new value, so enable,
                // disable and overrideToggles leave fixed toggles unchanged.
                if (!toggle.isOverridable()) {
                    CCLogger.debugWithClass(null, CBToggles::class.java.simpleName,
                                 "Feature toggle " + ftName + " Not Overridable")
                    return
                }

                toggle.value = value
            }
        }
    }
}
