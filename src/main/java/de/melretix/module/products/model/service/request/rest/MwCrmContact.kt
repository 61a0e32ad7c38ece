/*
 * Models one CRM contact as a Gson-mapped payload. It holds personal and birth data, phone and
 * email channels, reference IDs, and nested lists of tax, nationality, address and KYC entries.
 * Each property carries @field:SerializedName, which puts the annotation on the backing field that
 * Gson reads by reflection. Gson then uses the given JSON key rather than the Kotlin name:
 * birthDate maps to "birthdate" and citizenshipId to "citizenshipID". The class holds no logic and
 * shares no state.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * Every property except requestGiroCard is nullable and defaults to null, so callers pass only the
 * fields a request needs. requestGiroCard has no default, so every constructor call must supply
 * it, and it travels under the differently named key "shouldRequestGirocard". As a data class,
 * equals, hashCode and copy cover all these constructor properties. For example, copy(role = x)
 * returns a contact identical in every other field, so a shared base contact can be varied per
 * request without rebuilding it.
 */
data class MwCrmContact(

    @field:SerializedName("birthCountryID")
    val birthCountryId: String? = null,

    @field:SerializedName("birthPlace")
    val birthPlace: String? = null,

    @field:SerializedName("birthdate")
    val birthDate: String? = null,

    @field:SerializedName("birthname")
    val birthName: String? = null,

    @field:SerializedName("citizenshipID")
    val citizenshipId: String? = null,

    @field:SerializedName("company")
    val company: String? = null,

    @field:SerializedName("contactObjid")
    val contactObjId: String? = null,

    @field:SerializedName("email")
    val email: String? = null,

    @field:SerializedName("fax")
    val fax: String? = null,

    @field:SerializedName("firstname")
    val firstName: String? = null,

    @field:SerializedName("fiscalDomicileID")
    val fiscalDomicileId: String? = null,

    @field:SerializedName("gender")
    val gender: MwCrmGender? = null,

    @field:SerializedName("incomeID")
    val incomeId: String? = null,

    @field:SerializedName("lastname")
    val lastName: String? = null,

    @field:SerializedName("lineOfBusinessID")
    val lineOfBusinessId: String? = null,

    @field:SerializedName("liquidityID")
    val liquidityId: String? = null,

    @field:SerializedName("maritalStatusID")
    val maritalStatusId: String? = null,

    @field:SerializedName("phone")
    val phone: String? = null,

    @field:SerializedName("phoneMTAN")
    val phoneMTAN: String? = null,

    @field:SerializedName("phoneMobile")
    val phoneMobile: String? = null,

    @field:SerializedName("phoneOffice")
    val phoneOffice: String? = null,

    @field:SerializedName("professionID")
    val professionId: String? = null,

    @field:SerializedName("salutationID")
    val salutationId: String? = null,

    @field:SerializedName("tin") // taxidentificationNumber
    val tin: String? = null,

    @field:SerializedName("title")
    val title: String? = null,

    @field:SerializedName("tinInfo")
    val tinInfo: List<MwCrmTinInfo>? = null,

    @field:SerializedName("nationalityInfo")
    val nationalityInfo: List<MwCrmNationalityInfo>? = null,

    @field:SerializedName("furtherNationalitiesExist")
    val furtherNationalitiesExist: Boolean? = null,

    @field:SerializedName("type")
    val type: MwCrmContactType? = null,

    @field:SerializedName("address")
    val address: List<MwCrmEnhancedAddress>? = null,

    @field:SerializedName("extContractID")
    val extContractId: String? = null,

    @field:SerializedName("mkz")
    val mkz: String? = null,

    @field:SerializedName("partnerID")
    val partnerId: String? = null,

    @field:SerializedName("permit")
    val permit: String? = null,

    @field:SerializedName("role")
    val role: String? = null,

    @field:SerializedName("validateOnly")
    val validateOnly: String? = null,
    @field:SerializedName("kycInfo")
    val kycInfo: List<MwKycInfo>? = null,
    @field:SerializedName("shouldRequestGirocard")
    val requestGiroCard: Boolean,

    @field:SerializedName("settlementDay")
    val settlementDay: String? = null,

    @field:SerializedName("pep")
    val pep: Boolean? = null
)
