/*
 * Turns the login UI's TrackingEventHandler callbacks into calls on
 * CCTrackingAdapter.omnitureTracking. Four private data objects are created once per handler and
 * are changed before each send, so values written by one callback carry into later ones.
 * trackScreen stores the CMS url that trackLoginSuccess later reports, and trackMessage stores the
 * url that trackDialogShown reports. Other callbacks build fresh anonymous objects with fixed
 * screen and action names.
 */
package de.melretix.tracking

import android.os.Bundle
import de.melretix.cbauthenticationui.login.TrackingEventHandler
import de.melretix.tracking.types.action.CCTrackingActionDataForLogin
import de.melretix.tracking.types.action.ICCTrackingActionDataForAds
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed
import de.melretix.tracking.types.screen.ICCTrackingScreenData
import de.melretix.tracking.types.widget.ICCTrackingCMSWidget
import de.melretix.widgets.popup.CCPopUpActivityContentFactory

class LoginTrackingEventHandlerImpl() : TrackingEventHandler {

    /**
     * trackMessage writes this object's adName and trackDialogShown sends it; adName stays UNKNOWN
     * until a message arrives.
     */
    private val trackingAction: TrackingAction = TrackingAction()
    private val checkboxRememberLoginTracking = TrackingCheckboxRememberLogin()
    private val loginTeaserTracking = LoginTeaserTrackingActions()
    private val tanInputTracking = TanInputTrackingAction()

    override fun trackLoginStart() {
        // The one TAN object is renamed here and in trackError just before each send.
        tanInputTracking.setActionName("RequestMobileTanTouched")
        CCTrackingAdapter.omnitureTracking.trackTouchedOrPressed(tanInputTracking)
    }

    /**
     * adName comes from the last trackScreen call. It is "" if no teaser content
     * has appeared yet.
     */
    override fun trackLoginSuccess() {
        loginTeaserTracking.setActionName("AdTouched")
        CCTrackingAdapter.omnitureTracking.trackAds(loginTeaserTracking)
    }

    /**
     * Sends the url as the CMS widget at position 1, then keeps it in the teaser object; each call
     * overwrites the last, so only the latest url remains.
     */
    override fun trackScreen(url: String) {
        CCTrackingAdapter.omnitureTracking.trackCmsWidget(1, object : ICCTrackingCMSWidget {
            override val cmsContentId: String = url
        })
        loginTeaserTracking.setCmsContent(url)
    }

    override fun trackToggle(checked: Boolean) {
        // true gives KontonummerSpeichernActivated and false gives KontonummerSpeichernDeactivated
        // on the same reused object.
        checkboxRememberLoginTracking.setActionName(checked)
        CCTrackingAdapter.omnitureTracking.trackTouchedOrPressed(checkboxRememberLoginTracking)
    }

    override fun trackEvent(args: Bundle) {
        // Only the LOGIN content type stored under POPUP_ACTIVITY_CONTENT sends a Login screen
        // hit; any other or missing value sends nothing.
        if (args.getSerializable("POPUP_ACTIVITY_CONTENT") == CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.LOGIN) {
            CCTrackingAdapter.omnitureTracking.trackScreen(LoginScreenTrackingData())
        }
    }

    override fun trackCancel() {
        CCTrackingAdapter.omnitureTracking.trackTouchedOrPressed(object : ICCTrackingActionDataForTouchedOrPressed {
            override val screenName: String get() = "Login"

            override val actionName: String get() = "ZugangsdatenVergessenTouched"
        })

    }

    override fun trackError() {
        tanInputTracking.setActionName("InfoTanTouched")
        CCTrackingAdapter.omnitureTracking.trackTouchedOrPressed(tanInputTracking)
    }

    override fun trackMessage(url: String) {
        // Stored first so that a later trackDialogShown reports this url.
        trackingAction.adName = url
        CCTrackingAdapter.omnitureTracking.trackCmsWidget(1, object : ICCTrackingCMSWidget {
            override val cmsContentId: String = url
        })
    }

    override fun trackDialogShown() {
        // Sends the adName set by the last trackMessage, or UNKNOWN if none has run.
        CCTrackingAdapter.omnitureTracking.trackAds(trackingAction)
    }

    override fun trackDialogDismissed() {
        CCTrackingAdapter.omnitureTracking.trackTouchedOrPressed(object : ICCTrackingActionDataForTouchedOrPressed {
            override val screenName: String get() = "Login"

            override val actionName: String get() = "LoginTouched"
        })
    }

    override fun trackAuthResult(failed: Boolean, detail: String?, useTouchId: Boolean) {
        // failed chooses the action name and a null detail becomes empty. For example,
        // failed=true, detail=null and useTouchId=false give actionName LoginFailed, serviceName
        // empty and loginMethod Standard.
        val result = if (failed)
            "LoginFailed"
        else
            "LoginSuccess"
        val errorDetail = detail ?: ""

        when (failed) {
            true -> CCTrackingAdapter.omnitureTracking.trackLogin(TrackingLoginWebserviceResult(useTouchId, result, errorDetail))
            false -> CCTrackingAdapter.omnitureTracking.trackLogin(TrackingLoginWebserviceResult(useTouchId, result, errorDetail))
        }
    }

    /**
     * The arguments are positional: the outcome string becomes actionName, and the detail text
     * goes into result, which serviceName returns.
     */
    private class TrackingLoginWebserviceResult(
        private val useTouchId: Boolean,
        override val actionName: String,
        private val result: String
    ) : CCTrackingActionDataForLogin {
        override val screenName: String get() = "Login"

        private var statusDetail = "UNKNOWN"
        private var errorDetail = "UNKNOWN"


        override val loginMethod: String
            get() = if (useTouchId) "TouchID" else "Standard"

        override val serviceName: String
            get() = result

    }

    private class TrackingAction : ICCTrackingActionDataForAds {
        override var adName: String = "UNKNOWN"
        override val screenName: String get() = "Login"

        override val actionName: String = "AdTouched"
    }

    private class TanInputTrackingAction : ICCTrackingActionDataForTouchedOrPressed {

        /**
         * The screen name is empty here, while the other login objects report Login.
         */
        override val screenName: String = ""

        /**
         * toString on the nullable field gives the text "null" before any setter runs; both
         * callers set it first.
         */
        override val actionName: String get() = _actionName.toString()

        private var _actionName: String? = null
        fun setActionName(actionName: String) {
            _actionName = actionName
        }
    }

    private class TrackingCheckboxRememberLogin : ICCTrackingActionDataForTouchedOrPressed {
        override val screenName: String get() = "Login"

        override val actionName: String get() = _actionName

        private var _actionName = "UNKNOWN"

        fun setActionName(checked: Boolean) {
            _actionName =
                if (checked) "KontonummerSpeichernActivated"
                else "KontonummerSpeichernDeactivated"
        }
    }

    /**
     * trackLoginSuccess sends this as ad data, with actionName AdTouched and adName set to the
     * last trackScreen url, under screen Home.
     */
    private class LoginTeaserTrackingActions : ICCTrackingActionDataForTouchedOrPressed,
        ICCTrackingActionDataForAds {

        override val screenName: String get() = "Home"

        private var _actionName: String = "UNKNOWN"
        private var cmsContent = ""

        override val actionName: String get() = _actionName

        fun setActionName(actionName: String) {
            _actionName = actionName
        }

        override val adName: String get() = cmsContent

        fun setCmsContent(value: String?) {
            cmsContent = if (value != null) value else ""
        }

    }

    /**
     * Fixed Login screen and section, sent by trackEvent for LOGIN popups.
     */
    private class LoginScreenTrackingData : ICCTrackingScreenData {
        override val screenName: String get() = "Login"
        override val section: String? get() = "Login"
    }
}
