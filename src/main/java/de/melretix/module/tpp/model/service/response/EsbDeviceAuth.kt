package de.melretix.module.tpp.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * JSON keys are 1 to 3; every field is nullable, and the identifier defaults to 0, not null.
 */
data class EsbDeviceAuth(
    /**
     * The identifier of this instance of DeviceAuthRequest.
     */
    @SerializedName("1")
    val deviceAuthRequestId: Long? = 0,

    /**
     * The authentication flow for which the deviceAuth was requested
     */
    @SerializedName("2")
    val authFlow: EsbAuthFlow? = null,

    /**
     * Key-Value pairs with metadata of authentication flow.
     */
    @SerializedName("3")
    val authFlowMetadata: List<EsbAuthFlowMetadata>? = null,
)
