package de.melretix.product.presenter

import de.melretix.core.network.ResultData
import de.melretix.module.products.model.business.response.FortuneListInqResponseBm
import de.melretix.product.contract.ProfessionAndIncomeContract

/**
 * Handle the availability of asset ranges and update the UI based on the fortune list response.
 *
 * @param resultData The successful result containing the fortune list response.
 */
internal fun ProfessionAndIncomePresenter.handleAvailableAssetRanges(resultData: ResultData<FortuneListInqResponseBm>) {
    hideLoading()
    // Callers must pass a Success, or this cast throws. An empty fortune list is treated like
    // missing input, and the amount is flagged only without a liquidity title.
    if ((resultData as ResultData.Success).value.fortuneList.isEmpty()) {
        if (professionAndIncomeModel.liquidityTitle.isEmpty()) {
            setAmountMissing()
        }
        professionAndIncomeView?.highlightField(ProfessionAndIncomeContract.DataField.DISPOSABLE_INCOME)
    } else {
        handleFortuneListResponse(resultData.value)
    }
}
