/*
 * An empty interface whose companion object declares no key constants.
 */
package de.melretix.tracking

interface ICCTrackingKeyConst {
    companion object {
    }
}
