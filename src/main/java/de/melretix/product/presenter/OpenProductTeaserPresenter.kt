package de.melretix.product.presenter

import de.melretix.core.CBLoginCredentials
import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.configuration.Configuration
import de.melretix.core.network.ResultData
import de.melretix.core.toggles.FeatureToggle
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.products.model.business.request.CrmUserInfoRequestBm
import de.melretix.module.products.model.business.request.CustomerDetailsBm
import de.melretix.module.products.model.business.request.ProductByTypeRequestBm
import de.melretix.module.products.model.business.response.CommercialProductBm
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.product.common.CurrentAccountConfiguration
import de.melretix.product.common.CurrentAccountNcConfiguration
import de.melretix.product.common.CurrentAccountUnlimitedConfiguration
import de.melretix.product.common.CurrentAccountUnlimitedNcConfiguration
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.common.isNewCustomer
import de.melretix.product.contract.OpenProductTeaserContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Landing page of the open product flow: shows the product's promo text from the CMS, greets an
 * existing customer by name, fetches the product on offer for the later steps and hands the
 * customer's CRM data on when the account is requested.
 */
internal class OpenProductTeaserPresenter(
    private val appIdentifier: String,
    private val servicesFacade: AccountOpeningServicesFacade,
    private val productFactory: ProductConfiguration,
    private val cmsContentService: CCCmsContentService,
    private val appConfiguration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    uiDispatcher: CoroutineDispatcher
) : AbstractPresenter<OpenProductTeaserContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = uiDispatcher
), OpenProductTeaserContract.Presenter {

    private fun userInfoRequest() =
        CrmUserInfoRequestBm(customerNumber = CBLoginCredentials.deviceId)

    /**
     * The unlimited current account is offered from the plain current account teaser only, when
     * its feature toggle is on.
     */
    private fun isUnlimitedAccountOffered(): Boolean {
        val toggle = if (productFactory.isNewCustomer())
            FeatureToggle.OPEN_CURRENT_ACCOUNT_NEW_CUSTOMER_UNLIMITED
        else
            FeatureToggle.OPEN_CURRENT_ACCOUNT_UNLIMITED
        return productFactory.product == Product.CURRENT_ACCOUNT &&
                productFactory !is CurrentAccountUnlimitedConfiguration &&
                appConfiguration.featureToggleConfiguration.isEnabled(toggle)
    }

    override fun onLoad() {
        view?.setActivityIndicator(true)
        // The lists of the later steps are loaded while the customer reads the teaser.
        launch { servicesFacade.prefetchAndCache(appIdentifier) }
        launch {
            val content = cmsContentService.fetchContent(
                CCCmsContentTypeDescriptor(productFactory.legalText, false, false)
            )
            // New customers have no CRM data yet.
            val userInfo = if (productFactory.isNewCustomer()) null
            else servicesFacade.getCrmUserInfo(userInfoRequest())
            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)
                when (userInfo) {
                    null -> view?.showNewCustomerTitle()
                    is ResultData.Success -> view?.showTitle(
                        listOfNotNull(userInfo.value.firstname, userInfo.value.lastname)
                            .joinToString(" ")
                    )
                    is ResultData.Failure -> {
                        view?.showUserInfoError()
                        return@withContext
                    }
                }
                when (content) {
                    is ResultData.Success -> view?.showMessage(content.value)
                    is ResultData.Failure -> view?.showError()
                }
                if (isUnlimitedAccountOffered()) view?.showUnlimitedAccountFooter()
            }
            // the product on offer with its cards, which the cards step offers (the assembler hands it on);
            // asked for once the teaser shows, so the teaser doesn't wait for it
            OpenProductAssembler.instance.commercialProduct =
                productOnOffer((userInfo as? ResultData.Success)?.value?.contactObjid)
        }
    }

    /** The configured product as the bank offers it to this customer, null when it offers none. */
    private suspend fun productOnOffer(contactObjId: String?): CommercialProductBm? {
        val result = servicesFacade.getProductByType(
            ProductByTypeRequestBm(
                applicationIdentifier = appIdentifier,
                productType = productFactory.productName,
                customerType = productFactory.customerType,
                customerKind = productFactory.customerKind,
                customerDetails = listOf(CustomerDetailsBm(contactObjId.orEmpty(), productFactory.sourceCode)),
                channel = "",
                clientIdentifier = productFactory.campaignId
            )
        )
        return (result as? ResultData.Success)?.value?.products
            ?.firstOrNull { productFactory.productName.equals(it.productDisplayName, ignoreCase = true) }
    }

    override fun onCreateAccountClicked() {
        // New customers have no CRM data to fetch: they go on with empty data.
        if (productFactory.isNewCustomer()) {
            onDetailsClicked()
            return
        }
        view?.showProgress()
        launch {
            val result = servicesFacade.getCrmUserInfo(userInfoRequest())
            withContext(mainDispatcher) {
                when (result) {
                    is ResultData.Success -> view?.showCrmUserInfo(result.value)
                    is ResultData.Failure -> view?.showError()
                }
            }
        }
    }

    override fun onDetailsClicked() {
        // a new customer's data starts empty, of the kind that the later steps (taxes, summary) ask for
        view?.showCrmUserInfo(CrmUserInfoResponseBm().apply { crmCustomerKind = productFactory.customerKind })
    }

    /**
     * Switches between the plain and the unlimited current account of the same customer kind; any
     * other configuration is returned unchanged.
     */
    override fun getTeaserConfiguration(configuration: ProductConfiguration): ProductConfiguration =
        when (configuration) {
            is CurrentAccountUnlimitedNcConfiguration -> CurrentAccountNcConfiguration()
            is CurrentAccountUnlimitedConfiguration -> CurrentAccountConfiguration()
            is CurrentAccountNcConfiguration -> CurrentAccountUnlimitedNcConfiguration()
            is CurrentAccountConfiguration -> CurrentAccountUnlimitedConfiguration()
            else -> configuration
        }
}
