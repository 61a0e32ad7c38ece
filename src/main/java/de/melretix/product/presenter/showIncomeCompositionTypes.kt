package de.melretix.product.presenter

import de.melretix.coreui.generic.multiselect.GenericMultiSelectItem

/**
 * Displays the income composition multi-select data.
 *
 * @param incomeCompositions A list of income composition items to display.
 */
internal fun ProfessionAndIncomePresenter.showIncomeCompositionTypes(incomeCompositions: List<GenericMultiSelectItem>?) {
    // A null list skips the view call entirely and shows no options.
    incomeCompositions?.let { professionAndIncomeView?.showIncomeOptions(it) }
}
