/*
 * Declares a mutable list of no-argument callbacks that each implementer must supply.
 */
package de.melretix.core.network

interface AppStartEventProvider {
    val startCallbacks: ArrayList<() -> Unit>
}
