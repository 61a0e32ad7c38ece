package de.melretix.bankingui.common

/**
 * Common navigation contract used across different features.
 */
interface NavigationContract {

    /**
     * There is no destination parameter, so each implementer decides where it navigates.
     */
    fun navigate()
}
