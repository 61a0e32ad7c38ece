/*
 * Relays app-wide start and stop lifecycle events to registered AppStateObserver listeners. Its
 * annotated methods run only once this shared instance is added to a Lifecycle. Each event goes to
 * every listener in the order they were added.
 */
package de.melretix.core.session.appstate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import de.melretix.core.logging.CCLogger

class AppLifecycleObserver private constructor() : LifecycleObserver, AppStateObservable {

    /**
     * Plain ArrayList, so adding an observer twice notifies it twice, and remove drops only the
     * first matching entry.
     */
    private val observers: MutableList<AppStateObserver> = ArrayList()

    override fun addObserver(appStateObserver: AppStateObserver) {
        observers.add(appStateObserver)
    }

    override fun removeObserver(appStateObserver: AppStateObserver) {
        observers.remove(appStateObserver)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        CCLogger.debugWithClass(null, tag, "App going to background")
        observers.forEach { it.onEnterBackground() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        CCLogger.debugWithClass(null, tag, "App entering foreground")
        observers.forEach { it.onEnterForeground() }
    }

    companion object {
        private val tag = AppLifecycleObserver::class.java.simpleName
        /**
         * The private constructor makes this the only instance; observable is the same object,
         * typed as the narrower interface.
         */
        val instance: AppLifecycleObserver = AppLifecycleObserver()

        @JvmStatic
        val observable: AppStateObservable = instance
    }
}
