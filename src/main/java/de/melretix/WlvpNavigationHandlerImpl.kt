/*
 * Opens security detail screens by replacing the fragment in the main container and adding the
 * transaction to the back stack, so Back returns to the previous screen. A security object opens
 * the trading content screen directly. A code is first turned into a detail URL, which is then
 * shown in the savings plan web funnel with the CREATE target.
 */
package de.melretix

import androidx.fragment.app.FragmentManager

import de.melretix.coreui.webview.model.JsBridgeFunnelNavigationData
import de.melretix.coreui.webview.model.SavingsPlanWebViewTarget
import de.melretix.coreui.webview.getSecurityDetailUrl
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.view.CBTradingContentFragment
import de.melretix.trading.view.savingsplan.SavingsPlanFunnelFragment
import de.melretix.wlvp.base.WlvpNavigationHandler

/**
 * Both methods put their fragment into R.id.main_container.
 */
internal class WlvpNavigationHandlerImpl : WlvpNavigationHandler {
    override fun openSecurity(fragmentManager: FragmentManager, security: CBMarketSecurity) {
        // replace removes whatever fragment the container holds, and the back stack entry is named
        // after the trading fragment's className.
        fragmentManager.beginTransaction().replace(
            R.id.main_container,
            CBTradingContentFragment.newInstanceForSecurity(security)
        ).addToBackStack(CBTradingContentFragment.className).commit()
    }

    override fun openSecurityByCode(fragmentManager: FragmentManager, wkn: String, title: String) {
        val url = getSecurityDetailUrl(wkn)
        val fragment = SavingsPlanFunnelFragment.newInstance(
            JsBridgeFunnelNavigationData(
                url,
                title,
                SavingsPlanWebViewTarget.CREATE
            )
        )
        // commit schedules the transaction rather than running it at once, so the new fragment is
        // not in place when this method returns.
        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack("SavingsPlanFunnelTag").commit()
    }
}
