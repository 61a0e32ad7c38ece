/*
 * Wraps the MwCountry list read from key "1" in a CBBaseResponse subclass.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class VisaCountryListResponse(
    @SerializedName(value = "1")
    val countries: List<MwCountry>
) : CBBaseResponse()
