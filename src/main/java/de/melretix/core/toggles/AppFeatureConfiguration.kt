/*
 * Maps each FeatureToggle to its string id and passes queries and changes on to the shared
 * CBFeatures instance.
 */
package de.melretix.core.toggles

object AppFeatureConfiguration : FeatureToggleConfiguration {
    /**
     * Fetched when this object is first used, which loads toggles.json if nothing has loaded it
     * yet.
     */
    private val features: CBFeatures = CBFeatures.getInstance()

    override fun isEnabled(toggleId: FeatureToggle): Boolean {
        return features.isEnabled(toggleId.id)
    }

    fun disable(toggleId: FeatureToggle) {
        features.disable(toggleId.id)
    }

    fun enable(toggleId: FeatureToggle) {
        features.enable(toggleId.id)
    }
}
