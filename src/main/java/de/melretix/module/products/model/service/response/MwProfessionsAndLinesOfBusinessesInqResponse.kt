/*
 * Adds the list of professions to the fields inherited from CBBaseResponse.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * If key "1" is missing, professionList stays null rather than empty.
 */
data class MwProfessionsAndLinesOfBusinessesInqResponse(
    @SerializedName(value = "1")
    var professionList: List<MwProfessionListEntry>? = null
) : CBBaseResponse()
