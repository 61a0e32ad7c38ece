package de.melretix.core

import de.melretix.core.network.FrontendUuidManager
import de.melretix.core.network.model.FrontendId

/**
 * Process-wide singleton: nothing here clears the fields, so values stay until they are reassigned
 * or the process restarts.
 */
internal object CBLoginCredentials {
    /**
     * the user access data user name.
     */
    @JvmStatic
    var userName: String? = null
    /**
     * the AGB_PASS/user access data password.
     */
    @JvmStatic
    var password: String? = null
    /**
     * the AGB_PASS user access data securitySessionId the current security session hash.
     */
    @JvmStatic
    var sessionToken: String? = null
    /**
     * the mobile-client-id if available.
     * @return the mobile-client-id or null.
     */
    @JvmStatic
    var deviceId: String? = null
    /**
     * returns if the UA is online (in) oder offline (out).
     * @return true if in or false if out
     */
    @JvmStatic
    var isLoggedIn: Boolean = false
    /**
     * returns if the UA was logged in via touchid.
     * @return true if touchid or false if normal.
     */
    @JvmStatic
    var isTouchIdEnabled: Boolean = false
    /**
     * returns the mobile number.
     *
     * @return the mobile number
     */
    @JvmStatic
    var mobileNumber: String? = null
    /**
     * returns the mail.
     *
     * @return the mail
     */
    @JvmStatic
    var email: String? = null
    /** returns if the automatic login is enabled.  */
    @JvmStatic
    var autoLoginEnabled: Boolean = false
    /** returns if the remember me is checked  */
    @JvmStatic
    var rememberMe: Boolean = false
    /** returns if the cc3 pin is activated.  */
    @JvmStatic
    var pinEnabled: Boolean = false
    /** returns if the device is offline. During testing no connection to backend should be made!  */
    @JvmStatic
    var offlineMode: Boolean = false
    /**
     * SDA documentation
     * The user is at least 16 years old.
     * And as completion of the first registration step he got an sms with an identification number.
     * The code from the SMS was used correctly.
     */
    @JvmStatic
    var isConfirmed: Boolean = false
    /**
     * state storage for session active
     */
    @JvmStatic
    var isSessionActive: Boolean = false
    /**
     * enable demo mode.
     */
    @JvmStatic
    var isDemoMode: Boolean = false
    /**
     * returns if the session TAN is active (set from the session TAN status, activation and
     * deactivation answers).
     */
    @JvmStatic
    var isSessionTanActive: Boolean = false
    /**
     * the customer's name, from the login answer.
     */
    @JvmStatic
    var customerName: String? = null
    /**
     * the customer's number, from the login answer.
     */
    @JvmStatic
    var customerNumber: String? = null
    /**
     * date (yyyy-MM-dd) and time (HH:mm:ss) of the customer's last login, from the login answer.
     */
    @JvmStatic
    var lastLoginDate: String? = null
    @JvmStatic
    var lastLoginTime: String? = null
    /**
     * the customer's status by the blocking of the accounts (CUSTOMER_WITH_NO_/SOME_/ALL_ACCOUNTS_BLOCKED),
     * from the login answer.
     */
    @JvmStatic
    var customerStatus: String? = null
    /**
     * The authCode, is needed for generating SDA token.
     */
    @JvmStatic
    var authCode: String? = null
    /**
     * The refreshToken, that is needed for getting a new accessToken via REST API.
     */
    @JvmStatic
    var refreshToken: String? = null
    /**
     * Starts false, and nothing in this object ever sets it.
     */
    var isSecondFactorDone: Boolean = false
    @JvmStatic
    var frontendId: FrontendId = FrontendId.UA_ANDROID

    /**
     * mapOf runs once at object initialization, so the map holds UA_ANDROID to "1". Reassigning
     * frontendId later does not update this map.
     */
    @JvmStatic
    var frontendIdMap: MutableMap<FrontendId, String> = mutableMapOf(frontendId to "1")


    // CALCULATED PROPERTIES
    /**
     * returns if a user is authenticated (must be done! and be inline).<br></br>
     *
     *
     * define if the user is authenticated and ready for secure usage.<br></br>
     *  * the mobileClientId or HTTP session hash is there.
     *  * the user is inline.
     */
    @JvmStatic
    val isAuthenticated: Boolean
        get() = this.deviceId != null && isLoggedIn

    /**
     * the id the requests of the current session go out with (the mobile client id).
     */
    @JvmStatic
    fun current(): String? = deviceId

    /**
     * sets if the UA is online (in) or offline (out).
     */
    @JvmStatic
    fun setLogin(loggedIn: Boolean) {
        isLoggedIn = loggedIn
    }

    /**
     * the user access data user name.
     */
    @JvmStatic
    fun getUsername(): String? = userName

    @JvmStatic
    fun setUsername(username: String?) {
        userName = username
    }

    /**
     * Triggers the removal of the frontendId.
     * */
    @JvmStatic
    fun registerFrontendId() {
        // Acts only on the current frontendId value. Another id stays in FrontendUuidManager
        // unless frontendId is changed first.
        FrontendUuidManager.remove(frontendId)
    }
    // end calculated properties
}
