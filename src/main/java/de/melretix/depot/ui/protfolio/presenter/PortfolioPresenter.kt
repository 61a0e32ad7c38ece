/*
 * Loads one depot's portfolio through the accounts facade and passes the outcome to the attached
 * view. loadPortfolio turns on a busy indicator, builds a request from the depot number and stored
 * preferences, and calls the facade in a coroutine. It then switches to the main dispatcher to
 * hide the indicator and show the portfolio, an error message or the empty state.
 */
package de.melretix.depot.ui.protfolio.presenter

import de.melretix.core.network.ResultData
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.coreui.AbstractPresenter
import de.melretix.depot.ui.protfolio.contract.PortfolioContract
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.accounts.model.business.request.PortfolioInqExtendedRequestBm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PortfolioPresenter(
    private val depotNumber: String,
    private val preferenceStorage: PreferenceStorage,
    private val accountsFacade: CBAccountsFacade,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<PortfolioContract.View>(mainDispatcher = mainDispatcher, ioDispatcher = ioDispatcher),
    PortfolioContract.Presenter {

    /**
     * Sort field and order fall back to "securityName" and "ASC" when nothing is stored, and
     * performance attributes are always requested.
     */
    private fun buildRequest() =
        PortfolioInqExtendedRequestBm(
            depotNo = depotNumber,
            sortField = preferenceStorage.getStringOrDefault("protfolioSortField", "securityName"),
            withPerfAttr = true,
            sortOrder = preferenceStorage.getStringOrDefault("protfolioSortOrder", "ASC"),
            selectedPerformance = preferenceStorage.getInt("performanceSelector")
        )

    override fun loadPortfolio() {
        // Every branch below turns the indicator off again; the safe calls skip the view if none
        // is attached.
        view?.setActivityIndicator(true)

        launch {
            // The request is rebuilt on each load, so preference changes made before the call take
            // effect.
            val response = accountsFacade.getPortfolioInvestmentAccounts(buildRequest())
            when (response) {
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        // The failure's exception message is shown as a toast. A null or
                        // empty message shows the empty state instead.
                        val errorMessage = response.exception.message
                        // No message from the failure: fall back to the empty state
                        if (errorMessage.isNullOrEmpty())
                            view?.showEmptyState()
                        else
                            view?.showErrorMessage(errorMessage)
                    }
                }
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        // A null success value only hides the indicator; neither the portfolio nor
                        // the empty state is shown.
                        response.value?.let { view?.showPortfolio(it) }
                    }
                }
            }
        }
    }

}
