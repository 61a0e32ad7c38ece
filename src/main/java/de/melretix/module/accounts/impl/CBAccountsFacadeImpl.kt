/*
 * Gives the accounts module one shared entry point for account, turnover, portfolio, limit and
 * personal finance category requests. Callback methods map a business model to a middleware
 * request, wrap the callback in a response handler that holds a response mapper and an error
 * mapper, and hand both to NetworkHelper under the customer number; suspend variants await the
 * mapped result instead. Tag-based methods only forward their arguments to CBAccountsService.
 * Category methods read the PfmCategories data captured at construction, and one groups category
 * amounts into doughnut sections. getInstance creates the single instance and registers it for
 * login and logout events, which clear cached credentials and lookups.
 */
package de.melretix.module.accounts.impl

import android.widget.ProgressBar

import com.android.volley.toolbox.NetworkImageView

import de.melretix.core.AuthenticationListener
import de.melretix.core.CBLoginCredentials
import de.melretix.core.capture.CBCaptureApi
import de.melretix.core.capture.CBCaptureApiFactory
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.imaging.impl.CCImageLoaderImpl
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.getResultData
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.awaitMappedResponse
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.network.model.service.SortOrder
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.CCAuthenticationManager
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.module.accounts.mapper.CashActInqRequestMapper
import de.melretix.module.accounts.mapper.CashActInqResponseMapper
import de.melretix.module.accounts.mapper.CashTransLimitChangeRequestMapper
import de.melretix.module.accounts.mapper.CashTransLimitChangeResponseMapper
import de.melretix.module.accounts.mapper.ClientInfoExtendedRequestMapper
import de.melretix.module.accounts.mapper.ClientInfoExtendedResponseMapper
import de.melretix.module.accounts.mapper.GetAccountsRequestMapper
import de.melretix.module.accounts.mapper.GetAccountsResponseMapper
import de.melretix.module.accounts.mapper.PfmAccountInfoResponseMapper
import de.melretix.module.accounts.mapper.financeplanner.accounts.PfmUserAccountsInqRequestMapper
import de.melretix.module.accounts.mapper.financeplanner.accounts.PfmUserAccountsInqResponseMapper
import de.melretix.module.accounts.mapper.request.ClientInfoOverviewRequestMapper
import de.melretix.module.accounts.mapper.response.ClientInfoOverviewResponseMapper
import de.melretix.module.accounts.model.business.request.CashActInqRequestBm
import de.melretix.module.accounts.model.business.request.CashTransLimitChangeRequestBm
import de.melretix.module.accounts.model.business.request.ClientInfoExtendedRequestBm
import de.melretix.module.accounts.model.business.request.ClientInfoOverviewRequestBm
import de.melretix.module.accounts.model.business.request.GetAccountsRequestBm
import de.melretix.module.accounts.model.business.request.PortfolioInqExtendedRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmUserAccountsInquiryBm
import de.melretix.module.accounts.model.business.response.CashActInqResponseBm
import de.melretix.module.accounts.model.business.response.CashTransLimitChangeResponseBm
import de.melretix.module.accounts.model.business.response.ClientInfoBm
import de.melretix.module.accounts.model.business.response.ClientInfoExtendedResponseBm
import de.melretix.module.accounts.model.business.response.ClientInfoOverviewResponseBm
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm
import de.melretix.module.accounts.model.business.response.PortfolioInqExtendedResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmUserAccountsInqResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmEAndICategoryDetailsBm
import de.melretix.module.accounts.model.event.PfmCategoryEvent
import de.melretix.module.accounts.model.helper.PfmCategories
import de.melretix.module.accounts.model.helper.PfmCategoriesPerSection
import de.melretix.module.accounts.model.helper.PfmCategory
import de.melretix.module.accounts.model.helper.PfmCategoryUiModel
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache
import de.melretix.module.accounts.model.helper.PfmSubCategory
import de.melretix.module.accounts.model.helper.PfmTag
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWCashTransLimitChangeRequest
import de.melretix.module.accounts.model.webservice.request.financeplanner.accounts.MWPfmUserAccountsInquiry
import de.melretix.module.accounts.service.impl.v2.CBAccountsService
import de.melretix.module.products.mapper.request.CrmUserInfoRequestMapper
import de.melretix.module.products.mapper.response.CrmUserInfoResponseMapper
import de.melretix.module.products.model.business.request.CrmUserInfoRequestBm
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm

import java.math.BigDecimal
import java.util.ArrayList

/**
 * The constructor is private, so instances come only from getInstance in the companion, which also
 * registers the instance as an authentication listener.
 */
class CBAccountsFacadeImpl private constructor() : CBAccountsFacade, AuthenticationListener {

    /**
     * Receives every tag-based request; those methods return nothing themselves and only pass the
     * caller's tag along with the request data.
     */
    private val mAccountsService: CBAccountsService = CBAccountsService()
    /**
     * Used only when category data is already loaded, to post the category event straight away
     * instead of sending a request.
     */
    private val mEventBus: CCEventBusWrapperImpl = CCEventBusWrapperImpl.getInstance()
    /**
     * Read once when the facade is built and never reassigned. Every method that uses it
     * dereferences it with !!, so they all throw if it was null at construction time.
     */
    private val mFPCategories: PfmCategories? = PfmCategories.categories
    /**
     * Refers to the same NetworkHelper object that some methods call directly, so both spellings
     * send through one helper.
     */
    private val networkHelper = NetworkHelper

    // MARK: Functions: Accounts API
    /**
     * Send client info extended request Method
     *
     * @param clientInfoExtendedRequestBm
     * @param callback
     */
    override fun getMappedAccountList(clientInfoExtendedRequestBm: ClientInfoExtendedRequestBm, callback: RequestCallback<ClientInfoExtendedResponseBm, ErrorResponseBm>) {
        // Mapping, handler creation and sending all sit in the try, so any exception they throw
        // reaches the caller as an UNHANDLED_EXCEPTION error on the callback rather than as a
        // throw.
        try {

            val request = ClientInfoExtendedRequestMapper().transform(clientInfoExtendedRequestBm)
            val responseHandler = ResponseHandler(callback, ClientInfoExtendedResponseMapper(), ErrorResponseMapper())
            NetworkHelper.send(clientInfoExtendedRequestBm.customerNumber, CBRequestMessage(request, responseHandler))

        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Unlike the callback overload there is no try here, so an exception from the request mapper
     * propagates to the calling coroutine; awaitMappedResponse supplies the response handler that
     * is passed to send.
     */
    override suspend fun getMappedAccountList(clientInfoExtendedRequestBm: ClientInfoExtendedRequestBm): ClientInfoExtendedResponseBm {
        val requestBm = ClientInfoExtendedRequestMapper().transform(clientInfoExtendedRequestBm)
        return awaitMappedResponse(ClientInfoExtendedResponseMapper()) { responseHandler ->
            NetworkHelper.send(clientInfoExtendedRequestBm.customerNumber, CBRequestMessage(requestBm, responseHandler))
        }
    }

    /**
     * The callback is optional: a successful response goes through GetAccountsResponseHandler, and
     * an exception during mapping or sending is dropped silently when no callback was given.
     */
    override fun getAccounts(accountsDetailRequest: GetAccountsRequestBm, callback: RequestCallback<ClientInfoBm, ErrorResponseBm>?) {
        try {
            val request = GetAccountsRequestMapper().transform(accountsDetailRequest)
            val responseHandler = GetAccountsResponseHandler(callback, GetAccountsResponseMapper(), ErrorResponseMapper())
            networkHelper.send(accountsDetailRequest.customerNumber, CBRequestMessage(request, responseHandler))
        } catch (e: Exception) {
            callback?.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e));
        }

    }

    /**
     * Loads the client info overview.
     *
     * @param requestBm requestBm as [ClientInfoOverviewRequestBm]
     * @return [ClientInfoOverviewResponseBm]
     */
    override suspend fun getClientInfoOverview(requestBm: ClientInfoOverviewRequestBm): ResultData<ClientInfoOverviewResponseBm> {
        // A missing customer number is replaced with an empty string so that getResultData always
        // receives a non-null key.
        val customerNumber: String = requestBm.customerNumber ?: ""

        return getResultData(customerNumber, ClientInfoOverviewRequestMapper().transform(requestBm),
                ClientInfoOverviewResponseMapper())
    }

    // MARK: Functions: Account Details API
    /**
     * To get account info matrix from client info extended
     *
     * @param request
     * @param callback
     */
    override fun getAccountsFromClientInfo(request: ClientInfoExtendedRequestBm,
                                           callback: RequestCallback<PfmAccountInfoBm, ErrorResponseBm>) {
        // Sends the same extended client info request as getMappedAccountList, but the response is
        // mapped by PfmAccountInfoResponseMapper, so the callback receives a PfmAccountInfoBm
        // instead of the extended client info model.
        try {

            val clientInfoRequest = ClientInfoExtendedRequestMapper().transform(request)
            val responseHandler = ResponseHandler(callback, PfmAccountInfoResponseMapper(), ErrorResponseMapper())
            networkHelper?.send(request.customerNumber,
                    CBRequestMessage(clientInfoRequest, responseHandler))

        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    override suspend fun getCrmUserInfo(crmUserInfoRequestBm: CrmUserInfoRequestBm): ResultData<CrmUserInfoResponseBm> {
        val customerNumber: String = crmUserInfoRequestBm.customerNumber ?: ""

        return getResultData(customerNumber, CrmUserInfoRequestMapper().transform(crmUserInfoRequestBm),
                CrmUserInfoResponseMapper("yyyy-MM-dd'T'HH:mm:ss.SSS"))
    }

    override fun getPositionHistoryDetailsRequest(accountId: String?, positionId: String?, tag: Any?) {
        mAccountsService.sendPositionHistoryRequest(accountId, positionId, tag)
    }

    override fun clearChartImagesFromCache() {
        CCImageLoaderImpl.getInstance()
                .clearCache()
    }

    // MARK: Functions: Turnover API
    override fun getCashTurnOver(accountNumbers: Array<String?>?, currency: String?, paymentUses: Array<Int?>?, sepaMandate: Boolean, compensation: Boolean, amountFrom: BigDecimal?, amountTo: BigDecimal?, dateFrom: String?, dateTo: String?, payer: String?, payee: String?, pmt: String?, comment: Array<String?>?, values: Array<Int?>?,
                                 compensationAccounts: Array<String?>?, isCreditCardAccount: Boolean, sortBy: String?, asc: Boolean?, forthcoming: String?, tag: Any?, excludeInternalTransfer: Boolean, excludePurchases: Boolean) {
        // Null entries are removed from the account number, comment and compensation account
        // arrays before forwarding, while the paymentUses and values arrays are passed on
        // unchanged and may still hold nulls.
        mAccountsService.sendCashTurnoverRequest(accountNumbers?.filterNotNull()?.toTypedArray(), currency, paymentUses, sepaMandate, compensation, amountFrom, amountTo, dateFrom, dateTo,
                payer, payee, comment?.filterNotNull()?.toTypedArray(), values, compensationAccounts?.filterNotNull()?.toTypedArray(), isCreditCardAccount, sortBy, asc, forthcoming, tag, excludeInternalTransfer, excludePurchases)
    }

    override fun getCashTurnoverDetails(accountNo: String?, cashTurnoverId: String?, tag: Any?) {
        mAccountsService.sendCashTurnoverDetailRequest(accountNo, cashTurnoverId, tag)
    }

    // MARK: Functions: Portfolio API
    override fun getPortfolioInvestmentAccounts(depotNo: String?, sortField: Int?, sortOrder: SortOrder?, withPerfAttr: Boolean?, tag: Any?) {
        mAccountsService.sendPortfolioInvestmentAccountsInquiry(depotNo, sortField, sortOrder, withPerfAttr, tag)
    }

    override suspend fun getPortfolioInvestmentAccounts(requestBm: PortfolioInqExtendedRequestBm)
            : ResultData<PortfolioInqExtendedResponseBm?> {
        // Returns the service's result directly; the response model inside ResultData is nullable.
        return mAccountsService.sendPortfolioInvestmentAccountsInquiry(requestBm)
    }

    /**
     * Send cash account inquiry request.
     *
     * @param cashActInqRequestBm [CashActInqRequestBm] Cash account inquiry parameters in type safe domain model
     * @param callback [RequestCallback]
     */
    override fun getCashAccountInquiryRequest(cashActInqRequestBm: CashActInqRequestBm,
                                              callback: RequestCallback<CashActInqResponseBm, ErrorResponseBm>) {
        try {

            val mwCashActInqRequest = CashActInqRequestMapper().transform(cashActInqRequestBm)
            val responseHandler = ResponseHandler(callback,
                    CashActInqResponseMapper(), ErrorResponseMapper())

            val requestMessage = CBRequestMessage(mwCashActInqRequest, responseHandler)
            // The customer number taken from the business model selects where NetworkHelper sends
            // the message, just as in the other callback methods.
            NetworkHelper.send(cashActInqRequestBm.customerNumber, requestMessage)
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Send cash account limit request.
     *
     * @param request [CashTransLimitChangeRequestBm] Cash limit transfer parameters in type safe domain model
     * @param callback [RequestCallback]
     */
    override fun changeCashTransferLimitCallback(request: CashTransLimitChangeRequestBm,
                                                 callback: RequestCallback<CashTransLimitChangeResponseBm, ErrorResponseBm>) {
        try {
            val cashTransLimitChangeRequest: MWCashTransLimitChangeRequest = CashTransLimitChangeRequestMapper().transform(request)
            val responseHandler = ResponseHandler(
                    callback,
                    CashTransLimitChangeResponseMapper(cashTransLimitChangeRequest),
                    ErrorResponseMapper())

            networkHelper.send(request.customerNumber, CBRequestMessage(cashTransLimitChangeRequest, responseHandler))
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    override fun getAccountPerformance(accountNumber: String?, reportingCurrency: String?, tag: Any?) {
        mAccountsService.sendAccountPerformanceRequest(accountNumber, reportingCurrency, tag)
    }

    override fun changeCreditCardLimit(accountNumber: String?, creditLimitOperationMode: String?, customerAddressId: String?, creditLimit: Double?, tag: Any?) {
        // creditLimit must not be null: the !! throws before the service is called, and unlike the
        // callback methods nothing catches it here.
        mAccountsService.sendCreditLimitChangeRequest(accountNumber, creditLimitOperationMode, customerAddressId, creditLimit!!, tag)
    }

    override fun startLoadingImagesInBackground(url: String?, imageView: NetworkImageView?, progressBarType: ProgressBar?, circleColor: Int?, errorImageResId: Int?) {
        // Only the url, the image view and the error resource id are forwarded to the shared image
        // loader; the third argument is always passed as null.
        CCImageLoaderImpl.getInstance()
                .loadImage(imageView, url, null, errorImageResId)
    }

    override fun categoryUncertaintyClear(transactionId: Long, tag: Any?) {
        mAccountsService.sendCategoryUncertaintyClearRequest(transactionId, tag)
    }

    override fun getAccountDetails(tag: Any?, isPoaTargetGroupAllowed: Boolean) {
        mAccountsService.sendAccountInfoRequest(tag, isPoaTargetGroupAllowed)
    }

    /**
     * Method for loading overview details
     *
     * @param tag [Object]
     */
    override fun getClientInfoOverview(tag: Any?) {
        // Reading refreshToken with !! throws when no refresh token is stored. The flag is true
        // whenever the stored token differs from the marker string, and it is sent as the third
        // argument together with a fixed false.
        val isCustomerBlocked = CBLoginCredentials.refreshToken!! != "CUSTOMER_WITH_NO_ACCOUNTS_BLOCKED"
        mAccountsService.sendClientInfoOverviewRequest(tag, false, isCustomerBlocked)
    }

    override fun getIncomeExpenseWidgets(tag: Any?) {
        mAccountsService.sendIncomeExpenseWidgetsRequest(tag)
    }

    /**
     * This method will return list of top level categories
     *
     * @return [PfmCategories.getAllMainCategories]
     *
     */
    override fun getAllMainCategories(): List<PfmCategory>? = mFPCategories!!.getAllMainCategories()

    /**
     * This method will return list of SubCategories of Main category
     *
     * @param mainCategoryId [Int] Main Category ID
     * @return [PfmCategories.getAllSubCategories]
     */
    override fun getAllSubCategories(mainCategoryId: Int): List<PfmSubCategory>? = mFPCategories!!.getAllSubCategories(mainCategoryId)

    override fun getCategories(type: Int?, id: Int?, level: Int?, pfmEAndICategoryDetailsBm: PfmEAndICategoryDetailsBm?): PfmCategoryUiModel? {
        if (pfmEAndICategoryDetailsBm == null) {
            return null
        }
        // A null or -1 id builds the sections from the node that was passed in, with -1 as the
        // parent id; any other id selects one direct child first.
        if (id == null || id == -1) {
            return getCategories(type, id ?: -1, pfmEAndICategoryDetailsBm)
        } else {
            // Only the direct children are searched, not deeper levels; a node without children
            // yields null.
            val pfmCategoryDetailsBmList = pfmEAndICategoryDetailsBm.children ?: return null

            val iterator = pfmCategoryDetailsBmList.iterator()

            // Shadows the parameter and stays null when no child has the requested id, which makes
            // the private overload return null.
            var pfmEAndICategoryDetailsBm: PfmEAndICategoryDetailsBm? = null
            var category: PfmEAndICategoryDetailsBm
            while (iterator.hasNext()) {
                category = iterator.next()
                if (category.id == id) {
                    pfmEAndICategoryDetailsBm = category
                    break
                }
            }
            // id is non-null on this branch, which the private overload needs because it
            // dereferences id with !!.
            return getCategories(type, id, pfmEAndICategoryDetailsBm)
        }
    }

    override fun getCategories(ids: IntArray?): List<*>? = mFPCategories!!.getCategories(ids)


    /**
     * Splits the child categories into doughnut sections of seven categories each,
     * closing every full section with an "others" entry for the remaining amount.
     *
     * @param type
     * @param id
     * @param pfmEAndICategoryDetailsBm
     * @return
     */
    private fun getCategories(type: Int?, id: Int?, pfmEAndICategoryDetailsBm: PfmEAndICategoryDetailsBm?): PfmCategoryUiModel? {
        // Fills the sections in list order; every child becomes a PfmCategory whose parent id is
        // the given id and whose type text depends on whether type equals 0.
        val pfmCategories = PfmCategoryUiModel()
        // The parent's total is needed only when a section is closed with an "others" entry, so a
        // null total throws only once seven children have filled a section that is not the last.
        val totalAmount = pfmEAndICategoryDetailsBm?.transactionAmount?.toDouble()

        val pfmCategoryDetailsBmList = pfmEAndICategoryDetailsBm?.children ?: return null

        val tmpCategoryDetailsBmListSize = pfmCategoryDetailsBmList.size
        // One section per seven children plus one. Worked: 16 children give 16/7 + 1 = 3 sections,
        // and 16 % 7 = 2 keeps all three.
        var sectionCount = tmpCategoryDetailsBmListSize / 7 + 1

        // A remainder of 0 or 1 drops the extra section, so those children stay in the previous
        // section. Worked: 8 children give 2, then 8 % 7 = 1 gives 1 section holding all 8
        // entries; 0 children give 0 sections, and a single child keeps 1 section.
        if (tmpCategoryDetailsBmListSize != 1 && tmpCategoryDetailsBmListSize % 7 < 2) {
            sectionCount--
        }

        val sectionsList = ArrayList<PfmCategoriesPerSection>()

        // All sections are created up front with empty category lists, so index can be used
        // directly in the loop below without range growth.
        for (i in 0 until sectionCount) {
            val section = PfmCategoriesPerSection()
            section.currentSection = i
            section.setMainCategories(ArrayList())
            sectionsList.add(section)
        }

        var currentDoughnutCategoryAmount = 0.0
        // Index of the section being filled; it moves on only when a full section is closed, so it
        // never passes sectionCount - 1.
        var index = 0
        for (pfmEAndICategoryDetailsBm11 in pfmCategoryDetailsBmList) {
            val catId = pfmEAndICategoryDetailsBm11.id
            val mainCategoryName = pfmEAndICategoryDetailsBm11.name
            // Every child must carry a transaction amount; a null one throws here.
            val transactionAmount = pfmEAndICategoryDetailsBm11.transactionAmount!!.toDouble()
            val categoryType = if (type == 0) "Expenses" else "Income"

            // id!! throws if the caller passed null, and the public overload always passes a
            // non-null id.
            val pfmCategory = PfmCategory(mainCategoryName, transactionAmount, catId, id!!, categoryType)

            // Only the number of grandchildren is recorded; their content is not read here.
            if (pfmEAndICategoryDetailsBm11.children != null) {
                pfmCategory.childCategoryCount = pfmEAndICategoryDetailsBm11.children!!.size
            }

            val section = sectionsList[index]
            section.addCategory(pfmCategory)
            // totalAmountPerSection first sums only the real categories of this section, which the
            // running total below relies on.
            section.totalAmountPerSection += transactionAmount

            // 7+1 Chart code
            if (section.categories?.size == 7 && sectionCount > index + 1) {

                index++
                currentDoughnutCategoryAmount += section.totalAmountPerSection
                // Worked: with a total of 100 and 60 in the first seven, others is 40 and section
                // 0 totals 100; if the next seven sum to 30, the running sum is 90, so others is
                // 10 and section 1 totals 40.
                val othersAmount = totalAmount!!.minus(currentDoughnutCategoryAmount)
                // The id CATEGORY_ID_MORE and the empty name mark the synthetic "others" entry.
                // After it is added the section has 8 entries, so the size check cannot fire for
                // it again.
                section.addCategory(PfmCategory("", othersAmount, PfmCategory.CATEGORY_ID_MORE, id, categoryType))
                section.totalAmountPerSection = section.totalAmountPerSection + othersAmount
            }
        }

        pfmCategories.setCategoryPerSection(sectionsList)
        // Stores the computed count, which is 0 when there are no children; in that case the
        // section list is also empty.
        pfmCategories.noofSections = sectionCount
        return pfmCategories
    }

    override fun getCategoriesByFilter(filter: String?): List<*>? = mFPCategories!!.getCategoriesByFilter(filter)

    override fun getCategoriesCount(): Long {
        return mFPCategories!!.categoriesCount
    }

    override fun getFPlanCategories(tag: Any?) {
        // When the shared category data is already loaded, the event is posted at once with the
        // caller's tag and no request is sent; otherwise the service loads the categories.
        if (mFPCategories!!.isDataReady) {
            mEventBus.postEvent(PfmCategoryEvent(tag))
        } else {
            mAccountsService.sendFPlanCategories(tag)
        }
    }

    override fun getSubcategory(subcategoryId: Int?): PfmSubCategory? {
        return mFPCategories!!.getSubcategory(subcategoryId)
    }

    /**
     * The argument must not be null because of the !!; a node without children gives an empty
     * list. Each child becomes a tag with its name, amount, id widened to Long and transaction
     * count, and a null amount throws.
     */
    override fun getTagsList(pfmEAndICategoryDetailsBm: PfmEAndICategoryDetailsBm?): ArrayList<PfmTag?>? {
        val pfmTagArrayList = ArrayList<PfmTag?>()
        if (pfmEAndICategoryDetailsBm!!.children != null) {
            for (eAndICategoryDetailsBm in pfmEAndICategoryDetailsBm.children!!) {

                pfmTagArrayList.add(PfmTag(eAndICategoryDetailsBm.name
                        , eAndICategoryDetailsBm.transactionAmount!!.toDouble()
                        , eAndICategoryDetailsBm.id.toLong()
                        , eAndICategoryDetailsBm.transactionCount))
            }
        }

        return pfmTagArrayList
    }

    override fun getTransactionTags(tag: Any?) {
        mAccountsService.sendTransactionTagsInqRequest(tag)
    }

    /**
     * Throws rather than returning false when the shared category data was null at construction,
     * because the safe call is followed by !!.
     */
    override fun isFPlanCategoriesAvailable(): Boolean = mFPCategories?.isDataReady!!

    /**
     * Send get pfm user accounts request
     *
     * @param request [PfmUserAccountsInquiryBm] PFM user accounts inquiry parameters in type safe domain model
     * @param callback [RequestCallback]
     */
    override fun getPfmUserAccounts(request: PfmUserAccountsInquiryBm, callback: RequestCallback<PfmUserAccountsInqResponseBm, ErrorResponseBm>) {
        try {
            val mwPfmUserAccountsInquiry: MWPfmUserAccountsInquiry = PfmUserAccountsInqRequestMapper()
                    .transform(request)
            val responseHandler = ResponseHandler(callback,
                    PfmUserAccountsInqResponseMapper(), ErrorResponseMapper())

            val requestMessage = CBRequestMessage(mwPfmUserAccountsInquiry, responseHandler)
            // Sent under the customer number from the business model; failures before or during
            // sending reach the callback as UNHANDLED_EXCEPTION errors.
            networkHelper.send(request.customerNumber, requestMessage)
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    override fun onLogIn() {
        // Credentials stored by the capture API are deleted on login too, so none carry over from
        // an earlier session; nothing is deleted if no capture instance is returned.
        val captureApi: CBCaptureApi? = CBCaptureApiFactory.getOrCreateInstance(ApplicationContextHolder.context)
        captureApi?.deleteUserCredentials()
    }

    override fun onLogOut() {
        // Logout clears the account owner name map and the IBAN cache as well as the capture
        // credentials, so none of them carry over to the next user.
        CBAccountsModuleConst.clearAccountOwnerNameMap()
        PfmIbanMenigaCache.getInstance()
                .clearCache()
        val captureApi: CBCaptureApi? = CBCaptureApiFactory.getOrCreateInstance(ApplicationContextHolder.context)
        captureApi?.deleteUserCredentials()
    }

    companion object {

        // MARK: Properties
        private var sharedInstance: CBAccountsFacadeImpl? = null

        /**
         * Creates the instance on first call only; later calls return the stored one without
         * registering again.
         */
        fun getInstance(): CBAccountsFacade {

            sharedInstance = sharedInstance ?: CBAccountsFacadeImpl().also {
                // sharedInstance must be assigned before subscribing, because
                // subscribeAuthetication reads it with !! and would throw while it is still null.
                sharedInstance = it
                subscribeAuthetication()
            }
            return sharedInstance!!
        }

        private fun subscribeAuthetication() {
            // Registers the facade as a secured listener, which is how onLogIn and onLogOut get
            // invoked.
            CCAuthenticationManager.defaultManager.addSecuredListener(sharedInstance!!)
        }

    }
}
