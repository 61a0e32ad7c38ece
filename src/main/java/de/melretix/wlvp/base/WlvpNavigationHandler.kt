package de.melretix.wlvp.base

import androidx.fragment.app.FragmentManager
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

/**
 * This interface defines the navigation to other UI parts.
 *
 */
interface WlvpNavigationHandler {

    /**
     * Navigate to the security detail view via code and type
     *
     * @param supportFragmentManager The fragment manager, which will be used to navigate
     * @param securityCode The code which unique identify the security
     * @param securityCodeType The code type
     */
    fun openSecurityByCode(
        supportFragmentManager: FragmentManager, securityCode: String, securityCodeType: String
    )

    /**
     *  Navigate to the security detail view via security
     *
     * @param supportFragmentManager The fragment manager, which will be used to navigate
     * @param security The security which should be shown.
     */
    fun openSecurity(supportFragmentManager: FragmentManager, security: CBMarketSecurity)
}
