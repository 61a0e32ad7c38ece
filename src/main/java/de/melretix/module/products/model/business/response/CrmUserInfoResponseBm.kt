/*
 * Holds one customer's CRM record as a mutable, Serializable bean whose fields all start empty,
 * false or at a fixed default until set one by one. Equality and hashing do not use identity: both
 * build the same ordered list of every field value through fieldValues and compare or hash that
 * list, so two separately filled instances with matching data are equal.
 */
package de.melretix.module.products.model.business.response

import de.melretix.module.products.model.business.request.CrmCustomerKind
import java.io.Serializable

class CrmUserInfoResponseBm : Serializable {
    /**
     * Java serialization also writes the objects inside these lists, so their element types must
     * be serializable for writing to succeed.
     */
    var address: List<CrmEnhancedAddress>? = null
    /**
     * Unlike most flags here, this one is non-null and defaults to false, so "not set" and "not
     * confirmed" cannot be told apart.
     */
    var addressConfirmed: Boolean = false
    var birthCountryID: String? = null
    var birthCountryName: String? = null
    var birthPlace: String? = null
    var birthdate: String? = null
    var birthname: String? = null
    var citizenshipID: String? = null
    var citizenshipTitle: String? = null
    var company: String? = null
    var contactObjid: String? = null
    var countryOfActivity: String? = null
    var customerAskedForFurtherNat: Boolean? = null
    var declineMailForwardingArugII: Boolean? = null
    var email: String? = null
    var email2: String? = null
    var fax: String? = null
    var firstname: String? = null
    var fiscalDomicileID: String? = null
    var fiscalDomicileTitle: String? = null
    var furtherNationalitiesExist: Boolean? = null
    var gender: String? = null
    var hasPreviousAddress: Boolean? = null
    var incomeID: String? = null
    var incomeTitle: String? = null
    var investmentAmount: String? = null
    var isAboveAumThreshold: Boolean = false
    var kycInfo: List<KycInfoBm>? = null
    var kycRelevant: Boolean? = null
    var lastname: String? = null
    var lineOfBusinessID: String? = null
    var lineOfBusinessTitle: String? = null
    var liquidityID: String? = null
    var liquidityTitle: String? = null
    var maritalStatusID: String? = null
    var maritalStatusTitle: String? = null
    var mifidRequired: Boolean? = null
    var mkz: String? = null
    var nationalityCountryName: String? = null
    var nationalityInfo: List<CrmNationalityInfo>? = null
    var otherTaxCountries: Boolean? = null
    var partnerID: String? = null
    var pep: Boolean? = null
    var permit: String? = null
    var phone: String? = null
    var phoneMTAN: String? = null
    var phoneMobile: String? = null
    var phoneOffice: String? = null
    var previousAddressConfirmed: Boolean = false
    var professionID: String? = null
    var professionTitle: String? = null
    var salutationID: String? = null
    var salutationTitle: String? = null
    var sectorOfActivity: String? = null
    var settlementDay: String? = null
    var subProducts: List<SubProducts>? = null
    var taxInOtherCountriesThanUSA: Boolean? = null
    var taxInUsa: Boolean? = null
    var tin: String? = null
    var tinInfo: List<CrmTinInfo>? = null
    var title: String? = null
    var totalAssetsAmount: String? = null
    var type: String? = null
    /**
     * Defaults to EXISTING when the caller never assigns a kind.
     */
    var crmCustomerKind: CrmCustomerKind = CrmCustomerKind.EXISTING
    /**
     * These composition lists are non-null and start empty, so callers can iterate them without
     * null checks.
     */
    var investmentAmountComposition: List<String> = emptyList()
    var yearlyIncomeComposition: List<String> = emptyList()
    var totalAssetsComposition: List<String> = emptyList()
    /**
     * Nullable yet starts as an empty list; null and an empty list are unequal in equals, so one
     * instance set to null no longer matches a fresh one.
     */
    var selectedOptionalProducts: List<OptionalTechnicalProductBm>? = emptyList()

    /**
     * Equality compares every field: two instances of exactly this class are equal when all fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Also returns false for null, since other?.javaClass is then null, and for subclasses,
        // whose runtime class differs.
        if (javaClass != other?.javaClass) return false
        // The cast cannot fail after the class check; List equality then compares field by field
        // in order, using each value's own equals.
        return fieldValues() == (other as CrmUserInfoResponseBm).fieldValues()
    }

    /**
     * The hash code is built from every field, matching equals.
     */
    override fun hashCode(): Int {
        // List.hashCode mixes the element hashes in order, so equal instances hash alike; changing
        // a field changes the hash, which breaks lookups for an instance already stored as a
        // HashMap key or HashSet member.
        return fieldValues().hashCode()
    }

    /**
     * A field added to the class but left out here is ignored by both equals and hashCode.
     */
    private fun fieldValues(): List<Any?> = listOf(
        address, addressConfirmed, birthCountryID, birthCountryName, birthPlace, birthdate, birthname,
        citizenshipID, citizenshipTitle, company, contactObjid, countryOfActivity, customerAskedForFurtherNat,
        declineMailForwardingArugII, email, email2, fax, firstname, fiscalDomicileID, fiscalDomicileTitle,
        furtherNationalitiesExist, gender, hasPreviousAddress, incomeID, incomeTitle, investmentAmount,
        isAboveAumThreshold, kycInfo, kycRelevant, lastname, lineOfBusinessID, lineOfBusinessTitle,
        liquidityID, liquidityTitle, maritalStatusID, maritalStatusTitle, mifidRequired, mkz,
        nationalityCountryName, nationalityInfo, otherTaxCountries, partnerID, pep, permit, phone,
        phoneMTAN, phoneMobile, phoneOffice, previousAddressConfirmed, professionID, professionTitle,
        salutationID, salutationTitle, sectorOfActivity, settlementDay, subProducts,
        taxInOtherCountriesThanUSA, taxInUsa, tin, tinInfo, title, totalAssetsAmount, type,
        crmCustomerKind, investmentAmountComposition, yearlyIncomeComposition, totalAssetsComposition,
        selectedOptionalProducts
    )
}
