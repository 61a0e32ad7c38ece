/*
 * Holds a login response that Gson fills by the annotated field names. Only defaultAccountNo and
 * authMethod can be read from outside, and nothing in the class writes any field. Equality,
 * hashing and the string form all cover the same five fields in the same order, so two responses
 * match only when every value matches.
 */
package de.melretix.authentication.model.service.response

import com.google.gson.annotations.SerializedName

class AuthenticationResponse {

    /**
     * Private and read only by equals, hashCode and toString.
     */
    @SerializedName("realm") private lateinit var realm: String

    @SerializedName("defaultAccountNo") lateinit var defaultAccountNo: String
        private set
    @SerializedName("userLoginRestrictions") private lateinit var userLoginRestrictions: List<UserLoginRestriction>

    @SerializedName("communityMember") private var communityMember: Boolean = false
    @SerializedName("authMethod") lateinit var authMethod: AuthMethod
        private set

    /**
     * Every lateinit field must be set before equals, hashCode or toString run, or Kotlin throws
     * UninitializedPropertyAccessException; a JSON without realm, defaultAccountNo,
     * userLoginRestrictions or authMethod leaves that field unset.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthenticationResponse) return false

        if (realm != other.realm) return false
        if (defaultAccountNo != other.defaultAccountNo) return false
        if (userLoginRestrictions != other.userLoginRestrictions) return false
        if (communityMember != other.communityMember) return false
        return authMethod == other.authMethod
    }

    override fun hashCode(): Int {
        var result = realm.hashCode()
        result = 31 * result + defaultAccountNo.hashCode()
        result = 31 * result + userLoginRestrictions.hashCode()
        // A community member adds 1 here and a non-member adds 0, before the last multiply by 31
        // and the auth method's hash.
        result = 31 * result + (if (communityMember) 1 else 0)
        result = 31 * result + authMethod.hashCode()
        return result
    }

    override fun toString(): String {
        return "AuthenticationResponse(" +
                "realm=$realm, " +
                "defaultAccountNo=$defaultAccountNo, " +
                "userLoginRestrictions=$userLoginRestrictions, " +
                "communityMember=$communityMember, " +
                "authMethod=$authMethod" +
                ")"
    }


}
