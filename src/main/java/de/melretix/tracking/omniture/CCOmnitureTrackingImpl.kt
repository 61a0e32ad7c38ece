/*
 * Sends the app's analytics events to the Adobe Mobile SDK through one shared instance of the
 * tracking interface. Most track methods first check isTrackingEnabled(), which needs both the
 * stored opt-in flag and the OMNITURE_TRACKING feature toggle. They then build a fresh
 * context-data map from the event's fields plus common user fields (login state, user id, user
 * status, auth methods) and pass it to Analytics.trackAction or Analytics.trackState. Any
 * exception is caught and logged, and the event is dropped. setPrivacyOptIn writes the flag that
 * gates these calls, and initialize passes the Android Context to Config.
 */
package de.melretix.tracking.omniture

import android.content.Context

import com.adobe.mobile.Analytics
import com.adobe.mobile.Config
import com.adobe.mobile.MobilePrivacyStatus

import de.melretix.core.CCConfigBase
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.FeatureToggle
import de.melretix.tracking.CCGetUserHelper
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.ICCTrackingKeyConst
import de.melretix.tracking.ICCTrackingNameConst
import de.melretix.tracking.types.action.CCTrackingActionDataForLogin
import de.melretix.tracking.types.action.ICCTrackingActionDataForAds
import de.melretix.tracking.types.action.ICCTrackingActionDataForBuyingSellingSecurity
import de.melretix.tracking.types.action.ICCTrackingActionDataForLeverageSearch
import de.melretix.tracking.types.action.ICCTrackingActionDataForLeverageSearchResultListItem
import de.melretix.tracking.types.action.ICCTrackingActionDataForLeverageValueChange
import de.melretix.tracking.types.action.ICCTrackingActionDataForSearch
import de.melretix.tracking.types.action.ICCTrackingActionDataForSelectingAccount
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed
import de.melretix.tracking.types.action.ICCTrackingActionDataForWebservice
import de.melretix.tracking.types.screen.ICCTrackingCashTransferScreenData
import de.melretix.tracking.types.screen.ICCTrackingScreenData
import de.melretix.tracking.types.screen.ICCTrackingSnapshotPreviousScreenData
import de.melretix.tracking.types.widget.ICCTrackingCMSWidget

import java.util.HashMap

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Built only through getInstance. The plain storage holds the opt-in and fingerprint flags; the
 * encrypted storage holds the customer number used as the user id.
 */
class CCOmnitureTrackingImpl private constructor(
    private val preferenceStorage: PreferenceStorage,
    private val encryptedPreferenceStorage: PreferenceStorage,
) : ICCTracking, ICCTrackingKeyConst, ICCTrackingNameConst {
    companion object {
        @JvmField
        var instance: CCOmnitureTrackingImpl? = null

        private val TAG = CCOmnitureTrackingImpl::class.java.name

        private fun lastPathSegmentOf(url: String): String {
            val length = url.length
            val lastIndex = url.lastIndexOf("/") + 1
            val lastPathSegment =
                url.substring(startIndex = lastIndex, endIndex = length)
            return lastPathSegment
        }

        /**
         * Creates the instance lazily on the first call. On later calls the storage arguments are
         * ignored and the cached instance is returned.
         */
        @JvmStatic
        fun getInstance(
            preferenceStorage: PreferenceStorage,
            encryptedPreferenceStorage: PreferenceStorage,
        ): CCOmnitureTrackingImpl? {
            if (instance == null) {
                instance = CCOmnitureTrackingImpl(preferenceStorage, encryptedPreferenceStorage)
            }
            return instance
        }
    }

    override fun initialize(context: Context) {
        // Hands the Context to the Adobe SDK configuration, which the SDK uses for its own storage
        // and lifecycle handling; this call is not gated by the opt-in flag.
        Config.setContext(context)
    }

    override fun trackLeverageValueChange(data: ICCTrackingActionDataForLeverageValueChange) {
        // Same gate as the other track methods: when tracking is off, nothing is built or sent.
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val actionName = data.actionName
            val screenName = data.screenName
            // A new map per call, so values from one event never leak into the next.
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            // The common user fields are read again on every event, so login or preference changes
            // made since the previous event are reflected.
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            // userStatus is derived from login state and userId: "notLoggedIn" with "anonymous"
            // gives "C", "notLoggedIn" with a customer number gives "D", "loggedIn" with a
            // customer number gives "A", and any other combination (for example "loggedIn" but
            // anonymous) gives "".
            contextData["ccuserstatus"] = userStatus
            // userAuthMethod is "ST" when the FINGER_TOUCH_ENABLED preference is true and "S"
            // otherwise; a missing preference counts as false.
            contextData["ccuserauthmethod"] = userAuthMethod
            // deviceAuthMethod is "ST" or "S" depending on CCConfigBase.isTrackingEnabled, not on
            // any device setting.
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            // Exact, case-sensitive match. Any other action name, including a differently spelled
            // plus action, records the new value under the minus key.
            if (actionName == "ChangeLeverageValuePlusTouched") {
                contextData["ccchangeleveragevalueplus"] = data.newLeverageValue
            } else {
                contextData["ccchangeleveragevalueminus"] = data.newLeverageValue
            }
            Analytics.trackAction(actionName, contextData)
        } catch (exception: Exception) {
            // Only the exception message is logged, with no stack trace; the event is not retried.
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    override fun trackSearch(data: ICCTrackingActionDataForSearch) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val actionName = data.actionName
            val screenName = data.screenName
            val searchTerm = data.searchTerm
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            // The raw search term is sent as typed in the event object.
            contextData["ccsearchtext"] = searchTerm
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            Analytics.trackAction(actionName, contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    override fun trackLeverageSearchResultSelected(data: ICCTrackingActionDataForLeverageSearchResultListItem) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val actionName = data.actionName
            val screenName = data.screenName
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            // The selected result's name goes under the same key that other methods use for a
            // security.
            contextData["ccwkn"] = data.resultItemName
            Analytics.trackAction(actionName, contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    override fun trackSnapshotPreviousScreen(data: ICCTrackingSnapshotPreviousScreenData) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val section = data.section
            val screenName = data.screenName
            // A screen without a business name is logged together with its section and not sent,
            // because the name is also used as the state name in trackState.
            if ("" == screenName) {
                val reasonString =
                    "BusinessNameOfScreen is empty! SectionNameOfScreen is <$section>"
                CCLogger.errorWithClass(null, TAG, reasonString, null)
                return
            }
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            // The previous business name goes under ccwkn and the previous section under
            // ccpreviouspage; the current section goes under ccsectionname.
            contextData["ccwkn"] = data.previousBusiness
            contextData["ccpreviouspage"] = data.previousSection
            contextData["ccsectionname"] = section
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            // Recorded as a state (page view), not an action, with the screen name as the state
            // name.
            Analytics.trackState(screenName, contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    /**
     * Wraps the business name as the screen name with a fixed action name and delegates, so it
     * shares trackTouchedOrPressed's gate, common fields and error handling.
     */
    override fun trackCustomEvent(businessName: String) {
        trackTouchedOrPressed(
            object : ICCTrackingActionDataForTouchedOrPressed {
                override val screenName: String
                    get() = businessName
                override val actionName: String
                    get() = "KategorieOKTouched"
            }
        )
    }

    override fun trackCmsWidget(index: Int, data: ICCTrackingCMSWidget) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            // A null content id ends the call silently, and so does "UNKNOWN"; unlike trackAds,
            // neither case is logged.
            val cmsContentId = data.cmsContentId ?: return
            if ("UNKNOWN" == cmsContentId) {
                return
            }
            // Only the last path segment of the content id is reported; for example
            // "cms/teaser/123" becomes "123".
            val contentUrl = lastPathSegmentOf(cmsContentId)
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccadview"] = contentUrl
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            // The action name is fixed, so all CMS widget views share one action and differ only
            // in ccadview.
            Analytics.trackAction("AdDidAppear", contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    /**
     * Read straight from the SDK and not gated by isTrackingEnabled().
     */
    override val version: String
        get() = Config.getVersion()

    override val privacyStatus: MobilePrivacyStatus?
        get() = Config.getPrivacyStatus()

    /**
     * Does nothing when tracking is already off, so pausing happens only during a transition away
     * from an enabled state.
     */
    override fun resetTracking() {
        if (isTrackingEnabled().not()) {
            return
        }
        // Pauses the SDK's lifecycle collection; flushTracking resumes it.
        Config.pauseCollectingLifecycleData()
    }

    override fun setPrivacyOptIn(optIn: Boolean) {
        // On an opt-out the flag is stored after resetTracking, which still reads the previous
        // value through isTrackingEnabled(); on an opt-in it is stored before flushTracking reads
        // it back. An opt-in therefore flushes only if the feature toggle is also on.
        if (optIn.not()) {
            resetTracking()
        }
        // The same key that isTrackingEnabled() reads, so every later gate check sees the new
        // value at once.
        preferenceStorage.putBoolean("TrackingEnabledFlag", optIn)
        if (optIn) {
            flushTracking()
        }
    }

    override fun trackBuyingSellingSecurity(data: ICCTrackingActionDataForBuyingSellingSecurity) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val actionName = data.actionName
            val screenName = data.screenName
            // The security identifier comes from securityId and is sent under the same key the
            // other methods use for a security.
            val wkn = data.securityId
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            contextData["ccwkn"] = wkn
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            Analytics.trackAction(actionName, contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    /**
     * Like trackScreen, but it also records the transfer type under cccashtransferinputmethod.
     */
    override fun trackCashTransferScreen(data: ICCTrackingCashTransferScreenData) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val section = data.section
            val screenName = data.screenName
            val cashTransferInputMethod = data.transferType
            // Same empty-name rule as trackScreen: logged with the section and not sent.
            if ("" == screenName) {
                val reasonString =
                    "BusinessNameOfScreen is empty! SectionNameOfScreen is <$section>"
                CCLogger.errorWithClass(null, TAG, reasonString, null)
                return
            }
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            contextData["cccashtransferinputmethod"] = cashTransferInputMethod
            contextData["ccsectionname"] = section
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            // Recorded as a state with the screen name, so it counts as a page view.
            Analytics.trackState(screenName, contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    /**
     * The base action event: only the screen name and the common user fields are added.
     */
    override fun trackTouchedOrPressed(data: ICCTrackingActionDataForTouchedOrPressed) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val actionName = data.actionName
            val screenName = data.screenName
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            Analytics.trackAction(actionName, contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    override fun trackWebservice(data: ICCTrackingActionDataForWebservice) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val actionName = data.actionName
            val screenName = data.screenName
            val serviceName = data.serviceName
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            // The service name is stored under the service-response key.
            contextData["ccserviceresponse"] = serviceName
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            Analytics.trackAction(actionName, contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    /**
     * Same as trackWebservice, plus the login method under ccloginmethod.
     */
    override fun trackLogin(data: CCTrackingActionDataForLogin) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val actionName = data.actionName
            val screenName = data.screenName
            val serviceName = data.serviceName
            val loginMethod = data.loginMethod
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            contextData["ccserviceresponse"] = serviceName
            // The login state is read when the event is sent, so it reflects the helper's state at
            // that moment, whatever the event's own fields say.
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccloginmethod"] = loginMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            Analytics.trackAction(actionName, contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    override fun trackAccountSelection(data: ICCTrackingActionDataForSelectingAccount) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val actionName = data.actionName
            val screenName = data.screenName
            // The selected account number is sent under ccaccountname.
            val accountName = data.selectedAccountNumber
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            contextData["ccaccountname"] = accountName
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            Analytics.trackAction(actionName, contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    /**
     * Resumes the SDK's lifecycle collection, but only while both the opt-in flag and the feature
     * toggle are on.
     */
    override fun flushTracking() {
        if (isTrackingEnabled().not()) {
            return
        }
        Config.collectLifecycleData()
    }

    /**
     * Returned from the SDK without a gate check, even when tracking is off.
     */
    override val trackingId: String
        get() = Analytics.getTrackingIdentifier()

    /**
     * The general page-view event: an empty screen name is logged with its section and dropped;
     * otherwise the name becomes the state name.
     */
    override fun trackScreen(data: ICCTrackingScreenData) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val section = data.section
            val screenName = data.screenName
            if ("" == screenName) {
                val reasonString =
                    "BusinessNameOfScreen is empty! SectionNameOfScreen is <$section>"
                CCLogger.errorWithClass(null, TAG, reasonString, null)
                return
            }
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            contextData["ccsectionname"] = section
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            Analytics.trackState(screenName, contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    override fun trackAds(data: ICCTrackingActionDataForAds) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val actionName = data.actionName
            val screenName = data.screenName
            // A null ad name ends the call silently, while "UNKNOWN" is logged with the action and
            // screen names before returning.
            val url = data.adName ?: return
            if ("UNKNOWN" == url) {
                val reasonString =
                    "adURl is <UNKNOWN> for |$actionName|$screenName|"
                CCLogger.errorWithClass(null, TAG, reasonString, null)
                return
            }
            val adName = lastPathSegmentOf(url)
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            contextData["ccadid"] = adName
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            Analytics.trackAction(actionName, contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    /**
     * Unlike the other action methods, this one calls trackState with the action name as the state
     * name, and it has no empty-name check.
     */
    override fun trackLeverageSearch(data: ICCTrackingActionDataForLeverageSearch) {
        if (isTrackingEnabled().not()) {
            return
        }
        try {
            val actionName = data.actionName
            val screenName = data.screenName
            val contextData: MutableMap<String, Any?> = HashMap()
            contextData["ccpagename"] = screenName
            contextData["ccloginstatus"] = CCGetUserHelper.loginState
            contextData["ccuserid"] = userId
            contextData["ccuserstatus"] = userStatus
            contextData["ccuserauthmethod"] = userAuthMethod
            contextData["ccdeviceauthmethod"] = deviceAuthMethod
            // searchTerm goes under ccleverageproducttype and searchSource under
            // ccleverageproductsfound; the leverage value and the security name fill the remaining
            // keys.
            contextData["ccleverageproducttype"] = data.searchTerm
            contextData["ccleverageproductsfound"] = data.searchSource
            contextData["ccleveragevalue"] = data.leverageValue
            contextData["ccwkn"] = data.securityName
            Analytics.trackState(actionName, contextData)
        } catch (exception: Exception) {
            CCLogger.errorWithClass(null, TAG, exception.message, null)
        }
    }

    override fun setDebugLogging(enabled: Boolean) {
        // Passes straight to the SDK and is not gated by the opt-in flag.
        Config.setDebugLogging(enabled)
    }

    /**
     * This method checks if the finger touch is enabled or not
     */
    private val isFingerTouchEnabled: Boolean
        get() = preferenceStorage.getBooleanOrFalse("FINGER_TOUCH_ENABLED")

    /**
     * Calculate user auth method
     * rule: if finger touch enabled ST, else S
     * Returns user auth method
     */
    private val userAuthMethod: String
        get() = if (isFingerTouchEnabled) {
            "ST"
        } else {
            "S"
        }

    /**
     * Calculate and return user status
     * C: Not logged in and anonymous
     * D: Not logged in with a known customer number
     * A: Logged in
     */

    private val userStatus: String
        get() = if (CCGetUserHelper.loginState == "notLoggedIn" && userId == "anonymous") {
            "C"
        } else if (CCGetUserHelper.loginState == "notLoggedIn" && userId != "anonymous") {
            "D"
        } else if (CCGetUserHelper.loginState == "loggedIn" && userId != "anonymous") {
            "A"
        } else {
            ""
        }


    /**
     * Read from encrypted storage on every access. Each event reads it directly once and up to
     * several more times through userStatus.
     */
    private val userId: String
        get() {
            val userId =
                encryptedPreferenceStorage.getString("CRM_CUSTOMER_NO_ENCRYPTED")
            // An empty stored customer number becomes "anonymous", which is the value userStatus
            // compares against to tell anonymous users from known ones.
            return if (userId.equals("", ignoreCase = true)) {
                "anonymous"
            } else {
                userId
            }
        }

    /**
     * Calculate and return device auth method
     */
    private val deviceAuthMethod: String
        get() = if (CCConfigBase.isTrackingEnabled) {
            "ST"
        } else {
            "S"
        }

    /**
     * Both conditions must hold. The flag reads as false until setPrivacyOptIn(true) has stored
     * it, so tracking starts off, and turning the feature toggle off blocks every gated call,
     * whatever the user chose.
     */
    fun isTrackingEnabled(): Boolean {
        return preferenceStorage.getBooleanOrFalse("TrackingEnabledFlag") &&
                AppFeatureConfiguration.isEnabled(FeatureToggle.OMNITURE_TRACKING)
    }

}
