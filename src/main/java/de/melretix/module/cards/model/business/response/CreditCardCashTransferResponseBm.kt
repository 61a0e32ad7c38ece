package de.melretix.module.cards.model.business.response

/**
 *  Business model class of cash transfer response from the credit card
 */
data class CreditCardCashTransferResponseBm(
    val qrCode: String?=null,
    val qrCodePayload: String?=null,
    val qrCodeCreatedAt: String?=null,
    val qrCodeValidTo: String?=null,
    val txId: String?=null,
    val txStatus: String?=null,
    val bookingDate: String?=null,
    val valueDate: String?=null,
)
