package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * Only customerNumber and the asking app's applicationIdentifier may be left out; every other field
 * must be supplied.
 */
data class ProductByTypeRequestBm(
    override val customerNumber: String? = null,
    val productType: String,
    val customerType: CrmCustomerType,
    val customerKind: CrmCustomerKind,
    val customerDetails: List<CustomerDetailsBm>,
    val channel: String ,
    val clientIdentifier: String,
    val applicationIdentifier: String? = null
) : BaseRequestBm
