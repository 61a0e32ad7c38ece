package de.melretix.module.banking.model.webservice.response.sepastanding

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Keys start at "0" here, while MWSepaCashTransferAddResponse puts the bank name at "1". The two
 * classes therefore cannot share a key mapping.
 */
class MWSepaStandingCashTransferAddResponse : CBBaseResponse() {


    /**
     * Name der zum Kontoinhaber der Gegenseite passenden Bank.
     */
    @SerializedName("0")
    var bankNameOpponent: String? = null

    /**
     * Auftrags-Datum (JJJJMMTT), an dem Auftrag erteilt wurde
     */
    @SerializedName("1")
    var orderDate: String? = null

    /**
     * Uhrzeit, zu der Auftrag erteilt wurde
     */
    @SerializedName("2")
    var orderTime: String? = null

    /**
     * Base64-kodiertes Bild mit dem QR-Code zur Transaktion
     */
    @SerializedName("4")
    var qrCode: String? = null

    /**
     * Datum der QR-Daten-Erzeugung
     */
    @SerializedName("6")
    var qrCodeCreatedAt: String? = null

    /**
     * QR-Code-Payload, anhand dessen ein Client selber den Code generieren kann, falls das Bild nicht vorhanden ist
     */
    @SerializedName("5")
    var qrCodePayload: String? = null

    /**
     * Datum/Uhrzeit bis zu welchem Zeitpunkt das QR-Code-Bild verwendet werden kann
     */
    @SerializedName("7")
    var qrCodeValidTo: String? = null

    /**
     * Auftrags-ID
     */
    @SerializedName("3")
    var txId: String? = null

    /**
     * Lists every field, including the full Base64 qrCode image string, so the result can be very
     * long.
     */
    override fun toString(): String {
        return "MWSepaStandingCashTransferAddResponse(" +
                "bankNameOpponent=$bankNameOpponent, " +
                "orderDate=$orderDate, " +
                "orderTime=$orderTime, " +
                "txId=$txId, " +
                "qrCode=$qrCode, " +
                "qrCodePayload=$qrCodePayload, " +
                "qrCodeCreatedAt=$qrCodeCreatedAt, " +
                "qrCodeValidTo=$qrCodeValidTo)"
    }
}
