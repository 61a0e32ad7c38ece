package de.melretix.core.network

import de.melretix.core.network.model.ErrorResponseBm

/**
 * A request outcome: Success holds the value; Failure, typed Nothing, fits any ResultData<T>.
 */
sealed class ResultData<out T> {
    data class Success<out T>(val value: T) : ResultData<T>()
    data class Failure(val exception: ErrorResponseBm) : ResultData<Nothing>()
}
