/*
 * One mock feature, with required id, name and info, and a nullable function list.
 */
package de.melretix.core.mock.model.business

data class MockFeatureConfigBm(
    val featureId: String,
    val featureName: String,
    val featureInfo: String,
    val functions: List<MockFunctionConfigBm>?
)
