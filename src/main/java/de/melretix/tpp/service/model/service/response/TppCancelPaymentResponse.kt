/*
 * Carries the result of cancelling a payment, which Gson fills from keys "1", "2", "5", "6" and
 * "7" or from their property names, and compares field by field. Every field is nullable, so an
 * empty JSON object still yields an instance; it equals any other empty one, and both hash to 0.
 */
package de.melretix.tpp.service.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

class TppCancelPaymentResponse : CBBaseResponse() {

    /**
     * Date and time stay raw strings, so equality is textual and no format is checked.
     */
    @SerializedName(value = "1", alternate = ["cancelDate"])
    var cancelDate: String? = null
        private set

    @SerializedName(value = "2", alternate = ["cancelTime"])
    var cancelTime: String? = null
        private set

    @SerializedName(value = "5", alternate = ["txId"])
    var txId: String? = null
        private set

    @SerializedName(value = "6", alternate = ["qrCode"])
    var qrCode: String? = null
        private set

    @SerializedName(value = "7", alternate = ["qrCodePayload"])
    var qrCodePayload: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TppCancelPaymentResponse) return false

        if (cancelDate != other.cancelDate) return false
        if (cancelTime != other.cancelTime) return false
        if (txId != other.txId) return false
        if (qrCode != other.qrCode) return false
        if (qrCodePayload != other.qrCodePayload) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0. With only qrCodePayload set, the result is just its hash, because
        // 31 times 0 stays 0.
        var result = cancelDate?.hashCode() ?: 0
        result = 31 * result + (cancelTime?.hashCode() ?: 0)
        result = 31 * result + (txId?.hashCode() ?: 0)
        result = 31 * result + (qrCode?.hashCode() ?: 0)
        result = 31 * result + (qrCodePayload?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TppCancelPaymentResponse(cancelDate=$cancelDate, cancelTime=$cancelTime, txId=$txId, qrCode=$qrCode, qrCodePayload=$qrCodePayload)"
    }
}
