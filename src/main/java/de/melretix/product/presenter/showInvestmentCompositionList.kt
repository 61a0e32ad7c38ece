package de.melretix.product.presenter

import de.melretix.coreui.generic.multiselect.GenericMultiSelectItem

/**
 * Sets the list of investment composition items in the view.
 *
 * @param investmentCompositions A list of investment composition items to display.
 */
internal fun ProfessionAndIncomePresenter.showInvestmentCompositionList(investmentCompositions: List<GenericMultiSelectItem>?) {
    // A null list skips the view call entirely and shows no options.
    investmentCompositions?.let { professionAndIncomeView?.showInvestmentOptions(it) }
}
