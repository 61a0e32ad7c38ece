package de.melretix.module.banking.model.webservice.response.appointedcashtransfer

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * JSON DTO: Response of a SepaAppointedCashTransferDelete call.
 */
class MWSepaAppointedCashTransferDeleteResponse: CBBaseResponse() {

    /**
     * txId field.
     */
    @SerializedName("1")
    var txId: String? = null

    /**
     * qrCode field.
     */
    @SerializedName("2")
    var qrCode: String? = null

    /**
     * qrCodePayload field.
     */
    @SerializedName("3")
    var qrCodePayload: String? = null

    /**
     * qrCodeCreatedAt field.
     */
    @SerializedName("4")
    var qrCodeCreatedAt: String? = null

    /**
     * qrCodeValidTo field.
     */
    @SerializedName("5")
    var qrCodeValidTo: String? = null

}
