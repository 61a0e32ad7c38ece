package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

/**
 * Information about the security.
 */
data class FinancialInfo(
    @SerializedName("dateTimePrice")
    val dateTimePrice: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("idNotation")
    val idNotation: String? = null,
    @SerializedName("idOsi")
    val idOsi: String? = null,
    @SerializedName("isin")
    val isin: String? = null,
    @SerializedName("isoCurrency")
    val isoCurrency: String? = null,
    @SerializedName("nameSecurity")
    val nameSecurity: String? = null,
    @SerializedName("nameSecurityShort")
    val nameSecurityShort: String? = null,
    @SerializedName("performance")
    val performance: Double? = null,
    @SerializedName("performancePct")
    val performancePct: Double? = null,
    @SerializedName("price")
    val price: Double? = null,
    @SerializedName("wkn")
    val wkn: String? = null
)
