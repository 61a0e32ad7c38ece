package de.melretix.core

/**
 * Interface to which operations are described that can be canceled
 */
@Deprecated("please use de.melretix.services.interfaces.ServiceCallback.ServiceCallCancellable")
interface CBCancellable {
    fun cancel()
}
