/*
 * Declares the login entry points: an authentication request, a password login, a restricted login
 * and an online-PIN order, plus setters for the stored user name and customer number. Password
 * login reports through the nested UI callback. Restricted login and PIN ordering report through a
 * generic request callback that is typed by response and error models.
 */
package de.melretix.module.login

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.login.model.business.LoginResponseBm
import de.melretix.module.onlinepin.model.business.OrderNewOnlinePinRequestBm
import de.melretix.module.onlinepin.model.business.OrderNewOnlinePinResponseBm
import de.melretix.module.onlinepin.model.business.RestrictedLoginRequestBm
import de.melretix.module.onlinepin.model.business.RestrictedLoginResponseBm

interface CBLoginFacade 
{
	fun sendAuthenticationRequest(userId: String?, serviceOperationMode: MWServiceOperationMode, sender: Any?)
	
	fun sendLoginRequest(uiCallBack: CBLoginUICallBack, userName: String, password: String, userAgentInfo: String)

	fun sendRestrictedLoginRequest(requestBm: RestrictedLoginRequestBm, callback: RequestCallback<RestrictedLoginResponseBm, ErrorResponseBm>)
	
	fun setCRMCustNO(crmCustNo: String?)
	
	fun setUserName(userName: String?)

	fun orderNewOnlinePin(requestBm: OrderNewOnlinePinRequestBm, callback: RequestCallback<OrderNewOnlinePinResponseBm, ErrorResponseBm>)

	// Receives the outcome of sendLoginRequest in one of three forms: an error object, a server
	// error description with its code, or the mapped response, which may be null.
	interface CBLoginUICallBack
	{
		fun onError(error: Any)

		fun onResponseFail(errorDescription: String, errorCode: String)

		fun onResponseReceive(response: LoginResponseBm?)
	}
}
