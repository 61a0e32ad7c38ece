/*
 * Maps one CRM user-info reply onto nullable properties that Gson fills by reflection. Each
 * property's primary key is a short numeric string, and Gson also uses that key when it writes the
 * object out. The alternate gives the readable name that Gson accepts only when reading, so both
 * payload forms parse into the same object. Absent keys leave a property at its null default, so
 * callers must use null checks to tell "not sent" from a real value. Addresses, nationalities, tax
 * numbers and KYC data arrive as nested response types.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * The property initializers give this class a no-argument constructor, so Gson can build it and
 * keep the null defaults for keys the payload omits.
 */
class MwCrmUserInfoResponse : CBBaseResponse() {

    @SerializedName(
        alternate = ["address"],
        value = "31"
    )
    /**
     * A missing key leaves this null, while an empty JSON array gives an empty list, so the two
     * cases differ for readers.
     */
    var address: List<MWCRMEnhancedAddress>? = null

    @SerializedName(
        alternate = ["birthCountryID"],
        value = "1"
    )
    var birthCountryID: String? = null

    @SerializedName(
        alternate = ["birthCountryName"],
        value = "32"
    )
    var birthCountryName: String? = null

    @SerializedName(
        alternate = ["birthPlace"],
        value = "2"
    )
    var birthPlace: String? = null

    @SerializedName(
        alternate = ["birthdate"],
        value = "3"
    )
    /**
     * Kept as raw text, since no date parsing happens here.
     */
    var birthdate: String? = null

    @SerializedName(
        alternate = ["birthname"],
        value = "4"
    )
    var birthname: String? = null

    @SerializedName(
        alternate = ["citizenshipID"],
        value = "5"
    )
    var citizenshipID: String? = null

    @SerializedName(
        alternate = ["citizenshipTitle"],
        value = "33"
    )
    var citizenshipTitle: String? = null

    @SerializedName(
        alternate = ["company"],
        value = "6"
    )
    var company: String? = null

    @SerializedName(
        alternate = ["contactObjid"],
        value = "7"
    )
    var contactObjid: String? = null

    @SerializedName(
        alternate = ["countryOfActivity"],
        value = "46"
    )
    var countryOfActivity: String? = null

    @SerializedName(
        alternate = ["customerAskedForFurtherNat"],
        value = "29"
    )
    /**
     * Three states: true, false, or null when the key is missing or JSON null. The same applies to
     * every Boolean? property below.
     */
    var customerAskedForFurtherNat: Boolean? = null

    /**
     * Only the numeric key "48" is read, because there is no alternate; a payload that uses a
     * readable key leaves this null.
     */
    @SerializedName("48")
    var declineMailForwardingArugII: Boolean? = null

    @SerializedName(
        alternate = ["email"],
        value = "8"
    )
    var email: String? = null

    @SerializedName(
        alternate = ["email2"],
        value = "34"
    )
    var email2: String? = null

    @SerializedName(
        alternate = ["fax"],
        value = "9"
    )
    var fax: String? = null

    @SerializedName(
        alternate = ["firstname"],
        value = "10"
    )
    var firstname: String? = null

    @SerializedName(
        alternate = ["fiscalDomicileID"],
        value = "11"
    )
    var fiscalDomicileID: String? = null

    @SerializedName(
        alternate = ["fiscalDomicileTitle"],
        value = "35"
    )
    var fiscalDomicileTitle: String? = null

    @SerializedName(
        alternate = ["furtherNationalitiesExist"],
        value = "28"
    )
    var furtherNationalitiesExist: Boolean? = null

    @SerializedName(
        alternate = ["gender"],
        value = "12"
    )
    var gender: String? = null

    /**
     * Ids and their display titles are separate keys, for example incomeID under "13" and
     * incomeTitle under "36". Neither is derived from the other here.
     */
    @SerializedName(
        alternate = ["incomeID"],
        value = "13"
    )
    var incomeID: String? = null

    @SerializedName(
        alternate = ["incomeTitle"],
        value = "36"
    )
    var incomeTitle: String? = null

    /**
     * Numeric key "50" carries a list. The readable "kycInfo" key is bound to kycInfoV2 below as a
     * single object, so the two payload forms fill different properties and readers must check
     * both.
     */
    @SerializedName("50")
    var kycInfo: List<MwKycInfo>? = null

    /**
     * Because "kycInfo" is this property's primary name, serializing writes it under that readable
     * key rather than a number.
     */
    @SerializedName("kycInfo")
    var kycInfoV2: MwKycInfo? = null

    @SerializedName(
        alternate = ["kycRelevant"],
        value = "49"
    )
    var kycRelevant: Boolean? = null

    @SerializedName(
        alternate = ["lastname"],
        value = "14"
    )
    var lastname: String? = null

    @SerializedName(
        alternate = ["lineOfBusinessID"],
        value = "15"
    )
    var lineOfBusinessID: String? = null

    @SerializedName(
        alternate = ["lineOfBusinessTitle"],
        value = "37"
    )
    var lineOfBusinessTitle: String? = null

    @SerializedName(
        alternate = ["liquidityID"],
        value = "16"
    )
    var liquidityID: String? = null

    @SerializedName(
        alternate = ["liquidityTitle"],
        value = "38"
    )
    var liquidityTitle: String? = null

    @SerializedName(
        alternate = ["maritalStatusID"],
        value = "17"
    )
    var maritalStatusID: String? = null

    @SerializedName(
        alternate = ["maritalStatusTitle"],
        value = "39"
    )
    var maritalStatusTitle: String? = null

    @SerializedName(
        alternate = ["mifidRequired"],
        value = "51"
    )
    var mifidRequired: Boolean? = null

    @SerializedName(
        alternate = ["mkz"],
        value = "40"
    )
    var mkz: String? = null

    @SerializedName(
        alternate = ["nationalityCountryName"],
        value = "41"
    )
    var nationalityCountryName: String? = null

    @SerializedName(
        alternate = ["nationalityInfo"],
        value = "27"
    )
    var nationalityInfo: List<MWCRMNationalityInfo>? = null

    @SerializedName(
        alternate = ["partnerID"],
        value = "42"
    )
    var partnerID: String? = null

    @SerializedName(
        alternate = ["pep"],
        value = "52"
    )
    var pep: Boolean? = null

    @SerializedName(
        alternate = ["permit"],
        value = "43"
    )
    var permit: String? = null

    @SerializedName(
        alternate = ["phone"],
        value = "18"
    )
    var phone: String? = null

    @SerializedName(
        alternate = ["phoneMTAN"],
        value = "19"
    )
    var phoneMTAN: String? = null

    @SerializedName(
        alternate = ["phoneMobile"],
        value = "20"
    )
    var phoneMobile: String? = null

    @SerializedName(
        alternate = ["phoneOffice"],
        value = "21"
    )
    var phoneOffice: String? = null

    @SerializedName(
        alternate = ["professionID"],
        value = "22"
    )
    var professionID: String? = null

    @SerializedName(
        alternate = ["professionTitle"],
        value = "44"
    )
    var professionTitle: String? = null

    @SerializedName(
        alternate = ["salutationID"],
        value = "23"
    )
    var salutationID: String? = null

    /**
     * The readable alternate is "salutation", not the property name, while the paired id uses
     * "salutationID". Renaming either key changes what Gson matches.
     */
    @SerializedName(
        alternate = ["salutation"],
        value = "45"
    )
    var salutationTitle: String? = null

    @SerializedName(
        alternate = ["sectorOfActivity"],
        value = "47"
    )
    var sectorOfActivity: String? = null

    @SerializedName(
        alternate = ["tin"],
        value = "24"
    )
    var tin: String? = null

    @SerializedName(
        alternate = ["tinInfo"],
        value = "26"
    )
    /**
     * The single tin string under "24" and this list under "26" are independent keys, and nothing
     * here keeps them consistent.
     */
    var tinInfo: List<MWCRMTinInfo>? = null

    @SerializedName(
        alternate = ["title"],
        value = "25"
    )
    var title: String? = null

    /**
     * The numeric keys here cover "1" to "52" with none reused. A new property needs an unused
     * key, because Gson rejects a class in which two fields declare the same serialized name.
     */
    @SerializedName(
        alternate = ["type"],
        value = "30"
    )
    var type: String? = null
}
