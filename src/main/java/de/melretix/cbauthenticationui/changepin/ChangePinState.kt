package de.melretix.cbauthenticationui.changepin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the current step can be written to a Bundle or saved state.
 */
@Parcelize
enum class ChangePinState : Parcelable {
    CHANGE_PIN_TEASER,
    CHANGE_PIN_DATA_ENTRY,
    CHANGE_PIN_TAN_SCREEN,
    CHANGE_PIN_CONFIRMATION,
    COMPLETE_PROCESS,
    CANCEL_PROCESS,
    NONE;

    companion object {
        /**
         * Steps advance teaser, data entry, TAN, confirmation, complete; any other state,
         * including COMPLETE_PROCESS, CANCEL_PROCESS and NONE, yields NONE.
         */
        fun getNextState(currentState: ChangePinState): ChangePinState {
            return when (currentState) {
                CHANGE_PIN_TEASER -> CHANGE_PIN_DATA_ENTRY
                CHANGE_PIN_DATA_ENTRY -> CHANGE_PIN_TAN_SCREEN
                CHANGE_PIN_TAN_SCREEN -> CHANGE_PIN_CONFIRMATION
                CHANGE_PIN_CONFIRMATION -> COMPLETE_PROCESS
                else -> NONE
            }
        }

        /**
         * The state the process goes to when the customer moves on from state: the next step.
         */
        fun proceed(state: ChangePinState): ChangePinState = getNextState(state)

        /**
         * The state the process advances to when the customer steps back from state (the back
         * button): the step before it.
         */
        fun advance(state: ChangePinState): ChangePinState = getPreviousState(state)

        /**
         * Reverses getNextState for the four steps; CANCEL_PROCESS and NONE yield NONE.
         */
        fun getPreviousState(currentState: ChangePinState): ChangePinState {
            return when (currentState) {
                COMPLETE_PROCESS -> CHANGE_PIN_CONFIRMATION
                CHANGE_PIN_CONFIRMATION -> CHANGE_PIN_TAN_SCREEN
                CHANGE_PIN_TAN_SCREEN -> CHANGE_PIN_DATA_ENTRY
                CHANGE_PIN_DATA_ENTRY -> CHANGE_PIN_TEASER
                CHANGE_PIN_TEASER -> CANCEL_PROCESS
                else -> NONE
            }
        }
    }
}
