package de.melretix.bankingui.girocard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Enum class defining the possible process states for the card subscription.
 */
@Parcelize
enum class GirocardSubscriptionProcessState : Parcelable {
    GIROCARD_SUBSCRIPTION_TAN_SCREEN,
    GIROCARD_SUBSCRIPTION_CONFIRMATION,
    COMPLETE_PROCESS,
    /**
     * NONE is the fallback wherever no neighbouring state exists.
     */
    NONE;

    companion object {
        /**
         * Provides the next process state for the card subscription.
         */
        fun nextState(currentState: GirocardSubscriptionProcessState): GirocardSubscriptionProcessState {
            // The forward order is TAN screen, confirmation, complete. Both COMPLETE_PROCESS and
            // NONE advance to NONE.
            return when(currentState) {
                GIROCARD_SUBSCRIPTION_TAN_SCREEN -> GIROCARD_SUBSCRIPTION_CONFIRMATION
                GIROCARD_SUBSCRIPTION_CONFIRMATION -> COMPLETE_PROCESS
                else -> NONE
            }
        }

        /**
         * Provides the previous process state for the card subscription.
         */
        fun previousState(
            currentState: GirocardSubscriptionProcessState
        ): GirocardSubscriptionProcessState {
            // This mirrors nextState. The TAN screen and NONE step back to NONE.
            return when(currentState) {
                GIROCARD_SUBSCRIPTION_CONFIRMATION -> GIROCARD_SUBSCRIPTION_TAN_SCREEN
                COMPLETE_PROCESS -> GIROCARD_SUBSCRIPTION_CONFIRMATION
                else -> NONE
            }
        }
    }
}
