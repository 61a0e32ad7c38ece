package de.melretix.wlvp.ui.contract

import java.io.Serializable

/**
 * Represents an action to be performed
 */
sealed class Action : Serializable {
    /**
     * Action to create something.
     */
    object Create : Action()

    /**
     * Action to edit an existing item.
     * @param virtualPortfolioId The identifier of the virtual portfolio to edit.
     */
    data class Edit(val virtualPortfolioId: Long) : Action()
}
