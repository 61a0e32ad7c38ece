/*
 * Models the reply to confirming an account-information consent, which Gson fills from numeric
 * keys "1" to "10" or from the property names. It carries the required authorization type and
 * legitimation level, a transaction id with QR code fields and their validity strings, a
 * transaction status, and an order date and time. equals, hashCode and toString walk the ten
 * fields in the same order, so they must be kept in step when fields change.
 */
package de.melretix.tpp.service.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse
import de.melretix.module.onlinepin.model.service.MwGlobalAuthorizationType
import de.melretix.module.onlinepin.model.service.MwTxStatus

class TppConfirmAisConsentResponse : CBBaseResponse() {

    /**
     * Because value names the numeric key, Gson writes "1" when serializing, while reading accepts
     * either key. If both appear, the one read last wins.
     */
    @SerializedName(value = "1", alternate = ["requiredAuthorizationType"])
    var requiredAuthorizationType: MwGlobalAuthorizationType? = null
        private set

    /**
     * This field is compared with != below, which calls equals on the boxed Long, so equal levels
     * match even when they were boxed separately.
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
     * The creation and expiry times of the QR code stay as strings; nothing here parses them or
     * checks them against the clock.
     */
    @SerializedName(value = "6", alternate = ["qrCodeCreatedAt"])
    var qrCodeCreatedAt: String? = null
        private set

    @SerializedName(value = "7", alternate = ["qrCodeValidTo"])
    var qrCodeValidTo: String? = null
        private set

    @SerializedName(value = "8", alternate = ["txStatus"])
    var txStatus: MwTxStatus? = null
        private set

    @SerializedName(value = "9", alternate = ["orderDate"])
    var orderDate: String? = null
        private set

    @SerializedName(value = "10", alternate = ["orderTime"])
    var orderTime: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TppConfirmAisConsentResponse) return false

        if (requiredAuthorizationType != other.requiredAuthorizationType) return false
        if (requiredLegitimationLevel != other.requiredLegitimationLevel) return false
        if (txId != other.txId) return false
        if (qrCode != other.qrCode) return false
        if (qrCodePayload != other.qrCodePayload) return false
        if (qrCodeCreatedAt != other.qrCodeCreatedAt) return false
        if (qrCodeValidTo != other.qrCodeValidTo) return false
        if (txStatus != other.txStatus) return false
        if (orderDate != other.orderDate) return false
        if (orderTime != other.orderTime) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash, wrapping on Int overflow. A null
     * field adds 0, so an all-null response hashes to 0.
     */
    override fun hashCode(): Int {
        var result = requiredAuthorizationType?.hashCode() ?: 0
        result = 31 * result + (requiredLegitimationLevel?.hashCode() ?: 0)
        result = 31 * result + (txId?.hashCode() ?: 0)
        result = 31 * result + (qrCode?.hashCode() ?: 0)
        result = 31 * result + (qrCodePayload?.hashCode() ?: 0)
        result = 31 * result + (qrCodeCreatedAt?.hashCode() ?: 0)
        result = 31 * result + (qrCodeValidTo?.hashCode() ?: 0)
        result = 31 * result + (txStatus?.hashCode() ?: 0)
        result = 31 * result + (orderDate?.hashCode() ?: 0)
        result = 31 * result + (orderTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TppConfirmAisConsentResponse(" +
                "requiredAuthorizationType=$requiredAuthorizationType, " +
                "requiredLegitimationLevel=$requiredLegitimationLevel, " +
                "txId=$txId, " +
                "qrCode=$qrCode, " +
                "qrCodePayload=$qrCodePayload, " +
                "qrCodeCreatedAt=$qrCodeCreatedAt, " +
                "qrCodeValidTo=$qrCodeValidTo, " +
                "txStatus=$txStatus, " +
                "orderDate=$orderDate, " +
                "orderTime=$orderTime" +
                ")"
    }
}
