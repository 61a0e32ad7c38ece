/*
 * Identifies one document, by backend owner and document id, for requesting an ECM download token.
 */
package de.melretix.module.accounts.onlinearchive.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class EcmDownloadTokenRequestBm(
    override val customerNumber: String?,
    val backendOwnerNumber: String,
    val documentId: String
) : BaseRequestBm
