package de.melretix.module.banking.model.webservice.response.directdebit

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Gson matches keys "1" to "5" through SerializedName, so renaming a Kotlin field leaves the wire
 * format unchanged.
 */
class MWSepaCashTurnoverReturnResponse : CBBaseResponse() {

    /**
     * Transaktions-ID, falls Storno-/Ruecktransfer ueberhaupt
     * moeglich.
     */
    @SerializedName("1")
    var txId: String? = null

    @SerializedName("2")
    var qrCode: String? = null

    /**
     * QR-Code-Payload, anhand dessen ein Client selber den Code generieren
     * kann, falls das Bild nicht vorhanden ist
     */
    @SerializedName("3")
    var qrCodePayload: String? = null

    /**
     * Datum von QR-Daten-Erzeugung, nicht von Auftragserzeugung
     * oder -ausfuehrung.
     */
    @SerializedName("4")
    var qrCodeCreatedAt: String? = null

    /**
     * Datum/Uhrzeit bis zu welchem Zeitpunkt das QR-Code-Bild
     * verwendet werden kann.
     */
    @SerializedName("5")
    var qrCodeValidTo: String? = null

    /**
     * Returns only the class name with empty braces, and no field values appear.
     */
    override fun toString(): String {
        return "MWSepaCashTurnoverReturnResponse{" +
                '}'.toString()
    }

}
