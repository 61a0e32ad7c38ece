/*
 * Fetches the virtual portfolios and shows the view a picker, an empty-state message or an error.
 * startPresenting turns on the activity indicator and then launches a coroutine in the
 * AbstractPresenter scope. The service result is matched as Success or Failure, and each branch
 * switches to mainDispatcher before it touches the view or clears the indicator. The view is
 * reached through a nullable reference, so each call is skipped when no view is attached.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.dialog.ListPickerItem
import de.melretix.wlvp.base.service.VirtualPortfolioService
import de.melretix.wlvp.ui.contract.VirtualPortfolioExternalBuyContract

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Default implementation of [VirtualPortfolioExternalBuyContract.Presenter].
 */
class VirtualPortfolioExternalBuyPresenter constructor(
    private val vpService: VirtualPortfolioService,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<VirtualPortfolioExternalBuyContract.View>(ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher),
    VirtualPortfolioExternalBuyContract.Presenter {

    override fun startPresenting() {
        // The indicator is set before the coroutine starts, and both result branches turn it off
        // again.
        view?.setActivityIndicator(true)
        launch {
            val resultVirtualPortfolios = vpService.getVirtualPortfolios()
            when (resultVirtualPortfolios) {
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        val virtualPortfolios = resultVirtualPortfolios.value.toList()
                        // An empty result gets its own message instead of an empty picker.
                        if (virtualPortfolios.isEmpty()) {
                            view?.showNoVirtualPortfolios()
                        } else {
                            // Each portfolio object becomes its item's id and is titled by its
                            // name.
                            val items = virtualPortfolios.map {
                                ListPickerItem(
                                    id = it,
                                    title = it.virtualPortfolioName
                                )
                            }
                            view?.showVirtualPortfolioPicker(items)
                        }
                    }
                }
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        val message = resultVirtualPortfolios.exception.message
                        // A null or empty exception message falls back to the generic error. For
                        // example, a Failure whose exception has a null message calls
                        // showGenericError.
                        if (message.isNullOrEmpty()) {
                            view?.showGenericError()
                        } else {
                            view?.showErrorMessage(message)
                        }
                    }
                }
            }
        }
    }
}
