package de.melretix.product.common

import de.melretix.module.products.model.business.request.CrmCustomerKind

/**
 * New-customer variant of the Unlimited account: customer kind NEW, with brand code, partner id,
 * legal keys and confirmation parts swapped. All other values are inherited.
 */
class CurrentAccountUnlimitedNcConfiguration : CurrentAccountUnlimitedConfiguration() {

    override fun getBrandCode() = "URL_CB_GIROKONTO_UNLIMITED_NEW_CUSTOMER_PRODUCT_PAGE"
    override fun getChannelId() = "girokonto_opening_confirmation_new_customer_part_2"
    override fun getPartnerId() = "girokonto_legal_agreement_1_new_customer"
    override fun getCustomerKind() = CrmCustomerKind.NEW
    override fun getOfferReference() = "girokonto_opening_confirmation_new_customer_part_1"

    override fun getProductTitle() = "girokonto_legal_agreement_2_part_2_new_customer"
    override fun getProductDescription() = ""
    override fun getTermsVersion() = "girokonto_legal_agreement_2_part_1_new_customer"
    override fun getLegalText() = "promo_girokonto_unlimited_new_customer"
}
