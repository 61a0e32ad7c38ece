package de.melretix.gpay.view

import de.melretix.gpay.contract.CBGPayTeaserContract
import de.melretix.gpay.contract.provisioning.PushProvisioningTeaserContract

/**
 * Contract definition to react on user interaction on teaser views
 */
interface GPayTeaserNavigationHandler: CBGPayTeaserContract.NavigationListener,
    PushProvisioningTeaserContract.NavigationListener
