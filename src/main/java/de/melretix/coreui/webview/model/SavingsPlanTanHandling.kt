/*
 * Holds values Gson reads from a JSON message by their serialized keys; any key missing from the
 * JSON leaves its field null.
 */
package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

data class SavingsPlanTanHandling(

    @SerializedName("qrPayload")
    val qrPayload: String? = null,

    @SerializedName("nonce")
    val nonce: String? = null,

    @SerializedName("tan")
    private val tan: String? = null,

    @SerializedName("useCase")
    val useCase: String? = null,
)
