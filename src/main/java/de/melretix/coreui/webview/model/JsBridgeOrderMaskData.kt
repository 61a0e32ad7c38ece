package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

/**
 * Model for order mask data
 */
data class JsBridgeOrderMaskData(
    @SerializedName("type")
    val type: String,

    @SerializedName("securityWkn")
    val securityWkn: String,

    @SerializedName("securityIsin")
    val securityIsin: String
)
