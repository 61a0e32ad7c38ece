package de.melretix.coreui.webview.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Model for the expanded view navigationData
 */
@Parcelize
data class JsBridgeExpandedNavigationData(
    @SerializedName("target")
    val url: String? = null,

    @SerializedName("title")
    val title: String = ""
) : Parcelable
