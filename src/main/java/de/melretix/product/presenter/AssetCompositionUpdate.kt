/*
 * Forwards a non-null list of asset composition choices to the attached view; a null list shows
 * nothing.
 */
package de.melretix.product.presenter

import de.melretix.coreui.generic.multiselect.GenericMultiSelectItem

/**
 * Show asset composition choices to user
 */
internal fun ProfessionAndIncomePresenter.showTotalAssetsComposition(list: List<GenericMultiSelectItem>?) {
    list?.let {
        professionAndIncomeView?.showAssetOptions(it)
    }
}
