/*
 * Carries a link and its title. When the JSON has no useSystemBrowser key, that field stays true
 * by default.
 */
package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

data class WebUrlNavigationData(

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("useSystemBrowser")
    val useSystemBrowser: Boolean = true,
)
