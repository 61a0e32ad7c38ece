package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * @see information on [BaseRequestBm.customerNumber]
 */
data class UdpListRequestBm(override val customerNumber: String, val id: String) : BaseRequestBm
