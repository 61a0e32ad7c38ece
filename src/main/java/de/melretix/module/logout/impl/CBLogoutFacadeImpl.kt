package de.melretix.module.logout.impl

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.NetworkHelper
import de.melretix.core.wemo.WemoSessionManagementServices
import de.melretix.module.logout.CBLogoutFacade
import de.melretix.module.logout.model.request.CBMWLogoutRequest
import de.melretix.module.logout.model.response.CBMWLogoutResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**This class serves to implement the logout handler. It sends the logout request and passes the responses
 * received from the back end to the UI callback.*/
class CBLogoutFacadeImpl(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CBLogoutFacade, CBResponseHandler<CBMWLogoutResponse> {

    /**
     * Only one callback is held. A second sendLogoutRequest replaces it, so later responses to an
     * earlier request go to the newer callback.
     */
    private var uiCallBack: CBLogoutFacade.UICallBackLogout? = null
    private val mNetworkHelper: NetworkHelper = NetworkHelper

    private fun logoutRestServices(
        sessionManagementServices: WemoSessionManagementServices,
        isAutomaticLogout: Boolean
    ) {
        // Awaited: the caller clears the session (device id, WEMO token) right after
        // sendLogoutRequest, and the WEMO logout must go out with it. Its outcome never reaches
        // uiCallBack.
        runBlocking(ioDispatcher) {
            try {
                // An automatic logout clears the WEMO session; a manual one refreshes it instead.
                if (isAutomaticLogout)
                    sessionManagementServices.clearSession()
                else
                    sessionManagementServices.refreshSession()
            } catch (e: Exception) {
                // Failures are only logged, so the back-end logout goes on regardless.
                CCLogger.error(TAG, "Error on logging out of WEMO", e)
            }
        }
    }

    override fun onError(req: CBRequestMessage) {
        uiCallBack?.onError()
    }

    override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
        // An empty list triggers no callback. Only the first error is passed on, with null fields
        // turned into "".
        if (!errorResponse.isNullOrEmpty()) {
            uiCallBack?.onResponseFail(errorResponse.get(0).errorDescription?:"", errorResponse.get(0).errorCode?:"")
        }
    }

    override fun sendLogoutRequest(
        sessionId: String?,
        isAutomaticLogout: Boolean,
        services: WemoSessionManagementServices?,
        uiCallBack: CBLogoutFacade.UICallBackLogout?
    ) {
        // Stored before sending so that a response arriving early still finds the callback.
        this.uiCallBack = uiCallBack

        val cbmwLogoutRequest = CBMWLogoutRequest()
        val cMessage = CBRequestMessage(cbmwLogoutRequest, this)
        mNetworkHelper.send(sessionId, cMessage)

        // The WEMO step runs only when services are given, alongside the back-end request.
        services?.let { logoutRestServices(it, isAutomaticLogout) }
    }

    override fun requestDidSucceed(req: CBRequestMessage, response: CBMWLogoutResponse?) {
        uiCallBack?.onResponseReceive(response)
    }

    companion object {
        private const val TAG = "CBLogoutFacadeImpl"
    }
}
