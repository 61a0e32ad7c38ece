/*
 * Module-internal navigation actions the consent container flow can request.
 */
package de.melretix.privacyconsent.contract

internal interface ConsentContainerNavigator {

    fun navigateBack()

    fun closeScreen()

    fun showInfo(infoType: InfoType)

    fun showTechInfo()

    fun openSettings()
}
