/*
 * Request for starting a chat session, with a required topic ID and device details; the customer
 * number comes from BaseRequestBm and may be null.
 */
package de.melretix.module.digitalexp.securechat.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class StartChatSessionRequestBm(
    override val customerNumber: String?,
    val topicId: String,
    val deviceInformation: DeviceInformation
) : BaseRequestBm
