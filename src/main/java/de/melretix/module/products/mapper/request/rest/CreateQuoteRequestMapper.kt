/*
 * Builds the CRM create-quote request from the business model. transform copies the top-level
 * fields and translates customer kind, customer type and product opening type by enum constant
 * name. It hands the contact list to mapContacts, which converts each contact and calls the
 * helpers for addresses, nationalities, TIN entries and KYC data. mapKycInfo in turn calls the
 * asset composition, asset origin and income origin helpers. The request-level
 * shouldRequestGiroCard flag is copied onto every contact.
 */
package de.melretix.module.products.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.CreateQuoteRequestBm
import de.melretix.module.products.model.business.request.CrmContact
import de.melretix.module.products.model.business.response.AssetComposition
import de.melretix.module.products.model.business.response.AssetOrigin
import de.melretix.module.products.model.business.response.CrmEnhancedAddress
import de.melretix.module.products.model.business.response.CrmNationalityInfo
import de.melretix.module.products.model.business.response.CrmTinInfo
import de.melretix.module.products.model.business.response.IncomeOrigin
import de.melretix.module.products.model.business.response.KycInfoBm
import de.melretix.module.products.model.service.request.rest.CrmCreateQuoteRequest
import de.melretix.module.products.model.service.request.rest.MwAssetComposition
import de.melretix.module.products.model.service.request.rest.MwAssetOrigin
import de.melretix.module.products.model.service.request.rest.MwCrmContact
import de.melretix.module.products.model.service.request.rest.MwCrmContactType
import de.melretix.module.products.model.service.request.rest.MwCrmCustomerKind
import de.melretix.module.products.model.service.request.rest.MwCrmCustomerType
import de.melretix.module.products.model.service.request.rest.MwCrmEnhancedAddress
import de.melretix.module.products.model.service.request.rest.MwCrmGender
import de.melretix.module.products.model.service.request.rest.MwCrmNationalityInfo
import de.melretix.module.products.model.service.request.rest.MwCrmTinInfo
import de.melretix.module.products.model.service.request.rest.MwIncomeOrigin
import de.melretix.module.products.model.service.request.rest.MwInsiderInfoAccessEnum
import de.melretix.module.products.model.service.request.rest.MwKycInfo
import de.melretix.module.products.model.service.request.rest.MwProductOpeningType
import de.melretix.module.products.model.service.request.rest.MwVideoLegitimationData

/**
 * Holds no state, and every private helper is reached from transform through mapContacts or
 * mapKycInfo.
 */
class CreateQuoteRequestMapper : Transform<CreateQuoteRequestBm, CrmCreateQuoteRequest> {

    /**
     * A field-for-field copy: the business countryID becomes countryId, and every other name is
     * unchanged.
     */
    private fun mapAddress(address: CrmEnhancedAddress): MwCrmEnhancedAddress {
        return MwCrmEnhancedAddress(
            address = address.address,
            address2 = address.address2,
            city = address.city,
            coAddress = address.coAddress,
            countryId = address.countryID,
            type = address.type,
            zipcode = address.zipcode,
            countryName = address.countryName,
            status = address.status,
            countryCodeAlpha3 = address.countryCodeAlpha3
        )
    }

    /**
     * The percentage is copied as is, with no check that a contact's compositions add up to any
     * total.
     */
    private fun mapAssetComposition(composition: AssetComposition): MwAssetComposition {
        return MwAssetComposition(
            assetCompositionId = composition.assetCompositionId,
            percentage = composition.percentage
        )
    }

    /**
     * Only the id is carried over. mapIncomeOrigin below follows the same pattern.
     */
    private fun mapAssetOrigin(origin: AssetOrigin): MwAssetOrigin {
        return MwAssetOrigin(
            assetOriginId = origin.assetOriginId
        )
    }

    /**
     * Keeps list order and length. Nullable nested lists (address, nationalityInfo, tinInfo,
     * kycInfoBm) stay null when absent instead of becoming empty. gender and type are translated
     * by enum constant name only when present, and valueOf throws IllegalArgumentException for a
     * name the service enum lacks. validateOnly is sent as its toString text, so true becomes
     * "true". Every contact gets the same requestGiroCard value passed in by transform, and isPep
     * is sent as pep.
     */
    private fun mapContacts(contacts: List<CrmContact>, shouldRequestGiroCard: Boolean): List<MwCrmContact> {
        return contacts.map { contact ->
            MwCrmContact(
                address = contact.address?.map { mapAddress(it) },
                birthCountryId = contact.birthCountryId,
                birthDate = contact.birthDate,
                birthName = contact.birthName,
                birthPlace = contact.birthPlace,
                citizenshipId = contact.citizenshipId,
                company = contact.company,
                contactObjId = contact.contactObjId,
                email = contact.email,
                extContractId = contact.extContractId,
                fax = contact.fax,
                firstName = contact.firstName,
                fiscalDomicileId = contact.fiscalDomicileId,
                furtherNationalitiesExist = contact.furtherNationalitiesExist,
                gender = contact.gender?.let { MwCrmGender.valueOf(it.name) },
                incomeId = contact.incomeId,
                lastName = contact.lastName,
                lineOfBusinessId = contact.lineOfBusinessId,
                liquidityId = contact.liquidityId,
                maritalStatusId = contact.maritalStatusId,
                mkz = contact.mkz,
                nationalityInfo = contact.nationalityInfo?.map { mapNationality(it) },
                partnerId = contact.partnerId,
                permit = contact.permit,
                phone = contact.phone,
                phoneMTAN = contact.phoneMTAN,
                phoneMobile = contact.phoneMobile,
                phoneOffice = contact.phoneOffice,
                professionId = contact.professionId,
                role = contact.role,
                salutationId = contact.salutationId,
                tin = contact.tin,
                title = contact.title,
                tinInfo = contact.tinInfo?.map { mapTinInfo(it) },
                type = contact.type?.let { MwCrmContactType.valueOf(it.name) },
                validateOnly = contact.validateOnly.toString(),
                kycInfo = contact.kycInfoBm?.map { mapKycInfo(it) },
                requestGiroCard = shouldRequestGiroCard,
                settlementDay = contact.settlementDay,
                pep = contact.isPep
            )
        }
    }

    private fun mapIncomeOrigin(origin: IncomeOrigin): MwIncomeOrigin {
        return MwIncomeOrigin(
            incomeOriginId = origin.incomeOriginId
        )
    }

    /**
     * The parameter is nullable but required. A null element in a contact's kycInfoBm list fails
     * here with IllegalArgumentException instead of being skipped.
     */
    private fun mapKycInfo(bm: KycInfoBm?): MwKycInfo {
        requireNotNull(bm) { "KycInfoBm can't be null" }

        // A missing beneficialOwner is sent as false rather than null. insiderInfoAccess is
        // translated by constant name only when present, and the three origin and composition
        // lists stay null when absent.
        return MwKycInfo(
            assetComposition = bm.assetComposition?.map { mapAssetComposition(it) },
            assetOrigin = bm.assetOrigin?.map { mapAssetOrigin(it) },
            incomeOrigin = bm.incomeOrigin?.map { mapIncomeOrigin(it) },
            totalAssetsId = bm.totalAssetsId,
            plannedAssetsId = bm.plannedAssetsId,
            beneficialOwner = bm.beneficialOwner ?: false,
            insiderInfoAccess = bm.insiderInfoAccess?.name?.let { MwInsiderInfoAccessEnum.valueOf(it) }
        )
    }

    /**
     * All six nationality fields, including the validity bounds, are copied without conversion or
     * checking.
     */
    private fun mapNationality(info: CrmNationalityInfo): MwCrmNationalityInfo {
        return MwCrmNationalityInfo(
            identInfo = info.identInfo,
            nationalityCountryId = info.nationalityCountryId,
            rank = info.rank,
            ruleId = info.ruleId,
            validFrom = info.validFrom,
            validTill = info.validTill
        )
    }

    /**
     * Only the country code and TIN are carried over per entry.
     */
    private fun mapTinInfo(info: CrmTinInfo): MwCrmTinInfo {
        return MwCrmTinInfo(
            countryCode = info.countryCode,
            tin = info.tin
        )
    }

    /**
     * A null model raises NullPointerException here, while the other mappers in this package raise
     * IllegalArgumentException.
     */
    override fun transform(model: CreateQuoteRequestBm?): CrmCreateQuoteRequest {
        if (model == null) {
            throw NullPointerException("Request model cannot be null!")
        }
        // tan, productType, mainAccountObjId and clientIdentifier pass through unchanged. The
        // three enum fields are translated by constant name, and valueOf throws
        // IllegalArgumentException if a name has no match in the service enum.
        return CrmCreateQuoteRequest(
            tan = model.tan,
            customerKind = MwCrmCustomerKind.valueOf(model.customerKind.name),
            customerType = MwCrmCustomerType.valueOf(model.customerType.name),
            contacts = mapContacts(model.contacts, model.shouldRequestGiroCard),
            productType = model.productType,
            productOpeningType = MwProductOpeningType.valueOf(model.productOpeningType.name),
            mainAccountObjId = model.mainAccountObjId,
            videoLegitimationData = model.videoLegitimationData?.let {
                // Built only when videoLegitimationData is present, otherwise the field is null.
                // Both return page values are copied unchanged.
                MwVideoLegitimationData(
                    returnPageSuccess = it.returnPageSuccess,
                    returnPageError = it.returnPageError
                )
            },
            clientIdentifier = model.clientIdentifier
        )
    }
}
