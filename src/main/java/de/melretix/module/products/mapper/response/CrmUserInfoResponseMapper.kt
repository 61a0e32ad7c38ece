/*
 * Maps the middleware CRM user-info response onto a mutable business object, copying almost every
 * field unchanged. The birth date is passed through CCDateFormatter together with the dobFormat
 * given at construction and a fixed timestamp pattern. The nationality, tax-identification and
 * address lists are each converted by an overloaded private transform that drops null entries. KYC
 * data comes from the single kycInfoV2 entry when present and otherwise from the kycInfo list,
 * with each item handed to a new KycInfoMapper.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.CrmEnhancedAddress
import de.melretix.module.products.model.business.response.CrmNationalityInfo
import de.melretix.module.products.model.business.response.CrmTinInfo
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.model.business.response.KycInfoBm
import de.melretix.module.products.model.service.response.MWCRMEnhancedAddress
import de.melretix.module.products.model.service.response.MWCRMNationalityInfo
import de.melretix.module.products.model.service.response.MWCRMTinInfo
import de.melretix.module.products.model.service.response.MwCrmUserInfoResponse
import de.melretix.module.products.model.service.response.MwKycInfo

/**
 * Transforms a [MwCrmUserInfoResponse] to [CrmUserInfoResponseBm]
 */
class CrmUserInfoResponseMapper(private val dobFormat: String) :
    Transform<MwCrmUserInfoResponse?, CrmUserInfoResponseBm> {

    /**
     * Transforms [response] into [CrmUserInfoResponseBm]
     *
     * @throws IllegalArgumentException If the given [response] is null
     */
    override fun transform(response: MwCrmUserInfoResponse?): CrmUserInfoResponseBm {
        // Null input ends in the else branch with IllegalArgumentException; no partially filled
        // object is returned.
        if (response != null) {
            // apply sets properties on a freshly constructed CrmUserInfoResponseBm, so any
            // property not assigned below keeps whatever its no-argument constructor gives it.
            return CrmUserInfoResponseBm().apply {
                birthCountryID = response.birthCountryID
                birthPlace = response.birthPlace
                birthCountryName = response.birthCountryName
                // The birth date is the only scalar field that is not copied directly. Its result
                // depends on how CCDateFormatter treats the injected dobFormat, the fixed
                // millisecond-precision pattern and a null or unparsable date.
                birthdate = CCDateFormatter.formatParsedDate(
                    dobFormat, "yyyy-MM-dd'T'HH:mm:ss.SSS", response.birthdate
                )
                citizenshipID = response.citizenshipID
                citizenshipTitle = response.citizenshipTitle
                company = response.company
                contactObjid = response.contactObjid
                countryOfActivity = response.countryOfActivity
                furtherNationalitiesExist = response.furtherNationalitiesExist
                customerAskedForFurtherNat = response.customerAskedForFurtherNat
                fiscalDomicileID = response.fiscalDomicileID
                fax = response.fax
                firstname = response.firstname
                fiscalDomicileTitle = response.fiscalDomicileTitle
                email = response.email
                email2 = response.email2
                incomeID = response.incomeID
                incomeTitle = response.incomeTitle
                nationalityCountryName = response.nationalityCountryName
                tin = response.tin
                birthname = response.birthname
                gender = response.gender
                lastname = response.lastname
                lineOfBusinessID = response.lineOfBusinessID
                lineOfBusinessTitle = response.lineOfBusinessTitle
                liquidityID = response.liquidityID
                liquidityTitle = response.liquidityTitle
                maritalStatusID = response.maritalStatusID
                maritalStatusTitle = response.maritalStatusTitle
                phone = response.phone
                phoneMTAN = response.phoneMTAN
                phoneMobile = response.phoneMobile
                phoneOffice = response.phoneOffice
                professionID = response.professionID
                salutationID = response.salutationID
                title = response.title
                mkz = response.mkz
                partnerID = response.partnerID
                permit = response.permit
                professionTitle = response.professionTitle
                salutationTitle = response.salutationTitle
                sectorOfActivity = response.sectorOfActivity
                type = response.type
                // mapNotNullTo collects into a new ArrayList and drops any entry for which the
                // private transform overload returns null, so a source list [a, null, b] yields
                // two items. A null source list leaves the field null. The overload is chosen by
                // element type, not the public transform.
                nationalityInfo = response.nationalityInfo?.mapNotNullTo(ArrayList()) { transform(it) }
                tinInfo = response.tinInfo?.mapNotNullTo(ArrayList()) { transform(it) }
                // Uses the same null-dropping pattern as the two lines above, selecting the
                // address overload of transform.
                address = response.address?.mapNotNullTo(ArrayList()) { transform(it) }
                declineMailForwardingArugII = response.declineMailForwardingArugII
                kycRelevant = response.kycRelevant
                // KYC selection is delegated to getKycInfo, so the single kycInfoV2 object takes
                // priority over the kycInfo list.
                kycInfo = getKycInfo(response)
                mifidRequired = response.mifidRequired
                pep = response.pep
            }
        } else {
            throw IllegalArgumentException("MwCrmUserInfoResponse cannot be null".toString())
        }
    }

    /**
     * Returns a one-element list built from kycInfoV2 whenever that is non-null, ignoring kycInfo
     * entirely in that case. Only when kycInfoV2 is null is each kycInfo entry mapped in order,
     * and the result is null if both are null.
     */
    private fun getKycInfo(response: MwCrmUserInfoResponse): List<KycInfoBm>? {
        return response.kycInfoV2
            ?.let { listOf(mapKycInfo(it)) }
            ?: response.kycInfo?.map(::mapKycInfo)
    }

    /**
     *  Transforms [MwKycInfo] into [KycInfoBm]
     */
    private fun mapKycInfo(info: MwKycInfo): KycInfoBm = KycInfoMapper().transform(info)

    /**
     * Transforms [MWCRMEnhancedAddress] into [CrmEnhancedAddress]
     */
    private fun transform(address: MWCRMEnhancedAddress?): CrmEnhancedAddress? {
        // Returns null for a null address, which lets the mapNotNullTo call in the public
        // transform skip it.
        return address?.let { mwcrmEnhancedAddress ->
            CrmEnhancedAddress().apply {
                // The explicit this is needed because the function parameter is also named address
                // and would otherwise take precedence over the receiver's property inside apply.
                this.address = mwcrmEnhancedAddress.address
                address2 = mwcrmEnhancedAddress.address2
                city = mwcrmEnhancedAddress.city
                coAddress = mwcrmEnhancedAddress.coAddress
                countryID = mwcrmEnhancedAddress.countryID
                countryName = mwcrmEnhancedAddress.countryName
                status = mwcrmEnhancedAddress.status
                zipcode = mwcrmEnhancedAddress.zipcode
                type = mwcrmEnhancedAddress.type
            }
        }
    }

    /**
     * Transforms [MWCRMNationalityInfo] into [CrmNationalityInfo]
     */
    private fun transform(info: MWCRMNationalityInfo?): CrmNationalityInfo? {
        // Follows the same null-in, null-out contract as the address overload. Rank and the
        // validity dates are copied unchanged, neither parsed nor ordered.
        return info?.let { mwNationality: MWCRMNationalityInfo ->
            CrmNationalityInfo().apply {
                identInfo = mwNationality.identInfo
                nationalityCountryId = mwNationality.nationalityCountryId
                rank = mwNationality.rank
                ruleId = mwNationality.ruleId
                validFrom = mwNationality.validFrom
                validTill = mwNationality.validTill
            }
        }
    }

    /**
     * Transforms MWCRMTinInfo into CrmTinInfo
     */
    private fun transform(info: MWCRMTinInfo?): CrmTinInfo? {
        // Null input yields null, so mapNotNullTo drops it; only the country code and the tin are
        // carried over.
        return info?.let { MwTin ->
            CrmTinInfo().apply {
                countryCode=MwTin.countryCode
                tin=MwTin.tin
            }

        }
    }
}
