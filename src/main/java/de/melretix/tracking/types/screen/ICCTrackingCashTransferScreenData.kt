/*
 * Adds a transfer type string to the screen name and nullable section of tracked screen data.
 */
package de.melretix.tracking.types.screen

interface ICCTrackingCashTransferScreenData : ICCTrackingScreenData {
    val transferType: String
}
