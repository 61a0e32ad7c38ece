package de.melretix.product.presenter

import de.melretix.product.contract.ProfessionAndIncomeContract

/**
 * Hides loading, resets an empty profession and highlights the profession field
 */
internal fun ProfessionAndIncomePresenter.checkProfessionField() {
    hideLoading()
    // Only an empty title is reset, so a profession already chosen is kept.
    if (professionAndIncomeModel.professionTitle.isEmpty()) {
        resetProfession()
    }
    professionAndIncomeView?.highlightField(ProfessionAndIncomeContract.DataField.PROFESSION)
}
