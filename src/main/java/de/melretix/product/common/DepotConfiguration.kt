/*
 * Supplies the flow's values for the depot product with an existing customer and is the root of
 * the three other depot configurations, which override only some values. Each getter is evaluated
 * on each read, so the fail and success URLs follow whatever CBConfigHelper holds at that moment,
 * and continueButtonText needs ApplicationContextHolder.context to be set. Its product value is
 * DEPOT, unlike the current-account classes.
 */
package de.melretix.product.common

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.module.products.model.business.request.CrmCustomerKind
import de.melretix.module.products.model.business.request.CrmCustomerType
import de.melretix.product.R

open class DepotConfiguration : ProductConfiguration {
    override val brandCode get() = "URL_ACCOUNTOPENING_CONTINUEINWEBSITE"
    override val channelId get() = ""
    override val product get() = Product.DEPOT
    override val trackingCode get() = "x_standart_liquid_web"
    override val customerKind get() = CrmCustomerKind.EXISTING
    override val sourceCode get() = "user"
    override val partnerId get() = "depot_legal_agreement_1"
    override val campaignId get() = "application.flow.product:mobile_cb"
    /**
     * formVersion, stepCount, requiredAge, tanIconResId and the continue button text all point at
     * the same resource id here; only continueButtonText resolves it to a String.
     */
    override val formVersion get() = R.string.T
    override val stepCount get() = R.string.T
    override val offerReference get() = ""
    override val productCode get() = "URL_CB_DEPOT_JUNIOR_PRODUCT_PAGE"
    override val contractType get() = "x_standart_income_web"

    override val customerType get() = CrmCustomerType.STAND_ALONE_ACCOUNT_CUSTOMER
    override val productName get() = "Einsteiger-Depot via App"
    override val productTitle get() = "depot_legal_agreement_2_part_2"
    override val productDescription get() = "depot_opening_confirmation"
    override val termsVersion get() = "depot_legal_agreement_2_part_1"
    override val legalText get() = "promo_depot"

    override val redirectUrl get() = CBConfigHelper.getInstance().okoCustLegitimationFailRedirectUrl
    override val callbackUrl get() = CBConfigHelper.getInstance().okoCustLegitimationSuccessRedirectUrl
    override val requiredAge get() = R.string.T
    override val languageCode get() = "Standard"
    override val tanIconResId get() = R.string.T
    override val tanGeneratorResId get() = R.string.sca_tan_generator_title
    override val continueButtonText: String get() = ApplicationContextHolder.context.getString(R.string.T)
    /**
     * This is equal to partnerId, just as productDescription equals confirmationCmsKey.
     */
    override val legalInformationContentId get() = "depot_legal_agreement_1"
    override val confirmationCmsKey get() = "depot_opening_confirmation"
}
