package de.melretix.gpay.view

import de.melretix.gpay.contract.CBGPayTeaserContract
import de.melretix.gpay.contract.provisioning.PushProvisioningTeaserContract

/**
 * Contract definition to react on user interaction on teaser views
 */
interface GPayTeaserNavigationHandler: CBGPayTeaserContract.NavigationListener,
    PushProvisioningTeaserContract.NavigationListener {

    /**
     * The teaser's link without a page of its own: the screen behind the teaser shows its default.
     */
    fun onTeaserLinkDefault()
}
