package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

/**
Model for accountNumber, backendOwnerNumber, cost document id
 */

data class CostDocumentInfo(
    @SerializedName(value = "accountNumber")
    val accountNumber: String? = null,

    @SerializedName(value = "backendOwnerNumber")
    val backendOwnerNumber: String? = null,

    @SerializedName(value = "costId")
    val costId: String? = null
)
