package de.melretix.product.presenter

/**
 * Sets the list of investment values in the view and highlights the selected option.
 *
 * @param investmentRanges A list of investment values.
 * @param selected The selected range.
 */
internal fun ProfessionAndIncomePresenter.showInvestmentRangesList(
    investmentRanges: List<String>?,
    selected: String
) {
    // A null list leaves the view untouched.
    investmentRanges?.let { professionAndIncomeView?.showInvestmentRanges(it, selected) }
}
