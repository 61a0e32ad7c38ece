package de.melretix.cbauthenticationui.onlinepin

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so the current step can be put into a Bundle or Intent extra.
 */
@Parcelize
enum class OpinProcessState : Parcelable {
    OPIN_PROCESS_DESCRIPTION,
    OPIN_DATA_ENTRY,
    OPIN_TAN_SCREEN,
    OPIN_CONFIRMATION,
    COMPLETE_PROCESS,
    CANCEL_PROCESS,
    NONE;

    companion object {
        /**
         * Forward order is description, data entry, TAN, confirmation, complete. COMPLETE_PROCESS,
         * CANCEL_PROCESS and NONE have no successor and give NONE.
         */
        fun nextState(currentState: OpinProcessState): OpinProcessState =
            when (currentState) {
                OPIN_PROCESS_DESCRIPTION -> OPIN_DATA_ENTRY
                OPIN_DATA_ENTRY -> OPIN_TAN_SCREEN
                OPIN_TAN_SCREEN -> OPIN_CONFIRMATION
                OPIN_CONFIRMATION -> COMPLETE_PROCESS
                else -> NONE
            }

        /**
         * The state a child screen's step leads to (towards the TAN screen and on): the next one.
         */
        fun getTanScreenState(currentState: OpinProcessState): OpinProcessState =
            nextState(currentState)

        /**
         * The state the process goes to next when the customer steps back from currentState (the
         * back button): the step before it.
         */
        fun getNextState(currentState: OpinProcessState): OpinProcessState = previousState(currentState)

        fun previousState(currentState: OpinProcessState): OpinProcessState {
            return when (currentState) {
                // Going back from the first step gives CANCEL_PROCESS, not NONE. Only
                // CANCEL_PROCESS and NONE give NONE.
                OPIN_PROCESS_DESCRIPTION -> CANCEL_PROCESS
                OPIN_DATA_ENTRY -> OPIN_PROCESS_DESCRIPTION
                OPIN_TAN_SCREEN -> OPIN_DATA_ENTRY
                OPIN_CONFIRMATION -> OPIN_TAN_SCREEN
                COMPLETE_PROCESS -> OPIN_CONFIRMATION
                else -> NONE
            }
        }
    }
}
