/*
 * Holds one analyze entry: security identifiers, price and return figures kept as strings, analyst
 * opinion, distribution type and its category. Equality, hashing and toString are written by hand
 * over every field, so two separately built items with identical contents compare equal and behave
 * the same in sets and as map keys.
 */
package de.melretix.analyzes.model

import de.melretix.module.analyzes.model.business.AnalystOpinion
import de.melretix.module.analyzes.model.business.DistributionType

/**
 * Every field but itemCategory is optional and defaults to null, so an item can be built with only
 * its category given.
 */
class AnalyzesItemVm(
    val name: String? = null,
    val assetClass: String? = null,
    val wkn: String? = null,
    val isin: String? = null,
    val savingsPlanCapable: Boolean? = null,
    val currency: String? = null,
    val distributionType: DistributionType? = null,
    val replicationType: String? = null,
    val date: String? = null,
    val country: String? = null,
    val industrySector: String? = null,
    val kgv: String? = null,
    val divReturn: String? = null,
    val purchasePrice: String? = null,
    val stopLossPrice: String? = null,
    val targetPrice: String? = null,
    val opinion: AnalystOpinion? = null,
    val chartImageUrl: String? = null,
    val language: String? = null,
    val itemCategory: AnalyzesCategory
) {
    /**
     * Compares all twenty fields, itemCategory included, and returns at the first mismatch; two
     * items with the same ISIN but a different date or language are therefore unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyzesItemVm) return false

        if (name != other.name) return false
        if (assetClass != other.assetClass) return false
        if (wkn != other.wkn) return false
        if (isin != other.isin) return false
        if (savingsPlanCapable != other.savingsPlanCapable) return false
        if (currency != other.currency) return false
        if (distributionType != other.distributionType) return false
        if (replicationType != other.replicationType) return false
        if (date != other.date) return false
        if (country != other.country) return false
        if (industrySector != other.industrySector) return false
        if (kgv != other.kgv) return false
        if (divReturn != other.divReturn) return false
        if (purchasePrice != other.purchasePrice) return false
        if (stopLossPrice != other.stopLossPrice) return false
        if (targetPrice != other.targetPrice) return false
        if (opinion != other.opinion) return false
        if (chartImageUrl != other.chartImageUrl) return false
        if (language != other.language) return false
        if (itemCategory != other.itemCategory) return false

        return true
    }

    /**
     * Folds the same twenty fields with the multiplier 31, a null counting as 0; for example, with
     * name null the result starts at 0 and the next step is 31 * 0 + the assetClass hash. Equal
     * items hash equally only while this list matches equals.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (assetClass?.hashCode() ?: 0)
        result = 31 * result + (wkn?.hashCode() ?: 0)
        result = 31 * result + (isin?.hashCode() ?: 0)
        result = 31 * result + (savingsPlanCapable?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (distributionType?.hashCode() ?: 0)
        result = 31 * result + (replicationType?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (industrySector?.hashCode() ?: 0)
        result = 31 * result + (kgv?.hashCode() ?: 0)
        result = 31 * result + (divReturn?.hashCode() ?: 0)
        result = 31 * result + (purchasePrice?.hashCode() ?: 0)
        result = 31 * result + (stopLossPrice?.hashCode() ?: 0)
        result = 31 * result + (targetPrice?.hashCode() ?: 0)
        result = 31 * result + (opinion?.hashCode() ?: 0)
        result = 31 * result + (chartImageUrl?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        // itemCategory is non-null, so no zero fallback is needed.
        result = 31 * result + itemCategory.hashCode()
        return result
    }

    /**
     * Lists every field; when a constructor field is added, this string, equals and hashCode need
     * updating together.
     */
    override fun toString(): String {
        return "AnalyzesItemVm(name=$name, assetClass=$assetClass, wkn=$wkn, isin=$isin, savingsPlanCapable=$savingsPlanCapable, currency=$currency, distributionType=$distributionType, replicationType=$replicationType, date=$date, country=$country, industrySector=$industrySector, kgv=$kgv, divReturn=$divReturn, purchasePrice=$purchasePrice, stopLossPrice=$stopLossPrice, targetPrice=$targetPrice, opinion=$opinion, chartImageUrl=$chartImageUrl, language=$language, itemCategory=$itemCategory)"
    }
}
