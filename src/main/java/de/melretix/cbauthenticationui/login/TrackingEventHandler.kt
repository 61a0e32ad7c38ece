package de.melretix.cbauthenticationui.login

import android.os.Bundle

/**
 * Callbacks for tracking SCA screens, dialogs, results and errors. None returns a value to the
 * caller. trackEvent takes an arbitrary Bundle for events without a dedicated method.
 */
interface TrackingEventHandler {

    /**
     * Track sca screens
     * @param screen unique name
     */
    fun trackScreen(screen: String)

    /**
     * Track sca toggle selected
     * @param isToggleEnabled toggle enabled
     */
    fun trackToggle(isToggleEnabled: Boolean)

    /**
     * Track cancelled sca
     */
    fun trackCancel()

    /**
     * Track sca flow started
     */
    fun trackLoginStart()

    /**
     * Track dialog shown
     */
    fun trackDialogShown()

    /**
     * Track dialog dismissed
     */
    fun trackDialogDismissed()

    /**
     * Track sca flow success
     */
    fun trackLoginSuccess()

    /**
     * Track an sca error
     */
    fun trackError()

    /**
     * Track a message
     * @param message message to track
     */
    fun trackMessage(message: String)

    /**
     * Track sca authorization result
     * @param isSuccess flag whether sca is successful
     * @param failedMessage optional message error
     * @param isTriggered flag whether sca is triggered or already in progress
     */
    fun trackAuthResult(
        isSuccess: Boolean,
        failedMessage: String?,
        isTriggered: Boolean
    )
    /**
     * Track generic sca event with information provided via [Bundle]
     * @param bundle sca data
     */
    fun trackEvent(bundle: Bundle)
}
