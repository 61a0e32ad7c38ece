package de.melretix.module.tpp.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * Key-Value pairs with metadata of authentication flow.
 */
data class EsbAuthFlowMetadata(
    @SerializedName("1")
    val key: String? = null,
    @SerializedName("2")
    val value: String? = null,
)
