/*
 * Callback for a source of values of type T: onUpdate receives each new value, and onError
 * receives a failure as ErrorResponseBm.
 */
package de.melretix.module.marketdata.v2.domain.models

import de.melretix.core.network.model.ErrorResponseBm

interface UpdaterListener<T> {
    fun onUpdate(value: T)
    fun onError(errorResponse: ErrorResponseBm)
}
