package de.melretix.product.common

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.module.products.model.business.request.CrmCustomerKind
import de.melretix.module.products.model.business.request.CrmCustomerType
import de.melretix.product.R

/**
 * Does not extend CurrentAccountConfiguration, so a shared value changed there must be changed
 * here too. It differs in brand code, form version, product name and legal text.
 */
open class CurrentAccountUnlimitedConfiguration : ProductConfiguration {
    override fun getBrandCode() = "URL_CB_GIROKONTO_UNLIMITED_PRODUCT_PAGE"
    override fun getChannelId() = ""
    override fun getProduct() = Product.CURRENT_ACCOUNT
    override fun getTrackingCode() = "x_standart_liquid_web"
    override fun getCustomerKind() = CrmCustomerKind.EXISTING
    override fun getSourceCode() = "user"
    override fun getPartnerId() = "girokonto_legal_agreement_1"
    override fun getCampaignId() = "application.flow.product:mobile_cb"
    override fun getFormVersion() = R.string.x0
    override fun getStepCount() = R.string.t0
    override fun getOfferReference() = ""
    override fun getProductCode() = "URL_CB_CURRENT_ACCOUNT_JUNIOR_PRODUCT_PAGE"
    override fun getContractType() = "x_standart_income_web"

    override fun getCustomerType() = CrmCustomerType.STAND_ALONE_ACCOUNT_CUSTOMER
    override fun getProductName() = "Girokonto Unlimited via App"
    override fun getProductTitle() = "girokonto_legal_agreement_2_part_2"
    override fun getProductDescription() = "girokonto_opening_confirmation"
    override fun getTermsVersion() = "girokonto_legal_agreement_2_part_1"
    override fun getLegalText() = "promo_girokonto_unlimited"

    /**
     * Read from CBConfigHelper on each call. The fail URL is the redirect and the success URL is
     * the callback.
     */
    override fun getRedirectUrl() = CBConfigHelper.instance.okoCustLegitimationFailRedirectUrl
    override fun getCallbackUrl() = CBConfigHelper.instance.okoCustLegitimationSuccessRedirectUrl
    override fun getRequiredAge() = R.string.t0
    override fun getLanguageCode() = "Standard"
}
