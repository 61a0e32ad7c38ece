/*
 * Holds one toggle parsed by Gson: its string value and whether it may be changed at runtime.
 */
package de.melretix.core.toggles

import com.google.gson.annotations.SerializedName

class CBToggle {
    @SerializedName("value")
    var value: String? = null

    @SerializedName("overridable")
    private var isOverridable = false

    fun isOverridable(): Boolean {
        return isOverridable
    }
}
