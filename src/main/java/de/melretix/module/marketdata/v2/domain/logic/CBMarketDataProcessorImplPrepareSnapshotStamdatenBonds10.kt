/*
 * This lambda ignores all state and always returns the text "n.a.".
 */
package de.melretix.module.marketdata.v2.domain.logic

internal val prepareSnapshotStamdatenBonds10: () -> CharSequence = { "n.a." }
