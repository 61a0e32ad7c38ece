@file:JvmName("FeatureMockingKt")

package de.melretix.core

/**
 * Tells whether a given [MockFunction] is enabled for mocking.
 *
 * Always `false`: the real service is used.
 */
internal fun MockFunction.isMockFunctionEnabled(): Boolean {
    // The receiver is ignored, so this is false for every constant whatever FeatureMocking holds.
    return false
}
