package de.melretix.product

import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm

/**
 * Interface responsible for managing all the navigation between views and business logic of
 * open product module.
 * This interface also handles all the actions to be performed while clicking the button
 */
interface OpenProductNavigationListener {

    /**
     * Closes the open product process
     */
    fun onCloseRequested()

    /**
     * Close current fragment
     */
    fun onDismissRequested()

    /**
     * Callback when back button clicked
     */
    fun onBackRequested()

    /**
     * Callback when registration is completed
     */
    fun onRegistrationCompleted(
        userName: String,
        contractNo: String,
        customerNo: String?
    )

    /**
     * Opens the product website
     */
    fun showOpenProductWebsite(useProductCode: Boolean? = false)

    /**
     * Opens the given url
     */
    fun openUrl(url: String)

    /**
     * Opens the page of the product being opened
     */
    fun openUrl()

    /**
     * Proceeds to the open product flow next segment according to the response
     */
    fun proceedToNextAction(openProductUserInfo: CrmUserInfoResponseBm? = null)

    /**
     * Change the [OpenProductContainerFragment] current state.
     */
    fun goToState(state: OpenProductState)
}
