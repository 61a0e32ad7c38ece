/*
 * Sends an account-detail inquiry. The business request is mapped to the middleware request, and
 * the callback is wrapped in a ResponseHandler together with the response and error mappers. The
 * message is then handed to NetworkHelper under the request's customer number.
 */
package de.melretix.module.accounts.impl

import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.accounts.BankingFacade
import de.melretix.module.accounts.mapper.request.AccountDetailInqRequestMapper
import de.melretix.module.accounts.mapper.response.AccountDetailInqResponseMapper
import de.melretix.module.accounts.model.business.request.accounts.AccountDetailInqRequestBm
import de.melretix.module.accounts.model.business.response.accounts.AccountDetailInqResponseBm
import de.melretix.module.accounts.model.webservice.request.accounts.MwAccountDetailInqRequest

class BankingFacadeImpl : BankingFacade {

	override fun getAccountDetails(requestBm: AccountDetailInqRequestBm,
	                               callback: RequestCallback<AccountDetailInqResponseBm, ErrorResponseBm>) {
		// Any exception from mapping or sending goes to the callback instead of reaching the
		// caller.
		try {
			val request: MwAccountDetailInqRequest = AccountDetailInqRequestMapper().transform(requestBm)

			val responseHandler = ResponseHandler(callback,
					AccountDetailInqResponseMapper(),
					ErrorResponseMapper())
			NetworkHelper.send(requestBm.customerNumber,
					CBRequestMessage(request, responseHandler))

		} catch (e: Exception) {
			// Here the callback gets UNHANDLED_EXCEPTION with the exception attached, not a mapped
			// service error.
			callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
		}
	}
}
