/*
 * Wraps the mock feature list, which defaults to null when absent.
 */
package de.melretix.core.mock.model.business

data class MockConfigResponseBm(val mockConfig: List<MockFeatureConfigBm>? = null)
