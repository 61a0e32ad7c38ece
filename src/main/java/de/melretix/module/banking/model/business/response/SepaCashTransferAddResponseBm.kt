package de.melretix.module.banking.model.business.response

import de.melretix.core.network.CBBaseResponse

/**
 * "SEPA Überweisung | anlegen - Antwort"
 */
data class SepaCashTransferAddResponseBm(

    // "Name der Bank des Zahlungsempfängers"
    var bankNameOpponent: String? = null,

    // "Erteilungsdatum des Auftrags"
    var orderDate: String? = null,

    // "Erteilungszeit des Auftrags"
    var orderTime: String? = null,

    // "Niedriger Kontostand"
    var lowBalace: Boolean? = null,

    // "Referenznummer"
    var referencenumber: Long? = null,

    // Transaction ID
    var txId: String? = null,

    // "QR-Code".
    var qrCode: String? = null,

    // "QR-Code payload"
    var qrCodePayload: String? = null,

    // "Erstellungsdatum des QR-Codes"
    var qrCodeCreatedAt: String? = null,

    // "Verfallsdatum des QR-Codes"
    var qrCodeValidTo: String? = null
) : CBBaseResponse()
