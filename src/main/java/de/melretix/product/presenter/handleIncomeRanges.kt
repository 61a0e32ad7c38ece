package de.melretix.product.presenter

import de.melretix.core.network.ResultData
import de.melretix.module.products.model.business.response.IncomeListInqResponseBm
import de.melretix.product.contract.ProfessionAndIncomeContract

/**
 * Handles income range response: highlights the income field when the list is empty,
 * sets the amount as missing if no income title exists, or loads available income ranges.
 *
 * @param resultData The successful result containing the income list response.
 */
internal fun ProfessionAndIncomePresenter.handleIncomeRanges(resultData: ResultData<IncomeListInqResponseBm>) {
    hideLoading()
    // Callers must pass a Success, or this cast throws ClassCastException.
    val response = (resultData as ResultData.Success).value

    // An empty list highlights the income field, and the amount is also flagged when the income
    // title is empty.
    if (response.incomeList.isEmpty()) {
        professionAndIncomeView?.highlightField(ProfessionAndIncomeContract.DataField.INCOME)
        if (professionAndIncomeModel.incomeTitle.isEmpty()) {
            setAmountMissing()
        }
    } else {
        handleIncomeListResponse(response)
    }
}
