/*
 * Immutable feature entry with a checked flag and a nullable list of function entries.
 */
package de.melretix.devmenu.model

data class MockFeatureConfigPM(
    val featureId: String,
    val featureName: String,
    val featureInfo: String,
    val functions: List<MockFunctionConfigPM>?,
    val isChecked: Boolean
)
