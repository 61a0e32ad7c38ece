/*
 * Pairs a required contact object id with an optional role, nullable when absent.
 */
package de.melretix.module.products.model.business.request

data class CustomerDetailsBm(
    val contactObjId: String,
    val role: String?
)
