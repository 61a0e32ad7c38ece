/*
 * Replaces the ten values that differ for a new depot customer, with customerKind becoming NEW,
 * and keeps the rest of DepotConfiguration. It is open because DepotWmNcConfiguration builds on
 * it.
 */
package de.melretix.product.common

import de.melretix.module.products.model.business.request.CrmCustomerKind

open class DepotNcConfiguration : DepotConfiguration() {

    override val brandCode get() = "URL_CB_DEPOT_NEW_CUSTOMER_PRODUCT_PAGE"
    /**
     * channelId and offerReference, which are empty in the parent, take part_2 and part_1 of the
     * new-customer confirmation key.
     */
    override val channelId get() = "depot_opening_confirmation_new_customer_part_2"
    override val partnerId get() = "depot_legal_agreement_1_new_customer"
    override val legalInformationContentId get() = "depot_legal_agreement_1_new_customer"
    override val customerKind get() = CrmCustomerKind.NEW
    override val offerReference get() = "depot_opening_confirmation_new_customer_part_1"

    override val productTitle get() = "depot_legal_agreement_2_part_2_new_customer"
    override val productDescription get() = ""
    override val termsVersion get() = "depot_legal_agreement_2_part_1_new_customer"
    override val legalText get() = "promo_depot_new_customer"
}
