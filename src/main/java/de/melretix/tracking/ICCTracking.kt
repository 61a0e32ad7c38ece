/*
 * Declares the tracking contract that CCTrackingAdapter exposes through its omnitureTracking and
 * omnitureTrackingV2 singletons. Lifecycle members (initialize with an Android Context, debug
 * logging, reset, flush) sit beside privacy opt-in state and a family of track methods. Each track
 * method takes a typed data object from the types.action, types.screen or types.widget packages.
 * Callers such as LoginTrackingEventHandlerImpl build those objects, either anonymously or as
 * reusable mutable instances, and pass them in.
 */
package de.melretix.tracking

import android.content.Context
import com.adobe.mobile.MobilePrivacyStatus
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

interface ICCTracking {

    fun initialize(context: Context)
    fun setDebugLogging(enabled: Boolean)
    val version: String
    val trackingId: String?
    fun resetTracking()
    fun flushTracking()

    /**
     * Typed with the Adobe Mobile SDK's MobilePrivacyStatus and nullable, so callers must handle
     * an absent status.
     */
    val privacyStatus: MobilePrivacyStatus?
    fun setPrivacyOptIn(value: Boolean)

    fun trackLeverageSearch(data: ICCTrackingActionDataForLeverageSearch)
    fun trackLeverageValueChange(data: ICCTrackingActionDataForLeverageValueChange)
    fun trackSearch(data: ICCTrackingActionDataForSearch)
    fun trackLeverageSearchResultSelected(data: ICCTrackingActionDataForLeverageSearchResultListItem)

    fun trackScreen(data: ICCTrackingScreenData)
    fun trackCashTransferScreen(data: ICCTrackingCashTransferScreenData)

    fun trackTouchedOrPressed(data: ICCTrackingActionDataForTouchedOrPressed)
    fun trackBuyingSellingSecurity(data: ICCTrackingActionDataForBuyingSellingSecurity)
    fun trackWebservice(data: ICCTrackingActionDataForWebservice)

    /**
     * LoginTrackingEventHandlerImpl implements this data type with its private
     * TrackingLoginWebserviceResult.
     */
    fun trackLogin(data: CCTrackingActionDataForLogin)
    fun trackAccountSelection(data: ICCTrackingActionDataForSelectingAccount)

    fun trackAds(data: ICCTrackingActionDataForAds)
    /**
     * Takes the widget's position as a separate argument; the login handler passes 1 every time.
     */
    fun trackCmsWidget(position: Int, widget: ICCTrackingCMSWidget)

    fun trackSnapshotPreviousScreen(data: ICCTrackingSnapshotPreviousScreenData)

    fun trackCustomEvent(customName: String)
}
