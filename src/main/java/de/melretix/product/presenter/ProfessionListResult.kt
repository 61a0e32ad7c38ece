/*
 * Reacts to a loaded professions and lines-of-business response by adding the professions, or by
 * flagging the profession field when none came back.
 */
package de.melretix.product.presenter

import de.melretix.core.network.ResultData
import de.melretix.module.products.model.business.response.ProfessionsAndLinesOfBusinessesInqResponseBm
import de.melretix.product.contract.ProfessionAndIncomeContract

/**
 * Handle a successful professions and lines of business result
 */
internal fun ProfessionAndIncomePresenter.handleProfessionListResult(
    it: ResultData<ProfessionsAndLinesOfBusinessesInqResponseBm>
) {
    hideLoading()
    // Unchecked cast: any result other than Success throws ClassCastException here, so callers may
    // pass only successful results.
    it as ResultData.Success
    if (it.value.professionList.isNotEmpty()) {
        addProfessions(it.value)
    } else {
        professionAndIncomeView?.highlightField(ProfessionAndIncomeContract.DataField.PROFESSION)
        if (professionAndIncomeModel.professionTitle.isEmpty()) {
            resetProfession()
        }
    }
}
