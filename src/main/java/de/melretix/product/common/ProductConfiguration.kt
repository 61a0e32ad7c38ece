package de.melretix.product.common

import de.melretix.module.products.model.business.request.CrmCustomerKind
import de.melretix.module.products.model.business.request.CrmCustomerType

/**
 * productName is also matched as an exact string by isGirokontoApp and isDepotWmApp. Renaming a
 * product therefore changes which branches the assembler takes, e.g. whether trading experience
 * goes into the PDF request.
 */
interface ProductConfiguration {

    /** A brand code for this product. */
    val brandCode: String

    /** A channel ID. */
    val channelId: String

    /** Identifier for the currently running product. */
    val product: Product

    /** A tracking code. */
    val trackingCode: String

    /** SourceCode identifier */
    val sourceCode: String

    /** PartnerId identifier */
    val partnerId: String

    /** CampaignId identifier */
    val campaignId: String

    /** Form version. */
    val formVersion: Int

    /** Step count. */
    val stepCount: Int

    /** Customer kind new or existing. */
    val customerKind: CrmCustomerKind

    /** Offer reference identifying the product. */
    val offerReference: String

    /** Code of the product. */
    val productCode: String

    /** Contract type of the product. */
    val contractType: String

    /** The customer type. */
    val customerType: CrmCustomerType

    /** The product title. */
    val productName: String

    /** The product header title. */
    val productTitle: String

    /** The product description. */
    val productDescription: String

    /** The product terms and conditions version. */
    val termsVersion: String

    /** The product legal text. */
    val legalText: String

    /** The redirect URL. */
    val redirectUrl: String

    /** The callback URL. */
    val callbackUrl: String

    /** Minimum required age. */
    val requiredAge: Int

    /** The product language code */
    val languageCode: String

    /** String resource of the TAN step's submit button (the TAN input's label, the TAN generator window's button). */
    val tanIconResId: Int

    /** String resource of the TAN generator window's title. */
    val tanGeneratorResId: Int

    /** Text of the button that sends a new customer's opening from the basic information sheet. */
    val continueButtonText: String

    /** CMS content id of the legal information step. */
    val legalInformationContentId: String

    /** CMS key of the confirmation shown once the product is opened. */
    val confirmationCmsKey: String
}
