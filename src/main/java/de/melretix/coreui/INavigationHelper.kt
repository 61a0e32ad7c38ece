/*
 * Exposes a NavigationHelperContract, which may be null when none is available.
 */
package de.melretix.coreui

interface INavigationHelper {

    fun getNavigationHelper() : NavigationHelperContract?

}
