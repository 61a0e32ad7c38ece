/*
 * Distinguishes an initial full data delivery from later delta updates.
 */
package de.eltatro.network.base

enum class CBUpdateType {
                INITIAL_DATA,
                DELTA_UPDATE
        }
