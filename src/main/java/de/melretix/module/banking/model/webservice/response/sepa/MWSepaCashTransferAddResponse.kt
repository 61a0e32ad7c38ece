package de.melretix.module.banking.model.webservice.response.sepa

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Response bei Ausfuehrung einer SepaCashTransferAdd-Transaktion.
 */
class MWSepaCashTransferAddResponse : CBBaseResponse() {

    /**
     * Name der zum Kontoinhaber der Gegenseite passenden Bank.
     */
    @SerializedName("1")
    var bankNameOpponent: String? = null

    /**
     * falls schon bei der Anlage/Aenderung die lowBalance-Grenze
     * beim Erfuellungskonto verletzt ist (lowBalance = Grenze und
     * Flag, welches den Kunden in der Client-GUI ueber Darstellungsfarbe
     * auf hohes Sollsaldo-Risiko hinweist)
     */
    @SerializedName("4")
    var lowBalace: Boolean? = null

    /**
     * Auftragsdatum, an dem TxId erzeugt wurde
     */
    @SerializedName("2")
    var orderDate: String? = null

    /**
     * Auftragszeit, zu der TxId erzeugt wurde
     */
    @SerializedName("3")
    var orderTime: String? = null

    /**
     * Base64-kodiertes Bild mit dem QR-Code zur Transaktion
     */
    @SerializedName("7")
    var qrCode: String? = null

    /**
     * Datum der QR-Daten-Erzeugung
     */
    @SerializedName("9")
    var qrCodeCreatedAt: String? = null

    /**
     * QR-Code-Payload, anhand dessen ein Client selber den Code generieren kann, falls das Bild nicht vorhanden ist
     */
    @SerializedName("8")
    var qrCodePayload: String? = null

    /**
     * Datum/Uhrzeit bis zu welchem Zeitpunkt das QR-Code-Bild verwendet werden kann
     */
    @SerializedName("10")
    var qrCodeValidTo: String? = null

    /**
     * Auftragsreferenznummer
     */
    @SerializedName("5")
    var referencenumber: Long? = null

    /**
     * Transaktionsnummer
     */
    @SerializedName("6")
    var txId: String? = null
}
