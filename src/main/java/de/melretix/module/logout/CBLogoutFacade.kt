/*
 * Declares the logout contract: one call sends the logout with an optional session service and UI
 * callback, which then receives an error, a success or a failure with code.
 */
package de.melretix.module.logout

import de.melretix.core.wemo.WemoSessionManagementServices
import de.melretix.module.logout.model.response.CBMWLogoutResponse

interface CBLogoutFacade {

    fun sendLogoutRequest(
        sessionId: String?,
        isAutomaticLogout: Boolean,
        services: WemoSessionManagementServices? = null,
        uiCallBack: UICallBackLogout? = null
    )

    interface UICallBackLogout {
        fun onError()
        fun onResponseReceive(response: CBMWLogoutResponse?)
        fun onResponseFail(errorDescription: String, errorCode: String)
    }
}
