package de.melretix.gtc.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the current step can be stored in a Bundle across recreation.
 */
@Parcelize
enum class GtcConsentProcessState : Parcelable {
    PROMO_SCREEN,
    CONSENT_SELECTION_SCREEN,
    TAN_SCREEN,
    SUCCESS_SCREEN,
    COMPLETE_PROCESS,
    NONE;

    companion object {

        /**
         * Return next consent process state for given current state.
         * In absence of next state NONE is returned
         */
        fun nextState(currentState: GtcConsentProcessState): GtcConsentProcessState {
            // The flow is strictly linear. COMPLETE_PROCESS and NONE have no successor and yield
            // NONE.
            return when (currentState) {
                PROMO_SCREEN -> CONSENT_SELECTION_SCREEN
                CONSENT_SELECTION_SCREEN -> TAN_SCREEN
                TAN_SCREEN -> SUCCESS_SCREEN
                SUCCESS_SCREEN -> COMPLETE_PROCESS
                else -> NONE
            }
        }

        /**
         * Return previous consent process state for given current state
         * In absence of previous state NONE is returned
         */
        fun previousState(currentState: GtcConsentProcessState): GtcConsentProcessState {
            // Going back is only possible from the selection and TAN screens. PROMO_SCREEN,
            // SUCCESS_SCREEN and later states all return NONE.
            return when (currentState) {
                CONSENT_SELECTION_SCREEN -> PROMO_SCREEN
                TAN_SCREEN -> CONSENT_SELECTION_SCREEN
                else -> NONE
            }
        }
    }
}
