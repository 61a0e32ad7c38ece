package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.marketdata.v2.constant.CBCurrency
import java.math.BigDecimal

data class MWOrderAddResponse(
    @SerializedName("1") var orderDate: String? = null,
    @SerializedName("2") var orderTime: String? = null,
    @SerializedName("3") var orderno: Long? = null,
    @SerializedName("4") var costId: String? = null,
    @SerializedName("5") var costAmount: BigDecimal? = null,
    @SerializedName("6") var disclaimerText: String? = null,
    // 7: Expected Final Amount
    @SerializedName("7") val expectedFinalAmount: BigDecimal? = null,
    // 8: Depot number
    @SerializedName("8") val depotno: String? = null,
    // 9: Quotation
    @SerializedName("9") var quotation: BigDecimal? = null,
    // 10: Currency
    @SerializedName("10") val currency: CBCurrency? = null,
    // 11: Nominal amount
    @SerializedName("11") val securityNominalAmount: BigDecimal? = null,
    // 12: Security name
    @SerializedName("12") val securityName: String? = null,
    // 13: Clearing account number
    @SerializedName("13") val clearingAccountno: String? = null,
    // 14: Stock exchange id
    @SerializedName("14") val stockexchangeId: String? = null,
    // 15: Stock exchange name
    @SerializedName("15") val stockexchangeName: String? = null,
    @SerializedName("16") var status: String? = null,
    @SerializedName("17") var issuer: String? = null,
    @SerializedName("18") val issuerName: String? = null,
    @SerializedName("19") val market: String? = null,
    // 20: Required authorisation type
    @SerializedName("20") val requiredAuthorizationType: String? = null,
    // 21: Required legitimation level
    @SerializedName("21") val requiredLegitimationLevel: String? = null,
    // 22: Session TAN status
    @SerializedName("22") val sessionTanStatus: String? = null,
    // 23: Validity date
    @SerializedName("23") val validityDate: String? = null,
    // 27: Cost amount currency
    @SerializedName("27") val costAmountCurrency: CBCurrency? = null,
    // 28: Cost amount percent value
    @SerializedName("28") val costAmountPercent: BigDecimal? = null,
    // 29: Incoming cost
    @SerializedName("29") val inCostAmount: BigDecimal? = null,
    // 30: Incoming cost currency
    @SerializedName("30") val inCostAmountCurrency: CBCurrency? = null,
    // 31: Incoming cost percent value
    @SerializedName("31") val inCostAmountPercent: BigDecimal? = null,
    // 32: Outgoing cost
    @SerializedName("32") val outCostAmount: BigDecimal? = null,
    // 33: Outgoing cost currency
    @SerializedName("33") val outCostAmountCurrency: CBCurrency? = null,
    // 34: Outgoing cost percent value
    @SerializedName("34") val outCostAmountPercent: BigDecimal? = null,
    // 35: Currency of expected final amount
    @SerializedName("35") val expectedFinalAmountCurrency: CBCurrency? = null,
    // 36: Instrument cost
    @SerializedName("36") val instrumentCost: BigDecimal? = null,
    // 37: Instrument cost currency code
    @SerializedName("37") val instrumentCostCurrency: CBCurrency? = null,
    // 38: Instrument cost percent value
    @SerializedName("38") val instrumentCostPercent: BigDecimal? = null,
    // 39: Service cost
    @SerializedName("39") val serviceCost: BigDecimal? = null,
    // 40: Service cost currency
    @SerializedName("40") val serviceCostCurrency: CBCurrency? = null,
    // 41: Service cost percent value
    @SerializedName("41") val serviceCostPercent: BigDecimal? = null,
    // 42: Subsidy amount
    @SerializedName("42") val subsidyAmount: BigDecimal? = null,
    // 43: Subsidy currency
    @SerializedName("43") val subsidyCurrency: CBCurrency? = null,
    // 44: Subsidy percent value
    @SerializedName("44") val subsidyPercent: BigDecimal? = null,
    // 45: Foreign currency cost
    @SerializedName("45") val foreignCurrencyCost: BigDecimal? = null,
    // 46: Foreign currency cost currency
    @SerializedName("46") val foreignCurrencyCostCurrency: CBCurrency? = null,
    // 47: Foreign currency cost percent value
    @SerializedName("47") val foreignCurrencyCostPercent: BigDecimal? = null,
    // 48: Performance impact
    @SerializedName("48") val performanceImpact: BigDecimal? = null,
    // 49: Performance impact currency
    @SerializedName("49") val performanceImpactCurrency: CBCurrency? = null,
    // 50: Performance impact percent value
    @SerializedName("50") val performanceImpactPercent: BigDecimal? = null,
    // 51: Next orders
    @SerializedName("51") val nextOrder: List<MWNextOrderResponse>? = null

) : CBBaseResponse()
