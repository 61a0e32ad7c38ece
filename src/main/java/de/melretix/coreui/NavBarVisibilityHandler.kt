package de.melretix.coreui

/**
 * Single-method contract to show or hide a navigation bar with a boolean.
 */
interface NavBarVisibilityHandler {
    fun setNavBarVisible(visible: Boolean)
}
