package de.melretix.coreui

/**
 * Told by a trigger page when the user has finished with it; the page type it reports may be null.
 */
fun interface TriggerActionCompleteListener {
    fun onTriggerActionComplete(triggerPageType: TriggerPageType?)
}
