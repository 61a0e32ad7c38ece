/*
 * Request for a device binding challenge; customerNumber fulfils BaseRequestBm and may be null.
 */
package de.melretix.module.verifysignature.model.business

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.BaseRequestBm

data class DeviceBindingChallengeBm(
    override val customerNumber: String?,
    val businessLine: BusinessLine,
) : BaseRequestBm
