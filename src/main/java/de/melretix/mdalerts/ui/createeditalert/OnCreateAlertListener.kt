package de.melretix.mdalerts.ui.createeditalert

import de.melretix.module.mdalerts.model.business.AlertResponse

/**
 * onAlertCreated may receive a null response, and implementations must accept it.
 */
interface OnCreateAlertListener {

    /**
     * Called when the user confirms to create the given alert.
     */
    fun onAlertCreated(alertResponse: AlertResponse?)

    /**
     * Called when the user don't create alert.
     */
    fun onCreateCancelled()
}
