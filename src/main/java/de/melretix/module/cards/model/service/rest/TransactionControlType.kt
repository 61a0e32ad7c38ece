/*
 * Enum of the transaction channels a control can target, each tied to a TCT_ wire code through
 * @SerializedName.
 */
package de.melretix.module.cards.model.service.rest

import com.google.gson.annotations.SerializedName

/**
 * type repeats each annotation code, so the code can be read without Gson; when Gson meets an
 * unlisted code, it yields null.
 */
enum class TransactionControlType(val type: String) {
    @SerializedName("TCT_ATM_WITHDRAW")
    ATM_WITHDRAWAL("TCT_ATM_WITHDRAW"),

    @SerializedName("TCT_BRICK_AND_MORTAR")
    PHYSICAL_CARD_PAYMENTS("TCT_BRICK_AND_MORTAR"),

    @SerializedName("TCT_E_COMMERCE")
    ONLINE_CARD_PAYMENTS("TCT_E_COMMERCE"),

    @SerializedName("TCT_CONTACTLESS")
    NFC_PAYMENTS("TCT_CONTACTLESS"),

    @SerializedName("TCT_CROSS_BORDER")
    CROSS_BORDER_PAYMENTS("TCT_CROSS_BORDER")

}
