/*
 * Names the kinds of transaction a card control applies to, which Gson reads from the wire strings
 * in the annotations.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

enum class MwTransactionControlType(val type: String) {
    /**
     * Keep each annotation equal to its type string; Gson decodes an unknown string to null.
     */
    @SerializedName(value = "TCT_ATM_WITHDRAW")
    ATM_WITHDRAWAL("TCT_ATM_WITHDRAW"),

    @SerializedName(value = "TCT_BRICK_AND_MORTAR")
    PHYSICAL_CARD_PAYMENTS("TCT_BRICK_AND_MORTAR"),

    @SerializedName(value = "TCT_E_COMMERCE")
    ONLINE_CARD_PAYMENTS("TCT_E_COMMERCE"),

    @SerializedName(value = "TCT_CONTACTLESS")
    NFC_PAYMENTS("TCT_CONTACTLESS"),

    @SerializedName(value = "TCT_CROSS_BORDER")
    CROSS_BORDER_PAYMENTS("TCT_CROSS_BORDER")
}
