/*
 * Turns the network layer's client-info callbacks into calls on a UI RequestCallback. A success
 * saves the account names, then passes the mapped result. A service failure maps only the first
 * error, and a technical failure is reported as a NO_NETWORK error. When uiCallback is null, every
 * result is dropped, though saving still happens.
 */
package de.melretix.module.accounts.impl

import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.ErrorType
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.module.accounts.model.business.response.ClientInfoBm
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWClientInfoExtendedResponse

class GetAccountsResponseHandler(
        private val uiCallback: RequestCallback<ClientInfoBm, ErrorResponseBm>?,
        private val responseMapper: Transform<MWClientInfoExtendedResponse, ClientInfoBm>,
        private val errorMapper: Transform<CBErrorResponse, ErrorResponseBm>
) : CBResponseHandler<MWClientInfoExtendedResponse> {

    private fun onServiceError(response: CBErrorResponse?) {
        uiCallback?.onError(errorMapper.transform(response))
    }

    private fun onTechnicalError() {
        val errorResponse = CBErrorResponse()
        errorResponse.errorType = ErrorType.NO_NETWORK
        onServiceError(errorResponse)
    }

    /**
     * Every technical failure is reported as NO_NETWORK, whatever its cause.
     */
    override fun onError(req: CBRequestMessage) {
        onTechnicalError()
    }

    override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
        // With an empty list, null is passed to errorMapper, so the mapper must accept null.
        if (errorResponse.size > 0) {
            onServiceError(errorResponse[0])
        } else {
            onServiceError(null)
        }
    }

    override fun requestDidSucceed(req: CBRequestMessage, response: MWClientInfoExtendedResponse?) {
        // Saving runs before the UI callback. A null response skips saving but is still passed to
        // responseMapper.
        response?.let {
            CBAccountsModuleConst.saveAccountNumberWithName(it)
        }

        uiCallback?.onResult(responseMapper.transform(response))
    }
}
