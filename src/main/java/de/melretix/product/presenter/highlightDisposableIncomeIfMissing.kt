package de.melretix.product.presenter

import de.melretix.product.contract.ProfessionAndIncomeContract

/**
 * Hides the loading indicator and highlights the disposable-income field.
 *
 * If no liquidity title is present in the model, the amount is marked as missing first.
 *
 */
internal fun ProfessionAndIncomePresenter.highlightDisposableIncomeIfMissing() {
    hideLoading()
    if (professionAndIncomeModel.liquidityTitle.isEmpty()) setAmountMissing()
    // The amount is flagged only while the liquidity title is empty; the field is highlighted
    // either way.
    professionAndIncomeView?.highlightField(ProfessionAndIncomeContract.DataField.DISPOSABLE_INCOME)
}
