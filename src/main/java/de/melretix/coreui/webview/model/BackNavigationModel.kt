package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

/**
 * Model telling whether the back navigation is handled by the webpage
 */
data class BackNavigationModel(
    @SerializedName("isHandledByWeb")
    val isHandledByWeb: Boolean = false
)
