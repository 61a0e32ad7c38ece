package de.melretix.gpay.view

import de.melretix.core.CBLoginCredentials
import de.melretix.core.toggles.CBFeatures
import de.melretix.coreui.NavigationHelperContract
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.gpay.view.provisioning.GPayProvisionTeaserFragment
import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm
import de.melretix.nps.NpsServices

/**
 * A helper class to distinguish the correct state, [CBFeatures]-toggling, and required
 * data when trying to show a GPay related teaser to the user.
 *
 * In case this class is hold in memory but the conditions won't fulfill (e.g. toggle is
 * disabled, user is not authenticated, wrong accounts), any call to [handle]
 * will have no effect.
 *
 * The following conditions are required (when [handle] is called):
 *   * One of the suitable [CBFeatures] toggles is enabled.
 *   * The user is still authenticated.
 *   * We have obtained the required accounts.
 */
class CBGPayUserEngagementHandler(
    private val features: CBFeatures?,
    private val npsServices: NpsServices
) {

    /**
     * Null means no accounts were supplied yet, which blocks every teaser. An empty list still
     * counts as available but holds no checking account, so it can only lead to the login teaser.
     */
    private var accounts: ArrayList<PfmAccountInfoBm>? = null
    private var navigationHelper: NavigationHelperContract? = null

    /**
     * Trigger the user engagement if all the required conditions hold
     *
     * The conditions and also which teaser to show are
     * depending on the available data and feature toggles.
     *
     * @param navigationHandler determines what to do on any kind of navigation callback
     *
     * @see NavigationListener
     */
    fun handle(navigationHandler: GPayTeaserNavigationHandler) {
        if (canShowTeaser()) {
            // Exactly one teaser is considered. With a checking account only the provisioning
            // teaser can appear, without one only the login teaser. If the matching toggles are
            // off, nothing is shown, even when the other teaser is enabled.
            val hasCheckingAccount = hasCheckingAccount()

            if (hasCheckingAccount && isProvisioningTeaserEnabled()) {
                showProvisioningTeaser(navigationHandler)
            } else if (!hasCheckingAccount && isLoginTeaserEnabled()) {
                showTeaser(navigationHandler)
            }
        }
    }

    /**
     * Sets the obtained accounts to use for the conditional checks.
     *
     * @param accounts are used to decide which teaser has to be displayed
     */
    fun setAccounts(accounts: ArrayList<PfmAccountInfoBm>?) {
        this.accounts = accounts
    }

    /**
     * Simply applies the latest navigation helper which will be required to display and handle
     * fragments.
     *
     * @param navigationHelper the helper to enable show and hide methods for fragments
     */
    fun setNavigationHelper(navigationHelper: NavigationHelperContract?) {
        this.navigationHelper = navigationHelper
    }

    /**
     * @return the currently applied [NavigationHelperContract].
     */
    fun getNavigationHelper() = navigationHelper

    /**
     * Checks the feature toggle [CBFeatures] to enable showing the teaser to promote
     * a giro account.
     *
     * @return true if at least one of the instructions keys is enabled:
     *  * GOOGLEPAY_LOGIN_MESSAGE
     *  * GOOGLEPAY_LOGIN_GIROKONTO_TEASER
     */
    fun isLoginTeaserEnabled()
            = features != null
            && (features.isEnabled("GOOGLEPAY_LOGIN_MESSAGE")
            || features.isEnabled("GOOGLEPAY_LOGIN_GIROKONTO_TEASER"))

    /**
     * Checks the feature toggle [CBFeatures] to enable offering in-app
     * provisioning of a card.
     *
     * @return true if all instruction keys are enabled:
     *  * GOOGLEPAY_IN_APP_PROVISIONING_TEASER
     *  * GOOGLEPAY_CARDS_LIST
     */
    fun isProvisioningTeaserEnabled()
            = features != null
            && features.isEnabled("GOOGLEPAY_IN_APP_PROVISIONING_TEASER")
            && features.isEnabled("GOOGLEPAY_CARDS_LIST")

    /**
     * @return true if a teaser toggle is enabled, the user is logged in and accounts are available
     */
    fun canShowTeaser() = (isLoginTeaserEnabled() || isProvisioningTeaserEnabled())
            && isLoggedIn()
            && hasAccounts()

    /**
     * @return true if accounts were available from any previous request
     */
    private fun hasAccounts() = accounts != null

    /**
     * Checks the obtained accounts for at least one [PfmAccountInfoBm] of the checking account type.
     *
     * @return true if a checking account was found in [accounts]
     */
    private fun hasCheckingAccount() = hasAccounts()
            && accounts?.firstOrNull {
                // The type description is compared case-insensitively; the first match is enough.
                CBAccountsModuleConst.MODULE_DEPOT.CHECKING_ACCOUNT.equals(it.accountTypeDescription, true)
            } != null

    /**
     * Checks whether the user is actually authenticated and the session is still maintained or not.
     *
     * @return true if user is logged in
     */
    private fun isLoggedIn() = CBLoginCredentials.isAuthenticated

    /**
     * Actually performs the route to the view to present the purpose and information around
     * the noGiroAccount state.
     *
     * @param navigationHandler event callback methods to handle several user's interaction (navigate to my accounts or more information).
     */
    private fun showTeaser(navigationHandler: GPayTeaserNavigationHandler) {
        val presenter = CBGPayTeaserFragment.createPresenter()
        // If the presenter reports the teaser as disabled, no fragment is created and NPS
        // interception stays unchanged.
        if (presenter.isTeaserEnabled()) {
            val teaserFragment = CBGPayTeaserFragment.newInstance(presenter)
            teaserFragment.setNavigationListener(navigationHandler)

            navigationHelper?.hideFragment(teaserFragment)

            npsServices.setInterceptEnabled(false)
        }
    }

    /**
     * Performs a route to show the provisioning page.
     * Before the page will be shown, the presenter checks whether a wallet is available.
     *
     * @param handler event callback methods to handle several user's interaction (navigate to my accounts or more information).
     */
    private fun showProvisioningTeaser(handler: GPayTeaserNavigationHandler) {
        // Copied to a local so the null check and smart cast hold even if setNavigationHelper runs
        // in between.
        val navigationHelper = navigationHelper
        // Without a helper that can go back, the provisioning teaser is skipped and no progress
        // dialog appears.
        if (navigationHelper != null && navigationHelper.canGoBack()) {
            val activity = navigationHelper.activity

            val navigationListener = handler

            val presenter = GPayProvisionTeaserFragment.createPresenter(activity)
            // The presenter's class name tags the progress dialog, so the callback dismisses the
            // same dialog it opened.
            val progressFragmentTag = presenter.javaClass.name

            // update UI to un-interactable
            CoreUiUtility.showProgressDialog(activity.supportFragmentManager, progressFragmentTag)

            // The wallet check is asynchronous. The progress dialog stays up until it answers, and
            // without a wallet nothing else happens.
            presenter.checkWalletAvailable { hasWallet ->
                // dismiss progress dialog to restore UI
                CoreUiUtility.dismissFragmentByTag(activity.supportFragmentManager, false, progressFragmentTag)

                if (hasWallet) {
                    val teaserFragment = GPayProvisionTeaserFragment.newInstance(presenter)
                    teaserFragment.setNavigationListener(navigationListener)

                    // The helper is read again when the callback runs, so one replaced or cleared
                    // in the meantime is respected.
                    getNavigationHelper()?.hideFragment(teaserFragment)

                    npsServices.setInterceptEnabled(false)
                }
            }
        }
    }

}
