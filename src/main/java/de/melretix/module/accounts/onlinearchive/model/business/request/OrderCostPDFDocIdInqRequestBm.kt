package de.melretix.module.accounts.onlinearchive.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * orderDate and customerNumber may be null; costId, accountNumber and backendOwnerNumber are
 * always required.
 */
data class OrderCostPDFDocIdInqRequestBm(
    val costId: String,
    val accountNumber: String,
    val backendOwnerNumber: String,
    val orderDate: String?,
    override val customerNumber: String?
) : BaseRequestBm
