package de.melretix.module.legitimation.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.CBAuthUtils
import de.melretix.module.login.model.service.response.MWAuthMethods
import de.melretix.module.login.model.service.response.MWAuthStatus
import de.melretix.module.login.model.service.response.MWAuthType

/**
 * Can the user authenticate in general?
 */
class MWLegitimationStateInformationInqResponse : CBBaseResponse() {

    /*The Authentication Errors that have been accumulated.*/
    @SerializedName("10")
     var authErrorCounter: Int? = null

    /*The auth methods and services of a user.*/
    @SerializedName("12")
    var authMethods: List<MWAuthMethods>? = null

    /* The status of the user – is the user authentication not suspended (not locked)? */
    @SerializedName("0")
    var authStatus: MWAuthStatus? = null

    /* A message that has been given for blacklisting. */
    @SerializedName("3")
    var blacklistComment: String? = null

    /*
     * Is the user blocked?
     */
    @SerializedName("1")
    var blacklistStatus: MWBlacklistStatus? = null

    /*
     * Time and date to which the user is blocked.
     */
    @SerializedName("2")
    var blacklistUntil: String? = null

    /* The country code belonging to the Phone Number. */
    @SerializedName("5")
    var countryCodePhoneno: String? = null

    /* The emergency mode status of the user.*/
    @SerializedName("4")
    var emergencyModeStatus: MWEmergencyModeStatus? = null

    /**
     * Gson matches on the numeric key "7", not on the property name. Renaming the property keeps
     * parsing intact, but changing the key breaks it. Keys must stay unique within the class,
     * including inherited fields, because a duplicate makes Gson throw when it builds the adapter.
     */
    @SerializedName("7")
    var phoneno: String? = null

    /**
     * Key "6". Like every field here, this stays null when the key is absent, so callers must
     * handle null. It is stored as raw text with no trimming or format check.
     */
    @SerializedName("6")
    var prefix: String? = null

    /*The status by any device or service system.*/
    @SerializedName("11")
    var serviceStatus: List<MWServiceStatus>? = null

    /* A date with user state. */
    @SerializedName("8")
    var statusDate: String? = null

    /* A time with user status. */
    @SerializedName("9")
    var statusTime: String? = null

    /**
     * if mTAN is one of the active auth method then it returns true
     */
    fun isMTanActive() = CBAuthUtils.isAuthMethodActive(MWAuthType.MTAN, authMethods)

    /**
     * if secure code is one of the active auth method then it returns true
     */
    fun isSecureCodeActive() =
        CBAuthUtils.isAuthMethodActive(MWAuthType.SECURE_CODE, authMethods)

    /**
     * if secure OTP is one of the active auth method then it returns true
     */
    fun isSecureOTPActive() =
        CBAuthUtils.isAuthMethodActive(MWAuthType.SECURE_OTP, authMethods)

    /**
     * if secure plus is one of the active auth method then it returns true
     */
    fun isSecurePlusActive() =
        CBAuthUtils.isAuthMethodActive(MWAuthType.SECURE_PLUS, authMethods)

    /**
     * if Token TAN is one of the active auth method then it returns true
     */
    fun isTokenTanActive() =
        CBAuthUtils.isAuthMethodActive(MWAuthType.TOKEN, authMethods)

}
