/*
 * Gson model for one error entry: a property name and its message.
 */
package de.melretix.core.wemo

import com.google.gson.annotations.SerializedName

data class WemoErrorMessage(
    @SerializedName("property") private var property: String? = null,

    @SerializedName("message") private var message: String? = null
)
