/*
 * Loads the cash transfers and templates of one account and hands them to the view.
 * loadCashTransferInquiry first posts the loading indicator on, then inside a postToIo block
 * builds a request from the stored device id and the account number and passes it to the banking
 * facade with a callback. Both callback branches post back with postToMain and switch the
 * indicator off, then show either a connection error dialog or a list of transfer view models.
 * Every view call uses a safe call, so it is skipped while no view is attached.
 */
package de.melretix.banking.presenter

import androidx.compose.runtime.internal.StabilityInferred
import de.melretix.banking.contract.CashTransfersAndTemplatesContract
import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.banking.CBBankingUtil
import de.melretix.module.banking.facade.CCBankingFacade
import de.melretix.module.banking.model.business.request.CashTransferInqExtendedRequestBm
import de.melretix.module.banking.model.business.response.CashTransferInqExtendedResponseBm
import de.melretix.module.banking.model.helper.CBCashTransferViewModel
import java.util.concurrent.Executor

@StabilityInferred(parameters = 0)
class CashTransfersAndTemplatesPresenter(
    private val bankingFacade: CCBankingFacade,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<CashTransfersAndTemplatesContract.View>(
    backgroundExecutor,
    viewExecutor
),
    CashTransfersAndTemplatesContract.Presenter {

    fun loadCashTransferInquiry(accountNo: String) {
        postToMain {
            view?.setActivityIndicator(true)
        }

        // The request is built inside this block, so CBLoginCredentials.deviceId is read when the
        // block runs, not when the method is called.
        postToIo {
            val request = CashTransferInqExtendedRequestBm(
                CBLoginCredentials.deviceId,
                accountNo
            )

            this.bankingFacade.getCashTransfersAndTemplates(
                request,
                object :
                    RequestCallback<CashTransferInqExtendedResponseBm?, ErrorResponseBm?> {
                    // The error body is not inspected; any failure produces the same connection
                    // error dialog.
                    override fun onError(errorResponseBm: ErrorResponseBm?) {
                        postToMain {
                            view?.setActivityIndicator(false)
                            view?.showConnectionErrorDialog()
                        }
                    }

                    override fun onResult(resultBm: CashTransferInqExtendedResponseBm?) {
                        postToMain {
                            view?.setActivityIndicator(false)
                            // Starting from an empty list means a null response still reaches the
                            // view as showCashTransfers with no entries, rather than as no call at
                            // all.
                            val cashTransfersList: ArrayList<CBCashTransferViewModel> = arrayListOf()

                            if (resultBm != null) {
                                val result = CBBankingUtil.generateCashTransferInquiryModel(
                                    resultBm
                                )
                                cashTransfersList.addAll(result)
                            }
                            view?.showCashTransfers(cashTransfersList)
                        }
                    }
                })
        }
    }
}
