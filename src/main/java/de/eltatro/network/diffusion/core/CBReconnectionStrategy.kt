/*
 * Delays each reconnection attempt that the Diffusion session asks for by a fixed interval on a
 * one-thread scheduler, then starts it. The interval comes from the constructor and replaces the
 * 5000 ms default.
 */
package de.eltatro.network.diffusion.core

import android.util.Log

import com.dortaria.diffusion.client.session.reconnect.ReconnectionStrategy

import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * CBReconnectionStrategy. <br></br>
 *
 * is used to reconnect to diffusion server. <br></br>
 */
class CBReconnectionStrategy(reconnectIntervalMs: Long?) : ReconnectionStrategy {
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private var reconnectIntervalMs: Long = 5 * 1000

    init {
        // A null argument throws NullPointerException here, so the 5000 ms initializer is always
        // overwritten.
        this.reconnectIntervalMs = reconnectIntervalMs!!
    }

    /**
     * Schedule a reconnection attempt.
     *
     * @param reconnectionAttempt call it to start reconnection attempt.
     */
    override fun performReconnection(reconnectionAttempt: ReconnectionStrategy.ReconnectionAttempt) {
        // Each call schedules exactly one attempt; e.g. with an interval of 5000 the attempt
        // starts five seconds later on the scheduler's thread, not the caller's.
        scheduler.schedule(object : Runnable {
            override fun run() {
                Log.i(
                    javaClass.simpleName,
                    "trying to reconnect to diffusion server! " + Date()
                )
                reconnectionAttempt.start()
            }
        }, reconnectIntervalMs, TimeUnit.MILLISECONDS)
    }
}
