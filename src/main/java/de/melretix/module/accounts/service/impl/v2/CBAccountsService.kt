/*
 * Sends account, turnover, finance-planner, credit-limit, portfolio and position-history requests
 * through NetworkHelper, always tagged with CBLoginCredentials.deviceId, and turns every callback
 * into an event. Each public send method builds a request object and pairs it with an anonymous
 * CBResponseHandler inside a CBRequestMessage. Successes mostly become a CBAccountInfoEvent
 * carrying the caller's sender, posted on the shared event bus. Most failures go through the
 * companion's dispatchOnError and dispatchRequestDidFailWithError, which emit nothing when sender
 * is null. The suspend portfolio overload instead returns a mapped ResultData, and category
 * responses also rebuild the global PfmCategories with colours from an 8-entry palette.
 */
package de.melretix.module.accounts.service.impl.v2

import android.os.Bundle

import de.melretix.core.CBLoginCredentials
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.core.eventbus.events.error.CCErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorDescriptor
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorDescriptor
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResultData
import de.melretix.core.network.awaitMappedResultData
import de.melretix.core.network.model.service.SortOrder
import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.module.accounts.CBRequestIds
import de.melretix.module.accounts.PfmColorMap
import de.melretix.module.accounts.mapper.request.PortfolioInqExtendedRequestMapper
import de.melretix.module.accounts.mapper.response.PortfolioInqExtendedResponseMapper
import de.melretix.module.accounts.model.business.request.PortfolioInqExtendedRequestBm
import de.melretix.module.accounts.model.business.response.PortfolioInqExtendedResponseBm
import de.melretix.module.accounts.model.event.CBAccountInfoEvent
import de.melretix.module.accounts.model.event.CBCreditCardEvent
import de.melretix.module.accounts.model.event.PfmCategoryEvent
import de.melretix.module.accounts.model.helper.PfmCategories
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache
import de.melretix.module.accounts.model.helper.PfmMainCategory
import de.melretix.module.accounts.model.helper.PfmSubCategory
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWClientInfoExtendedRequest
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWClientInfoOverviewRequest
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWCreditLimitChangeRequest
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWPortfolioInqExtendedRequest
import de.melretix.module.accounts.model.webservice.request.cashturnover.MWCashTurnoverDetailInqRequest
import de.melretix.module.accounts.model.webservice.request.cashturnover.MWCashTurnoverInquiryForMonthRequest
import de.melretix.module.accounts.model.webservice.request.cashturnover.MWTransactionsExtendedRequest
import de.melretix.module.accounts.model.webservice.request.financeplanner.categories.v2.MWPfmTransactionCategoryUncertaintyClearRequest
import de.melretix.module.accounts.model.webservice.request.financeplanner.categories.v2.MWPfmUserCategoriesInqRequest
import de.melretix.module.accounts.model.webservice.request.financeplanner.expenseandincome.MWPfmWidgetRequest
import de.melretix.module.accounts.model.webservice.request.financeplanner.tags.MWPfmTransactionTagsInqRequest
import de.melretix.module.accounts.model.webservice.request.positionhistory.MWPosHistInqRequest
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWClientInfoExtendedResponse
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWClientInfoOverviewResponse
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWCreditLimitChangeResponse
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWPortfolioInqExtendedResponse
import de.melretix.module.accounts.model.webservice.response.cashturnover.MWCashTurnoverDetailInqResponse
import de.melretix.module.accounts.model.webservice.response.cashturnover.MWCashTurnoverInquiryForMonthResponse
import de.melretix.module.accounts.model.webservice.response.cashturnover.MWTransactionsExtendedResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmCategory
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmTransactionCategoryUncertaintyClearResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmUserCategoriesInqResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmWidgetResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.tags.MWPfmTransactionTagsInqResponse
import de.melretix.module.accounts.model.webservice.response.positionhistory.MWPosHistInqResponse

import java.math.BigDecimal

/**
 * Holds no per-request state. Each call's sender and arguments are captured by its own handler
 * object, so overlapping requests do not interfere through this class.
 */
class CBAccountsService {

    /**
     * Every success event in this class is posted here. The companion's error helpers call
     * event.send() on the event itself instead.
     */
    internal val mEventBus = CCEventBusWrapperImpl.getInstance()
    /**
     * All event-based senders go through this reference. The suspend overload calls NetworkHelper
     * directly.
     */
    private val mNetworkHelper = NetworkHelper
    private val ibanMenigaCache = PfmIbanMenigaCache.getInstance()

    /**
     * useStatic is forwarded as the request's isCashTransfer flag. The message is built with the
     * explicit id CBRequestIds.ACCOUNT_INFO, unlike most other senders here, which pass no id.
     */
    fun sendAccountInfoRequest(sender: Any?, useStatic: Boolean) {
        val request = MWClientInfoExtendedRequest()
        request.isCashTransfer = useStatic

        mNetworkHelper.send(
                CBLoginCredentials.deviceId,
                CBRequestMessage(request, CBRequestIds.ACCOUNT_INFO, object : CBResponseHandler<MWClientInfoExtendedResponse> {
                    override fun onError(req: CBRequestMessage) {
                        dispatchOnError(req, sender)
                    }

                    override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                        dispatchRequestDidFailWithError(errorResponse, req, sender)
                    }

                    override fun requestDidSucceed(req: CBRequestMessage, response: MWClientInfoExtendedResponse?) {

                        // Account numbers and names are stored only for a non-null response. The
                        // event below is posted either way.
                        if (response != null) {
                            CBAccountsModuleConst.saveAccountNumberWithName(response)
                        }

                        // The event may carry a null response, so listeners must accept a null
                        // payload. The sender lets them match the result to their own request.
                        val cBaseEvent = CBAccountInfoEvent(response)
                        cBaseEvent.sender = sender
                        mEventBus.postEvent(cBaseEvent)
                    }
                })
        )
    }

    /**
     * The deposit account takes precedence over accountNo, and the second argument is true exactly
     * when a deposit account is given. For example, ("123", null) sends ("123", false), while
     * ("123", "456") sends ("456", true). If both are null, the request gets a null account and
     * false.
     */
    fun sendAccountPerformanceRequest(
            accountNo: String?,
            depositAccountNo: String?,
            sender: Any?
    ) {
        val request = MWCashTurnoverInquiryForMonthRequest(
                if (depositAccountNo != null) depositAccountNo else accountNo,
                depositAccountNo != null
        )

        mNetworkHelper.send(
                CBLoginCredentials.deviceId,
                CBRequestMessage(request, object : CBResponseHandler<MWCashTurnoverInquiryForMonthResponse> {

                    // No error event is produced without a sender. dispatchOnError applies the
                    // same check itself.
                    override fun onError(req: CBRequestMessage) {
                        if (sender != null) {
                            dispatchOnError(req, sender)
                        }
                    }

                    override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                        dispatchRequestDidFailWithError(errorResponse, req, sender)
                    }

                    // A success is reported as a plain CBAccountInfoEvent with the possibly null
                    // response. The request carries no id to tell it apart from other account
                    // events, so listeners rely on the sender and the payload type.
                    override fun requestDidSucceed(req: CBRequestMessage, response: MWCashTurnoverInquiryForMonthResponse?) {
                        val cBaseEvent = CBAccountInfoEvent(response)
                        cBaseEvent.sender = sender
                        mEventBus.postEvent(cBaseEvent)
                    }
                })
        )
    }

    /**
     * Looks up one turnover by account number and backend turnover id. Both values are set on the
     * request as given, even when null.
     */
    fun sendCashTurnoverDetailRequest(
            accountNo: String?,
            cashTurnoverId: String?,
            sender: Any?
    ) {
        val request = MWCashTurnoverDetailInqRequest()
        request.accountNo = accountNo
        request.turnoverBackendId = cashTurnoverId

        mNetworkHelper.send(
                CBLoginCredentials.deviceId,
                CBRequestMessage(request, object : CBResponseHandler<MWCashTurnoverDetailInqResponse> {
                    override fun onError(req: CBRequestMessage) {
                        dispatchOnError(req, sender)
                    }

                    override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                        dispatchRequestDidFailWithError(errorResponse, req, sender)
                    }

                    override fun requestDidSucceed(req: CBRequestMessage, response: MWCashTurnoverDetailInqResponse?) {
                        val abaseEvent = CBAccountInfoEvent(response)
                        abaseEvent.sender = sender
                        mEventBus.postEvent(abaseEvent)
                    }
                }))
    }

    /**
     * Flattens UI filter arguments into one MWTransactionsExtendedRequest. ibanRecipient and
     * identifier are parsed as integers and become selectionMonth and selectionYear. The success
     * path goes through handleCashTurnoverResponse, which also flags empty results.
     */
    fun sendCashTurnoverRequest(
            accounts: Array<String>?,
            balanceFrom: String?,
            months: Array<Int?>?,
            turnoverDirection: Boolean,
            turnoverSearch: Boolean,
            amountFrom: BigDecimal?,
            amountTo: BigDecimal?,
            bookinDateFrom: String?,
            bookinDateTo: String?,
            ibanRecipient: String?,
            identifier: String?,
            tags: Array<String>?,
            categories: Array<Int?>?,
            turnoverTypes: Array<String>?,
            turnoverDirectionExpenses: Boolean,
            sortField: String?,
            sortOrder: Boolean?,
            searchText: String?,
            sender: Any?,
            holdingDetail: Boolean,
            negativeTurnovers: Boolean
    ) {
        // Remains an empty list, never null, when accounts is null or empty. Each account string
        // must parse as a Long, or toLong throws NumberFormatException before anything is sent.
        val ids: MutableList<Long> = mutableListOf()

        if (accounts != null && accounts.isNotEmpty()) {
            for (account in accounts) {
                ids.add(account.toLong())
            }
        }

        // Null entries are dropped. A null array stays null rather than becoming an empty list, so
        // the request keeps the difference between no filter and an empty filter.
        val monthList = months?.filterNotNull()
        val tagList = if (tags != null) tags.toList() else null
        val turnoverTypeslist = if (turnoverTypes != null) turnoverTypes.toList() else null

        // As with months, null category ids are removed. A null array is passed on as null.
        val typeslist = categories?.filterNotNull()

        // The parsed value is reduced by one: ibanRecipient "3" gives selectionMonth 2.
        // Non-numeric text makes toInt throw NumberFormatException, and identifier "2020" gives
        // selectionYear 2020 unchanged.
        val selectionMonth = if (ibanRecipient != null) ibanRecipient.toInt() - 1 else null
        val selectionYear = if (identifier != null) identifier.toInt() else null

        // Arguments are positional and several share a type. Among them are the String and Boolean
        // groups, and the sortOrder, typeslist, selectionMonth, searchText, selectionYear
        // sequence. Their order must match the constructor exactly, because a swap of same-typed
        // values would still compile.
        val request = MWTransactionsExtendedRequest(
                ids,
                balanceFrom,
                monthList,
                turnoverDirection,
                turnoverSearch,
                amountFrom,
                amountTo,
                bookinDateFrom,
                bookinDateTo,
                tagList,
                turnoverTypeslist,
                turnoverDirectionExpenses,
                sortField,
                sortOrder,
                typeslist,
                selectionMonth,
                searchText,
                selectionYear,
                holdingDetail,
                negativeTurnovers
        )

        // The success path does not post directly. It passes the response to
        // handleCashTurnoverResponse, which sets isEmpty before posting.
        val handler = object : CBResponseHandler<MWTransactionsExtendedResponse> {
            override fun onError(req: CBRequestMessage) {
                dispatchOnError(req, sender)
            }

            override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                dispatchRequestDidFailWithError(errorResponse, req, sender)
            }

            override fun requestDidSucceed(req: CBRequestMessage, response: MWTransactionsExtendedResponse?) {
                handleCashTurnoverResponse(response, sender)
            }
        }
        mNetworkHelper.send(
                CBLoginCredentials.deviceId,
                CBRequestMessage(request, handler)
        )
    }

    /**
     * A null transactionId throws NullPointerException here, before any request is sent. After the
     * !! check, transactionId is smart-cast to non-null, which lets the handler below pass it to
     * Bundle.putLong.
     */
    fun sendCategoryUncertaintyClearRequest(transactionId: Long?, sender: Any?) {
        val request = MWPfmTransactionCategoryUncertaintyClearRequest()
        request.transactionId = transactionId!!

        mNetworkHelper.send(
                CBLoginCredentials.deviceId,
                CBRequestMessage(request, object : CBResponseHandler<MWPfmTransactionCategoryUncertaintyClearResponse> {
                    override fun onError(req: CBRequestMessage) {
                        dispatchOnError(req, sender)
                    }

                    override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                        dispatchRequestDidFailWithError(errorResponse, req, sender)
                    }

                    override fun requestDidSucceed(req: CBRequestMessage, response: MWPfmTransactionCategoryUncertaintyClearResponse?) {
                        val cBaseEvent = CBAccountInfoEvent(response)
                        // The success event carries the cleared transaction's id under
                        // "TRANSACTION_ID", so listeners can update that one transaction.
                        val bundle = Bundle()
                        bundle.putLong("TRANSACTION_ID", transactionId)
                        cBaseEvent.bundle = bundle

                        cBaseEvent.sender = sender
                        mEventBus.postEvent(cBaseEvent)
                    }
                })
        )
    }


    /**
     * Both flags go straight into the request constructor.
     */
    fun sendClientInfoOverviewRequest(
            sender: Any?,
            useStatic: Boolean,
            stockExchanges: Boolean
    ) {
        val request = MWClientInfoOverviewRequest(useStatic, stockExchanges)

        mNetworkHelper.send(
                CBLoginCredentials.deviceId,
                CBRequestMessage(request, object : CBResponseHandler<MWClientInfoOverviewResponse> {
                    override fun onError(req: CBRequestMessage) {
                        dispatchOnError(req, sender)
                    }

                    override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                        dispatchRequestDidFailWithError(errorResponse, req, sender)
                    }

                    override fun requestDidSucceed(req: CBRequestMessage, response: MWClientInfoOverviewResponse?) {
                        // Stores account numbers with names from the overview before listeners are
                        // notified. Code reacting to the event can then read the saved names.
                        CBAccountsModuleConst.saveAccountNumberWithName(response)
                        val cBaseEvent = CBAccountInfoEvent(response)
                        cBaseEvent.sender = sender
                        mEventBus.postEvent(cBaseEvent)
                    }
                })
        )
    }

    /**
     * Uses the CREDIT_CARD_LIMIT_CHANGE id. Failures are built inline rather than through
     * dispatchRequestDidFailWithError, so the error event carries creditLimitOperationMode as
     * eventIdentifier and is sent even when sender is null. Network errors still use the shared
     * dispatchOnError.
     */
    fun sendCreditLimitChangeRequest(
            accountNo: String?,
            creditLimitOperationMode: String?,
            customerAddressId: String?,
            requestedCreditLimit: Double?,
            sender: Any?
    ) {
        val request = MWCreditLimitChangeRequest(accountNo, creditLimitOperationMode, customerAddressId, requestedCreditLimit)
        mNetworkHelper.send(
                CBLoginCredentials.deviceId,
                CBRequestMessage(request, CBRequestIds.CREDIT_CARD_LIMIT_CHANGE, object : CBResponseHandler<MWCreditLimitChangeResponse> {
                    override fun onError(req: CBRequestMessage) {
                        dispatchOnError(req, sender)
                    }

                    override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                        // Only the first error's description becomes the message. An empty list
                        // gives a null message, while the full list is still attached as wsError.
                        val message = if (!errorResponse.isEmpty()) errorResponse[0].errorDescription else null
                        val event = CCServiceErrorEvent(
                                message,
                                CCErrorEvent.LEVEL.getLevelFour(),
                                CCServiceErrorDescriptor.SERVICE_WEBSERVICE.POSITIV_ERROR
                        )
                        event.wsError = errorResponse
                        event.reqObj = req.getRequestObject()
                        // requestId takes the message's priority value, matching what the shared
                        // helpers do.
                        event.requestId = req.priority
                        event.sender = sender
                        event.eventIdentifier = creditLimitOperationMode
                        event.targetIdentifier = sender
                        event.send()
                    }

                    // Success posts a CBCreditCardEvent rather than CBAccountInfoEvent. Its
                    // requestId and eventIdentifier let listeners tell a limit change apart and
                    // see which operation mode it was.
                    override fun requestDidSucceed(req: CBRequestMessage, response: MWCreditLimitChangeResponse?) {
                        val event = CBCreditCardEvent(response, sender)
                        event.requestId = CBRequestIds.CREDIT_CARD_LIMIT_CHANGE
                        event.eventIdentifier = creditLimitOperationMode
                        mEventBus.postEvent(event)
                    }
                }))
    }

    /**
     * Every failure path, including a network error, a service error or an exception while
     * parsing, is reported as PfmCategoryEvent(sender, true). Category listeners therefore need to
     * watch only this one event type.
     */
    fun sendFPlanCategories(sender: Any?) {

        val request = MWPfmUserCategoriesInqRequest()

        mNetworkHelper.send(
                CBLoginCredentials.deviceId,
                CBRequestMessage(request, object : CBResponseHandler<MWPfmUserCategoriesInqResponse> {

                    override fun onError(req: CBRequestMessage) {
                        mEventBus.postEvent(PfmCategoryEvent(sender, true))
                    }

                    override fun requestDidFailWithError(
                            req: CBRequestMessage,
                            errorResponse: List<CBErrorResponse>
                    ) {
                        mEventBus.postEvent(PfmCategoryEvent(sender, true))
                    }

                    override fun requestDidSucceed(
                            req: CBRequestMessage,
                            response: MWPfmUserCategoriesInqResponse?
                    ) {

                        // handleFPlanCategoriesResponse throws on a null response or on missing
                        // category ids and types. The catch logs the exception and turns it into
                        // the same failure event as a failed request.
                        try {
                            handleFPlanCategoriesResponse(response, sender)
                        } catch (e: Exception) {
                            CCLogger.error(TAG, "Error on F plan category list request", e)
                            mEventBus.postEvent(PfmCategoryEvent(sender, true))
                        }
                    }
                })
        )
    }

    /**
     * Builds main and child category lists and gives every main category a palette colour, which
     * its children share. PfmCategories is cleared and filled only after the loop, so an exception
     * part-way through leaves the previous categories in place. A null response throws at the !!
     * check, and that exception is caught by the caller.
     */
    private fun handleFPlanCategoriesResponse(response: MWPfmUserCategoriesInqResponse?, sender: Any?) {

        val pfmCategories = response!!.category

        // Counts processed main categories and also serves as the palette position. Once any
        // category has been processed it is at least 1, which the final check below relies on.
        var colorIndex = 0

        // A null or empty list skips the rebuild entirely. PfmCategories keeps its old contents,
        // and colorIndex stays 0, so the failure event is posted.
        if (!pfmCategories.isNullOrEmpty()) {

            val mainList = ArrayList<PfmMainCategory>()
            val childList = ArrayList<PfmSubCategory>()
            // Colour indexes produced by getColorIndex stay in 0..7, matching the 8 colours
            // requested here.
            val availableColors = PfmColorMap.getPrimaryColorsAsArray(8)

            for (category in pfmCategories) {

                // Categories without an id are skipped without using up a colour. If every entry
                // lacks an id, PfmCategories is still cleared and set to empty lists, but the
                // failure event is posted.
                if (category.categoryId == null) {
                    continue
                }

                // Wraps the index back into the palette. With 9 categories, the first eight get
                // colours 0 to 7 and the ninth gets getColorIndex(8) = 0, after which colorIndex
                // ends at 1.
                colorIndex = getColorIndex(colorIndex)

                // categoryType must be non-null or !! throws. That exception aborts the whole
                // response in the caller's catch.
                mainList.add(
                        PfmMainCategory(
                                category.categoryName,
                                category.categoryId!!.toLong(),
                                category.categoryType!!.value(),
                                availableColors[colorIndex]
                        )
                )

                // Children are given the parent's colour index, so a main category and its
                // subcategories share one colour.
                val childTListForMainCategory = populateChildCategory(category.childCategories, availableColors, colorIndex)
                childList.addAll(childTListForMainCategory)

                colorIndex++
            }

            // Clearing first makes init replace the global state rather than add to it. The raw
            // response list is passed along with the two built lists.
            PfmCategories.clear()
            PfmCategories.init(mainList, childList, pfmCategories)
        }

        if (colorIndex == 0) {
            // No category was processed: reported like a failed request
            mEventBus.postEvent(PfmCategoryEvent(sender, true))
        } else {
            mEventBus.postEvent(PfmCategoryEvent(sender))
        }
    }

    /**
     * Returns an empty list for null or empty input. Each child needs a non-null id,
     * parentCategoryId and categoryType, or !! throws and the whole category response is treated
     * as failed.
     */
    private fun populateChildCategory(childCat: List<MWPfmCategory>?, availableColors: IntArray, colorIndex: Int): java.util.ArrayList<PfmSubCategory> {

        val childTListForMainCategory = java.util.ArrayList<PfmSubCategory>()

        if (!childCat.isNullOrEmpty()) {

            for (childCategory in childCat) {

                childTListForMainCategory.add(
                        PfmSubCategory(
                                childCategory.categoryName,
                                childCategory.categoryId!!.toLong(),
                                childCategory.parentCategoryId!!.toLong(),
                                childCategory.categoryType!!.value(),
                                availableColors[colorIndex]
                        )
                )
            }
        }
        return childTListForMainCategory
    }

    // Cycles through the 8 primary colors
    private fun getColorIndex(colorIndex: Int): Int = if (colorIndex == 0) 0 else colorIndex % 8

    /**
     * Network errors are reported only when a sender is given. Success posts the widget response
     * as a CBAccountInfoEvent.
     */
    fun sendIncomeExpenseWidgetsRequest(sender: Any?) {
        val request = MWPfmWidgetRequest()
        mNetworkHelper.send(
                CBLoginCredentials.deviceId,
                CBRequestMessage(request, object : CBResponseHandler<MWPfmWidgetResponse> {
                    override fun onError(req: CBRequestMessage) {
                        if (sender != null) {
                            dispatchOnError(req, sender)
                        }
                    }

                    override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                        dispatchRequestDidFailWithError(errorResponse, req, sender)
                    }

                    override fun requestDidSucceed(req: CBRequestMessage, response: MWPfmWidgetResponse?) {
                        val cBaseEvent = CBAccountInfoEvent(response)
                        cBaseEvent.sender = sender
                        mEventBus.postEvent(cBaseEvent)
                    }
                })
        )
    }

    /**
     * Uses sendWithOptions with PORTFOLIO_INQ_EXTENDED_REQUEST_TIMEOUT instead of plain send.
     * Unlike the shared helpers, both error paths post default-constructed error events directly
     * on the bus, even when sender is null. These events carry no message, request object or
     * request id.
     */
    fun sendPortfolioInvestmentAccountsInquiry(
        depotNo: String?,
        sortField: Int?,
        sortOrder: SortOrder?,
        withPerfAttr: Boolean?,
        sender: Any?
    ) {
        val request = MWPortfolioInqExtendedRequest(
            depotNo,
            withPerfAttr,
            sortField,
            sortOrder
        )


        mNetworkHelper.sendWithOptions(
            CBLoginCredentials.deviceId,
            CBRequestMessage(request, object : CBResponseHandler<MWPortfolioInqExtendedResponse> {
                    override fun onError(req: CBRequestMessage) {
                        val cBaseEvent: CCBaseEvent = CCSystemErrorEvent()
                        cBaseEvent.sender = sender
                        mEventBus.postEvent(cBaseEvent)
                    }

                    override fun requestDidFailWithError(
                        req: CBRequestMessage,
                        errorResponse: List<CBErrorResponse>
                    ) {
                        // Only the sender and the raw service error list are attached to this
                        // event.
                        val cBaseEvent: CCServiceErrorEvent = CCServiceErrorEvent()
                        cBaseEvent.sender = sender
                        cBaseEvent.wsError = errorResponse
                        mEventBus.postEvent(cBaseEvent)
                    }

                    override fun requestDidSucceed(
                        req: CBRequestMessage,
                        response: MWPortfolioInqExtendedResponse?
                    ) {
                        val cBaseEvent = CBAccountInfoEvent(response)
                        cBaseEvent.sender = sender
                        mEventBus.postEvent(cBaseEvent)
                    }
                }),
            PORTFOLIO_INQ_EXTENDED_REQUEST_TIMEOUT
        )
    }

    /**
     * Both identifiers are required. A null in either throws NullPointerException before anything
     * is sent.
     */
    fun sendPositionHistoryRequest(
        depoAccountNo: String?,
        positionId: String?,
        sender: Any?
    ) {

        val request = MWPosHistInqRequest(depoAccountNo!!, positionId!!)

        mNetworkHelper.send(
                CBLoginCredentials.deviceId,
                CBRequestMessage(request, object : CBResponseHandler<MWPosHistInqResponse> {
                    override fun onError(req: CBRequestMessage) {
                        dispatchOnError(req, sender)
                    }

                    override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                        dispatchRequestDidFailWithError(errorResponse, req, sender)
                    }

                    override fun requestDidSucceed(req: CBRequestMessage, response: MWPosHistInqResponse?) {
                        val cBaseEvent = CBAccountInfoEvent(response)
                        cBaseEvent.sender = sender
                        mEventBus.postEvent(cBaseEvent)
                    }
                })
        )
    }

    /**
     * isEmpty is true when the response is null or has a null or empty transaction list. Listeners
     * can then show an empty state without looking inside the response.
     */
    private fun handleCashTurnoverResponse(response: MWTransactionsExtendedResponse?, sender: Any?) {

        if (response?.isFPlanData == true) {

            val iBanList = response.transactions ?: listOf()
            val ibanList = ArrayList<Any?>()

            for (model in iBanList) {
                if (model.categoryID != null) {
                    ibanList.add(model.categoryID)
                }
            }
        }

        val cBaseEvent = CBAccountInfoEvent(response)
        cBaseEvent.isEmpty = response == null || response.transactions.isNullOrEmpty()
        cBaseEvent.sender = sender
        mEventBus.postEvent(cBaseEvent)
    }

    /**
     * The handler is typed Any and the response is cast on success. Both error paths post bare
     * error events with the request object, and do so whether or not a sender is given.
     */
    fun sendTransactionTagsInqRequest(sender: Any?) {
        val req = MWPfmTransactionTagsInqRequest()

        mNetworkHelper.send(CBLoginCredentials.deviceId, CBRequestMessage(req, object : CBResponseHandler<Any> {

            override fun onError(req: CBRequestMessage) {
                val cBaseEvent = CCSystemErrorEvent()
                cBaseEvent.reqObj = req.getRequestObject()
                cBaseEvent.sender = sender
                mEventBus.postEvent(cBaseEvent)
            }

            override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                val cBaseEvent =
                        CCServiceErrorEvent()
                cBaseEvent.reqObj = req.getRequestObject()
                cBaseEvent.sender = sender
                mEventBus.postEvent(cBaseEvent)
            }

            override fun requestDidSucceed(
                    req: CBRequestMessage,
                    response: Any?
            ) {
                // The nullable cast lets a null response through. A non-null response of another
                // type throws ClassCastException inside the callback.
                val tagsResponse = response as MWPfmTransactionTagsInqResponse?
                val cBaseEvent = CBAccountInfoEvent(tagsResponse)
                cBaseEvent.sender = sender
                mEventBus.postEvent(cBaseEvent)
            }

        }))
    }

    /**
     * Suspending variant that returns the result instead of posting an event. The business request
     * is turned into the web-service request by PortfolioInqExtendedRequestMapper.
     * awaitMappedResultData supplies the response handler to the block and is given
     * PortfolioInqExtendedResponseMapper for the response. No sender is involved.
     */
    suspend fun sendPortfolioInvestmentAccountsInquiry(
        portfolioInqExtendedRequestBm: PortfolioInqExtendedRequestBm
    ): ResultData<PortfolioInqExtendedResponseBm> =
        awaitMappedResultData(PortfolioInqExtendedResponseMapper) { responseHandler: CBResponseHandler<MWPortfolioInqExtendedResponse> ->
            val request = PortfolioInqExtendedRequestMapper.transform(portfolioInqExtendedRequestBm)
            // Sent with plain send, without the timeout that the event-based overload passes
            // through sendWithOptions.
            NetworkHelper.send(CBLoginCredentials.deviceId, CBRequestMessage(request, responseHandler))
        }


    companion object {
        /**
         * Passed only to sendWithOptions by the event-based portfolio inquiry.
         */
        private const val PORTFOLIO_INQ_EXTENDED_REQUEST_TIMEOUT = 100000

        private const val TAG = "CBAccountsService"

        /**
         * Stays null until instance is first read. After that the getter keeps returning the same
         * object.
         */
        private var sharedInstance: CBAccountsService? = null

        val instance: CBAccountsService
            get() {
                if (sharedInstance == null) {
                    sharedInstance = CBAccountsService()
                }
                return sharedInstance!!
            }

        /**
         * Does nothing when sender is null, so calls made without a sender fail silently.
         * Otherwise it sends a level-four system error with code "EC_100" and the no-connection
         * descriptor, carrying the request object and the message's priority as requestId.
         */
        internal fun dispatchOnError(
                req: CBRequestMessage,
                sender: Any?
        ) {
            if (sender != null) {
                val event = CCSystemErrorEvent(
                        "EC_100",
                        CCErrorEvent.LEVEL.getLevelFour(),
                        CCSystemErrorDescriptor.SYSTEM_NETWORK.NO_CONNECTION
                )
                event.sender = sender
                event.reqObj = req.getRequestObject()
                event.requestId = req.priority
                event.send()
            }
        }

        /**
         * Also accepts a null error list, which gives a null message. Does nothing when sender is
         * null. The first error's description becomes the message and the full list is attached as
         * wsError, with the sender set as both sender and targetIdentifier.
         */
        internal fun dispatchRequestDidFailWithError(
                errorResponse: List<CBErrorResponse>?,
                req: CBRequestMessage,
                sender: Any?
        ) {
            if (sender != null) {
                val message = if (errorResponse != null && !errorResponse.isEmpty()) errorResponse[0].errorDescription else null
                val event = CCServiceErrorEvent(
                        message,
                        CCErrorEvent.LEVEL.getLevelFour(),
                        CCServiceErrorDescriptor.SERVICE_WEBSERVICE.POSITIV_ERROR
                )
                event.wsError = errorResponse
                event.reqObj = req.getRequestObject()
                event.requestId = req.priority
                event.sender = sender
                event.targetIdentifier = sender
                event.send()
            }
        }
    }

}
