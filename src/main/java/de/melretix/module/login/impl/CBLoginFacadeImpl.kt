/*
 * Implements the login facade. Authentication and password login go out through a NetworkHelper,
 * and restricted login and PIN ordering are passed to a lazily created OnlinePinService. Each
 * authentication call gets its own anonymous handler. That handler turns failures into error
 * events, and turns success into cached account data plus an authentication event on the event
 * bus. Password login uses this object as its own response handler. It keeps the UI callback in a
 * field, fills the shared CBLoginCredentials on success, and clears user name and customer number
 * on failure. Because that field lives on a singleton, each new login replaces the callback of any
 * earlier one.
 */
package de.melretix.module.login.impl

import de.melretix.module.login.CBLoginFacade.CBLoginUICallBack
import de.melretix.authentication.AccountsInfoCache
import de.melretix.authentication.utils.Utils
import de.melretix.core.CBLoginCredentials
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.error.CCErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorDescriptor
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorDescriptor
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.CBAuthUtils
import de.melretix.module.login.CBLoginFacade
import de.melretix.module.login.mapper.LoginResponseMapper
import de.melretix.module.login.model.CBAuthenticationEvent
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.login.model.service.request.MWAuthenticateRequest
import de.melretix.module.login.model.service.request.MWLoginRequest
import de.melretix.module.login.model.service.response.MWAuthenticateResponse
import de.melretix.module.login.model.service.response.MWAuthType
import de.melretix.module.login.model.service.response.MWLoginResponse
import de.melretix.module.onlinepin.OnlinePinService
import de.melretix.module.onlinepin.model.business.OrderNewOnlinePinRequestBm
import de.melretix.module.onlinepin.model.business.OrderNewOnlinePinResponseBm
import de.melretix.module.onlinepin.model.business.RestrictedLoginRequestBm
import de.melretix.module.onlinepin.model.business.RestrictedLoginResponseBm

class CBLoginFacadeImpl: CBLoginFacade, CBResponseHandler<MWLoginResponse> 
{
	/**
	 * Defaults to the NetworkHelper object; it is internal and mutable so code in this module can
	 * swap the sender.
	 */
	internal var mNetworkHelper: NetworkHelper = NetworkHelper
	/**
	 * Created on the first restricted-login or PIN call and reused after that.
	 */
	private val onlinePinService: OnlinePinService by lazy { OnlinePinService() }

    override fun orderNewOnlinePin(requestBm: OrderNewOnlinePinRequestBm, callback: RequestCallback<OrderNewOnlinePinResponseBm, ErrorResponseBm>)
	{ onlinePinService.orderNewOnlinePin(requestBm, callback) }
	
	/**
	 * Turns an onError of an authentication request into system error event "EC_100" at level
	 * four, described as no connection. When sender is null nothing is posted, so such callers get
	 * no notification.
	 */
	internal fun dispatchOnError(message: CBRequestMessage, sender: Any?, eventIdentifier: String)
	{
        if (sender != null)
        {
			val systemErrorEvent = CCSystemErrorEvent("EC_100",
                    CCErrorEvent.LEVEL.getLevelFour(), CCSystemErrorDescriptor.SYSTEM_NETWORK.NO_CONNECTION)

			systemErrorEvent.sender = sender
			systemErrorEvent.reqObj = message.getRequestObject()
			systemErrorEvent.requestId = message.priority
			// The operation mode name, so listeners can match the error to the authentication call
			// that caused it.
			systemErrorEvent.eventIdentifier = eventIdentifier

			systemErrorEvent.send()
		}
	}
	
	/**
	 * Builds a service error event from the server's error list and attaches the whole list as
	 * wsError. Only the first entry's description becomes the event text, and a null or empty list
	 * leaves it null. Nothing is sent when sender is null.
	 */
	internal fun dispatchRequestDidFailWithError(
			errorResponse: List<CBErrorResponse>?,
			message: CBRequestMessage,
			sender: Any?,
			eventIdentifier: String)
	{
		if (sender != null)
		{
			var errorDescription: String? = null
			if (errorResponse != null && errorResponse.isNotEmpty())
			{ errorDescription = errorResponse[0].errorDescription }

			val serviceErrorEvent = CCServiceErrorEvent(errorDescription,
                    CCErrorEvent.LEVEL.getLevelFour(),
                    CCServiceErrorDescriptor.SERVICE_WEBSERVICE.POSITIV_ERROR)

			serviceErrorEvent.wsError = errorResponse
			serviceErrorEvent.reqObj = message.getRequestObject()
			serviceErrorEvent.requestId = message.priority
			serviceErrorEvent.sender = sender
			serviceErrorEvent.targetIdentifier = sender
			serviceErrorEvent.eventIdentifier = eventIdentifier

			serviceErrorEvent.send()
		}
	}
	
	/**
	 * Called when the login request fails with no server error list. It clears the stored user
	 * name and customer number, then passes the request's string form to the UI callback, if one
	 * is set.
	 */
	override fun onError(req: CBRequestMessage)
	{
        setUserName(null)
        setCRMCustNO(null)
		uiCallBack?.onError(req.toString())
	}
	
	/**
	 * Clears the same credentials, then reports the first error. If it has a code, onResponseFail
	 * gets its description (empty string if null) and the code. Without a code, onError is called.
	 * An empty list clears credentials but notifies nobody.
	 */
	override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>)
	{
        setUserName(null)
        setCRMCustNO(null)
        if (errorResponse.isNotEmpty())
        {
			val code = errorResponse[0].errorCode
			if (code != null)
				uiCallBack?.onResponseFail(errorResponse[0].errorDescription ?: "", code)
			else
				uiCallBack?.onError(req.toString())
        }
	}
	
	/**
	 * Each call builds its own handler capturing sender and mode, so overlapping requests report
	 * to their own sender. The mode name serves as eventIdentifier on both error and success
	 * events.
	 */
	override fun sendAuthenticationRequest(userId: String?, serviceOperationMode: MWServiceOperationMode, sender: Any?)
	{
		val request = MWAuthenticateRequest(userId, serviceOperationMode)
		val requestMessage = CBRequestMessage(request, object : CBResponseHandler<MWAuthenticateResponse>
		{
			override fun onError(req: CBRequestMessage) =  dispatchOnError(req, sender, serviceOperationMode.name)

			override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) =
					dispatchRequestDidFailWithError(errorResponse, req, sender, serviceOperationMode.name)

			override fun requestDidSucceed(req: CBRequestMessage, response: MWAuthenticateResponse?)
			{
				// Role and account are cached before the event is posted, so listeners can already
				// read them. A null response passes null for both.
				AccountsInfoCache.store(response?.role, response?.account)

				val authEvent = CBAuthenticationEvent(response, sender)
				authEvent.eventIdentifier = serviceOperationMode.name

				CCEventBusWrapperImpl.getInstance().postEvent(authEvent)
			}
		})

		// Sent with the stored deviceId, which setCRMCustNO writes. After a successful login it
		// holds that login's customer number; after a failed login it is null.
		mNetworkHelper.send(CBLoginCredentials.deviceId, requestMessage)
	}

	/**
	 * Callback of the most recent sendLoginRequest; the CBResponseHandler methods of this object
	 * read it.
	 */
	internal var uiCallBack: CBLoginUICallBack? = null

	override fun sendLoginRequest(uiCallBack: CBLoginUICallBack, userName: String, password: String, userAgentInfo: String)
	{
        // Stamps the current frontend id with the current time in milliseconds, as a string,
        // before the request goes out.
        CBLoginCredentials.frontendIdMap[CBLoginCredentials.frontendId] = System.currentTimeMillis().toString()
		// Stored before sending so the handler methods below can find it; passing this as handler
		// routes the reply back to them.
		this.uiCallBack = uiCallBack
		val request = MWLoginRequest(userName, password, userAgentInfo)
		val requestMessage = CBRequestMessage(request, this)
		mNetworkHelper.send(null, requestMessage)
	}

	override fun sendRestrictedLoginRequest(requestBm: RestrictedLoginRequestBm, callback: RequestCallback<RestrictedLoginResponseBm, ErrorResponseBm>)
	{ onlinePinService.sendRestrictedLoginRequest(requestBm, callback) }

	/**
	 * The customer number is kept as CBLoginCredentials.deviceId, which sendAuthenticationRequest
	 * later sends with.
	 */
	override fun setCRMCustNO(crmCustNo: String?)
	{ CBLoginCredentials.deviceId = crmCustNo }
	
	override fun setUserName(userName: String?)
	{ CBLoginCredentials.setUsername(userName) }
	
	/**
	 * Classifies the customer by the accounts that are not of type PFM. Example with three non-PFM
	 * accounts: none holding ONLINE_ARCHIV gives no-blocked, one holding it gives some-blocked,
	 * and all three give all-blocked. A null list, or one with only PFM accounts, also gives
	 * all-blocked.
	 */
	private fun prepareCustomerType(response: MWLoginResponse): String
	{
		val accountsWithoutPFM = response.accountList?.filter { it.accountTypeId != PFM }

		if (accountsWithoutPFM.isNullOrEmpty())
		{ return CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED }

        // Accounts holding the online-archive-only role count as blocked
        val blockedOnlineAccounts = accountsWithoutPFM.count { it.role?.any { it.roleId == ONLINE_ARCHIV } == true }

        return when
        {
            blockedOnlineAccounts == 0                         -> CUSTOMER_WITH_NO_ACCOUNTS_BLOCKED
            blockedOnlineAccounts != accountsWithoutPFM.size   -> CUSTOMER_WITH_SOME_ACCOUNTS_BLOCKED
            else                                               -> CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED
        }
    }

	override fun requestDidSucceed(req: CBRequestMessage, response: MWLoginResponse?)
	{
        // The request object must be an MWLoginRequest with a non-null userId; otherwise the cast
        // or !! throws before any callback runs.
        val userName = (req.getRequestObject() as MWLoginRequest).userId!!
        setUserName(userName)

        // With a null response only the user name is stored, and the callback gets the mapper's
        // result for null.
        response?.let {
            setCRMCustNO(it.crmCustomerno?.toString())
            CBLoginCredentials.email = it.lastLoginDate
            CBLoginCredentials.mobileNumber = it.lastLoginTime
            CBLoginCredentials.sessionToken = it.userName
            // True when the TOKEN auth method is active in the response; offlineMode below tests
            // MTAN the same way.
            CBLoginCredentials.autoLoginEnabled = CBAuthUtils.isAuthMethodActive(MWAuthType.TOKEN, response.authMethods)
            CBLoginCredentials.pinEnabled = it.isSavingsGoalActive
            CBLoginCredentials.offlineMode = CBAuthUtils.isAuthMethodActive(MWAuthType.MTAN, response.authMethods)
            CBLoginCredentials.isConfirmed = it.isMifidNotActive
            CBLoginCredentials.isSessionActive = it.isStaticCostActive
            CBLoginCredentials.refreshToken = prepareCustomerType(response)
            CBLoginCredentials.isTouchIdEnabled = true
            CBLoginCredentials.isSecondFactorDone = Utils.hasCheckingAccount(response)
            CBLoginCredentials.customerName = it.userName
            CBLoginCredentials.customerNumber = it.crmCustomerno?.toString()
            CBLoginCredentials.lastLoginDate = it.lastLoginDate
            CBLoginCredentials.lastLoginTime = it.lastLoginTime
            CBLoginCredentials.customerStatus = prepareCustomerType(response)
        }
        uiCallBack?.onResponseReceive(LoginResponseMapper().transform(response))
    }

	companion object
	{
		// The three results prepareCustomerType can return.
		const val CUSTOMER_WITH_NO_ACCOUNTS_BLOCKED    = "CUSTOMER_WITH_NO_ACCOUNTS_BLOCKED"
		const val CUSTOMER_WITH_SOME_ACCOUNTS_BLOCKED  = "CUSTOMER_WITH_SOME_ACCOUNTS_BLOCKED"
		const val CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED   = "CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED"

		private const val PFM = "PFM"

		// Compared against each role's roleId in prepareCustomerType.
		const val ONLINE_ARCHIV = "de.prod.crmrole.NUR_ONLINE_ARCHIV"

		// Created on the first getInstance call and returned on every later one.
		private var instance: CBLoginFacadeImpl? = null
		
		fun getInstance(): CBLoginFacadeImpl
		{
			if (instance == null)
			{ instance = CBLoginFacadeImpl() }
			return instance!!
		}
	}
}
