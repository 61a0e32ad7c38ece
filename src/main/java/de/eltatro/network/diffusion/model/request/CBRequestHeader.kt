package de.eltatro.network.diffusion.model.request

import com.google.gson.annotations.SerializedName

/**
 * Represents the header of a request.
 *
 * This data class encapsulates common information sent with requests. It includes identifiers
 * for the request, frontend system, device, user, and timing.
 *
 * @property serializationType The message serialization format.
 * @property requestId An identifier for the request, generated from a counter if not provided.
 * @property frontendId The ID of the frontend application making the request.
 * @property imei The IMEI of the user's mobile device (optional).
 * @property uuid A universally unique identifier (optional).
 * @property loginTimestamp The login timestamp.
 * @property crmCustomerNo The user's customer identification number (optional).
 */
data class CBRequestHeader(
    @SerializedName("serializationType")
    val serializationType: String,

    @SerializedName("requestId")
    val requestId: String = reqCounter++.toString(),

    @SerializedName("frontendId")
    val frontendId: String,

    @SerializedName("imei")
    val imei: String? = null,

    @SerializedName("uuid")
    val uuid: String? = null,

    @SerializedName("loginTimestamp")
    val loginTimestamp: String,

    @SerializedName("crmCustomerNo")
    val crmCustomerNo: String? = null
) {
    /**
     * Every header built without an explicit requestId takes the current counter value and
     * advances it, giving "0", then "1". copy() keeps the existing requestId and does not advance
     * the counter.
     */
    companion object {
        /**
         * Marked transient so the counter is not serialized with headers.
         */
        @Transient
        private var reqCounter = 0L

        /**
         * The serial name of this class.
         */
        const val SERIAL_NAME = "CBRequestHeader"
    }
}
