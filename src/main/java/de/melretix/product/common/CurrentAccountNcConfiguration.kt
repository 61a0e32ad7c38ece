package de.melretix.product.common

import de.melretix.module.products.model.business.request.CrmCustomerKind

/**
 * Keeps the parent's values except customer kind NEW and the new-customer keys; the confirmation
 * parts move to channel id and offer reference.
 */
class CurrentAccountNcConfiguration : CurrentAccountConfiguration() {

    override fun getBrandCode() = "URL_CB_GIROKONTO_NEW_CUSTOMER_PRODUCT_PAGE"
    override fun getChannelId() = "girokonto_opening_confirmation_new_customer_part_2"
    override fun getPartnerId() = "girokonto_legal_agreement_1_new_customer"
    override fun getCustomerKind() = CrmCustomerKind.NEW
    override fun getOfferReference() = "girokonto_opening_confirmation_new_customer_part_1"

    override fun getProductTitle() = "girokonto_legal_agreement_2_part_2_new_customer"
    override fun getProductDescription() = ""
    override fun getTermsVersion() = "girokonto_legal_agreement_2_part_1_new_customer"
    override fun getLegalText() = "promo_girokonto_new_customer"
}
