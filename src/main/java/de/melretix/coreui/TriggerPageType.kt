package de.melretix.coreui

/**
 * Lists the four trigger page kinds that TriggersHandler callbacks receive.
 */
enum class TriggerPageType {

    DEVICE_BINDING,
    PUSH_NOTIFICATION,
    CREDIT_CARD,
    NEO_ACTIVATION

}
