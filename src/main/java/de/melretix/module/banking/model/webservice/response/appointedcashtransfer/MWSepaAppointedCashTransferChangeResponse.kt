/*
 * Holds the reply to an appointed cash transfer change: Gson fills the eight nullable strings from
 * keys "0" to "7", and any key absent from the JSON leaves its field null.
 */
package de.melretix.module.banking.model.webservice.response.appointedcashtransfer

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * JSON DTO: Response of a SepaAppointedCashTransferChange call.
 */
class MWSepaAppointedCashTransferChangeResponse: CBBaseResponse() {

    @SerializedName("0")
    var bankNameOpponent: String? = null

    @SerializedName("1")
    var orderDate: String? = null

    @SerializedName("2")
    var orderTime: String? = null

    @SerializedName("3")
    var txId: String? = null

    @SerializedName("4")
    var qrCode: String? = null

    @SerializedName("5")
    var qrCodePayload: String? = null

    @SerializedName("6")
    var qrCodeCreatedAt: String? = null

    @SerializedName("7")
    var qrCodeValidTo: String? = null

    /**
     * Logs only bankNameOpponent, so the order date, time, txId and QR code fields never appear in
     * this output.
     */
    override fun toString(): String {
        return "MWSepaAppointedCashTransferChangeResponse{" +
                "bankNameOpponent='" + bankNameOpponent + '\'' +
                '}'
    }
}
