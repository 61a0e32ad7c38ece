package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

/**
Model for webconsent
 */

data class JsBridgeWebConsentPayload(
    @SerializedName(value = "categories")
    val categories: List<ConsentCategory>,

    @SerializedName(value = "sendConsent")
    val sendConsent: Boolean = true
)
