/*
 * Holds the reply to adding a SEPA transfer, which Gson reads from keys "1" to "7" or from the
 * property names, with field-by-field equality, hashing and text output. Only referenceNumber is a
 * primitive Long; every other field is a nullable string.
 */
package de.melretix.tpp.service.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

class TppSepaTransferAddResponse : CBBaseResponse() {

    @SerializedName(value = "1", alternate = ["bankNameOpponent"])
    var bankNameOpponent: String? = null
        private set

    /**
     * Order date and time remain unparsed strings, so "09:05" and "9:05" count as different
     * values.
     */
    @SerializedName(value = "2", alternate = ["orderDate"])
    var orderDate: String? = null
        private set

    @SerializedName(value = "3", alternate = ["orderTime"])
    var orderTime: String? = null
        private set

    /**
     * This field defaults to 0L rather than null, so a reply without this key cannot be told apart
     * from one that sends 0.
     */
    @SerializedName(value = "4", alternate = ["referenceNumber"])
    var referenceNumber: Long = 0L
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
        if (other !is TppSepaTransferAddResponse) return false

        if (bankNameOpponent != other.bankNameOpponent) return false
        if (orderDate != other.orderDate) return false
        if (orderTime != other.orderTime) return false
        if (referenceNumber != other.referenceNumber) return false
        if (txId != other.txId) return false
        if (qrCode != other.qrCode) return false
        if (qrCodePayload != other.qrCodePayload) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bankNameOpponent?.hashCode() ?: 0
        result = 31 * result + (orderDate?.hashCode() ?: 0)
        result = 31 * result + (orderTime?.hashCode() ?: 0)
        // Long.hashCode folds the high 32 bits into the low ones. The default 0 therefore adds
        // nothing, and a reference number of 5 adds 5.
        result = 31 * result + referenceNumber.hashCode()
        result = 31 * result + (txId?.hashCode() ?: 0)
        result = 31 * result + (qrCode?.hashCode() ?: 0)
        result = 31 * result + (qrCodePayload?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field, the QR payload included, in declaration order, with null fields written
     * as null.
     */
    override fun toString(): String {
        return "TppSepaTransferAddResponse(" +
                "bankNameOpponent=$bankNameOpponent, " +
                "orderDate=$orderDate, " +
                "orderTime=$orderTime, " +
                "referenceNumber=$referenceNumber, " +
                "txId=$txId, " +
                "qrCode=$qrCode, " +
                "qrCodePayload=$qrCodePayload" +
                ")"
    }
}
