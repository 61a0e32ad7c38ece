/*
 * Makes the new-customer form of the unlimited current account by overriding the same ten values
 * as CurrentAccountNcConfiguration, with customerKind set to NEW. Only brandCode and legalText
 * differ from those overrides; the rest use identical keys, so both classes need matching edits.
 */
package de.melretix.product.common

import de.melretix.module.products.model.business.request.CrmCustomerKind

class CurrentAccountUnlimitedNcConfiguration : CurrentAccountUnlimitedConfiguration() {

    override val brandCode get() = "URL_CB_GIROKONTO_UNLIMITED_NEW_CUSTOMER_PRODUCT_PAGE"
    override val channelId get() = "girokonto_opening_confirmation_new_customer_part_2"
    override val partnerId get() = "girokonto_legal_agreement_1_new_customer"
    override val legalInformationContentId get() = "girokonto_legal_agreement_1_new_customer"
    override val customerKind get() = CrmCustomerKind.NEW
    override val offerReference get() = "girokonto_opening_confirmation_new_customer_part_1"

    override val productTitle get() = "girokonto_legal_agreement_2_part_2_new_customer"
    override val productDescription get() = ""
    override val termsVersion get() = "girokonto_legal_agreement_2_part_1_new_customer"
    override val legalText get() = "promo_girokonto_unlimited_new_customer"
}
