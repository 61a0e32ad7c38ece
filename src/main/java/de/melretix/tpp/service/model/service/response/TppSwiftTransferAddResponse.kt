/*
 * Models the reply to adding a SWIFT transfer, which Gson fills from numeric keys or from the
 * property names. It carries the required authorization type and legitimation level, a transaction
 * id with QR code fields, a transaction status, order and execution dates, and an smsSent string.
 * equals, hashCode and toString all follow declaration order.
 */
package de.melretix.tpp.service.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse
import de.melretix.module.onlinepin.model.service.MwGlobalAuthorizationType
import de.melretix.module.onlinepin.model.service.MwTxStatus

class TppSwiftTransferAddResponse : CBBaseResponse() {

    @SerializedName(value = "1", alternate = ["requiredAuthorizationType"])
    var requiredAuthorizationType: MwGlobalAuthorizationType? = null
        private set

    /**
     * This is a boxed Long. Because != in equals uses value equality, equal levels that were
     * parsed separately still match.
     */
    @SerializedName(value = "2", alternate = ["requiredLegitimationLevel"])
    var requiredLegitimationLevel: Long? = null
        private set

    @SerializedName(value = "3", alternate = ["txId"])
    var txId: String? = null
        private set

    @SerializedName(value = "4", alternate = ["qrCode"])
    var qrCode: String? = null
        private set

    @SerializedName(value = "5", alternate = ["qrCodePayload"])
    var qrCodePayload: String? = null
        private set

    /**
     * Key "8" follows "5" directly, and no field in this class takes "6" or "7". Keys are matched
     * by name, so the gap does not affect reading the other fields.
     */
    @SerializedName(value = "8", alternate = ["txStatus"])
    var txStatus: MwTxStatus? = null
        private set

    @SerializedName(value = "9", alternate = ["orderDate"])
    var orderDate: String? = null
        private set

    @SerializedName(value = "10", alternate = ["orderTime"])
    var orderTime: String? = null
        private set

    /**
     * executionDate, like orderDate, is an unparsed string, so equality is textual.
     */
    @SerializedName(value = "11", alternate = ["executionDate"])
    var executionDate: String? = null
        private set

    /**
     * smsSent is kept as a String rather than a Boolean, so whatever text arrives is stored and
     * compared as it is.
     */
    @SerializedName(value = "12", alternate = ["smsSent"])
    var smsSent: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TppSwiftTransferAddResponse) return false

        if (requiredAuthorizationType != other.requiredAuthorizationType) return false
        if (requiredLegitimationLevel != other.requiredLegitimationLevel) return false
        if (txId != other.txId) return false
        if (qrCode != other.qrCode) return false
        if (qrCodePayload != other.qrCodePayload) return false
        if (txStatus != other.txStatus) return false
        if (orderDate != other.orderDate) return false
        if (orderTime != other.orderTime) return false
        if (executionDate != other.executionDate) return false
        if (smsSent != other.smsSent) return false

        return true
    }

    /**
     * The order of the steps matters: each earlier field is multiplied by 31 once more for every
     * later field, so swapping two fields changes the hash. Null fields add 0.
     */
    override fun hashCode(): Int {
        var result = requiredAuthorizationType?.hashCode() ?: 0
        result = 31 * result + (requiredLegitimationLevel?.hashCode() ?: 0)
        result = 31 * result + (txId?.hashCode() ?: 0)
        result = 31 * result + (qrCode?.hashCode() ?: 0)
        result = 31 * result + (qrCodePayload?.hashCode() ?: 0)
        result = 31 * result + (txStatus?.hashCode() ?: 0)
        result = 31 * result + (orderDate?.hashCode() ?: 0)
        result = 31 * result + (orderTime?.hashCode() ?: 0)
        result = 31 * result + (executionDate?.hashCode() ?: 0)
        result = 31 * result + (smsSent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TppSwiftTransferAddResponse(" +
                "requiredAuthorizationType=$requiredAuthorizationType, " +
                "requiredLegitimationLevel=$requiredLegitimationLevel, " +
                "txId=$txId, " +
                "qrCode=$qrCode, " +
                "qrCodePayload=$qrCodePayload, " +
                "txStatus=$txStatus, " +
                "orderDate=$orderDate, " +
                "orderTime=$orderTime, " +
                "executionDate=$executionDate, " +
                "smsSent=$smsSent" +
                ")"
    }
}
