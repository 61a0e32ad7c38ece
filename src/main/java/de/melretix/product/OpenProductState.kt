/*
 * Models the steps of the product-opening flow and the forward and backward moves between them.
 * nextState and previousState are pure lookups: the caller holds the current step and passes it
 * in, and the configuration matters only at one forward branch. The order comes from the when
 * branches, not from declaration order, so PERSONAL_DATA_MAIN is followed by TAX_INFORMATION and
 * SUMMARY_SCREEN by LEGAL_INFORMATION.
 */
package de.melretix.product

import de.melretix.product.common.ProductConfiguration
import de.melretix.product.common.isExistingCustomer

/**
 * This enum containing all possible states in 'Open Product Process'.
 */
enum class OpenProductState {
    OPEN_PRODUCT_TEASER,
    DATA_PROTECTION,
    PERSONAL_DATA_MAIN,
    CONTACT_INFORMATION,
    TAX_INFORMATION,
    PROFESSION_AND_INCOME,
    PRODUCT_SPECIFIC_SCREEN,
    LEGAL_INFORMATION,
    MORE_LEGAL_INFORMATION,
    TAN_INPUT_SCREEN,
    SUMMARY_SCREEN,
    CONFIRMATION_SCREEN,
    COMPLETE_PROCESS,
    CANCEL_PROCESS,
    /**
     * Both lookups return this wherever no move is defined, e.g. nextState(COMPLETE_PROCESS) or
     * previousState(OPEN_PRODUCT_TEASER).
     */
    NONE;

    companion object {
        fun nextState(currentState: OpenProductState, productConfiguration: ProductConfiguration): OpenProductState = when (currentState) {
            OPEN_PRODUCT_TEASER -> DATA_PROTECTION
            DATA_PROTECTION -> PERSONAL_DATA_MAIN
            PERSONAL_DATA_MAIN -> TAX_INFORMATION
            TAX_INFORMATION -> CONTACT_INFORMATION
            CONTACT_INFORMATION -> PROFESSION_AND_INCOME
            PROFESSION_AND_INCOME -> PRODUCT_SPECIFIC_SCREEN
            PRODUCT_SPECIFIC_SCREEN -> SUMMARY_SCREEN
            SUMMARY_SCREEN -> LEGAL_INFORMATION
            LEGAL_INFORMATION -> MORE_LEGAL_INFORMATION
            // This is the only branch that depends on the configuration. When isExistingCustomer()
            // is true, the TAN step is inserted; otherwise the flow goes straight from
            // MORE_LEGAL_INFORMATION to CONFIRMATION_SCREEN.
            MORE_LEGAL_INFORMATION -> if (productConfiguration.isExistingCustomer())
                TAN_INPUT_SCREEN
            else
                CONFIRMATION_SCREEN
            TAN_INPUT_SCREEN -> CONFIRMATION_SCREEN
            CONFIRMATION_SCREEN -> COMPLETE_PROCESS
            else -> NONE
        }

        /**
         * Mirrors nextState for each step from DATA_PROTECTION to TAN_INPUT_SCREEN, including the
         * reordered tax and contact steps; CONFIRMATION_SCREEN and the steps after it yield NONE.
         */
        fun previousState(currentState: OpenProductState): OpenProductState = when (currentState) {
            DATA_PROTECTION -> OPEN_PRODUCT_TEASER
            PERSONAL_DATA_MAIN -> DATA_PROTECTION
            TAX_INFORMATION -> PERSONAL_DATA_MAIN
            CONTACT_INFORMATION -> TAX_INFORMATION
            PROFESSION_AND_INCOME -> CONTACT_INFORMATION
            PRODUCT_SPECIFIC_SCREEN -> PROFESSION_AND_INCOME
            SUMMARY_SCREEN -> PRODUCT_SPECIFIC_SCREEN
            LEGAL_INFORMATION -> SUMMARY_SCREEN
            MORE_LEGAL_INFORMATION -> LEGAL_INFORMATION
            TAN_INPUT_SCREEN -> MORE_LEGAL_INFORMATION
            else -> NONE
        }

        /**
         * The state the process goes to next when the customer steps back from currentState (the back
         * button): the step before it. Like previousState it takes no configuration, since going back
         * never has to choose between branches.
         */
        fun nextState(currentState: OpenProductState): OpenProductState = previousState(currentState)
    }
}
