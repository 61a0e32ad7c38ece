/*
 * Converts one KYC business model into its middleware form, and CreateQuoteRequestMapper applies
 * it to each entry of a contact's KYC list. transform rejects null, maps the asset composition,
 * asset origin and income origin lists through small private helpers, and copies the identifiers
 * as they are.
 */
package de.melretix.module.products.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.AssetComposition
import de.melretix.module.products.model.business.response.AssetOrigin
import de.melretix.module.products.model.business.response.IncomeOrigin
import de.melretix.module.products.model.business.response.KycInfoBm
import de.melretix.module.products.model.service.response.MwAssetComposition
import de.melretix.module.products.model.service.response.MwAssetOrigin
import de.melretix.module.products.model.service.response.MwIncomeOrigin
import de.melretix.module.products.model.service.response.MwInsiderInfoAccessEnum
import de.melretix.module.products.model.service.response.MwKycInfo

class KycInfoServiceMapper : Transform<KycInfoBm, MwKycInfo> {

    override fun transform(bm: KycInfoBm?): MwKycInfo {
        requireNotNull(bm) { "KycInfoBm can't be null" }

        // Null lists stay null, but a missing beneficialOwner becomes false, so this field is
        // always set. insiderInfoAccess is matched by constant name and stays null when absent. A
        // name that is missing from MwInsiderInfoAccessEnum makes valueOf throw
        // IllegalArgumentException.
        return MwKycInfo(
            assetComposition = bm.assetComposition?.map { mapAssetComposition(it) },
            assetOrigin = bm.assetOrigin?.map { mapAssetOrigin(it) },
            incomeOrigin = bm.incomeOrigin?.map { mapIncomeOrigin(it) },
            totalAssetsID = bm.totalAssetsId,
            plannedAssetsID = bm.plannedAssetsId,
            beneficialOwner = bm.beneficialOwner ?: false,
            insiderInfoAccess = bm.insiderInfoAccess?.name?.let {
                MwInsiderInfoAccessEnum.valueOf(
                    it
                )
            }
        )
    }

    /**
     * The percentage is copied unchanged, with no range check and no check that the entries add up
     * to 100.
     */
    private fun mapAssetComposition(assetComposition: AssetComposition) = MwAssetComposition(
        assetCompositionID = assetComposition.assetCompositionId,
        percentage = assetComposition.percentage
    )

    private fun mapAssetOrigin(assetOrigin: AssetOrigin) = MwAssetOrigin(
        assetOriginID = assetOrigin.assetOriginId
    )

    private fun mapIncomeOrigin(incomeOrigin: IncomeOrigin) = MwIncomeOrigin(
        incomeOriginID = incomeOrigin.incomeOriginId
    )
}
