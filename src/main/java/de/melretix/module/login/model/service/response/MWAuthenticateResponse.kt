/*
 * Holds the authentication result that Gson fills from a JSON object whose keys are the numbers
 * "0" to "27" rather than field names. Each key maps to one nullable property, so any key missing
 * from the payload leaves its property null. Nested lists carry auth methods, roles, accounts,
 * contract groups and logins, and two nested enums decode single-letter codes.
 */
package de.melretix.module.login.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class MWAuthenticateResponse : CBBaseResponse() {
    /**
     * Gson matches by key text, not position, so declaring "1" before "0" changes nothing;
     * renaming a key here breaks decoding silently.
     */
    @SerializedName("1")
    var crmCustomerno: Long? = null

    @SerializedName("0")
    var userName: String? = null

    @SerializedName("2")
    var isPfmActive: Boolean? = null

    @SerializedName("3")
    var authMethods: List<MWAuthMethods>? = null

    @SerializedName("4")
    var lastLoginDate: String? = null

    @SerializedName("5")
    var lastLoginTime: String? = null

    @SerializedName("6")
    var isSavingsGoalActive: Boolean? = null

    @SerializedName("7")
    var isMifidNotActive: Boolean? = null

    @SerializedName("8")
    var isStaticCostActive: Boolean? = null

    @SerializedName("9")
    var authTrustLevel: Int? = null

    @SerializedName("10")
    var longId: String? = null

    /**
     * Gson decodes this from the constant name, so "N" or "L" map directly; an unrecognised string
     * yields null instead of the exception fromValue raises.
     */
    @SerializedName("11")
    var longIdType: MWLongIdType? = null

    @SerializedName("12")
    var nationalPriority: String? = null

    @SerializedName("13")
    var restriction: String? = null

    @SerializedName("14")
    var entitled: String? = null

    @SerializedName("15")
    var customerNo: String? = null

    @SerializedName("16")
    var defaultProduct: String? = null

    @SerializedName("17")
    var defaultContractGroup: String? = null

    @SerializedName("18")
    var customerClass: String? = null

    @SerializedName("19")
    var profileHorizon: String? = null

    @SerializedName("20")
    var profileAutonomy: String? = null

    @SerializedName("21")
    var profileRisk: String? = null

    @SerializedName("22")
    var clientCategory: MWClientCategory? = null

    @SerializedName("23")
    var messages: String? = null

    @SerializedName("24")
    var role: List<MWRole>? = null

    @SerializedName("25")
    var account: List<MWAccount>? = null

    @SerializedName("26")
    var contractGroups: List<MWContractGroups>? = null

    @SerializedName("27")
    var logins: List<MWLogins>? = null

    // Constant names are the raw codes; fromValue looks them up by name.
    enum class MWLongIdType {
        N,
        L;

        fun value(): String {
            return name
        }

        companion object {
            /**
             * valueOf throws IllegalArgumentException for any text that is not exactly a constant
             * name, such as "n".
             */
            fun fromValue(v: String): MWLongIdType {
                return valueOf(v)
            }
        }
    }

    // Constant names are the raw codes; fromValue looks them up by name.
    enum class MWClientCategory {
        A,
        E,
        F;

        fun value(): String {
            return name
        }

        companion object {
            fun fromValue(v: String): MWClientCategory {
                return valueOf(v)
            }
        }
    }
}
