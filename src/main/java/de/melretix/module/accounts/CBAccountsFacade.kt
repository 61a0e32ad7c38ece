/*
 * Declares the accounts and finance-planner operations of the module, with no implementation here.
 * Results come back in three styles: typed RequestCallback pairs of a success type and
 * ErrorResponseBm, untyped Any? callbacks or listeners, and suspend functions that return
 * ResultData or a nullable response. Several operations exist in two of these styles as overloads,
 * so a caller picks one by whether it runs in a coroutine. The category, subcategory and tag
 * getters return their values directly instead of through a callback.
 */
package de.melretix.module.accounts

import android.widget.ProgressBar

import com.android.volley.toolbox.NetworkImageView

import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.service.SortOrder
import de.melretix.core.utilities.RequestCallback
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
import de.melretix.module.accounts.model.helper.PfmCategory
import de.melretix.module.accounts.model.helper.PfmCategoryUiModel
import de.melretix.module.accounts.model.helper.PfmSubCategory
import de.melretix.module.accounts.model.helper.PfmTag
import de.melretix.module.products.model.business.request.CrmUserInfoRequestBm
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm

import java.math.BigDecimal
import java.util.ArrayList

interface CBAccountsFacade {

    /**
     * The callback is typed Any?, so the compiler cannot check which kind of listener an
     * implementation expects. The same holds for every method here that takes a callback or
     * listener as Any?.
     */
    fun categoryUncertaintyClear(transactionId: Long, callback: Any?)

    /**
     * The parameter name is backtick-escaped because object is a Kotlin keyword. Nothing is
     * returned, so any result must reach the caller some other way.
     */
    fun getAccountDetails(`object`: Any?, refresh: Boolean)

    /**
     * Unlike every other RequestCallback parameter in this interface, this callback is nullable,
     * so the type lets callers send the request without listening for a result.
     */
    fun getAccounts(request: GetAccountsRequestBm, callback: RequestCallback<ClientInfoBm, ErrorResponseBm>?)

    fun getCashAccountInquiryRequest(
        request: CashActInqRequestBm,
        callback: RequestCallback<CashActInqResponseBm, ErrorResponseBm>,
    )

    /**
     * Takes the Volley NetworkImageView and an Android ProgressBar, which ties this signature to
     * the view layer. Every argument is nullable, including the pixel size and the error drawable
     * id.
     */
    fun startLoadingImagesInBackground(
        url: String?,
        networkImageView: NetworkImageView?,
        progressBar: ProgressBar?,
        px: Int?,
        errorImageResId: Int?,
    )

    fun clearChartImagesFromCache()

    fun changeCashTransferLimitCallback(
        request: CashTransLimitChangeRequestBm,
        callback: RequestCallback<CashTransLimitChangeResponseBm, ErrorResponseBm>,
    )

    fun getPositionHistoryDetailsRequest(accountId: String?, positionId: String?, callback: Any?)

    /**
     * Coroutine overload of the callback-based getPortfolioInvestmentAccounts below. The type
     * inside ResultData is nullable, so a response may be absent even when a ResultData is
     * returned.
     */
    suspend fun getPortfolioInvestmentAccounts(
        request: PortfolioInqExtendedRequestBm
    ): ResultData<PortfolioInqExtendedResponseBm?>

    fun getAccountPerformance(aId: String?, period: String?, callback: Any?)

    /**
     * creditLimit is a Double, unlike the BigDecimal limits taken by getCashTurnOver, so amounts
     * passed here are binary floating-point values.
     */
    fun changeCreditCardLimit(
        accountNumber: String?,
        creditLimitOperationMode: String?,
        customerAddressId: String?,
        creditLimit: Double?,
        callback: Any?,
    )

    fun getPortfolioInvestmentAccounts(
        depotNo: String?,
        sortField: Int?,
        sortOrder: SortOrder?,
        withPerfAttr: Boolean?,
        callback: Any?
    )

    fun getTransactionTags(callback: Any?)

    fun getIncomeExpenseWidgets(callback: Any?)

    fun getFPlanCategories(callback: Any?)

    /**
     * Answers synchronously with a Boolean, unlike getFPlanCategories, which reports through its
     * callback.
     */
    fun isFPlanCategoriesAvailable(): Boolean

    /**
     * Takes twenty-two parameters in a fixed order, several of them nullable arrays or strings of
     * the same type. A positional call can therefore swap two arguments without a compile error,
     * and named arguments avoid that.
     */
    fun getCashTurnOver(
        aIds: Array<String?>?,
        categoryType: String?,
        categoryId: Array<Int?>?,
        considerOPs: Boolean,
        extended: Boolean,
        lowerLimit: BigDecimal?,
        upperLimit: BigDecimal?,
        interval: String?,
        month: String?,
        filter: String?,
        valueDate: String?,
        beforeValueDate: String?,
        tags: Array<String?>?,
        details: Array<Int?>?,
        categories: Array<String?>?,
        isDescendingOrder: Boolean,
        orderBy: String?,
        spending: Boolean?,
        onlineInquery: String?,
        listener: Any?,
        isLoadMoreClicked: Boolean,
        searchInquiry: Boolean,
    )

    fun getClientInfoOverview(listener: Any?)

    fun getCashTurnoverDetails(accountNo: String?, cashTurnoverId: String?, listener: Any?)

    /**
     * Returns a single PfmCategoryUiModel. The IntArray and filter overloads below return an
     * untyped List<*>, so callers must cast their elements.
     */
    fun getCategories(
        id: Int?,
        includeSubCategories: Int?,
        maximumEntries: Int?,
        details: PfmEAndICategoryDetailsBm?,
    ): PfmCategoryUiModel?

    fun getCategories(ids: IntArray?): List<*>?

    fun getCategoriesByFilter(filter: String?): List<*>?

    fun getCategoriesCount(): Long

    /**
     * categoryId is a non-null Int here, while getSubcategory takes a nullable id. Both return
     * nullable results.
     */
    fun getAllSubCategories(categoryId: Int): List<PfmSubCategory?>?
    fun getSubcategory(subCategoryId: Int?): PfmSubCategory?
    fun getTagsList(details: PfmEAndICategoryDetailsBm?): ArrayList<PfmTag?>?
    fun getAllMainCategories(): List<PfmCategory?>?

    suspend fun getMappedAccountList(
        request: ClientInfoExtendedRequestBm,
    ): ClientInfoExtendedResponseBm?

    fun getMappedAccountList(
        request: ClientInfoExtendedRequestBm,
        callback: RequestCallback<ClientInfoExtendedResponseBm, ErrorResponseBm>,
    )

    /**
     * This suspend form wraps a non-null response in ResultData, unlike the suspend
     * getMappedAccountList above, which returns a bare nullable response.
     */
    suspend fun getClientInfoOverview(
        request: ClientInfoOverviewRequestBm
    ): ResultData<ClientInfoOverviewResponseBm>

    suspend fun getCrmUserInfo(
        request: CrmUserInfoRequestBm
    ): ResultData<CrmUserInfoResponseBm>

    fun getPfmUserAccounts(
        request: PfmUserAccountsInquiryBm,
        callback: RequestCallback<PfmUserAccountsInqResponseBm, ErrorResponseBm>,
    )

    /**
     * Takes the same request type as getMappedAccountList but delivers a PfmAccountInfoBm instead
     * of the extended client info response.
     */
    fun getAccountsFromClientInfo(
        request: ClientInfoExtendedRequestBm,
        callback: RequestCallback<PfmAccountInfoBm, ErrorResponseBm>,
    )
}
