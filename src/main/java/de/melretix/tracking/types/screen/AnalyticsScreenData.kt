package de.melretix.tracking.types.screen

/**
 * section overrides the nullable section with a non-null type, so this class never reports a
 * missing section.
 */
data class AnalyticsScreenData(
    private val business: String,
    override val section: String
) : ICCTrackingScreenData {

    override val screenName get() = business
}
