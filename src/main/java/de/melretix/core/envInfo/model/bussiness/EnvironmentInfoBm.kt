/*
 * Holds the middleware environment name as an immutable value, possibly empty.
 */
package de.melretix.core.envInfo.model.bussiness

data class EnvironmentInfoBm(val middlewareEnvironment: String)
