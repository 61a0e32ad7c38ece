package de.melretix.product.presenter

/**
 * Show list of asset ranges to user
 */
internal fun ProfessionAndIncomePresenter.showTotalAssetsRanges(
    list: List<String>?,
    selectedRange: String
) {
    // A null list skips the view, and selectedRange is then unused.
    list?.let {
        professionAndIncomeView?.showTotalAssetsRanges(it, selectedRange)
    }
}
