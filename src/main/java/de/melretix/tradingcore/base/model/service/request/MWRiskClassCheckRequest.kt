package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.tradingcore.base.model.service.response.MWRiskClassCheckResponse

/**
 * The risk class check retrieves the risk class check result for the security
 * specified and the current user / depot.
 */
data class MWRiskClassCheckRequest(
    @SerializedName("1")
    private val depotno: String?,

    @SerializedName("2")
    private val securityWkn: String?,

    @SerializedName("3")
    private val securityIsin: String?,

    @SerializedName("4")
    private val stockexchangeId: String?,

    @SerializedName("5")
    private val riskclassOverride: String = "0",

    @SerializedName("6")
    private val securityNominalAmount: Double? = null
) : CBBaseRequest() {

    /**
     * riskclassOverride is sent as the string "0" unless a caller passes another value.
     * securityNominalAmount is optional and defaults to null.
     */
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/RiskClassCheck"

    /**
     * The return type is narrower than the Class<out CBBaseResponse> used elsewhere; Kotlin
     * accepts this covariant override.
     */
    override fun getResponseClass(): Class<MWRiskClassCheckResponse> = MWRiskClassCheckResponse::class.java
}
