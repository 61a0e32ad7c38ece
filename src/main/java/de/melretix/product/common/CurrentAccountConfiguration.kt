/*
 * Supplies the fixed set of values the product-opening flow reads for the current-account product
 * with an existing customer. Every property is a getter without a backing field, so it is
 * evaluated on each read. The URL pair comes from the CBConfigHelper singleton at that moment, and
 * continueButtonText needs ApplicationContextHolder.context to be set before it is read. The class
 * is open so the new-customer variant can replace only the values that differ.
 */
package de.melretix.product.common

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.module.products.model.business.request.CrmCustomerKind
import de.melretix.module.products.model.business.request.CrmCustomerType
import de.melretix.product.R

open class CurrentAccountConfiguration : ProductConfiguration {
    override val brandCode get() = "URL_CB_GIROKONTO_PRODUCT_PAGE"
    override val channelId get() = ""
    override val product get() = Product.CURRENT_ACCOUNT
    override val trackingCode get() = "x_standart_liquid_web"
    override val customerKind get() = CrmCustomerKind.EXISTING
    override val sourceCode get() = "user"
    override val partnerId get() = "girokonto_legal_agreement_1"
    override val campaignId get() = "application.flow.product:mobile_cb"
    /**
     * formVersion, stepCount, requiredAge and tanIconResId return Int resource ids as they are;
     * only continueButtonText resolves its id into text.
     */
    override val formVersion get() = R.string.w0
    override val stepCount get() = R.string.t0
    override val offerReference get() = ""
    override val productCode get() = "URL_CB_CURRENT_ACCOUNT_JUNIOR_PRODUCT_PAGE"
    override val contractType get() = "x_standart_income_web"

    override val customerType get() = CrmCustomerType.STAND_ALONE_ACCOUNT_CUSTOMER
    override val productName get() = "Girokonto Essential via App"
    override val productTitle get() = "girokonto_legal_agreement_2_part_2"
    override val productDescription get() = "girokonto_opening_confirmation"
    override val termsVersion get() = "girokonto_legal_agreement_2_part_1"
    override val legalText get() = "promo_girokonto"

    override val redirectUrl get() = CBConfigHelper.getInstance().okoCustLegitimationFailRedirectUrl
    override val callbackUrl get() = CBConfigHelper.getInstance().okoCustLegitimationSuccessRedirectUrl
    override val requiredAge get() = R.string.t0
    override val languageCode get() = "Standard"
    override val tanIconResId get() = R.string.t0
    override val tanGeneratorResId get() = R.string.sca_tan_generator_title
    override val continueButtonText: String get() = ApplicationContextHolder.context.getString(R.string.t0)
    /**
     * This is the same string as partnerId, and confirmationCmsKey below repeats
     * productDescription. The new-customer subclass overrides partnerId and
     * legalInformationContentId together but leaves confirmationCmsKey as inherited.
     */
    override val legalInformationContentId get() = "girokonto_legal_agreement_1"
    override val confirmationCmsKey get() = "girokonto_opening_confirmation"
}
