/*
 * Holds a manager's first and last name, which Gson maps from the JSON keys "1" and "2".
 */
package de.melretix.module.marketdata.v2.service.snapshot

import com.google.gson.annotations.SerializedName

data class CustomizedItemCharacteristicsManagers(
    @SerializedName("1")
    var firstName: String? = null,
    @SerializedName("2")
    var lastName: String? = null,
)
