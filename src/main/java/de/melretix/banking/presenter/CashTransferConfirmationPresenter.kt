/*
 * Decides which confirmation and submission feedback the transfer screen shows, based on a
 * CCCashTransferInfo and integer transfer modes. No method here does background work, and every
 * view call is queued through postToMain, with view possibly null. The mode checks are fixed
 * integer sets: 5, 6 and 9 count as immediate and 7, 8 and 9 as supported, so mode 9 is in both.
 */
package de.melretix.banking.presenter

import de.melretix.banking.contract.CashTransferConfirmationContract
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.banking.model.helper.CCCashTransferInfo
import java.util.concurrent.Executor

class CashTransferConfirmationPresenter(backgroundExecutor: Executor, viewExecutor: Executor) :
        AbstractPresenter<CashTransferConfirmationContract.View>(backgroundExecutor, viewExecutor),
        CashTransferConfirmationContract.Presenter {

    /**
     * Only submitCashTransfer uses this, and a null mode is never immediate.
     */
    private fun isImmediateTransferMode(transferMode: Int?): Boolean {
        return transferMode == 6 || transferMode == 5 || transferMode == 9
    }

    // Validity type 1 maps to 2, validity type 2 maps to 3, anything else to 1
    override fun getTransactionType(info: CCCashTransferInfo?): Int {
        return when (info?.validityType) {
            1 -> 2
            2 -> 3
            else -> 1
        }
    }

    override fun confirmCashTransfer(info: CCCashTransferInfo?, messageSuffix: String) {
        // A null info also takes the else branch, because info?.validityType is then null.
        when (info?.validityType) {
            0 -> {
                postToMain({
                    view?.showTransferInfo(messageSuffix)
                })
            }

            1 -> {
                postToMain({
                    view?.showTransferTitle(messageSuffix)
                })
            }

            else -> {
                postToMain({
                    view?.showTransferWarning(messageSuffix)
                    // With no last-execution date the confirmation dialog is offered, otherwise
                    // the error is shown; a null info counts as having no date.
                    when (info?.dateLastExceution) {
                        null -> view?.showConfirmationDialog()
                        else -> view?.showConfirmationError()
                    }
                })
            }
        }
    }

    override fun submitCashTransfer(info: CCCashTransferInfo?,
                                 cashTransferMode: Int?, requesterUri: String?) {
        postToMain({
            // Branch order matters: a non-null requesterUri wins over any mode, so mode 6 with a
            // uri shows the validation message and not submit progress.
            when {
                requesterUri != null -> {
                    view?.hideLoading()
                    view?.showValidationMessage(requesterUri)
                }
                isImmediateTransferMode(cashTransferMode) -> view?.showSubmitProgress()
                else -> {
                    view?.hideLoading()
                    // If templates are disabled or info is null, loading is hidden and nothing
                    // further is shown.
                    if (info?.isTemplateEnabled == true) {
                        view?.showConfirmationSuccess()
                    }
                }
            }
        })
    }

    /**
     * Null or any value other than 7, 8 or 9 returns false.
     */
    override fun isTransferModeSupported(transferMode: Int?): Boolean {
        return (transferMode == 7
                || transferMode == 8
                || transferMode == 9)
    }
}
