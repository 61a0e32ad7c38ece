/*
 * Gson model for a single control on one transaction channel, with its flags, the
 * TransactionControlType it targets, and a country filter.
 */
package de.melretix.module.cards.model.service.rest

import com.google.gson.annotations.SerializedName

/**
 * disabledCountryList comes from the filterByCountry key and holds a FilterByCountry wrapper, not
 * a bare list.
 */
data class TransactionControl(

    @SerializedName("isControlEnabled")
   val isControlEnabled: Boolean?,

    @SerializedName("shouldDeclineAll")
   val shouldDeclineAll: Boolean?,

    @SerializedName("controlType")
   val controlType: TransactionControlType?,

    @SerializedName("filterByCountry")
   val disabledCountryList: FilterByCountry?

)
