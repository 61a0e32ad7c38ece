/*
 * Holds a required device token and nullable customer number for BaseRequestBm.
 */
package de.melretix.module.tpp.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class GetDeviceAuthListRequestBm(
    override val customerNumber: String?,
    val deviceToken: String
) : BaseRequestBm
