/*
 * Pairs a raw JSON payload string with an optional parsed response header.
 */
package de.eltatro.network.diffusion.model.response

data class CBResponse(val jsonData: String, val header: CBResponseHeader? = null)
