/*
 * A Gson-style model of a user-information inquiry response. Each of its seventeen nullable string
 * fields is bound to a numeric JSON key, "1" to "17", through SerializedName, on top of whatever
 * CBBaseResponse carries. A field whose key is absent from the payload keeps its null default.
 */
package de.melretix.module.contact.model.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

class MWUserInfoInqResponse : CBBaseResponse() {
    /**
     * The wire keys are bare numbers, so the annotation alone ties a field to the payload.
     * Renaming a property is harmless, but changing a number remaps the data.
     */
    @SerializedName("1")
    var salutation: String? = null
    @SerializedName("2")
    var surname: String? = null
    @SerializedName("3")
    var firstname: String? = null
    @SerializedName("4")
    var birthname: String? = null
    @SerializedName("5")
    var zipcode: String? = null
    @SerializedName("6")
    var street: String? = null
    @SerializedName("7")
    var city: String? = null
    @SerializedName("8")
    var country: String? = null
    @SerializedName("9")
    var phonenoPrivate: String? = null
    @SerializedName("10")
    var phonenoMobile: String? = null
    @SerializedName("11")
    var phonenoOffice: String? = null
    @SerializedName("12")
    var fax: String? = null
    @SerializedName("13")
    var email: String? = null
    @SerializedName("14")
    var countryCode: String? = null
    @SerializedName("15")
    var titlename: String? = null
    @SerializedName("16")
    var coaddress: String? = null
    @SerializedName("17")
    var birthdate: String? = null

    /**
     * Builds the text by plain concatenation, so a null field prints as salutation='null'. Each
     * '\''.toString() only appends a single quote character. Every field, including names,
     * addresses, phone numbers and birthdate, ends up in the result.
     */
    override fun toString() : String{
        return "MWUserInfoInqResponse{" +
                "salutation='" + salutation + '\''.toString() +
                ", surname='" + surname + '\''.toString() +
                ", firstname='" + firstname + '\''.toString() +
                ", birthname='" + birthname + '\''.toString() +
                ", zipcode='" + zipcode + '\''.toString() +
                ", street='" + street + '\''.toString() +
                ", city='" + city + '\''.toString() +
                ", country='" + country + '\''.toString() +
                ", phonenoPrivate='" + phonenoPrivate + '\''.toString() +
                ", phonenoMobile='" + phonenoMobile + '\''.toString() +
                ", phonenoOffice='" + phonenoOffice + '\''.toString() +
                ", fax='" + fax + '\''.toString() +
                ", email='" + email + '\''.toString() +
                ", countryCode='" + countryCode + '\''.toString() +
                ", titlename='" + titlename + '\''.toString() +
                ", coaddress='" + coaddress + '\''.toString() +
                ", birthdate='" + birthdate + '\''.toString() +
                '}'.toString()
    }
}
