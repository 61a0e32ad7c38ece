package de.melretix.product.common

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.module.products.model.business.request.CrmCustomerKind
import de.melretix.module.products.model.business.request.CrmCustomerType
import de.melretix.product.R

/**
 * Open for DepotNcConfiguration and DepotWmConfiguration, which override only the values that
 * differ.
 */
open class DepotConfiguration : ProductConfiguration {
    override fun getBrandCode() = "URL_ACCOUNTOPENING_CONTINUEINWEBSITE"
    override fun getChannelId() = ""
    override fun getProduct() = Product.DEPOT
    override fun getTrackingCode() = "x_standart_liquid_web"
    override fun getCustomerKind() = CrmCustomerKind.EXISTING
    override fun getSourceCode() = "user"
    override fun getPartnerId() = "depot_legal_agreement_1"
    override fun getCampaignId() = "application.flow.product:mobile_cb"
    /**
     * Form version, step count and required age all return the same string resource id.
     */
    override fun getFormVersion() = R.string.T
    override fun getStepCount() = R.string.T
    override fun getOfferReference() = ""
    override fun getProductCode() = "URL_CB_DEPOT_JUNIOR_PRODUCT_PAGE"
    override fun getContractType() = "x_standart_income_web"

    override fun getCustomerType() = CrmCustomerType.STAND_ALONE_ACCOUNT_CUSTOMER
    override fun getProductName() = "Einsteiger-Depot via App"
    override fun getProductTitle() = "depot_legal_agreement_2_part_2"
    override fun getProductDescription() = "depot_opening_confirmation"
    override fun getTermsVersion() = "depot_legal_agreement_2_part_1"
    override fun getLegalText() = "promo_depot"

    /**
     * Read from CBConfigHelper on each call. The fail URL is the redirect and the success URL is
     * the callback.
     */
    override fun getRedirectUrl() = CBConfigHelper.instance.okoCustLegitimationFailRedirectUrl
    override fun getCallbackUrl() = CBConfigHelper.instance.okoCustLegitimationSuccessRedirectUrl
    override fun getRequiredAge() = R.string.T
    override fun getLanguageCode() = "Standard"
}
