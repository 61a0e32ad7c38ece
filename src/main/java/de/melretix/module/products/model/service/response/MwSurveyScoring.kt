/*
 * Holds one scoring entry, an integer value with a key and group, read from keys "1" to "3" or the
 * property names.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

data class MwSurveyScoring(
    @SerializedName(value = "1", alternate = ["scoringMetaValue"])
    val scoringMetaValue: Int,
    @SerializedName(value = "2", alternate = ["scoringMetaKey"])
    val scoringMetaKey: String,
    @SerializedName(value = "3", alternate = ["scoringMetaGrp"])
    val scoringMetaGrp: String
)
