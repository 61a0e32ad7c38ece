/*
 * Counts down a fixed duration in a coroutine, then invokes the optional callback once. start,
 * stop and refresh each launch a coroutine that holds a shared mutex, so their bodies never
 * overlap. refresh restarts from the full duration only while running or when a refresh is flagged
 * pending.
 */
package de.melretix.core.session.timer

import de.melretix.core.logging.CCLogger

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CoroutineCountdownTimer(
    val alarmReceiverAction: String,
    val durationMillis: Long,
    internalDispatcher: CoroutineDispatcher = Dispatchers.Default
) :
    CountdownTimer {

    private var callback: (() -> Unit)? = null
    private val scope = CoroutineScope(internalDispatcher + Job())
    private val mutex = Mutex()
    private var started = false
    private var refreshPending = false
    private var job: Job? = null

    override fun start() {
        // UNDISPATCHED runs on the caller's thread until the first suspension, so with a free lock
        // the timer is started before start returns.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            mutex.withLock { doStart() }
        }
    }

    override fun refresh() {
        log("Refresh timer")
        // The pending flag lets a refresh restart a timer that is not counting; the flag is
        // cleared once used.
        if (started || isRefreshPending()) {
            setRefreshPending(false)
            // Restart the countdown from the full duration
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                mutex.withLock {
                    // Stop comes first because doStart ignores calls while started is true.
                    // Example: with 60000 ms, a refresh at 50000 ms fires the callback 60000 ms
                    // later, not 10000 ms.
                    doStop()
                    doStart()
                }
            }
        } else {
            log("Timer not started, but refresh invoked.")
        }
    }

    override fun stop() {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            mutex.withLock { doStop() }
        }
    }

    override fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    fun getCallback(): (() -> Unit)? = callback

    override fun isStarted() = started

    override fun isRefreshPending(): Boolean {
        return refreshPending
    }

    override fun setRefreshPending(refreshPending: Boolean) {
        this.refreshPending = refreshPending
    }

    private suspend fun doStart() {
        log("Start timer")
        if (started) {
            log("Timer already started.")
        } else {
            started = true
            // started is cleared before the callback runs, so the callback can start the timer
            // again.
            job = scope.launch {
                delay(durationMillis)
                started = false
                getCallback()?.invoke()
            }
        }
    }

    private suspend fun doStop() {
        log("Stop timer")
        // Cancelling during the delay skips the callback; join waits for a callback that is
        // already running.
        job?.cancelAndJoin()
        job = null
        started = false
    }

    private fun log(msg: String) {
        CCLogger.debugWithClass(null, TAG, "$alarmReceiverAction:$msg")
    }

    companion object {
        private val TAG = CoroutineCountdownTimer::class.java.simpleName
    }
}
