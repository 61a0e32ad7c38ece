/*
 * Replacement card order reasons; Gson writes each as its lowercase name, matching the reason
 * property.
 */
package de.melretix.module.cards.model.service.rest.request

import com.google.gson.annotations.SerializedName

enum class OrderReplacementCardReason(val reason: String) {
    @SerializedName("lost")
    LOST("lost"),

    @SerializedName("stolen")
    STOLEN("stolen"),

    @SerializedName("damaged")
    DAMAGED("damaged")
}
