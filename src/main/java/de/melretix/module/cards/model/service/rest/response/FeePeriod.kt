/*
 * Fee billing interval, where Gson matches each constant by its SerializedName and type repeats
 * that wire string.
 */
package de.melretix.module.cards.model.service.rest.response

import com.google.gson.annotations.SerializedName

enum class FeePeriod(val type: String) {
    @SerializedName("monthly")
    MONTHLY("monthly"),
    @SerializedName("yearly")
    YEARLY("yearly")
}
