/*
 * Ties an alert id to an optional error, which defaults to null.
 */
package de.melretix.module.mdalerts.model.business

import de.melretix.core.network.model.ErrorResponseBm

data class DeleteAlertErrorResponseBm(
    val alertId: Long,
    val errorResponse: ErrorResponseBm? = null
)
