package de.melretix.product.presenter

import de.melretix.product.contract.ProfessionAndIncomeContract

/**
 * Hides the loading indicator and highlights the income field.
 *
 * If the income title in the model is empty, it marks the amount as missing.
 *
 */
internal fun ProfessionAndIncomePresenter.highlightIncomeIfMissing() {
    hideLoading()
    // Only an empty income title flags the amount; the income field is highlighted regardless.
    if (professionAndIncomeModel.incomeTitle.isEmpty()) setAmountMissing()
    professionAndIncomeView?.highlightField(ProfessionAndIncomeContract.DataField.INCOME)
}
