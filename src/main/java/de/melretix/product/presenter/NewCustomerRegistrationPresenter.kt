package de.melretix.product.presenter

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.configuration.Configuration
import de.melretix.core.model.BusinessLine
import de.melretix.core.network.ResultData
import de.melretix.core.toggles.FeatureToggle
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.product.common.CurrentAccountNcConfiguration
import de.melretix.product.common.DepotNcConfiguration
import de.melretix.product.common.DepotWmNcConfiguration
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.contract.NewCustomerRegistrationContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter for the new customer registration
 */
class NewCustomerRegistrationPresenter(
    private val facade: AccountOpeningServicesFacade,
    private val configuration: Configuration,
    private val cbConfigHelper: CBConfigHelper,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<NewCustomerRegistrationContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
),
    NewCustomerRegistrationContract.Presenter {

    override fun onContinue() {
        // the promo image is only shown when its url is not blank
        val promoImageUrl = cbConfigHelper.newCustRegScreenPromoImgUrl
        if (promoImageUrl.isNotBlank()) {
            view?.showBannerImage(promoImageUrl)
        }
        // The new-customer message is passed on every time, even when blank.
        view?.showNewCustomerMessage(cbConfigHelper.loginNewCustomerMessage)

        // show the links according to feature toggles
        with(configuration.featureToggleConfiguration) {
            // The current-account link follows its toggle; the depot link follows the depot toggle.
            view?.setCurrentAccountLinkVisible(isEnabled(FeatureToggle.OPEN_CURRENT_ACCOUNT_NEW_CUSTOMER))
            view?.setDepotLinkVisible(isEnabled(FeatureToggle.OPEN_DEPOT_NEW_CUSTOMER))
        }
        loadPromoTexts()
    }

    private fun loadPromoTexts() {
        // Switched on before launching; both result branches switch it off again on the main
        // dispatcher.
        view?.setActivityIndicator(true)
        launch {
            val result = facade.getProductConfig()
            when (result) {
                is ResultData.Failure -> {
                    // Failure still calls showPromoTitles, with an empty map, so the view always
                    // gets a title update.
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showPromoTitles(mapOf())
                    }
                }
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        // A success without a value is handled like a failure: an empty map.
                        view?.showPromoTitles(result.value ?: mapOf())
                    }
                }
            }
        }
    }

    override fun getProductConfiguration(product: Product): ProductConfiguration {
        // This when is a returned expression with no else branch, so a new Product value fails to
        // compile until it gets a branch here.
        return when (product) {
            Product.DEPOT -> {
                // Only CONSORS_BANK uses DepotNcConfiguration; every other business line gets
                // DepotWmNcConfiguration.
                if (configuration.businessLine == BusinessLine.CONSORS_BANK) {
                    DepotNcConfiguration()
                } else {
                    DepotWmNcConfiguration()
                }
            }
            Product.CURRENT_ACCOUNT -> {
                // The current account configuration does not depend on the business line.
                CurrentAccountNcConfiguration()
            }
        }
    }
}
