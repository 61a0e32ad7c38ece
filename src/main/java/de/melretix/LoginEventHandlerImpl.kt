/*
 * Handles the app's login hooks by showing fragments or activities, or by delegating to the shared
 * ScaHelper and ScaMessageHandler objects. Several methods choose a screen type by checking
 * whether the given activity is a CCPopupActivity, with popup and non-popup variants for the login
 * and device binding screens. The SCA container fragments get those same helper and handler
 * objects before they are shown. The text getters read fixed string resources from the passed
 * context. Activity-bound actions use safe casts, so an activity of any other type makes them do
 * nothing.
 */
package de.melretix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import de.melretix.authentication.model.business.response.AuthMethodBm
import de.melretix.bankingui.creditcard.view.CreditCardTriggerFragment
import de.melretix.cbauthenticationui.changepin.view.ChangePinContainerFragment
import de.melretix.cbauthenticationui.login.LoginEventHandler
import de.melretix.cbauthenticationui.login.model.TppAuthorization
import de.melretix.cbauthenticationui.onlinepin.view.OpinContainerFragment
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.CCConfigBase
import de.melretix.core.model.BusinessLine
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.NavigationHelperContract
import de.melretix.coreui.TriggerActionCompleteListener
import de.melretix.coreui.TriggerPageType
import de.melretix.interapp.sca.ScaHelper
import de.melretix.interapp.sca.ScaMessageHandler
import de.melretix.module.sca.model.ScaMessage
import de.melretix.settings.view.notifications.trigger.PushNotificationTriggerFragment
import de.melretix.tpp.container.view.TppModalContainerFragment
import de.melretix.widgets.popup.CCPopUpActivityContentFactory
import de.melretix.widgets.popup.CCPopupActivity
import de.melretix.widgets.youtube.YoutubePlayerActivity
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl

/**
 * Implementation for [LoginEventHandler] interface to handle the app specific login steps
 */

internal class LoginEventHandlerImpl : LoginEventHandler {

    /**
     * The watchlist mediator is held as a property so resetState can clear its cache.
     */
    private val watchlistMediator = CBWatchlistMediatorImpl

    /**
     * True only for CBBaseMainActivity or a subclass of it; a null activity fails the type check
     * and gives false.
     */
    override fun isLoginScreenVisible(activity: Activity?): Boolean {
        return activity is CBBaseMainActivity
    }

    override fun isTriggerShown(fragmentManager: FragmentManager): Boolean {
        // Looks the fragment up by its class name, the same tag dismissTrigger shows it under, so
        // this is true while that fragment is still registered in the manager.
        val authFragment =
            fragmentManager.findFragmentByTag(OpinContainerFragment::class.java.name)
        return authFragment != null
    }

    override fun dismissTrigger(fragmentManager: FragmentManager) {
        val authContainerFragment: OpinContainerFragment = OpinContainerFragment.newInstance()
        authContainerFragment.setScaHelper(ScaHelper)
        authContainerFragment.setMessageHandler(ScaMessageHandler)
        // The class name is used as the tag so that isTriggerShown can find this instance later.
        authContainerFragment.show(fragmentManager, OpinContainerFragment::class.java.name)
    }

    override fun showAuthMethodSelection(fragmentManager: FragmentManager, authMethod: AuthMethodBm) {
        // The helper, handler and auth method are all assigned before show, so they are set on the
        // instance before the manager adds it.
        val changePinFragment: ChangePinContainerFragment = ChangePinContainerFragment.newInstance()
        changePinFragment.scaHelper = ScaHelper
        changePinFragment.scaMessageHandler = ScaMessageHandler
        changePinFragment.authMethod = authMethod
        changePinFragment.show(fragmentManager, ChangePinContainerFragment::class.java.name)
    }

    override fun showScaDialog(
        fragmentManager: FragmentManager,
        activity: FragmentActivity?,
        instanceId: String,
        nonce: String,
    ) {
        // For example, a CCPopupActivity gives LOGIN_SCREEN, while a null activity or any other
        // activity gives LOGIN_WINDOW.
        val scaScreenType: ScaScreenType = if (activity is CCPopupActivity) {
            ScaScreenType.LOGIN_SCREEN
        } else {
            ScaScreenType.LOGIN_WINDOW
        }
        launchScaScreen(fragmentManager, scaScreenType, instanceId, nonce)
    }

    override fun showLoginDialog(
        fragmentManager: FragmentManager,
        activity: FragmentActivity?,
        instanceId: String,
        nonce: String,
    ) {
        // Same test as showScaDialog but with the device binding types: a popup gives
        // DEVICE_BINDING_POPUP, and anything else, null included, gives DEVICE_BINDING_MAIN.
        val scaScreenType: ScaScreenType = if (activity is CCPopupActivity) {
            ScaScreenType.DEVICE_BINDING_POPUP
        } else {
            ScaScreenType.DEVICE_BINDING_MAIN
        }
        launchScaScreen(fragmentManager, scaScreenType, instanceId, nonce)
    }

    override fun isBiometricEnabled(): Boolean {
        // Reads the business line on every call with the same test as isScaRequired, so biometrics
        // and SCA are switched on or off together.
        return AppConfiguration.businessLine == BusinessLine.CONSORS_BANK
    }

    /**
     * SCA is required only for the CONSORS_BANK business line. Every other line gets false.
     */
    override fun isScaRequired(): Boolean {
        return AppConfiguration.businessLine == BusinessLine.CONSORS_BANK
    }

    /**
     * The SCA of a TAN step can always be cancelled.
     */
    override fun isScaCancelable(): Boolean {
        return true
    }

    private fun launchScaScreen(
        fragmentManager: FragmentManager,
        scaScreenType: ScaScreenType,
        instanceId: String,
        nonce: String,
    ) {
        // Both dialog methods funnel through here and differ only in screen type; the fourth
        // argument is always passed as null and the nonce goes last.
        ScaHelper.showScaScreen(
            fragmentManager,
            scaScreenType,
            instanceId,
            null,
            nonce
        )
    }

    override fun getScaMessage(activity: FragmentActivity?, instanceId: String): ScaMessage? {
        // Picks the screen type the same way showLoginDialog does, so the message matches the
        // device binding screen that would be shown for this activity.
        val scaScreenType: ScaScreenType = if (activity is CCPopupActivity)
            ScaScreenType.DEVICE_BINDING_POPUP
        else
            ScaScreenType.DEVICE_BINDING_MAIN
        return createScaMessage(scaScreenType, instanceId)
    }

    override fun getScaMessageForError(activity: FragmentActivity?, instanceId: String): ScaMessage? {
        // Picks the screen type the same way showScaDialog does, with LOGIN_SCREEN or
        // LOGIN_WINDOW.
        val scaScreenType: ScaScreenType = if (activity is CCPopupActivity)
            ScaScreenType.LOGIN_SCREEN
        else
            ScaScreenType.LOGIN_WINDOW
        return createScaMessage(scaScreenType, instanceId)
    }

    private fun createScaMessage(
        scaScreenType: ScaScreenType,
        instanceId: String
    ): ScaMessage? {
        // Whatever the handler returns is passed straight through, so callers of both getters must
        // cope with a null message.
        return ScaMessageHandler.getScaMessage(scaScreenType, instanceId)
    }

    override fun getPasswordHint(context: Context?): String? {
        // Like the four getters below it, this returns null when the context is null instead of
        // throwing, and otherwise returns the string resource for its fixed id.
        return context?.getString(2131887168)
    }

    override fun getDialogMessage(context: Context?): String? {
        return context?.getString(2131886981)
    }

    override fun getDialogTitle(context: Context?): String? {
        return context?.getString(2131886980)
    }

    override fun getButtonLabel(context: Context?): String? {
        return context?.getString(2131886982)
    }

    override fun getSecurityMessage(context: Context?): String? {
        return context?.getString(2131886984)
    }

    /**
     * Clears the watchlist mediator's cache when the login state is reset.
     */
    override fun resetState() {
        watchlistMediator.clearWatchlistCache()
    }

    override fun handleNavigation(contract: NavigationHelperContract?): Boolean {
        // A null contract or a missing top fragment makes lastFragment null, which fails the type
        // check, so the result is false.
        val lastFragment = contract?.getTopFragment()
        return lastFragment is TppModalContainerFragment
    }

    override fun getLastResult(): Boolean {
        return true
    }

    override fun clearSession(context: Context?) {
        val intent = Intent(context, YoutubePlayerActivity::class.java).apply {
            putExtra("player_Url", "in8O11tpolQ")
        }
        context?.startActivity(intent)
    }

    override fun startTppAuthorization(activity: Activity?, tppAuthorization: TppAuthorization) {
        (activity as? CBBaseMainActivity)?.showTppModal(tppAuthorization)
    }

    override fun runWithScaCheck(activity: Activity?, onComplete: () -> Unit) {
        (activity as? CCBaseActivity)?.showGtcConsent(onComplete)
    }

    override fun cancelSca(activity: Activity?) {
        (activity as? CBBaseMainActivity)?.openSettings()
    }

    override fun startScaFlow(activity: Activity) {
        val intent = Intent(activity, CCPopupActivity::class.java)
        // The popup activity gets its content type as a direct extra, while the web URL goes into
        // a separate Bundle that putExtras merges into the same intent.
        intent.putExtra(
            "POPUP_ACTIVITY_CONTENT",
            CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.INAPP_BROWSER
        )
        val extras = Bundle()
        extras.putString("GENERIC_WEB_CONTENTURL", activity.getString(2131888980))
        intent.putExtras(extras)
        activity.startActivity(intent)
        // This is called right after startActivity so that the slide-in and hold animations apply
        // to this launch.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold_still)
    }

    override fun showTriggerPage(
        triggerPage: TriggerPageType,
        completionListener: TriggerActionCompleteListener,
        fragmentManager: FragmentManager,
    ) {
        // Any trigger page type other than these two shows nothing, and the completion listener is
        // not called here.
        if (triggerPage == TriggerPageType.PUSH_NOTIFICATION) {
            val fragment =
                PushNotificationTriggerFragment.newInstance(completionListener)
            // This fragment's tag comes from its simpleName, while the credit card fragment uses a
            // literal string, so a lookup must use the matching form for each.
            fragment.show(fragmentManager, fragment::class.java.simpleName)
        } else if (triggerPage == TriggerPageType.CREDIT_CARD) {
            val fragment = CreditCardTriggerFragment.newInstance(completionListener)
            fragment.show(fragmentManager, "CreditCardTriggerFragment")
        }
    }

    companion object
}
