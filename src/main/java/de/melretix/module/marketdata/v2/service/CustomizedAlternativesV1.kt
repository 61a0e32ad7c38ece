/*
 * Gson reads the list of CustomizedAlternatives from JSON key "1"; it stays null when absent.
 */
package de.melretix.module.marketdata.v2.service

import com.google.gson.annotations.SerializedName

import de.melretix.module.marketdata.v2.service.snapshot.CustomizedAlternatives

data class CustomizedAlternativesV1(
    @SerializedName("1")
    var alternativesList: List<CustomizedAlternatives>? = null
)
