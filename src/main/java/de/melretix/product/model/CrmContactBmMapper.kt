/*
 * Maps a CRM user-info response into a CrmContact by copying fields one to one, with a few
 * exceptions: the contact type and gender are parsed from strings into enums with fallbacks, and
 * the role is a constant. transform rejects a null input before any mapping. determineGender falls
 * back to the salutation when the gender string cannot be parsed.
 */
package de.melretix.product.model

import de.melretix.module.products.model.business.request.CrmContact
import de.melretix.module.products.model.business.request.CrmContactType
import de.melretix.module.products.model.business.request.CrmGender
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import java.util.Locale

/**
 * Value transformer from [CrmUserInfoResponseBm] into [CrmContact].
 */
class CrmContactBmMapper : CrmUserInfoTransform {

    /**
     * Compared by exact, case-sensitive equality in determineGender; only this salutation yields
     * FEMALE when the gender string is unusable.
     */
    private val defaultSalutation: String = "Frau"

    override fun transform(
        input: CrmUserInfoResponseBm?
    ): CrmContact {
        // Throws IllegalArgumentException with this message on null; after this line the compiler
        // treats input as non-null.
        requireNotNull(input) { "CrmUserInfoResponseBm cannot be null" }

        return CrmContact(
            birthCountryId = input.birthCountryID,
            birthPlace = input.birthPlace,
            birthDate = input.birthdate,
            birthName = input.birthname,
            citizenshipId = input.citizenshipID,
            company = input.company,
            contactObjId = input.contactObjid,
            email = input.email,
            fax = input.fax,
            firstName = input.firstname,
            fiscalDomicileId = input.fiscalDomicileID,
            gender = determineGender(input.gender, input.salutationID),
            incomeId = input.incomeID,
            lastName = input.lastname,
            lineOfBusinessId = input.lineOfBusinessID,
            liquidityId = input.liquidityID,
            maritalStatusId = input.maritalStatusID,
            phone = input.phone,
            phoneMTAN = input.phoneMTAN,
            phoneMobile = input.phoneMobile,
            phoneOffice = input.phoneOffice,
            professionId = input.professionID,
            salutationId = input.salutationID,
            tin = input.tin,
            title = input.title,
            tinInfo = input.tinInfo,
            nationalityInfo = input.nationalityInfo,
            furtherNationalitiesExist = input.furtherNationalitiesExist,
            type = try {
                // Uppercased with a German locale, so "customer" matches CUSTOMER; a null type
                // becomes the empty string, which matches no constant and throws.
                enumValueOf<CrmContactType>(input.type?.uppercase(Locale.GERMAN) ?: "")
            } catch (e: Exception) {
                // An unknown or missing type falls back to CUSTOMER instead of failing the whole
                // mapping.
                CrmContactType.CUSTOMER
            },
            address = input.address,
            kycInfoBm = input.kycInfo,
            settlementDay = input.settlementDay,
            isPep = input.pep,
            mkz = input.mkz,
            partnerId = input.partnerID,
            permit = input.permit,
            role = "Inhaber1"
        )
    }


    /**
     * Gender determination helper function.
     * If the [CrmUserInfoResponseBm]'s [CrmUserInfoResponseBm.gender] is available and matches, then it is parsed into [CrmGender].
     * Otherwise, the salutation is checked against [defaultSalutation]
     * (that controls the correct salutation form when using gender-specific languages, such as German),
     * and a respective [CrmGender] value is created.
     */
    private fun determineGender(gender: String?, salutation: String?): CrmGender {
        val result = try {
            enumValueOf<CrmGender>(gender?.uppercase(Locale.GERMAN) ?: "")
        } catch (e: Exception) {
            CrmGender.UNDEFINED
        }
        // UNDEFINED covers both a parse failure and a gender string that is literally "undefined".
        // Example: gender null and salutation "Frau" gives FEMALE; gender null and salutation null
        // or any other text gives MALE.
        return if (result == CrmGender.UNDEFINED) {
            if (salutation == defaultSalutation)
                CrmGender.FEMALE
            else
                CrmGender.MALE
        } else {
            result
        }
    }

    companion object
}
