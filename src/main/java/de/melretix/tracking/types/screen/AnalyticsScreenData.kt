package de.melretix.tracking.types.screen

data class AnalyticsScreenData(
    private val business: String,
    private val section: String
) : ICCTrackingScreenData {

    override fun getScreenName() = business

    /**
     * Overrides the nullable getSection with a non-null type, so this class never reports a
     * missing section.
     */
    override fun getSection() = section
}
