/*
 * Gson maps one-letter JSON level values to these constants; unrecognised values become null.
 */
package de.melretix.brokeragepricing.base.model.service

import com.google.gson.annotations.SerializedName

enum class StatusBarLevelResponse {
    @SerializedName("S")
    S,
    @SerializedName("G")
    G,
    @SerializedName("P")
    P
}
