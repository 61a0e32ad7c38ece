/*
 * Lets a screen go back or forward, optionally passing a ChangePinVm.
 */
package de.melretix.cbauthenticationui.changepin.contract

interface ChangePinNavigationContract {
    fun navigateBack()
    fun proceedToNextScreen(vm: ChangePinVm? = null)
}
