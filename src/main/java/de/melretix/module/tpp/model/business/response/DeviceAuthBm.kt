/*
 * Groups an entry's id, flow kind and metadata; id defaults to zero, not null.
 */
package de.melretix.module.tpp.model.business.response

data class DeviceAuthBm(
    val deviceAuthRequestId: Long? = 0L,
    val authFlow: AuthFlowBm? = null,
    val authFlowMetadata: List<AuthFlowMetadataBm>? = null
)
