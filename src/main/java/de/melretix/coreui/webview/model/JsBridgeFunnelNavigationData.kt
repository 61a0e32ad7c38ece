package de.melretix.coreui.webview.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Model for the funnel navigationData
 */
@Parcelize
data class JsBridgeFunnelNavigationData(
    @SerializedName("target")
    val url: String? = null,

    @SerializedName("title")
    val title: String = "",

    @SerializedName("usecase")
    val usecase: SavingsPlanWebViewTarget = SavingsPlanWebViewTarget.CREATE

) : Parcelable
