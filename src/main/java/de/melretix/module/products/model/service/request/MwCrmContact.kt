/*
 * Holds one contact record for a request, which Gson maps to and from a JSON object keyed by the
 * numbers "1" to "37" instead of by property names; every field is nullable and defaults to null,
 * and several fields hold lists of address, tax-ID, nationality and KYC records from the response
 * model.
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.module.products.model.service.response.MWCRMEnhancedAddress
import de.melretix.module.products.model.service.response.MWCRMNationalityInfo
import de.melretix.module.products.model.service.response.MWCRMTinInfo
import de.melretix.module.products.model.service.response.MwKycInfo

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can use it, and any key missing from the JSON stays null. The numeric key is the only link to
 * the wire format: lastName travels as "14", so renumbering or reusing a number changes what the
 * other side reads. kycInfo is the only var, and data class equality and hashCode include it, so
 * reassigning it on a contact already held in a hash-based collection can make that entry
 * unreachable by lookup.
 */
data class MwCrmContact(
    @SerializedName("1") val birthCountryId: String? = null,
    @SerializedName("2") val birthPlace: String? = null,
    @SerializedName("3") val birthDate: String? = null,
    @SerializedName("4") val birthName: String? = null,
    @SerializedName("5") val citizenshipId: String? = null,
    @SerializedName("6") val company: String? = null,
    @SerializedName("7") val contactObjId: String? = null,
    @SerializedName("8") val email: String? = null,
    @SerializedName("9") val fax: String? = null,
    @SerializedName("10") val firstName: String? = null,
    @SerializedName("11") val fiscalDomicileId: String? = null,
    @SerializedName("12") val gender: MwCrmGender? = null,
    @SerializedName("13") val incomeId: String? = null,
    @SerializedName("14") val lastName: String? = null,
    @SerializedName("15") val lineOfBusinessId: String? = null,
    @SerializedName("16") val liquidityId: String? = null,
    @SerializedName("17") val maritalStatusId: String? = null,
    @SerializedName("18") val phone: String? = null,
    @SerializedName("19") val phoneMTAN: String? = null,
    @SerializedName("20") val phoneMobile: String? = null,
    @SerializedName("21") val phoneOffice: String? = null,
    @SerializedName("22") val professionId: String? = null,
    @SerializedName("23") val salutationId: String? = null,
    @SerializedName("24") val tin: String? = null,
    @SerializedName("25") val title: String? = null,
    @SerializedName("26") val tinInfo: List<MWCRMTinInfo>? = null,
    @SerializedName("27") val nationalityInfo: List<MWCRMNationalityInfo>? = null,
    @SerializedName("28") val furtherNationalitiesExist: Boolean? = null,
    @SerializedName("29") val type: MwCrmContactType? = null,
    @SerializedName("30") val address: List<MWCRMEnhancedAddress>? = null,
    @SerializedName("31") val extContractId: String? = null,
    @SerializedName("32") val mkz:String? =null,
    @SerializedName("33") val partnerId:String? =null,
    @SerializedName("34") val permit:String? =null,
    @SerializedName("35") val role:String? =null,
    @SerializedName("36") val validateOnly: String? = null,
    @SerializedName("37") var kycInfo: List<MwKycInfo>? = null
)
