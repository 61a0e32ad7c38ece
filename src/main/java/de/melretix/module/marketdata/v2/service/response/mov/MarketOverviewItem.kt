package de.melretix.module.marketdata.v2.service.response.mov

import com.google.gson.annotations.SerializedName

import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.service.models.MWSecurityType

/**
 *  Single entry of a market overview.
 */
data class MarketOverviewItem(
    /**
     * id notation
     */
    @SerializedName("idNotation")
    val idNotation: String?,
    /**
     * Security id
     */
    @SerializedName("securityId")
    val securityId: String?,
    /**
     * Security id type
     */
    @SerializedName("securityIdType")
    val securityIdType: SecurityIdType?,
    /**
     * ISIN
     */
    @SerializedName("isin")
    val isin: String?,
    /**
     * Short name
     */
    @SerializedName("shortName")
    val shortName: String?,
    /**
     * Performance percent
     */
    @SerializedName("perfPercent")
    val perfPercent: String?,
    /**
     * Performance
     */
    @SerializedName("performance")
    val performance: String?,
    /**
     * Price
     */
    @SerializedName("price")
    val price: String?,
    /**
     * Security type
     */
    @SerializedName("securityType")
    val securityType: MWSecurityType?,
    /**
     * Quality of the notation
     */
    @SerializedName("quality")
    val quality: String?,
    /**
     * Currency
     */
    @SerializedName("currency")
    val currency: CBCurrency?,
    /**
     * Date and time of last price update
     */
    @SerializedName("dateTimePrice")
    val dateTimePrice: String?,
    /**
     * Interest rating
     */
    @SerializedName("interest")
    val interest: Int?,
    /**
     * Risk rating
     */
    @SerializedName("risk")
    val risk: Int?,
)
