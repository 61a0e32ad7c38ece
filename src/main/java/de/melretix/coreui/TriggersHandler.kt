/*
 * Turns triggers on or off and registers action and completion callbacks; the completion callback
 * may receive a null page type.
 */
package de.melretix.coreui

interface TriggersHandler {

    fun setTriggersEnabled(enabled: Boolean)

    fun registerTriggerCallbacks(
        onTriggerAction: (TriggerPageType, TriggerActionCompleteListener) -> Unit,
        onTriggerComplete: (TriggerPageType?) -> Unit
    )

}
