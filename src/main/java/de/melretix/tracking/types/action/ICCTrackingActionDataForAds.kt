/*
 * Declares its own screen and action names, since it does not extend ICCTrackingAction, and adds
 * an ad name.
 */
package de.melretix.tracking.types.action

interface ICCTrackingActionDataForAds {
    val screenName: String
    val actionName: String
    val adName: String
}
