package de.melretix.trading.view

import de.melretix.tracking.types.screen.ICCTrackingScreenData

internal class OrderInfoScreenData : ICCTrackingScreenData {
    private val screenName = "MeineFinanzen"

    /**
     * With the prefix this gives "MeineFinanzen:Depot:Orderinfo"; the section is the prefix alone.
     */
    override fun getScreenName(): String = "$screenName:Depot:Orderinfo"

    override fun getSection(): String = screenName
}
