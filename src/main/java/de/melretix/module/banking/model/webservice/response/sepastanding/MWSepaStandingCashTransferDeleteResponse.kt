package de.melretix.module.banking.model.webservice.response.sepastanding

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Carries only txId and the QR data under keys "1" to "5". It has no bank name or order date and
 * time.
 */
class MWSepaStandingCashTransferDeleteResponse : CBBaseResponse() {

    /**
     * Base64-kodiertes Bild mit dem QR-Code zur Transaktion
     */
    @SerializedName("2")
    var qrCode: String? = null

    /**
     * Datum der QR-Daten-Erzeugung
     */
    @SerializedName("4")
    var qrCodeCreatedAt: String? = null

    /**
     * QR-Code-Payload, anhand dessen ein Client selber den Code generieren kann, falls das Bild nicht vorhanden ist
     */
    @SerializedName("3")
    var qrCodePayload: String? = null


    /**
     * Datum/Uhrzeit bis zu welchem Zeitpunkt das QR-Code-Bild verwendet werden kann
     */
    @SerializedName("5")
    var qrCodeValidTo: String? = null

    /**
     * Transaktionsnummer
     */
    @SerializedName("1")
    var txId: String? = null
}
