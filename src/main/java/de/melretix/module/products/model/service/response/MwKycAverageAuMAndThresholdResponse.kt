/*
 * Response giving a person's average AuM, its source system and whether the AuM threshold was
 * crossed; every field is nullable.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

import java.math.BigDecimal

/**
 * Gson reads each field from its numeric key or its named alternate, such as "crmCustomerno" for
 * personNo, and writes the numeric key.
 */
data class MwKycAverageAuMAndThresholdResponse(

    @SerializedName(value = "1", alternate = ["crmCustomerno"])
    val personNo: String?,

    @SerializedName(value = "2", alternate = ["sourceSystem"])
    val sourceSystem: MwSourceSystem?,

    @SerializedName(value = "3", alternate = ["averageAuM"])
    val averageAuM: BigDecimal?,

    @SerializedName(value = "4", alternate = ["aumThresholdCrossing"])
    val aumThresholdCrossing: Boolean?

) : CBBaseResponse()
