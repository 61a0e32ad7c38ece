package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * Only customerNumber may be null, as the BaseRequestBm override allows; every other field must be
 * supplied.
 */
data class ProductByTypeRequestBm(
    override val customerNumber: String?,
    val productType: String,
    val customerType: CrmCustomerType,
    val customerKind: CrmCustomerKind,
    val customerDetails: List<CustomerDetailsBm>,
    val channel: String ,
    val clientIdentifier: String
) : BaseRequestBm
