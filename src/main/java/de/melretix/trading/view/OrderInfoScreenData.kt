/*
 * Describes the order info screen for tracking: its section is "MeineFinanzen", and its screen
 * name is that section followed by ":Depot:Orderinfo".
 */
package de.melretix.trading.view

import de.melretix.tracking.types.screen.ICCTrackingScreenData

internal class OrderInfoScreenData : ICCTrackingScreenData {
    private val sectionName = "MeineFinanzen"

    override val screenName: String get() = "$sectionName:Depot:Orderinfo"

    override val section: String get() = sectionName
}
