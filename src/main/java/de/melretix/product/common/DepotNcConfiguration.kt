package de.melretix.product.common

import de.melretix.module.products.model.business.request.CrmCustomerKind

/**
 * Open because DepotWmNcConfiguration extends it. It sets customer kind NEW, swaps the
 * new-customer keys and empties the product description.
 */
open class DepotNcConfiguration : DepotConfiguration() {

    override fun getBrandCode() = "URL_CB_DEPOT_NEW_CUSTOMER_PRODUCT_PAGE"
    override fun getChannelId() = "depot_opening_confirmation_new_customer_part_2"
    override fun getPartnerId() = "depot_legal_agreement_1_new_customer"
    override fun getCustomerKind() = CrmCustomerKind.NEW
    override fun getOfferReference() = "depot_opening_confirmation_new_customer_part_1"

    override fun getProductTitle() = "depot_legal_agreement_2_part_2_new_customer"
    override fun getProductDescription() = ""
    override fun getTermsVersion() = "depot_legal_agreement_2_part_1_new_customer"
    override fun getLegalText() = "promo_depot_new_customer"
}
