package de.melretix.product.presenter

import de.melretix.core.network.ResultData
import de.melretix.module.products.model.business.response.KycAverageAuMAndThresholdResponseBm

/**
 * Applies the AUM (Assets Under Management) threshold-crossing flag from the KYC response,
 * treating a missing flag as false.
 *
 * @param resultData The successful result containing the AUM flag.
 */
internal fun ProfessionAndIncomePresenter.applyKycAverageAuMAndThreshold(
    resultData: ResultData<KycAverageAuMAndThresholdResponseBm>,
) {
    // Callers must pass a Success, or this cast throws. A null flag counts as not crossed.
    val aumCrossed = (resultData as ResultData.Success).value.aumThresholdCrossing ?: false
    applyAboveAumThreshold(aumCrossed)
}
