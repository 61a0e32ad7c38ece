/*
 * Turns the prices of a CBMarketSecurity into formatted strings in a PriceDetailsViewModel and
 * hands it to the view. loadPriceDetails feeds it the first security with isInitialLoad true.
 * onMarketDataEvent feeds later updates with isInitialLoad false. Both paths meet in
 * showPriceDetails.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.orDefault
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketSecurityDataEvent
import de.melretix.snapshot.contract.PriceDetailsViewModel
import de.melretix.snapshot.contract.SnapshotPriceDetailsContract
import java.util.concurrent.Executor

/**
 * Contains SnapshotPriceDetailsPresenter logic
 */
class SnapshotPriceDetailsPresenter(
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SnapshotPriceDetailsContract.View>(
    backgroundExecutor,
    viewExecutor
), SnapshotPriceDetailsContract.Presenter {

    override fun onMarketDataEvent(model: CBMarketSecurityDataEvent) {
        if (model.isInitialData) return
        // if not initial data process it
        showPriceDetails(model.security, isInitialLoad = false)
    }

    /**
     * The return inside let ends the method after the details are shown, so the elvis branch runs
     * only for a null security, where the indicator is just switched off.
     */
    override fun loadPriceDetails(security: CBMarketSecurity?) {
        security?.let {
            showPriceDetails(security, isInitialLoad = true)
            return
        } ?: view?.setActivityIndicator(false)
    }

    private fun showPriceDetails(security: CBMarketSecurity, isInitialLoad: Boolean) {
        // Only previousLast gets the n.a. fallback from orDefault; the other price fields take the
        // formatter's result unchanged.
        val viewModel = PriceDetailsViewModel(
            previousLast = FormatterUtils.formatFourDecimals(
                security.previousLast
            ).orDefault {
                "n.a."
            },
            high = FormatterUtils.formatFourDecimals(security.highestPrice),
            low = FormatterUtils.formatFourDecimals(security.lowestPrice),
            open = FormatterUtils.formatFourDecimals(security.openingPrice),
            salesUnits = FormatterUtils.formatNumberWithFallback(security.salesInUnits, 0, 2, ""),
            w52High = FormatterUtils.formatFourDecimals(security.weekHigh),
            w52Low = FormatterUtils.formatFourDecimals(security.weekLow)
        )
        // isInitialLoad is passed through so the view can tell the first load from a live update.
        view?.showPriceDetails(viewModel, isInitialLoad)
    }
}
