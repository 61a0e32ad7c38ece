/*
 * Holds the result of an ex-ante cost calculation as read from a JSON payload: an overall cost,
 * inbound and outbound costs, an expected final amount, and instrument, service, subsidy,
 * foreign-currency and performance-impact figures, most as an amount with a currency and a
 * percentage, plus a cost identifier. Gson fills the properties through their numeric serialized
 * keys, and any key missing from the payload leaves its property null. The class replaces equals,
 * hashCode and toString so that instances compare, hash and print by these 27 properties.
 */
package de.melretix.tradingcore.base.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.marketdata.v2.constant.CBCurrency
import java.math.BigDecimal

class MWExAnteCostCalculationResponse(
    @SerializedName("1") var costAmount: BigDecimal? = null,
    @SerializedName("2") var costAmountCurrency: CBCurrency? = null,
    @SerializedName("3") var costAmountPercent: BigDecimal? = null,
    @SerializedName("4") var inCostAmount: BigDecimal? = null,
    @SerializedName("5") var inCostAmountCurrency: CBCurrency? = null,
    @SerializedName("6") var inCostAmountPercent: BigDecimal? = null,
    @SerializedName("7") var outCostAmount: BigDecimal? = null,
    @SerializedName("8") var outCostAmountCurrency: CBCurrency? = null,
    @SerializedName("9") var outCostAmountPercent: BigDecimal? = null,
    @SerializedName("10") var expectedFinalAmount: BigDecimal? = null,
    @SerializedName("11") var expectedFinalAmountCurrency: CBCurrency? = null,
    @SerializedName("12") var instrumentCost: BigDecimal? = null,
    @SerializedName("13") var instrumentCostCurrency: CBCurrency? = null,
    @SerializedName("14") var instrumentCostPercent: BigDecimal? = null,
    @SerializedName("15") var serviceCost: BigDecimal? = null,
    @SerializedName("16") var serviceCostCurrency: CBCurrency? = null,
    @SerializedName("17") var serviceCostPercent: BigDecimal? = null,
    @SerializedName("18") var subsidy: BigDecimal? = null,
    @SerializedName("19") var subsidyCurrency: CBCurrency? = null,
    @SerializedName("20") var subsidyPercent: BigDecimal? = null,
    @SerializedName("21") var foreignCurrencyCost: BigDecimal? = null,
    @SerializedName("22") var foreignCurrencyCostCurrency: CBCurrency? = null,
    @SerializedName("23") var foreignCurrencyCostPercent: BigDecimal? = null,
    @SerializedName("24") var performanceImpact: BigDecimal? = null,
    @SerializedName("25") var performanceImpactCurrency: CBCurrency? = null,
    @SerializedName("26") var performanceImpactPercent: BigDecimal? = null,
    @SerializedName("27") var costId: String? = null
) : CBBaseResponse() {

    // Compares field by field and returns false at the first mismatch. Two nulls count as equal,
    // and a null never equals a value. super.equals is not called, so state declared in
    // CBBaseResponse has no effect on the result.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because this is an `is` check rather than a class comparison, an instance of a subclass
        // can equal an instance of this class when all 27 properties match.
        if (other !is MWExAnteCostCalculationResponse) return false

        // BigDecimal equality takes scale into account, so an amount of 1.0 does not equal 1.00.
        // Values that are numerically the same but scaled differently make the two responses
        // unequal.
        if (costAmount != other.costAmount) return false
        if (costAmountCurrency != other.costAmountCurrency) return false
        if (costAmountPercent != other.costAmountPercent) return false
        if (inCostAmount != other.inCostAmount) return false
        if (inCostAmountCurrency != other.inCostAmountCurrency) return false
        if (inCostAmountPercent != other.inCostAmountPercent) return false
        if (outCostAmount != other.outCostAmount) return false
        if (outCostAmountCurrency != other.outCostAmountCurrency) return false
        if (outCostAmountPercent != other.outCostAmountPercent) return false
        if (expectedFinalAmount != other.expectedFinalAmount) return false
        if (expectedFinalAmountCurrency != other.expectedFinalAmountCurrency) return false
        if (instrumentCost != other.instrumentCost) return false
        if (instrumentCostCurrency != other.instrumentCostCurrency) return false
        if (instrumentCostPercent != other.instrumentCostPercent) return false
        if (serviceCost != other.serviceCost) return false
        if (serviceCostCurrency != other.serviceCostCurrency) return false
        if (serviceCostPercent != other.serviceCostPercent) return false
        if (subsidy != other.subsidy) return false
        if (subsidyCurrency != other.subsidyCurrency) return false
        if (subsidyPercent != other.subsidyPercent) return false
        if (foreignCurrencyCost != other.foreignCurrencyCost) return false
        if (foreignCurrencyCostCurrency != other.foreignCurrencyCostCurrency) return false
        if (foreignCurrencyCostPercent != other.foreignCurrencyCostPercent) return false
        if (performanceImpact != other.performanceImpact) return false
        if (performanceImpactCurrency != other.performanceImpactCurrency) return false
        if (performanceImpactPercent != other.performanceImpactPercent) return false
        // costId is the only String property, and it is compared by its content.
        if (costId != other.costId) return false

        // This point is reached only when all 27 properties matched.
        return true
    }

    // Combines the 27 property hashes in the same order equals checks them, with a null counting
    // as 0, so equal instances get equal hashes. Every property is a var, so changing one after
    // the object is stored in a hash-based collection changes its hash, and the collection may
    // then fail to find it.
    override fun hashCode(): Int {
        // The first property seeds the result without a multiplier. Each later step multiplies the
        // running value by 31 and adds the next property's hash, for example 31 * 5 + 7 = 162
        // after two steps. If every property is null, the result is 0.
        var result = costAmount?.hashCode() ?: 0
        result = 31 * result + (costAmountCurrency?.hashCode() ?: 0)
        result = 31 * result + (costAmountPercent?.hashCode() ?: 0)
        result = 31 * result + (inCostAmount?.hashCode() ?: 0)
        result = 31 * result + (inCostAmountCurrency?.hashCode() ?: 0)
        result = 31 * result + (inCostAmountPercent?.hashCode() ?: 0)
        result = 31 * result + (outCostAmount?.hashCode() ?: 0)
        result = 31 * result + (outCostAmountCurrency?.hashCode() ?: 0)
        result = 31 * result + (outCostAmountPercent?.hashCode() ?: 0)
        result = 31 * result + (expectedFinalAmount?.hashCode() ?: 0)
        result = 31 * result + (expectedFinalAmountCurrency?.hashCode() ?: 0)
        result = 31 * result + (instrumentCost?.hashCode() ?: 0)
        result = 31 * result + (instrumentCostCurrency?.hashCode() ?: 0)
        result = 31 * result + (instrumentCostPercent?.hashCode() ?: 0)
        result = 31 * result + (serviceCost?.hashCode() ?: 0)
        result = 31 * result + (serviceCostCurrency?.hashCode() ?: 0)
        result = 31 * result + (serviceCostPercent?.hashCode() ?: 0)
        result = 31 * result + (subsidy?.hashCode() ?: 0)
        result = 31 * result + (subsidyCurrency?.hashCode() ?: 0)
        result = 31 * result + (subsidyPercent?.hashCode() ?: 0)
        result = 31 * result + (foreignCurrencyCost?.hashCode() ?: 0)
        result = 31 * result + (foreignCurrencyCostCurrency?.hashCode() ?: 0)
        result = 31 * result + (foreignCurrencyCostPercent?.hashCode() ?: 0)
        result = 31 * result + (performanceImpact?.hashCode() ?: 0)
        result = 31 * result + (performanceImpactCurrency?.hashCode() ?: 0)
        result = 31 * result + (performanceImpactPercent?.hashCode() ?: 0)
        // The arithmetic is plain Int math, so it wraps on overflow. This does not matter for
        // hashing, because only consistency with equals is required.
        result = 31 * result + (costId?.hashCode() ?: 0)
        return result
    }

    // Prints every property in declaration order, with null shown as "null". Amounts, currencies
    // and percentages all appear in full, so logging this string exposes the whole cost breakdown.
    override fun toString(): String {
        return "MWExAnteCostCalculationResponse(" +
            "costAmount=$costAmount, " +
            "costAmountCurrency=$costAmountCurrency, " +
            "costAmountPercent=$costAmountPercent, " +
            "inCostAmount=$inCostAmount, " +
            "inCostAmountCurrency=$inCostAmountCurrency, " +
            "inCostAmountPercent=$inCostAmountPercent, " +
            "outCostAmount=$outCostAmount, " +
            "outCostAmountCurrency=$outCostAmountCurrency, " +
            "outCostAmountPercent=$outCostAmountPercent, " +
            "expectedFinalAmount=$expectedFinalAmount, " +
            "expectedFinalAmountCurrency=$expectedFinalAmountCurrency, " +
            "instrumentCost=$instrumentCost, " +
            "instrumentCostCurrency=$instrumentCostCurrency, " +
            "instrumentCostPercent=$instrumentCostPercent, " +
            "serviceCost=$serviceCost, " +
            "serviceCostCurrency=$serviceCostCurrency, " +
            "serviceCostPercent=$serviceCostPercent, " +
            "subsidy=$subsidy, " +
            "subsidyCurrency=$subsidyCurrency, " +
            "subsidyPercent=$subsidyPercent, " +
            "foreignCurrencyCost=$foreignCurrencyCost, " +
            "foreignCurrencyCostCurrency=$foreignCurrencyCostCurrency, " +
            "foreignCurrencyCostPercent=$foreignCurrencyCostPercent, " +
            "performanceImpact=$performanceImpact, " +
            "performanceImpactCurrency=$performanceImpactCurrency, " +
            "performanceImpactPercent=$performanceImpactPercent, " +
            "costId=$costId)"
    }
}
