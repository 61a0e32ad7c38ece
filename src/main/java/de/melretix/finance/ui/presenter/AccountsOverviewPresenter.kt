/*
 * Decides what the accounts overview view shows. showAccounts either sets the empty view or builds
 * account owners. When a depot account exists and brokerage pricing is allowed, it launches a
 * coroutine that fetches customer pricing and hands the result to the view on mainDispatcher.
 * Feature toggles and emergency-mode checks on the shared configuration gate the pricing fetch,
 * the ad form teaser and the choice of product configuration. A single job field holds the delayed
 * intercept timer, so starting again or stopping cancels the earlier one.
 */
package de.melretix.finance.ui.presenter

import de.melretix.brokeragepricing.base.model.business.response.CustomerPricingBm
import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm
import de.melretix.brokeragepricing.base.service.BrokeragePricingService
import de.melretix.core.configuration.Configuration
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle
import de.melretix.core.model.BusinessLine
import de.melretix.core.network.ResultData
import de.melretix.core.products.ProductType
import de.melretix.core.toggles.EmergencyModeHelper
import de.melretix.core.toggles.FeatureToggle
import de.melretix.coreui.AbstractPresenter
import de.melretix.finance.ui.contract.AccountsOverviewContract
import de.melretix.module.accounts.CBAccountsUtils
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm
import de.melretix.nps.NpsServices
import de.melretix.product.common.CurrentAccountConfiguration
import de.melretix.product.common.DepotConfiguration
import de.melretix.product.common.DepotWmConfiguration
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountsOverviewPresenter(
    private val configuration: Configuration,
    private val brokeragePricingService: BrokeragePricingService,
    private val npsServices: NpsServices,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<AccountsOverviewContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), AccountsOverviewContract.Presenter {

    /**
     * Holds the pending intercept timer and stays null until startNpsIntercept first runs. Both
     * startNpsIntercept and onStop cancel it, so at most one timer is pending.
     */
    private var job2: Job? = null

    /**
     * The service call is not wrapped in a dispatcher switch here. processResult switches to
     * mainDispatcher before it touches the view.
     */
    private fun fetchBrokeragePrices() {
        launch {
            processResult(data = brokeragePricingService.getCustomerPricing())
        }
    }

    /**
     * This is true only if some account's accountTypeDescription equals the depot type id and
     * pricing is enabled. A list that holds a depot still yields false while emergency mode is on.
     */
    private fun hasDepotAccount(list: ArrayList<PfmAccountInfoBm>) =
        list.any { it.accountTypeDescription == ProductType.DEPOT.typeId } && isBrokeragePricingEnabled()

    /**
     * Emergency mode overrides the toggle: while either emergency toggle is active, pricing stays
     * off even with BROKERAGE_PRICING enabled.
     */
    private fun isBrokeragePricingEnabled() =
        !isEmergencyMode() && configuration.featureToggleConfiguration.isEnabled(FeatureToggle.BROKERAGE_PRICING)

    private fun isEmergencyMode(): Boolean =
        EmergencyModeHelper.isEnabled(
            configuration,
            EmergencyModeToggle.KORDOBA_LIGHT
        ) || EmergencyModeHelper.isEnabled(
            configuration,
            EmergencyModeToggle.MINIMUM_FEATURE
        )

    /**
     * Both branches switch to mainDispatcher before calling the view. If the view is detached
     * (null), either branch does nothing.
     */
    private suspend fun processResult(data: ResultData<CustomerPricingBm>) {
        when (data) {
            is ResultData.Success -> {
                withContext(mainDispatcher) {
                    view?.showPricing(data.value)
                }
            }
            is ResultData.Failure -> {
                withContext(mainDispatcher) {
                    view?.showError()
                }
            }
        }
    }

    /**
     * Cancelling first stops a pending timer from enabling the intercept after it has been
     * disabled here.
     */
    override fun onStop() {
        job2?.cancel()
        npsServices.disableIntercept()
    }

    /**
     * Owners are shown at once, and pricing follows later from the launched fetch. hasDepotAccount
     * is evaluated twice: once to set maCbEnabled and once to decide whether to fetch.
     */
    override fun showAccounts(list: ArrayList<PfmAccountInfoBm>?) {
        if (list.isNullOrEmpty()) {
            view?.setEmptyView()
        } else {
            val accountOwners =
                CBAccountsUtils.createAccountsOverviewListBm(
                    list,
                    maCbEnabled = hasDepotAccount(list),
                    cbamAvailable = isCbamActive()
                )
            view?.showAccountOwners(accountOwners)
            if (hasDepotAccount(list)) {
                fetchBrokeragePrices()
            }
        }
    }

    /**
     * The wealth management line never shows the teaser. Any other line shows it only while
     * AD_FORM_TEASER is enabled.
     */
    override fun checkAdFormTeaser() {
        if (configuration.businessLine !== BusinessLine.WEALTH_MANAGEMENT &&
            configuration.featureToggleConfiguration.isEnabled(
                FeatureToggle.AD_FORM_TEASER
            )
        ) {
            view?.showAdFormTeaser()
        }
    }

    override fun isCbamActive(): Boolean =
        configuration.featureToggleConfiguration.isEnabled(FeatureToggle.CBAM_ACTIVE)

    /**
     * With no depot conditions, only the first level detail is shown, together with
     * currentTradeNo. If levelDetails is also empty, nothing is shown. Any depot condition sends
     * the whole status to showStatusData.
     */
    override fun handleStatusData(statusData: StatusDataBm) {
        when {
            statusData.depotConditionList.isEmpty() -> {
                statusData.levelDetails.firstOrNull()?.let {
                    view?.showLevelDetail(it, statusData.currentTradeNo)
                }
            }
            else -> {
                view?.showStatusData(statusData)
            }
        }
    }

    /**
     * Restarts the timer: two quick calls enable the intercept once, one timeout after the second
     * call, because the first job is cancelled.
     */
    override fun startNpsIntercept() {
        job2?.cancel()
        job2 = launch {
            delay(npsServices.getTimeout())
            npsServices.enableIntercept()
        }
    }

    /**
     * DEPOT gets DepotConfiguration for one business line and DepotWmConfiguration for every
     * other. CURRENT_ACCOUNT always gets CurrentAccountConfiguration.
     */
    override fun createProductConfiguration(product: Product): ProductConfiguration {
        return when (product) {
            Product.DEPOT -> {
                if (configuration.businessLine === BusinessLine.CONSORS_BANK) DepotConfiguration() else DepotWmConfiguration()
            }
            Product.CURRENT_ACCOUNT -> CurrentAccountConfiguration()
        }
    }
}
