package de.melretix.core.handshake.model.business.response

import de.melretix.core.handshake.model.service.response.CBHandshakeErrorCode
import de.melretix.core.handshake.model.service.response.CBIndex
import de.melretix.core.model.displaymessage.CBDisplayMessage

/**
 * Business model class representing the handshake data.
 */
data class HandshakeResponseBm(

    var errorCode: CBHandshakeErrorCode? = null,
    var displayMessage: CBDisplayMessage? = null,

    var configDataMap: Map<String, String>? = null,

    var marketDataFees: Map<String, Map<String, String>>? = null,

    var stickyData: Map<String, String>? = null,

    var configurationBundleVersion: String? = null,

    var featureToggles: Map<String, String>? = null,

    var indices: List<CBIndex>? = null,

    val emergencyModeInfo: EmergencyModeResponseBm? = null
)
