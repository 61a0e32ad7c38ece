package de.melretix.privacyconsent.contract

/**
 * An interface which has to be implemented by the initial listener of the consent container.
 * To receive a method call after dismissing the consent container.
 */
interface ConsentContainerDismissHandler {

    /**
     * Will be called after the consent container will be closed successfully.
     */
    fun onDismiss()
}
