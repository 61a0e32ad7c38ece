/*
 * Mutable holder for a connection error code and a topic, both null by default.
 */
package de.eltatro.network.diffusion.model.response

import de.eltatro.network.base.CBConnectionErrorCode

data class CBServiceError(var error: CBConnectionErrorCode? = null, var topic: String? = null)
