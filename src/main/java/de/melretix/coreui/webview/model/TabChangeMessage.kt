/*
 * Gson reads the JSON key activeTabKey into tabName as a Tab constant.
 */
package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

data class TabChangeMessage(
    @SerializedName("activeTabKey")
    val tabName: Tab
)
