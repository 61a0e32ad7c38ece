/*
 * Hook that the NPS service calls to run SDK initialization again.
 */
package de.melretix.nps

interface NpsServicesInitializer {
    fun reinitialize()
}
