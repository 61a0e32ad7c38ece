/*
 * Converts a business handshake request into the service-layer request, copying each field by
 * name.
 */
package de.melretix.core.handshake.mapper.request

import de.melretix.core.handshake.model.business.request.HandshakeRequestBm
import de.melretix.core.handshake.model.service.request.HandshakeRequest
import de.melretix.core.utilities.Transform

class HandshakeRequestMapper: Transform<HandshakeRequestBm, HandshakeRequest> {

    /**
     * A null input or a null field becomes an empty string, so a null input yields a request whose
     * fields are all empty.
     */
    override fun transform(input: HandshakeRequestBm?): HandshakeRequest {
        return HandshakeRequest(
            appVersion = input?.appVersion ?: "",
            operatingSystem = input?.operatingSystem ?: "",
            operatingSystemVersion = input?.operatingSystemVersion ?: "",
            deviceVendorName = input?.deviceVendorName ?: "",
            configurationBundleVersion = input?.configurationBundleVersion ?: "",
            storedMessageId = input?.storedMessageId ?: "",
            appType = input?.appType ?: ""
        )
    }
}
