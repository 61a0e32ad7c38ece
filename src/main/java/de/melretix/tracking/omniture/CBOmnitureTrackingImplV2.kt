/*
 * Sends screen views and button or link actions to Adobe Mobile Analytics, but only while a stored
 * user preference and the Omniture feature toggle are both on. Callers get one shared object
 * through the companion's getInstance, which keeps the PreferenceStorage used for that check.
 * trackScreen and trackTouchedOrPressed each call isTrackingEnabled first and return quietly when
 * it is false. They then build an Analytics call and catch any exception, logging it under TAG
 * instead of passing it to the caller. Screens go out as states with a PageName context value, and
 * touches go out as actions with no context data.
 */
package de.melretix.tracking.omniture

import android.content.Context

import com.adobe.mobile.Analytics
import com.adobe.mobile.MobilePrivacyStatus

import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.FeatureToggle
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

class CBOmnitureTrackingImplV2 private constructor(private val preferenceStorage: PreferenceStorage) : ICCTracking,
    ICCTrackingKeyConst, ICCTrackingNameConst {

    companion object {
        /**
         * Holds the shared object once getInstance has built it, so every later caller gets the
         * same PreferenceStorage-backed instance.
         */
        private var instance: CBOmnitureTrackingImplV2? = null

        /**
         * The first call builds the instance with the given storage. Later calls return that same
         * object and ignore their argument, so a different PreferenceStorage passed afterwards has
         * no effect.
         */
        fun getInstance(preferenceStorage: PreferenceStorage): CBOmnitureTrackingImplV2? {
            if (instance == null) instance = CBOmnitureTrackingImplV2(preferenceStorage)
            return instance
        }

        /**
         * Fully qualified class name, used as the tag on every warning and error logged here.
         */
        private val TAG: String = CBOmnitureTrackingImplV2::class.java.name
    }

    override val privacyStatus: MobilePrivacyStatus? = null
    private var enabled: Boolean = false


    override fun initialize(context: Context) {
        TODO("not implemented")
    }

    override fun trackLeverageValueChange(data: ICCTrackingActionDataForLeverageValueChange) {
        TODO("not implemented")
    }

    override fun trackSearch(data: ICCTrackingActionDataForSearch) {
        TODO("not implemented")
    }

    override fun trackLeverageSearchResultSelected(data: ICCTrackingActionDataForLeverageSearchResultListItem) {
        TODO("not implemented")
    }

    override fun trackSnapshotPreviousScreen(data: ICCTrackingSnapshotPreviousScreenData) {
        TODO("not implemented")
    }

    override fun trackCustomEvent(businessName: String) {
        TODO("not implemented")
    }

    override fun trackCmsWidget(position: Int, data: ICCTrackingCMSWidget) {
        TODO("not implemented")
    }

    override val version: String
        get() = TODO("not implemented")

    override fun resetTracking() {
        TODO("not implemented")
    }

    override fun setPrivacyOptIn(optInFlag: Boolean) {
        TODO("not implemented")
    }

    override fun trackBuyingSellingSecurity(data: ICCTrackingActionDataForBuyingSellingSecurity) {
        TODO("not implemented")
    }

    override fun trackCashTransferScreen(data: ICCTrackingCashTransferScreenData) {
        TODO("not implemented")
    }

    /**
     * Tracks a user interaction with a <code>Button</code> or <code>Link</code> as an action.
     */
    override fun trackTouchedOrPressed(data: ICCTrackingActionDataForTouchedOrPressed) {
        // This check runs before any other step, so disabled tracking sends nothing and logs
        // nothing.
        if (isTrackingEnabled().not()) return
        try {
            val businessNameOfActionTrackingButtonOrLinkTouchedOrPressed = data.actionName
            // Passing null context data means Analytics receives only the action name.
            Analytics.trackAction(businessNameOfActionTrackingButtonOrLinkTouchedOrPressed, null)
        } catch (e: Exception) {
            CCLogger.error(TAG, "Error on trackActionForTouchedOrPressed", e)
        }
    }

    override val trackingId: String?
        get() = TODO("not implemented")

    override fun trackWebservice(data: ICCTrackingActionDataForWebservice) {
        TODO("not implemented")
    }

    override fun trackLogin(data: CCTrackingActionDataForLogin) {
        TODO("not implemented")
    }

    override fun trackAccountSelection(data: ICCTrackingActionDataForSelectingAccount) {
        TODO("not implemented")
    }

    override fun trackScreen(data: ICCTrackingScreenData) {
        if (isTrackingEnabled().not()) return
        try {
            val businessNameOfScreen = data.section
            // Only the exact empty string is skipped, so a section of spaces is still sent. With
            // an empty section, the warning's placeholder shows as "<>" and no state is tracked.
            if (businessNameOfScreen == "") {
                CCLogger.warn(TAG, "BusinessNameOfScreen is empty! SectionNameOfScreen is <$businessNameOfScreen>")
            } else {
                // The context map repeats the state name under PageName. For example, section
                // "Depot" results in trackState("Depot", {PageName=Depot}).
                val contentDataMap = HashMap<String, Any?>()
                contentDataMap["PageName"] = businessNameOfScreen
                Analytics.trackState(businessNameOfScreen, contentDataMap)
            }
        } catch (e: Exception) {
            CCLogger.error(TAG, "Error on tracking screen", e)
        }
    }

    override fun flushTracking() {
        TODO("not implemented")
    }

    override fun trackAds(data: ICCTrackingActionDataForAds) {
        TODO("not implemented")
    }

    override fun trackLeverageSearch(data: ICCTrackingActionDataForLeverageSearch) {
        TODO("not implemented")
    }

    override fun setDebugLogging(paramBoolean: Boolean) {
        this.enabled = paramBoolean
    }

    /**
     * Tracking happens only if the user enabled it in the preferences
     * and the Omniture feature toggle is on.
     */
    fun isTrackingEnabled(): Boolean {
        // Both values are read again on every call, so a change to either takes effect on the next
        // tracking call. Because && short-circuits, the feature toggle is consulted only when the
        // preference is true.
        return preferenceStorage.getBooleanOrFalse("TrackingEnabledFlag") &&
                AppFeatureConfiguration.isEnabled(FeatureToggle.OMNITURE_TRACKING)
    }
}
