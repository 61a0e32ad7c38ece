package de.melretix.bankingui.moneytransfer.contract

/**
 * Implemented by the money transfer container: each step hands its summary on, and the container
 * moves to the next step.
 */
interface MoneyTransferNavigationContract {
    fun onSummaryReceived(summaryVm: MoneyTransferSummaryVm? = null)
}
