/*
 * Turns finance-planner business requests into middleware requests, sends them for a customer, and
 * routes each answer back to the caller's callback. Every method follows the same path: a request
 * mapper transforms the business model, then a ResponseHandler pairs the callback with a response
 * mapper and an ErrorResponseMapper. A CBRequestMessage bundles the request with that handler, and
 * NetworkHelper.send dispatches it keyed by the request's customerNumber. The class has no fields,
 * so mappers and handlers are built fresh for each call and calls share no state through this
 * object. Any exception thrown before send returns is reported as an UNHANDLED_EXCEPTION error on
 * the same callback instead of propagating to the caller.
 */
package de.melretix.module.accounts.impl

import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.accounts.PfmFacade
import de.melretix.module.accounts.mapper.financeplanner.accounts.PfmAccountDeleteRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.accounts.PfmAccountDeleteResponseMapper
import de.melretix.module.accounts.mapper.financeplanner.accounts.PfmActivateRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.accounts.PfmActivateResponseMapper
import de.melretix.module.accounts.mapper.financeplanner.accounts.PfmUserAccountsInqRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.accounts.PfmUserAccountsInqResponseMapper
import de.melretix.module.accounts.mapper.financeplanner.accounts.PfmUserDeleteRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.accounts.PfmUserDeleteResponseMapper
import de.melretix.module.accounts.mapper.financeplanner.categories.v2.PfmTransactionCategoryUncertaintyClearRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.categories.v2.PfmTransactionCategoryUncertaintyClearResponseMapper
import de.melretix.module.accounts.mapper.financeplanner.categories.v2.PfmUserCategoriesInqRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.categories.v2.PfmUserCategoriesInqResponseMapper
import de.melretix.module.accounts.mapper.financeplanner.expenseandincome.PfmExpensesAndIncomeInqRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.expenseandincome.PfmExpensesAndIncomeInqResponseMapper
import de.melretix.module.accounts.mapper.financeplanner.expenseandincome.PfmWidgetRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.expenseandincome.PfmWidgetResponseMapper
import de.melretix.module.accounts.mapper.financeplanner.tags.PfmTransactionTagDeleteRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.tags.PfmTransactionTagDeleteResponseMapper
import de.melretix.module.accounts.mapper.financeplanner.tags.PfmTransactionTagUpdateRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.tags.PfmTransactionTagUpdateResponseMapper
import de.melretix.module.accounts.mapper.financeplanner.tags.PfmTransactionTagsInqRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.tags.PfmTransactionTagsInqResponseMapper
import de.melretix.module.accounts.mapper.financeplanner.transaction.PfmUserCategoryUpdateRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.transaction.PfmUserCategoryUpdateResponseMapper
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmAccountDeleteRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmActivateRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmUserAccountsInquiryBm
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmUserDeleteRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.categories.v2.PfmTransactionCategoryUncertaintyClearRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.categories.v2.PfmUserCategoriesInqRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome.PfmExpensesAndIncomeInqRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome.PfmWidgetRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.tags.PfmTransactionTagDeleteRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.tags.PfmTransactionTagUpdateRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.tags.PfmTransactionTagsInqRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.transaction.PfmUserCategoryUpdateRequestBm
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmAccountDeleteResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmActivateResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmUserAccountsInqResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmUserDeleteResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.categories.v2.PfmTransactionCategoryUncertaintyClearResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.categories.v2.PfmUserCategoriesInqResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmExpensesAndIncomeInqResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmWidgetResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagDeleteResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagUpdateResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagsInqResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.transaction.PfmUserCategoryUpdateResponseBm
import de.melretix.module.accounts.model.webservice.request.financeplanner.accounts.MWPfmAccountDeleteRequest
import de.melretix.module.accounts.model.webservice.request.financeplanner.accounts.MWPfmActivateRequest
import de.melretix.module.accounts.model.webservice.request.financeplanner.accounts.MWPfmUserAccountsInquiry
import de.melretix.module.accounts.model.webservice.request.financeplanner.accounts.MWPfmUserDeleteRequest
import de.melretix.module.accounts.model.webservice.request.financeplanner.categories.v2.MWPfmTransactionCategoryUncertaintyClearRequest

/**
 * Has no properties. Each override only builds objects for one call and hands them to
 * NetworkHelper, so the methods do not depend on being called in any order.
 */
class PfmFacadeImpl : PfmFacade {

    /**
     * Asks for expense and income data for the customer in requestBm. The result or error reaches
     * the caller only through callback; the method itself returns Unit.
     */
    override fun getPfmExpensesAndIncome(
        requestBm: PfmExpensesAndIncomeInqRequestBm,
        callback: RequestCallback<PfmExpensesAndIncomeInqResponseBm, ErrorResponseBm>
    ) {
        // The try covers mapping, handler construction and sending. A failure at any of these
        // steps therefore arrives as callback.onError rather than as an exception thrown to the
        // caller.
        try {
            // mapping BM request to MW request
            val modelMapper = PfmExpensesAndIncomeInqRequestMapper()
            // If transform throws, no message has been built or sent yet, and the catch block
            // below is the only notification the callback gets.
            val request = modelMapper.transform(requestBm)

            // The response mapper must produce PfmExpensesAndIncomeInqResponseBm, because the
            // callback is typed to that success model.
            val mapper = PfmExpensesAndIncomeInqResponseMapper()
            // The handler holds this call's callback together with its mappers. It travels inside
            // the message, so the reply is processed by the objects created here and not by shared
            // ones.
            val responseHandler = ResponseHandler(callback, mapper, ErrorResponseMapper())

            // Couples the middleware request with its handler so the network layer can deliver the
            // reply to the right place.
            val message =
                CBRequestMessage(request, responseHandler)

            // send message to the network helper
            NetworkHelper.send(requestBm.customerNumber, message)
        } catch (ex: Exception) {
            // Wraps the caught exception as errorCause under UNHANDLED_EXCEPTION, giving local
            // failures the same ErrorResponseBm shape as service errors. Anything that fails after
            // send has returned is outside this try and is not reported here.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = ex
                )
            )
        }
    }

    /**
     * Asks for widget data. It uses the same steps as getPfmExpensesAndIncome, but with the widget
     * request and response mappers.
     */
    override fun getPfmWidget(
        requestBm: PfmWidgetRequestBm,
        callback: RequestCallback<PfmWidgetResponseBm, ErrorResponseBm>
    ) {
        try {
            // mapping BM request to MW request
            val modelMapper = PfmWidgetRequestMapper()
            // A transform failure skips handler creation and sending and goes straight to the
            // catch block.
            val request = modelMapper.transform(requestBm)

            val mapper = PfmWidgetResponseMapper()
            // Binds the callback to PfmWidgetResponseMapper, whose output type must match the
            // callback's PfmWidgetResponseBm.
            val responseHandler = ResponseHandler(callback, mapper, ErrorResponseMapper())

            val message =
                CBRequestMessage(request, responseHandler)

            // send message to the network helper
            NetworkHelper.send(requestBm.customerNumber, message)
        } catch (ex: Exception) {
            // Reports any synchronous failure as UNHANDLED_EXCEPTION with the original exception
            // kept as the cause.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = ex
                )
            )
        }
    }

    /**
     * Asks for the user's categories. The business model is named request here, and the middleware
     * model requestMw; customerNumber is still read from the business model.
     */
    override fun getPfmUserCategories(
        request: PfmUserCategoriesInqRequestBm,
        callback: RequestCallback<PfmUserCategoriesInqResponseBm, ErrorResponseBm>
    ) {
        try {
            // Creates a new mapper per call; no mapper instance is reused across requests.
            val modelMapper = PfmUserCategoriesInqRequestMapper()
            val requestMw = modelMapper.transform(request)

            val mapper = PfmUserCategoriesInqResponseMapper()
            // Error replies pass through ErrorResponseMapper, while successful ones pass through
            // PfmUserCategoriesInqResponseMapper.
            val responseHandler = ResponseHandler(callback, mapper, ErrorResponseMapper())

            // The message pairs the middleware request with its handler before it is sent.
            val message = CBRequestMessage(requestMw, responseHandler)
            // send message to the network helper
            NetworkHelper.send(request.customerNumber, message)
        } catch (ex: Exception) {
            // Local failures here are reported with the same error shape as in the other methods.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = ex
                )
            )
        }
    }

    /**
     * Sends a user-category update built from PfmUserCategoryUpdateRequestBm and maps the reply to
     * PfmUserCategoryUpdateResponseBm.
     */
    override fun updatePfmTransaction(
        requestBm: PfmUserCategoryUpdateRequestBm,
        callback: RequestCallback<PfmUserCategoryUpdateResponseBm, ErrorResponseBm>
    ) {
        try {
            // mapping BM request to MW request
            val modelMapper = PfmUserCategoryUpdateRequestMapper()
            // The middleware request is derived entirely from requestBm; apart from
            // customerNumber, which is used for routing, nothing else reaches the network call.
            val request = modelMapper.transform(requestBm)

            val mapper = PfmUserCategoryUpdateResponseMapper()
            val responseHandler = ResponseHandler(callback, mapper, ErrorResponseMapper())

            val message =
                CBRequestMessage(request, responseHandler)

            // send message to the network helper
            NetworkHelper.send(requestBm.customerNumber, message)
        } catch (ex: Exception) {
            // Failures in mapping or sending end here, so the callback is still notified instead
            // of the caller seeing an exception.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = ex
                )
            )
        }
    }

    /**
     * Deletes a transaction tag using the tag-delete request and response mappers.
     */
    override fun deleteTransactionTag(
        requestBm: PfmTransactionTagDeleteRequestBm,
        callback: RequestCallback<PfmTransactionTagDeleteResponseBm, ErrorResponseBm>
    ) {
        try {
            // mapping BM request to MW request
            val modelMapper = PfmTransactionTagDeleteRequestMapper()
            // If requestBm cannot be transformed, the deletion is never sent.
            val request = modelMapper.transform(requestBm)

            val mapper = PfmTransactionTagDeleteResponseMapper()
            // The handler delivers either PfmTransactionTagDeleteResponseBm or ErrorResponseBm to
            // the callback.
            val responseHandler = ResponseHandler(callback, mapper, ErrorResponseMapper())

            val message =
                CBRequestMessage(request, responseHandler)

            // send message to the network helper
            NetworkHelper.send(requestBm.customerNumber, message)
        } catch (ex: Exception) {
            // Reports the caught exception as UNHANDLED_EXCEPTION.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = ex
                )
            )
        }
    }

    /**
     * Updates a transaction tag. It uses the same path as deleteTransactionTag, with the
     * tag-update mappers.
     */
    override fun updateTransactionTag(
        requestBm: PfmTransactionTagUpdateRequestBm,
        callback: RequestCallback<PfmTransactionTagUpdateResponseBm, ErrorResponseBm>
    ) {
        try {
            // mapping BM request to MW request
            val modelMapper = PfmTransactionTagUpdateRequestMapper()
            // The transformation happens inside the try, so invalid input is reported through the
            // callback.
            val request = modelMapper.transform(requestBm)

            val mapper = PfmTransactionTagUpdateResponseMapper()
            // Binds the callback to the tag-update response mapper.
            val responseHandler = ResponseHandler(callback, mapper, ErrorResponseMapper())

            val message =
                CBRequestMessage(request, responseHandler)

            // send message to the network helper
            NetworkHelper.send(requestBm.customerNumber, message)
        } catch (ex: Exception) {
            // Reports the caught exception with UNHANDLED_EXCEPTION and keeps the original cause.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = ex
                )
            )
        }
    }

    /**
     * Asks for the transaction tags of the customer named in requestBm.
     */
    override fun getTransactionTags(
        requestBm: PfmTransactionTagsInqRequestBm,
        callback: RequestCallback<PfmTransactionTagsInqResponseBm, ErrorResponseBm>
    ) {
        try {
            // mapping BM request to MW request
            val modelMapper = PfmTransactionTagsInqRequestMapper()
            // Builds the tags inquiry request from requestBm before anything is sent.
            val request = modelMapper.transform(requestBm)

            val mapper = PfmTransactionTagsInqResponseMapper()
            // Successful replies become PfmTransactionTagsInqResponseBm through
            // PfmTransactionTagsInqResponseMapper.
            val responseHandler = ResponseHandler(callback, mapper, ErrorResponseMapper())

            val message =
                CBRequestMessage(request, responseHandler)

            // send message to the network helper
            NetworkHelper.send(requestBm.customerNumber, message)
        } catch (ex: Exception) {
            // Any synchronous failure is reported as UNHANDLED_EXCEPTION.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = ex
                )
            )
        }
    }

    /**
     * Sends a request to clear category uncertainty for transactions and maps the reply to
     * PfmTransactionCategoryUncertaintyClearResponseBm.
     */
    override fun clearPfmCategoryUncertaintyRequest(
        requestBm: PfmTransactionCategoryUncertaintyClearRequestBm,
        callback: RequestCallback<PfmTransactionCategoryUncertaintyClearResponseBm, ErrorResponseBm>
    ) {
        try {
            // mapping BM request to MW request
            val modelMapper = PfmTransactionCategoryUncertaintyClearRequestMapper()
            // The explicit type pins the mapper's result to
            // MWPfmTransactionCategoryUncertaintyClearRequest, so a mapper returning any other
            // type would not compile here.
            val request: MWPfmTransactionCategoryUncertaintyClearRequest =
                modelMapper.transform(requestBm)

            val mapper = PfmTransactionCategoryUncertaintyClearResponseMapper()
            // The handler pairs the callback with the uncertainty-clear response mapper and
            // ErrorResponseMapper.
            val responseHandler = ResponseHandler(callback, mapper, ErrorResponseMapper())

            val message =
                CBRequestMessage(request, responseHandler)

            // send message to the network helper
            NetworkHelper.send(requestBm.customerNumber, message)
        } catch (ex: Exception) {
            // Mapping and sending failures are reported here as UNHANDLED_EXCEPTION.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = ex
                )
            )
        }
    }

    /**
     * Asks for the user's finance-planner accounts. The business model is named request, and its
     * middleware form requestMw.
     */
    override fun getPfmUserAccounts(
        request: PfmUserAccountsInquiryBm,
        callback: RequestCallback<PfmUserAccountsInqResponseBm, ErrorResponseBm>
    ) {
        try {
            val modelMapper = PfmUserAccountsInqRequestMapper()
            // The declared type MWPfmUserAccountsInquiry makes the compiler check the mapper's
            // output.
            val requestMw: MWPfmUserAccountsInquiry = modelMapper.transform(request)

            val mapper = PfmUserAccountsInqResponseMapper()
            // Successful replies are mapped to PfmUserAccountsInqResponseBm before they reach the
            // callback.
            val responseHandler = ResponseHandler(callback, mapper, ErrorResponseMapper())

            val message =
                CBRequestMessage(requestMw, responseHandler)

            // send message to the network helper
            NetworkHelper.send(request.customerNumber, message)
        } catch (ex: Exception) {
            // Reports local failures as UNHANDLED_EXCEPTION with the original exception attached.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = ex
                )
            )
        }
    }

    /**
     * Sends a user-delete request built from PfmUserDeleteRequestBm and maps the reply to
     * PfmUserDeleteResponseBm.
     */
    override fun deactivateFPlanUser(
        request: PfmUserDeleteRequestBm,
        callback: RequestCallback<PfmUserDeleteResponseBm, ErrorResponseBm>
    ) {
        try {
            val modelMapper = PfmUserDeleteRequestMapper()
            // The declared type ties this call to MWPfmUserDeleteRequest, so a mapper returning
            // anything else fails to compile.
            val requestMw: MWPfmUserDeleteRequest = modelMapper.transform(request)

            val mapper = PfmUserDeleteResponseMapper()
            // Binds the callback to the user-delete response mapper and the shared error mapping.
            val responseHandler = ResponseHandler(callback, mapper, ErrorResponseMapper())

            val message = CBRequestMessage(requestMw, responseHandler)

            // send message to the network helper
            NetworkHelper.send(request.customerNumber, message)
        } catch (ex: Exception) {
            // If mapping or sending throws, the delete is reported as failed through the callback
            // with UNHANDLED_EXCEPTION.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = ex
                )
            )
        }
    }

    /**
     * Sends an activation request built from PfmActivateRequestBm and maps the reply to
     * PfmActivateResponseBm.
     */
    override fun activateFPlanAccounts(
        request: PfmActivateRequestBm,
        callback: RequestCallback<PfmActivateResponseBm, ErrorResponseBm>
    ) {
        try {
            val modelMapper = PfmActivateRequestMapper()
            // The transformation runs inside the try, so a mapping error reaches the callback
            // rather than the caller.
            val requestMw: MWPfmActivateRequest = modelMapper.transform(request)

            val mapper = PfmActivateResponseMapper()
            // Successful replies go through PfmActivateResponseMapper, and errors go through
            // ErrorResponseMapper.
            val responseHandler = ResponseHandler(callback, mapper, ErrorResponseMapper())

            val message = CBRequestMessage(requestMw, responseHandler)

            // send message to the network helper
            NetworkHelper.send(request.customerNumber, message)
        } catch (ex: Exception) {
            // Reports the caught exception as UNHANDLED_EXCEPTION.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = ex
                )
            )
        }
    }

    /**
     * Sends an account-delete request built from PfmAccountDeleteRequestBm and maps the reply to
     * PfmAccountDeleteResponseBm.
     */
    override fun deactivateFPlanAccount(
        request: PfmAccountDeleteRequestBm,
        callback: RequestCallback<PfmAccountDeleteResponseBm, ErrorResponseBm>
    ) {
        try {
            val modelMapper = PfmAccountDeleteRequestMapper()
            // The declared type MWPfmAccountDeleteRequest makes the compiler check the mapper's
            // output type.
            val requestMw: MWPfmAccountDeleteRequest = modelMapper.transform(request)

            val mapper = PfmAccountDeleteResponseMapper()
            // The handler carries this call's callback so the reply for this account reaches the
            // right caller.
            val responseHandler = ResponseHandler(callback, mapper, ErrorResponseMapper())

            val message = CBRequestMessage(requestMw, responseHandler)

            // send message to the network helper
            NetworkHelper.send(request.customerNumber, message)
        } catch (ex: Exception) {
            // Reports any failure raised before send returns, with the exception kept as
            // errorCause.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = ex
                )
            )
        }
    }
}
