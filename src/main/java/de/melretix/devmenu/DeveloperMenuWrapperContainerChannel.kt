package de.melretix.devmenu

/**
 * Implemented by DeveloperMenuWrapperContainer, which passes itself to devMenuScreen so menu items
 * call back into the fragment.
 */
interface DeveloperMenuWrapperContainerChannel {
    /** Open Bridging WebView */
    fun showWebViewBridgingPage()

    /** Open CC Trigger */
    fun showCreditCardTriggerPage()

    /** Toast  */
    fun showToast(message : String)

    /** Open send Notifications */
    fun showSendNotificationsDialog()

    /** Open Feature Toggles */
    fun showFeatureToggleDialog()

    /** Open Mocks */
    fun showMockingPreferencesDialog()

    /** Open Push Notification Trigger */
    fun showPushNotificationTrigger()

    /** Open CreateTokenDialog */
    fun showCreateTokenDialog()

    /** Open BridgingWebView for result */
    fun openWebViewBridgingForResult()

    /** Export Logcat */
    fun exportLogcat()

}
