/*
 * Holds a Serializable data class of nullable, mutable properties.
 */
package de.melretix.module.products.model.business.response

import java.io.Serializable

/**
 * Every property defaults to null except beneficialOwner, which starts as false but may still be
 * set to null.
 */
data class KycInfoBm(
        var assetComposition: List<AssetComposition>? = null,
        var assetOrigin: List<AssetOrigin>? = null,
        var incomeOrigin: List<IncomeOrigin>? = null,
        var totalAssetsId: String? = null,
        var plannedAssetsId: String? = null,
        var beneficialOwner: Boolean? = false,
        var insiderInfoAccess: InsiderInfoAccessEnum? = null
) : Serializable
