/*
 * Singleton entry point that holds at most one CBGPayUserEngagementHandler and forwards a single
 * teaser request to it. On first use and on each login it creates the handler if missing, and
 * registers itself for secured authentication events only when a teaser toggle is enabled; logout
 * drops the handler. presentTeaser first hands the navigation handler to a teaser already on top.
 * Otherwise it passes the accounts and navigation helper to the handler, dispatches once and
 * clears it, so further calls do nothing until a login recreates it.
 */
package de.melretix.gpay.view

import androidx.fragment.app.Fragment
import de.melretix.core.AuthenticationListener
import de.melretix.core.toggles.CBFeatures
import de.melretix.coreui.NavigationHelperContract
import de.melretix.factory.ServiceFactory
import de.melretix.gpay.view.provisioning.GPayProvisionTeaserFragment
import de.melretix.module.CCAuthenticationManager
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm

object CBGPayUserEngagementProxy : AuthenticationListener {

    private val authenticationManager: CCAuthenticationManager = CCAuthenticationManager.defaultManager
    private var handler: CBGPayUserEngagementHandler? = null

    init {
        registerListener()
    }

    private fun registerListener() {
        if (handler == null) {
            handler = CBGPayUserEngagementHandler(CBFeatures.getInstance(), ServiceFactory.getNpsServices())
        }
        // With both toggles off the proxy is not added as a listener here, although the handler
        // has already been built.
        if (handler?.isLoginTeaserEnabled() == true || handler?.isProvisioningTeaserEnabled() == true) {
            authenticationManager.addSecuredListener(this)
        }
    }

    fun presentTeaser(
        latestAccounts: ArrayList<PfmAccountInfoBm>?,
        navigationHelper: NavigationHelperContract?,
        navigationHandler: GPayTeaserNavigationHandler
    ) {
        if (!routeToFragment(navigationHelper, navigationHandler)) {
            if (hasHandler()) {
                handler?.setAccounts(latestAccounts)
                handler?.setNavigationHelper(navigationHelper)
                dispatchToHandler(navigationHandler)
            }
        }
    }

    private fun dispatchToHandler(navigationHandler: GPayTeaserNavigationHandler) {
        handler?.let {
            if (it.canShowTeaser()) it.handle(navigationHandler)
        }
        // Cleared even when canShowTeaser is false, so each handler serves at most one dispatch.
        clearHandler()
    }

    private fun clearHandler() {
        handler = null
    }

    private fun hasHandler() = handler != null

    /**
     * Checks whether the top fragment already is one of the GPay teasers and, if so,
     * hands the [navigationHandler] over to it.
     *
     * @return true if top fragment was a [CBGPayTeaserFragment] or a [GPayProvisionTeaserFragment]
     */
    private fun routeToFragment(
        navigationHelper: NavigationHelperContract?,
        navigationHandler: GPayTeaserNavigationHandler
    ): Boolean {
        var handled = false
        // Only the top fragment is inspected; a teaser lower in the back stack is not matched and
        // a new dispatch may follow.
        val fragment: Fragment? = navigationHelper?.getTopFragment()
        if (fragment is CBGPayTeaserFragment) {
            handled = true
            fragment.setNavigationListener(navigationHandler)
        }
        else if (fragment is GPayProvisionTeaserFragment) {
            handled = true
            fragment.setNavigationListener(navigationHandler)
        }
        return handled
    }

    override fun onLogIn() {
        registerListener()
    }

    override fun onLogOut() {
        clearHandler()
    }
}
