/*
 * Reasons that can be given when ordering a replacement card.
 */
package de.melretix.module.cards.model.service.request

import com.google.gson.annotations.SerializedName

/**
 * Gson writes each constant as its lowercase SerializedName value, such as "lost".
 */
enum class MwOrderReplacementCardReason(val reason: String) {
    @SerializedName("lost")
    LOST("lost"),

    @SerializedName("stolen")
    STOLEN("stolen"),

    @SerializedName("damaged")
    DAMAGED("damaged")
}
