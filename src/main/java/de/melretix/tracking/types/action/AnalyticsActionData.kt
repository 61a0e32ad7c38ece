/*
 * Returns its two private strings unchanged as screenName and actionName, so it can be passed
 * wherever a touched-or-pressed action is expected.
 */
package de.melretix.tracking.types.action

data class AnalyticsActionData(
    private val businessNameOfScreen: String,
    private val businessNameOfAction: String
) : ICCTrackingActionDataForTouchedOrPressed {

    override val screenName get() = businessNameOfScreen

    override val actionName get() = businessNameOfAction
}
