package de.melretix.module.banking.model.webservice.response.sepastanding

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Keys "0" to "7" map to the same fields as in MWSepaStandingCashTransferAddResponse. Unlike that
 * class, this one does not override toString.
 */
class MWSepaStandingCashTransferChangeResponse : CBBaseResponse() {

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
}
