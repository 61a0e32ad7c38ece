package de.melretix.mdalerts.ui.createeditalert

/**
 * Listen to CRUD events for alerts.
 */
interface OnAlertActionListener {

    /**
     * AlertEditFragment calls this right after asking the presenter to update.
     */
    fun onAlertUpdated()

    fun onAlertDeleted()

    fun onAlertCancelled()
}
