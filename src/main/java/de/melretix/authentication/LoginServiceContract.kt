/*
 * Declares the internal contract for sending a login request, with results reported through a
 * CBLoginFacade UI callback.
 */
package de.melretix.authentication

import de.melretix.module.login.CBLoginFacade

internal interface LoginServiceContract {
    fun sendLoginRequest(
            userId: String,
            pin: String,
            registrationId: String,
            isAuto: Boolean,
            uiCallBack: CBLoginFacade.CBLoginUICallBack
    )
}
