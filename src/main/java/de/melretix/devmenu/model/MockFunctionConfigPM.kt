/*
 * Immutable function entry with identifiers, display strings and a checked flag, without children.
 */
package de.melretix.devmenu.model

data class MockFunctionConfigPM(
    val functionId: String,
    val functionName: String,
    val functionInfo: String,
    val isChecked: Boolean
)
