/*
 * Contract for a restartable countdown that fires a callback and keeps a pending-refresh flag.
 */
package de.melretix.core.session.timer

interface CountdownTimer {
    fun start()
    fun refresh()
    fun stop()
    fun setCallback(callback: (() -> Unit)?)
    fun isStarted(): Boolean
    fun isRefreshPending(): Boolean
    fun setRefreshPending(refreshPending: Boolean)
}
