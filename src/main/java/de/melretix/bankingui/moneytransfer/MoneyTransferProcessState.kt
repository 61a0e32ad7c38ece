/*
 * Lists the ordered steps of the money transfer flow. It is parcelable, so the current step can be
 * put in a Bundle, and companion helpers step forward and back.
 */
package de.melretix.bankingui.moneytransfer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class MoneyTransferProcessState : Parcelable {
    MONEY_TRANSFER_DATA_ENTRY,
    MONEY_TRANSFER_TAN_SCREEN,
    MONEY_TRANSFER_CONFIRMATION,
    COMPLETE_PROCESS,
    NONE;

    companion object {
        /**
         * COMPLETE_PROCESS and NONE both lead to NONE, so NONE means there is no next step.
         */
        fun getNextState(currentState: MoneyTransferProcessState): MoneyTransferProcessState =
            when (currentState) {
                MONEY_TRANSFER_DATA_ENTRY -> MONEY_TRANSFER_TAN_SCREEN
                MONEY_TRANSFER_TAN_SCREEN -> MONEY_TRANSFER_CONFIRMATION
                MONEY_TRANSFER_CONFIRMATION -> COMPLETE_PROCESS
                else -> NONE
            }

        /**
         * Mirrors getNextState; for example TAN_SCREEN goes back to DATA_ENTRY, while DATA_ENTRY
         * and NONE give NONE.
         */
        fun getPreviousState(currentState: MoneyTransferProcessState): MoneyTransferProcessState =
            when (currentState) {
                MONEY_TRANSFER_TAN_SCREEN -> MONEY_TRANSFER_DATA_ENTRY
                MONEY_TRANSFER_CONFIRMATION -> MONEY_TRANSFER_TAN_SCREEN
                COMPLETE_PROCESS -> MONEY_TRANSFER_CONFIRMATION
                else -> NONE
            }
    }
}
