/*
 * Converts middleware KYC information into KycInfoBm. The asset-composition, asset-origin and
 * income-origin lists are mapped element by element through three private helpers. The
 * total-assets, planned-assets and beneficial-owner values are copied directly.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.AssetComposition
import de.melretix.module.products.model.business.response.AssetOrigin
import de.melretix.module.products.model.business.response.IncomeOrigin
import de.melretix.module.products.model.business.response.InsiderInfoAccessEnum
import de.melretix.module.products.model.business.response.KycInfoBm
import de.melretix.module.products.model.service.response.MwAssetComposition
import de.melretix.module.products.model.service.response.MwAssetOrigin
import de.melretix.module.products.model.service.response.MwIncomeOrigin
import de.melretix.module.products.model.service.response.MwKycInfo

/**
 * Mapper class to transform Mw [MwKycInfo] to Bm [KycInfoBm]
 */
internal class KycInfoMapper : Transform<MwKycInfo, KycInfoBm> {

    /**
     * Only the id field's spelling changes, from assetCompositionID to assetCompositionId; the
     * percentage is passed through without conversion.
     */
    private fun mapAssetComposition(mwAssetComposition: MwAssetComposition) =
        AssetComposition(
            assetCompositionId = mwAssetComposition.assetCompositionID,
            percentage = mwAssetComposition.percentage
        )

    private fun mapAssetOrigin(mwAssetOrigin: MwAssetOrigin) = AssetOrigin(
        assetOriginId = mwAssetOrigin.assetOriginID
    )

    private fun mapIncomeOrigin(mwIncomeOrigin: MwIncomeOrigin) = IncomeOrigin(
        incomeOriginId = mwIncomeOrigin.incomeOriginID
    )

    /**
     * A null input throws IllegalArgumentException. Each nullable list stays null when absent
     * rather than becoming empty, so consumers of KycInfoBm must handle null lists. Insider-info
     * access is converted by constant name with valueOf, which throws if InsiderInfoAccessEnum
     * lacks a constant of the same name.
     */
    override fun transform(input: MwKycInfo?): KycInfoBm = if (input != null) {
        KycInfoBm(
            assetComposition = input.assetComposition?.map {
                mapAssetComposition(it)
            },
            assetOrigin = input.assetOrigin?.map {
                mapAssetOrigin(it)
            },
            incomeOrigin = input.incomeOrigin?.map {
                mapIncomeOrigin(it)
            },
            totalAssetsId = input.totalAssetsID,
            plannedAssetsId = input.plannedAssetsID,
            beneficialOwner = input.beneficialOwner,
            insiderInfoAccess = input.insiderInfoAccess?.let { InsiderInfoAccessEnum.valueOf(it.name) }
        )
    } else throw IllegalArgumentException("MwKycInfo can't be null")
}
