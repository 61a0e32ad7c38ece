/*
 * Holds one key-value pair; either side may be null when absent.
 */
package de.melretix.module.tpp.model.business.response

data class AuthFlowMetadataBm(
    val key: String? = null,
    val value: String? = null
)
