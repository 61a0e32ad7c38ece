/*
 * Declares the single query for whether a FeatureToggle is on.
 */
package de.melretix.core.toggles

interface FeatureToggleConfiguration {

    fun isEnabled(toggleId: FeatureToggle): Boolean
}
