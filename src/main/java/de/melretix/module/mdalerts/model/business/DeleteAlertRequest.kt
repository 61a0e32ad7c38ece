/*
 * Wraps the single alert id a delete request carries.
 */
package de.melretix.module.mdalerts.model.business

data class DeleteAlertRequest(
    val alertId: Long,
)
