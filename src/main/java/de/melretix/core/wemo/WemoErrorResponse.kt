/*
 * Gson model of an error response body. errorType also accepts the key exceptionType, and
 * defaultMessage also accepts message, so either naming fills the same field. The remaining fields
 * are private.
 */
package de.melretix.core.wemo

import com.google.gson.annotations.SerializedName

data class WemoErrorResponse(

    @SerializedName("errorMessages") private var errorMessages: MutableList<WemoErrorMessage>? = null,

    @SerializedName("fromMiddleware") private var fromMiddleware: Boolean? = null,

    @SerializedName(
        alternate = ["exceptionType"],
        value = "errorType"
    ) var errorType: WemoErrorType? = null,

    @SerializedName("operationErrorCode") var operationErrorCode: String? = null,

    @SerializedName(
        alternate = ["message"],
        value = "defaultMessage"
    ) var defaultMessage: String? = null,

    @SerializedName("status") private var status: String? = null
)
