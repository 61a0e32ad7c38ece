package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

/**
 * Model for securities identification data
 */
data class JsBridgeSecurityIdentificationData(
    @SerializedName("securityCodeType")
    val securityCodeType: String,

    @SerializedName("securityCode")
    val securityCode: String
)
