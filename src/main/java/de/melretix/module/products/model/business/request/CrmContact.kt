/*
 * Holds a contact's data for a request as one immutable value. It nests lists of CrmTinInfo,
 * CrmNationalityInfo, CrmEnhancedAddress and KycInfoBm entries from the response package. Callers
 * set only the fields they have, using named arguments.
 */
package de.melretix.module.products.model.business.request

import de.melretix.module.products.model.business.response.CrmEnhancedAddress
import de.melretix.module.products.model.business.response.CrmNationalityInfo
import de.melretix.module.products.model.business.response.CrmTinInfo
import de.melretix.module.products.model.business.response.KycInfoBm

/**
 * Every property except validateOnly is nullable and defaults to null, so an omitted field and one
 * passed as null are identical; validateOnly defaults to false. As a data class, equals, hashCode,
 * toString and copy use all constructor properties, so copy(email = x) keeps every other field
 * unchanged.
 */
data class CrmContact(
    val birthCountryId: String? = null,
    val birthPlace: String? = null,
    val birthDate: String? = null,
    val birthName: String? = null,
    val citizenshipId: String? = null,
    val company: String? = null,
    val contactObjId: String? = null,
    val email: String? = null,
    val fax: String? = null,
    val firstName: String? = null,
    val fiscalDomicileId: String? = null,
    val gender: CrmGender? = null,
    val incomeId: String? = null,
    val lastName: String? = null,
    val lineOfBusinessId: String? = null,
    val liquidityId: String? = null,
    val maritalStatusId: String? = null,
    val phone: String? = null,
    val phoneMTAN: String? = null,
    val phoneMobile: String? = null,
    val phoneOffice: String? = null,
    val professionId: String? = null,
    val salutationId: String? = null,
    val tin: String? = null,
    val title: String? = null,
    val tinInfo: List<CrmTinInfo>? = null,
    val nationalityInfo: List<CrmNationalityInfo>? = null,
    val furtherNationalitiesExist: Boolean? = null,
    val type: CrmContactType? = null,
    val address: List<CrmEnhancedAddress>? = null,
    val extContractId: String? = null,
    val mkz: String? = null,
    val partnerId: String? = null,
    val permit: String? = null,
    val role: String? = null,
    val validateOnly: Boolean = false,
    val kycInfoBm: List<KycInfoBm>? = null,
    val settlementDay: String? = null,
    val isPep: Boolean? = null
)
