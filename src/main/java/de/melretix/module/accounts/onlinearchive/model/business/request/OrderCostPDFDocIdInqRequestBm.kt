package de.melretix.module.accounts.onlinearchive.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * orderDate and customerNumber may be null; costId, accountNumber and backendOwnerNumber are
 * always required. The request is made for the app that applicationIdentifier names, unless a
 * customer number is given.
 */
data class OrderCostPDFDocIdInqRequestBm(
    val costId: String,
    val accountNumber: String,
    val backendOwnerNumber: String,
    val orderDate: String? = null,
    /** The order's document the cost information belongs to. */
    val documentId: String? = null,
    /** The app asking, as its configuration names it. */
    val applicationIdentifier: String? = null,
    override val customerNumber: String? = applicationIdentifier
) : BaseRequestBm
