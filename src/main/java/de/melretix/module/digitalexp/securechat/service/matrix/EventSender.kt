package de.melretix.module.digitalexp.securechat.service.matrix

/**
 * MatrixEventListener pushes mapped live events and sync errors through this.
 */
interface EventSender<T> {
    /**
     * Called when an event occurred.
     * @param event the occurred event.
     */
    fun onNextEvent(event: T)
}
