/*
 * Sends a user's category edit for one transaction to the PFM facade and reports the outcome to
 * the view. updateCategory builds the request on the background executor through postToIo, takes
 * the customer number from configuration.appIdentifier and copies every other field from the view
 * model. The facade callback hands each result back through postToMain, so view calls run on the
 * view executor. On success the view gets back the view model it submitted; on error it gets a
 * call without arguments.
 */
package de.melretix.accounts.presenter

import de.melretix.accounts.contract.PfmCategoryChooserContract
import de.melretix.accounts.presenter.model.PfmUserCategoryUpdateVm
import de.melretix.core.configuration.Configuration
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.PfmFacade
import de.melretix.module.accounts.model.business.request.financeplanner.transaction.PfmUserCategoryUpdateRequestBm
import java.util.concurrent.Executor

class PfmCategoryChooserPresenter(
    private val pfmFacade: PfmFacade,
    private val configuration: Configuration,
    backgroundExecutor: Executor,
    viewExecutor: Executor,
) : AbstractPresenter<PfmCategoryChooserContract.View>(
    backgroundExecutor,
    viewExecutor
), PfmCategoryChooserContract.Presenter {
    override fun updateCategory(pfmUserCategoryUpdateVm: PfmUserCategoryUpdateVm) {
        postToIo {
            val request = PfmUserCategoryUpdateRequestBm(
                customerNumber = configuration.appIdentifier,
                transactionId = pfmUserCategoryUpdateVm.transactionId,
                categoryId = pfmUserCategoryUpdateVm.categoryId,
                tags = pfmUserCategoryUpdateVm.tags,
                comment = pfmUserCategoryUpdateVm.comment,
                isFlagged = pfmUserCategoryUpdateVm.isFlagged,
            )
            pfmFacade.updatePfmTransaction(request, RequestCallbackHandler(
                { response ->
                    postToMain {
                        // The response body is ignored, and the ?. call does nothing once no view
                        // is attached.
                        view?.showCategoryUpdate(pfmUserCategoryUpdateVm)
                    }
                },
                { error ->
                    postToMain {
                        view?.showCategoryUpdateError()
                    }
                }))
        }
    }
}
