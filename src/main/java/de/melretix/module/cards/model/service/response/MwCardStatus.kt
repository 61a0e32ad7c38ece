/*
 * Maps card status codes to constants: Gson reads a JSON code through each @SerializedName, and
 * status holds the same code for Kotlin use, so the two must match; Gson reads an unlisted code as
 * null.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * Status of the card.
 */
enum class MwCardStatus(
    val status: String?,
) {

    /**
     * Codes are case-sensitive, so "nw" matches no constant.
     */
    @SerializedName("NW")
    NEW("NW"),

    @SerializedName("AA")
    ACTIVE("AA"),

    @SerializedName("SI")
    SPECIAL_INSTRUCTION("SI"),

    @SerializedName("UD")
    DECLINE("UD"),

    @SerializedName("UP")
    PICK_UP("UP"),

    @SerializedName("UR")
    REFERRAL("UR"),

    @SerializedName("L")
    LOST("L"),

    @SerializedName("S")
    STOLEN("S"),

    @SerializedName("F")
    FRAUD("F"),

    @SerializedName("C")
    CLOSED("C"),

    @SerializedName("XX")
    TO_BE_PURGED("XX"),
}
