/*
 * Decides whether to offer a banner for opening a product, based on the customer's account list
 * and the configuration. shouldShowBanner picks a check by product type, and each check needs its
 * feature toggle on, a non-production environment and a customer type other than all accounts
 * blocked. Other product types never get a banner.
 */
package de.melretix.depot.ui.open

import de.melretix.core.configuration.Configuration
import de.melretix.core.model.BusinessLine
import de.melretix.core.model.CustomerType
import de.melretix.core.products.ProductType
import de.melretix.core.toggles.FeatureToggle
import de.melretix.depot.ui.CCDepotUtility
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm
import de.melretix.product.common.Product

internal class OpenProductBannerHandler(private val configuration: Configuration) {

    /**
     * Returns false at once when a matching current account already exists; otherwise only the
     * configuration decides, so an empty list passes to the configuration checks.
     */
    private fun hasOpenableCurrentAccount(accountsList: List<PfmAccountInfoBm>): Boolean {
        if (accountsList.any {
                // The type id is compared ignoring case, but the account name must exactly equal
                // one of the listed names.
                checkingAccountTypeId.equals(
                    it.accountTypeDescription,
                    true
                ) && currentAccountNames.contains(it.accountName)
            }) {
            return false
        }

        val isOpenCurrentAccountFeatureToggleEnabled = configuration
            .featureToggleConfiguration
            .isEnabled(FeatureToggle.OPEN_CURRENT_ACCOUNT)

        return isOpenCurrentAccountFeatureToggleEnabled && !configuration.isProductionEnvironment &&
                configuration.customerType != CustomerType.CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED
    }

    /**
     * Also requires that the list holds no depot account and that the business line is
     * CONSORS_BANK.
     */
    private fun canOpenDepot(accountsList: List<PfmAccountInfoBm>): Boolean =
        !CCDepotUtility.hasDepotAccount(accountsList) &&
                configuration
                    .featureToggleConfiguration
                    .isEnabled(FeatureToggle.OPEN_DEPOT) &&
                configuration.businessLine == BusinessLine.CONSORS_BANK &&
                !configuration.isProductionEnvironment &&
                configuration.customerType != CustomerType.CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED

    fun shouldShowBanner(accountsList: List<PfmAccountInfoBm>, productType: Product): Boolean =
        when (productType) {
            Product.DEPOT -> canOpenDepot(accountsList)
            Product.CURRENT_ACCOUNT -> hasOpenableCurrentAccount(accountsList)
            else -> false
        }

    private companion object {
        private val checkingAccountTypeId = ProductType.CHECKING_ACCOUNT.typeId
        private val currentAccountNames = listOf(
            "Gemeinschaftskonto",
            "Einzelkonto privat"
        )
    }
}
