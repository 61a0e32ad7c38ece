/*
 * One mock function entry; each field is nullable and defaults to null.
 */
package de.melretix.core.mock.model.business

data class MockFunctionConfigBm(
    val functionId: String? = null,
    val functionName: String? = null,
    val functionInfo: String? = null
)
