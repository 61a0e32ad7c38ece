/*
 * Settlement interval, where Gson maps a JSON value only when it exactly matches the
 * SerializedName spelling.
 */
package de.melretix.module.cards.model.service.rest.response

import com.google.gson.annotations.SerializedName

enum class SettlementPeriod(val type: String) {
    @SerializedName("quaterly")
    QUARTERLY("quaterly"),
    @SerializedName("yearly")
    YEARLY("yearly")
}
