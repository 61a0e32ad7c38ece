package de.melretix.wlvp.base

/**
 * Basis interface for all event handler
 * It can be used to create properly handler in modules.
 *
 */
interface WlvpEventHandlerFactory {

    /**
     * Getter for the navigation handler
     *
     * @return WlvpNavigationHandler instance
     */
    val navigationHandler: WlvpNavigationHandler

}
