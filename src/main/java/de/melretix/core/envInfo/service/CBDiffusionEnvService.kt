/*
 * Declares an empty service type; the implementation adds the fetch method itself.
 */
package de.melretix.core.envInfo.service

interface CBDiffusionEnvService {
}
