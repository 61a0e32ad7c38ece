/*
 * Presenter that keeps a sorted list of PFM accounts and pushes it to a finance view. On refresh,
 * an emergency mode (KORDOBA_LIGHT or MINIMUM_FEATURE) sends it to the local accounts cache;
 * otherwise it requests client info from the accounts facade on the background executor. Both
 * paths replace the shared accountList in place and then call deliverAccounts, which updates the
 * view on the UI executor. onStart runs a PFM status sync and enables the tabs whether it succeeds
 * or fails. hasAccounts and getAccounts read the same list, gated by emergency mode and a feature
 * toggle.
 */
package de.melretix.finance.ui.presenter

import de.melretix.authentication.AccountsInfoCache
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.configuration.Configuration
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle
import de.melretix.core.products.ProductType
import de.melretix.core.toggles.EmergencyModeConfiguration
import de.melretix.core.toggles.EmergencyModeHelper
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.finance.ui.contract.FinanceMainContract
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.module.accounts.CBAccountsUtils
import de.melretix.module.accounts.PfmStatusSyncHelper
import de.melretix.module.accounts.mapper.MWAccountToAccountBmMapper
import de.melretix.module.accounts.model.business.request.ClientInfoExtendedRequestBm
import de.melretix.module.accounts.model.business.response.ClientInfoExtendedResponseBm
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm
import java.util.concurrent.Executor

class FinanceMainPresenter constructor(
    private val pfmStatusSyncHelper: PfmStatusSyncHelper,
    private val accountsFacade: CBAccountsFacade,
    private val configuration: Configuration,
    private val emergencyModesConfig: EmergencyModeConfiguration,
    private val cbConfigHelper: CBConfigHelper,
    backgroundExecutor: Executor,
    uiExecutor: Executor,
) : AbstractPresenter<FinanceMainContract.View>(backgroundExecutor, uiExecutor),
    FinanceMainContract.Presenter {
    private val className: String = FinanceMainPresenter::class.java.name
    private var fPlanAccountsActivated: Boolean? = false

    /**
     * Filled by both loading paths and cleared before each fill, so entries from an earlier load
     * never remain. This same instance is handed to the view and returned by getAccounts.
     */
    private val accountList: ArrayList<PfmAccountInfoBm> = arrayListOf()


    /**
     * Pushes the current account list to the view on the main thread
     */
    private fun deliverAccounts() {
        // Cached accounts are shown every time, but the full account view only when
        // MINIMUM_FEATURE is off according to configuration; this check goes through
        // EmergencyModeHelper rather than emergencyModesConfig.
        postToMain {
            view?.showCachedAccounts(accountList)
            view?.hideError()
            if (!EmergencyModeHelper.isEnabled(
                    configuration, EmergencyModeToggle.MINIMUM_FEATURE
                )
            ) {
                view?.showAccounts(accountList)
            }
        }
    }

    /**
     * Builds the list without a network call. Cached accounts with a null ownerName are dropped
     * and the rest mapped. A null cache yields an empty list, so accountList ends up empty and an
     * empty list is still delivered.
     */
    private fun loadAccountsFromCache() {
        val mwAccToAccBmMapper = MWAccountToAccountBmMapper()

        (AccountsInfoCache.getAccounts()?.filter { account -> account.ownerName != null }
            ?.map { account -> mwAccToAccBmMapper.transform(account) } ?: emptyList()).also {
                // Stores account numbers with names from the mapped accounts before the list is
                // replaced, mirroring what the network path does with its response.
                CBAccountsModuleConst.saveAccountNumberWithName(
                    ClientInfoExtendedResponseBm(
                        it
                    )
                )
                accountList.apply {
                    clear()
                    addAll(
                        CBAccountsUtils.sortAccountsListBm(
                            CBAccountsUtils.convertAccountBmListToFPlanAccountBm(it)
                        )
                    )
                }
            }

        deliverAccounts()
    }

    /**
     * On success, the callback saves account names, records the activation flag, converts, sorts,
     * replaces the list and delivers it. On error it shows a network error and navigates back,
     * leaving accountList as it was.
     */
    private fun getAccountsFromClientInfo() {
        postToIo {
            accountsFacade.getMappedAccountList(
                ClientInfoExtendedRequestBm(
                    configuration.appIdentifier, false
                ), RequestCallbackHandler({ clientInfoResponseBm ->
                    CBAccountsModuleConst.saveAccountNumberWithName(clientInfoResponseBm)
                    setFPlanAccountsActivated(clientInfoResponseBm?.isFPlanAccountsActivated)

                    /**
                     * Convert Account Num Bm list to FPlan Account Bm list
                     */
                    val fPlanAccNums =
                        CBAccountsUtils.convertAccountBmListToFPlanAccountBm(
                            clientInfoResponseBm?.accounts
                        )

                    accountList.apply {
                        clear()
                        addAll(CBAccountsUtils.sortAccountsListBm(fPlanAccNums))
                    }
                    deliverAccounts()
                },

                    { errorResponseBm ->
                        postToMain {
                            view?.showNetworkError()
                            view?.resetAndNavigateBack()
                        }
                    })
            )
        }
    }

    /**
     * Tabs are enabled on sync failure just as on success, after the network error is shown.
     */
    private fun handlePfmSyncError() {
        postToMain {
            view?.showNetworkError().also {
                view?.enableTabs()
            }
        }
    }

    /**
     * True only if some account is both an authorized user and of the DEPOT type, and brokerage
     * pricing is enabled. For example, a list holding only non-depot accounts returns false
     * without consulting the toggle.
     */
    override fun hasAccounts(): Boolean {
        return if (accountList.firstOrNull {
                it.isAuthorizedUser == true && it.accountTypeDescription == ProductType.DEPOT.typeId
            } != null
        ) {
            isBrokeragePricingEnabled()
        } else {
            false
        }
    }

    /**
     * Pricing counts as off during either emergency mode, even when the BROKERAGE_PRICING toggle
     * is on.
     */
    private fun isBrokeragePricingEnabled() =
        !isEmergencyModeRestricted() && configuration.featureToggleConfiguration.isEnabled(
            FeatureToggle.BROKERAGE_PRICING
        )

    private fun isEmergencyModeRestricted() = emergencyModesConfig.isEnabled(
        EmergencyModeToggle.KORDOBA_LIGHT
    ) || emergencyModesConfig.isEnabled(EmergencyModeToggle.MINIMUM_FEATURE)

    /**
     * Returns null while restricted, even though the cache path has filled accountList.
     */
    override fun getAccounts(): ArrayList<PfmAccountInfoBm>? {
        return if (isEmergencyModeRestricted()) {
            null
        } else {
            accountList
        }
    }

    /**
     * hideError runs on the caller's thread, before either loading path posts any work.
     */
    override fun refreshAccounts() {
        view?.hideError()

        if (isEmergencyModeRestricted()) {
            loadAccountsFromCache()
        } else {
            getAccountsFromClientInfo()
        }
    }

    fun setFPlanAccountsActivated(fPlanAccountsActivated: Boolean?) {
        this.fPlanAccountsActivated = fPlanAccountsActivated
    }

    /**
     * The sync is started on the background executor. A non-null error routes to
     * handlePfmSyncError; otherwise the error is hidden and tabs are enabled on the UI executor.
     */
    override fun onStart() {
        view?.hideError()
        postToIo {
            pfmStatusSyncHelper.sync { error ->
                if (error != null) handlePfmSyncError()
                else postToMain {
                    view?.hideError().also { view?.enableTabs() }
                }
            }
        }
    }
}
