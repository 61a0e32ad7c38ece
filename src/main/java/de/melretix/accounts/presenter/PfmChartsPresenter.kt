/*
 * Builds income-and-expense inquiry requests from a time frame and account filters, sends them
 * through the PFM facade on the background executor, and hands the results to the view on the main
 * executor. loadChartData picks the request shape from the tab position, and loadCategoryChart
 * always asks by tag. Both pass their request to getIncomeAndExpensesDetails, which splits the
 * returned category details into a two-entry map for the view. Category and tag lookups go
 * straight to the accounts facade, and every view call is null-safe because the view may be gone
 * when a callback arrives.
 */
package de.melretix.accounts.presenter

import androidx.compose.runtime.internal.StabilityInferred
import de.melretix.accounts.contract.PfmChartsContract
import de.melretix.core.configuration.Configuration
import de.melretix.core.model.CBTimeFrameModel
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.accounts.PfmFacade
import de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome.PfmCategoryTypeBm
import de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome.PfmExpensesAndIncomeInqRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome.PfmExpensesAndIncomeInqRequestTypeBm
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmEAndICategoryDetailsBm
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmExpensesAndIncomeInqResponseBm
import de.melretix.module.accounts.model.helper.PfmCategoryUiModel
import de.melretix.module.accounts.model.helper.PfmTag
import java.util.concurrent.Executor

class PfmChartsPresenter(
    private val accountFacade: CBAccountsFacade,
    private val pfmFacade: PfmFacade,
    private val configuration: Configuration,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<PfmChartsContract.View>(backgroundExecutor, viewExecutor),
    PfmChartsContract.Presenter {

    /**
     * A null request posts an empty background task and updates nothing, so the view keeps its
     * previous state; a failed request shows the empty state instead.
     */
    private fun getIncomeAndExpensesDetails(requestBm: PfmExpensesAndIncomeInqRequestBm?) {
        postToIo {
            requestBm?.let {
                pfmFacade.getPfmExpensesAndIncome(
                    it,
                    RequestCallbackHandler<PfmExpensesAndIncomeInqResponseBm, ErrorResponseBm>(
                        resultCallback = { response ->
                            postToMain {
                                // Key 0 holds the expenses category, key 1 any other category
                                val selectedData = HashMap<Int, PfmEAndICategoryDetailsBm?>()
                                // Seeding both keys means the view always gets a map with keys 0
                                // and 1, even when the response or its category list is null, e.g.
                                // {0=null, 1=null}.
                                selectedData[0] = null
                                selectedData[1] = null
                                // When several entries map to the same key, the last one in list
                                // order wins, e.g. two non-expense categories leave only the
                                // second under key 1.
                                response?.categoryDetails?.forEach {
                                    // The match is a case-insensitive name prefix in English or
                                    // German, so a name such as "expenses total" is also placed
                                    // under key 0.
                                    if (it.name.startsWith("Expenses", ignoreCase = true) ||
                                        it.name.startsWith("Ausgaben", ignoreCase = true)
                                    ) {
                                        selectedData[0] = it
                                    } else {
                                        selectedData[1] = it
                                    }
                                }
                                view?.showCategoryDetails(selectedData)
                            }
                        },
                        errorCallback = {
                            postToMain {
                                view?.showEmptyState()
                            }
                        }
                    )
                )
            }
        }
    }

    override fun loadChartData(
        ids: List<Long>?,
        excludedAccountIds: java.util.ArrayList<Int>?,
        selectedTimeFrame: CBTimeFrameModel?,
        tabPosition: Int?
    ) {
        // Tab 3 asks by merchant for expenses only, tab 4 asks by category over a month range, and
        // any other value, null included, sends no request.
        when (tabPosition) {
            // Start month and year come from the time frame, end month and year are zero, and the
            // exact range is given by the start and end dates. A null time frame or start field
            // throws NullPointerException on the calling thread before anything is posted.
            3 -> {
                getIncomeAndExpensesDetails(
                    PfmExpensesAndIncomeInqRequestBm(
                        configuration.appIdentifier,
                        selectedTimeFrame?.getStartMonth()!!,
                        selectedTimeFrame.getStartYear()!!,
                        0,
                        0,
                        selectedTimeFrame.getStartDate(),
                        selectedTimeFrame.getEndDate(),
                        ids,
                        excludedAccountIds,
                        listOf(PfmCategoryTypeBm.EXPENSES),
                        null,
                        false,
                        null,
                        PfmExpensesAndIncomeInqRequestTypeBm.ByMerchant
                    )
                )
            }
            // All four month and year fields must be non-null, and the date fields are left null,
            // so the range here is set only by month and year.
            4 -> {
                getIncomeAndExpensesDetails(
                    PfmExpensesAndIncomeInqRequestBm(
                        configuration.appIdentifier,
                        selectedTimeFrame?.getStartMonth()!!,
                        selectedTimeFrame.getStartYear()!!,
                        selectedTimeFrame.getEndMonth()!!,
                        selectedTimeFrame.getEndYear()!!,
                        null,
                        null,
                        ids,
                        excludedAccountIds,
                        null,
                        null,
                        false,
                        null,
                        PfmExpensesAndIncomeInqRequestTypeBm.ByCategory
                    )
                )
            }
            else -> getIncomeAndExpensesDetails(null)
        }
    }

    override fun loadCategoryChart(
        tabPosition: Int?,
        selectedTimeFrame: CBTimeFrameModel?,
        tags: Array<String>?,
        ids: List<Long>?
    ) {
        // Every month and year field is zero, and no excluded accounts or category types are sent,
        // so the range comes only from the start and end dates. A null time frame throws
        // NullPointerException.
        getIncomeAndExpensesDetails(
            PfmExpensesAndIncomeInqRequestBm(
                configuration.appIdentifier,
                0,
                0,
                0,
                0,
                selectedTimeFrame!!.getStartDate(),
                selectedTimeFrame.getEndDate(),
                ids,
                null,
                null,
                null,
                false,
                null,
                PfmExpensesAndIncomeInqRequestTypeBm.ByTag
            )
        )
    }

    override fun getCategories(
        maxExpenses: Int?,
        maxIncome: Int?,
        tabPosition: Int?,
        categoryDetails: PfmEAndICategoryDetailsBm?
    ): PfmCategoryUiModel? {
        // The result comes unchanged from the accounts facade.
        return accountFacade.getCategories(maxExpenses, maxIncome, tabPosition, categoryDetails)
    }

    override fun getTagsList(categoryDetails: PfmEAndICategoryDetailsBm?): ArrayList<PfmTag?>? {
        // The tag list comes unchanged from the accounts facade.
        return accountFacade.getTagsList(categoryDetails)
    }
}
