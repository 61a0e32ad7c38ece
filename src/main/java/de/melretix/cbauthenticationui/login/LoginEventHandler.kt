package de.melretix.cbauthenticationui.login

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import de.melretix.authentication.model.business.response.AuthMethodBm
import de.melretix.cbauthenticationui.login.model.TppAuthorization
import de.melretix.coreui.NavigationHelperContract
import de.melretix.coreui.TriggerActionCompleteListener
import de.melretix.coreui.TriggerPageType
import de.melretix.module.sca.model.ScaMessage

/**
 * Implemented by the host and used by the login UI for the SCA flow, trigger pages, dialogs and
 * texts. Several methods accept a nullable Activity, Context or navigation helper, so
 * implementations must cope with null. startScaFlow alone requires a non-null Activity. The text
 * getters return String? and may yield null. getLastResult is nullable too, so callers should
 * treat null separately from false.
 */
interface LoginEventHandler {

    /**
     * Start TPP related SCA processing.
     * @param activity Activity to reference from.
     * @param tppAuthorization Tpp authorization details to continue SCA
     */
    fun startTppAuthorization(activity: Activity?, tppAuthorization: TppAuthorization)

    /**
     * Start SCA processing.
     * @param activity Activity to reference from.
     */
    fun startScaFlow(activity: Activity)

    /**
     * Cancel current SCA flow.
     * @param activity Activity to reference from.
     */
    fun cancelSca(activity: Activity?)

    /**
     * Returns flag if login event is handled.
     * @return Boolean flag if login event is handled.
     */
    fun isEventHandled(): Boolean {
        // This is the only member with a default. An implementation that does not override it
        // always reports the event as not handled.
        return false
    }

    /**
     * Returns flag if SCA is required.
     * @return Boolean flag if SCA is required.
     */
    fun isScaRequired(): Boolean

    /**
     * Returns flag if biometric login is enabled.
     * @return Boolean flag if biometric login is enabled.
     */
    fun isBiometricEnabled(): Boolean

    /**
     * Returns flag if the SCA of a TAN step can be cancelled.
     * @return Boolean flag if the SCA can be cancelled.
     */
    fun isScaCancelable(): Boolean

    /**
     * Show the required trigger page.
     * @param triggerPageModel Page model configuration.
     * @param triggerActionCompleteListener Action complete listener for triggers.
     * @param childFragmentManager Child FragmentManager to show the trigger fragment.
     */
    fun showTriggerPage(
        triggerPageModel: TriggerPageType,
        triggerActionCompleteListener: TriggerActionCompleteListener,
        childFragmentManager: FragmentManager
    )

    /**
     * Dismiss the trigger page.
     */
    fun dismissTrigger(childFragmentManager: FragmentManager)

    /**
     * Check if trigger page is shown.
     * @param childFragmentManager Child FragmentManager to show the trigger fragment.
     * @return Boolean. True if trigger page is already shown.
     */
    fun isTriggerShown(childFragmentManager: FragmentManager): Boolean

    /**
     * Show auth method selection.
     * @param childFragmentManager Child FragmentManager to show list of possible auth methods.
     * @param authMethods AuthMethodBm object.
     */
    fun showAuthMethodSelection(childFragmentManager: FragmentManager, authMethods: AuthMethodBm)

    /**
     * Show login credentials input dialog.
     * @param childFragmentManager Child FragmentManager to reference.
     * @param activity FragmentActivity to reference the activity where the dialog should be shown.
     * @param title Title of the dialog.
     * @param subTitle Subtitle of the dialog.
     */
    fun showLoginDialog(
        childFragmentManager: FragmentManager,
        activity: FragmentActivity?,
        title: String,
        subTitle: String
    )

    /**
     * Navigation active state.
     * @param navigationHelper NavigationHelperContract to reference responsible for performing
     * navigation.
     * @return Boolean flag if navigation change is required.
     */
    fun handleNavigation(navigationHelper: NavigationHelperContract?): Boolean

    /**
     * Returns the last result.
     * @return Boolean
     */
    fun getLastResult(): Boolean?

    /**
     * Check whether SCA is required.
     */
    fun runWithScaCheck(activity: Activity?, block: () -> Unit)

    /**
     * Check whether login screen is currently visible.
     */
    fun isLoginScreenVisible(activity: Activity?): Boolean
    /**
     * Clear session data.
     */
    fun clearSession(context: Context?)

    /**
     * Reset state for a new login session.
     */
    fun resetState()

    /**
     * Show a dialog prompting the user for SCA confirmation
     */
    fun showScaDialog(
        fragmentManager: FragmentManager,
        activity: androidx.fragment.app.FragmentActivity?,
        title: String,
        message: String
    )

    /**
     * Get the SCA message for the given text
     */
    fun getScaMessage(
        activity: androidx.fragment.app.FragmentActivity?,
        message: String
    ): ScaMessage?

    /**
     * Get the SCA message for the given error response
     */
    fun getScaMessageForError(
        activity: androidx.fragment.app.FragmentActivity?,
        response: String
    ): ScaMessage?

    /**
     * Get the security message for the current context
     */
    fun getSecurityMessage(context: Context?): String?

    /**
     * Get the sca dialog title
     */
    fun getDialogTitle(context: Context?): String?

    /**
     * Get the sca dialog message
     */
    fun getDialogMessage(context: Context?): String?

    /**
     * Get the login button label
     */
    fun getButtonLabel(context: Context?): String?

    /**
     * Get the password hint for the current context
     */
    fun getPasswordHint(context: Context?): String?
}
