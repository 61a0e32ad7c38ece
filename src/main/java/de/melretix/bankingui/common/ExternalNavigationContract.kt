package de.melretix.bankingui.common

/**
 * Contract for handling external navigation actions outside the app.
 */
interface ExternalNavigationContract {

    /**
     * Takes no link argument, so the implementer decides which link it opens.
     */
    fun openExternalLink()
    fun openExternalSettings()
}
