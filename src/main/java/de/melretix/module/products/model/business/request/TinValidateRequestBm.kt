package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * @see information on [BaseRequestBm.customerNumber]
 * */
data class TinValidateRequestBm(
    override val customerNumber: String?,
    val countryCode: String,
    val tin: String
) : BaseRequestBm
