/*
 * Request for signature verification; only customerNumber, from BaseRequestBm, may be null, and
 * creationDate is a plain String with no format check.
 */
package de.melretix.module.verifysignature.model.business

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.BaseRequestBm

data class VerifySignatureRequestBm(
    override val customerNumber: String?,
    val businessLine: BusinessLine,
    val appInstanceId: String,
    val fingerprint: String,
    val creationDate: String
) : BaseRequestBm
