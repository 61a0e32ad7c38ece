/*
 * Adds a previous business and a previous section, both non-null, to tracked screen data.
 */
package de.melretix.tracking.types.screen

interface ICCTrackingSnapshotPreviousScreenData : ICCTrackingScreenData {
    val previousBusiness: String
    val previousSection: String
}
