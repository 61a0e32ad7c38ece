/*
 * Receives emergency mode updates through a network topic subscription and applies one only when
 * its version is newer than both the stored handshake emergency configuration and the last update
 * applied here. The topic callback runs handleUpdate, which writes the update's toggles into the
 * app configuration and then notifies the registered listeners. subscribe drops any existing
 * subscription before subscribing again, and entering the background unsubscribes.
 */
package de.melretix.core.handshake.interactor

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.handshake.api.EmergencyModeInteractor
import de.melretix.core.handshake.api.EmergencyModeUpdateListener
import de.melretix.core.handshake.model.business.response.EmergencyModeResponseBm
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle
import de.melretix.core.handshake.model.service.topic.EmergencyModeTopic
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.connection.CBNetworkConnector
import de.melretix.core.network.connection.ConnectionConfigHelper
import de.melretix.core.network.connection.ConnectionFactory
import de.melretix.core.session.appstate.AppLifecycleObserver

/**
 * Class to handle global emergency scenarios
 *
 * The emergency mode configuration is part of the initial handshake.
 * Updates arrive on a topic; each version has associated emergency toggles,
 * which are applied when the received version is newer than the known one.
 */
class DefaultEmergencyModeInteractor : EmergencyModeInteractor {

    private val networkConnector: CBNetworkConnector = ConnectionFactory.getConnector(ConnectionConfigHelper.getStoredConfig())
    private val topic = EmergencyModeTopic { handleUpdate(it) }
    private val listeners = mutableListOf<EmergencyModeUpdateListener>()
    /**
     * Last update whose toggles were applied; it keeps an older or equal version that arrives on
     * the topic again from being re-applied.
     */
    private var lastAppliedUpdate: EmergencyModeResponseBm? = null


    /**
     * Registers for app lifecycle callbacks as soon as an instance is created, so that going to
     * the background unsubscribes from the topic.
     */
    init {
        AppLifecycleObserver.observable.addObserver(this)
    }

    private fun handleUpdate(emBm: EmergencyModeResponseBm) {
        CCLogger.debugWithClass(null, "DefaultEmergencyModeInteractor", "<< handleUpdate  $emBm >>")
        val receivedVersion = emBm.version

        val emergencyModeResponseCBC = CBConfigHelper.getInstance().emergencyModeResponse

        val lastEmVersion = emergencyModeResponseCBC?.version ?: -1
        CCLogger.debugWithClass(null, "DefaultEmergencyModeInteractor", "<< handleUpdate : emConfigFromHandshake = $emergencyModeResponseCBC >>")
        CCLogger.debugWithClass(null, "DefaultEmergencyModeInteractor", "<< handleUpdate : lastKnownVersion = $lastEmVersion >>")

        // A missing handshake configuration maps to -1 above, so updates received before it are
        // dropped rather than kept for later.
        if (lastEmVersion == -1) return // Do not apply an emergency Mode update before the handshake

        val lastApplied = lastAppliedUpdate
        // Example: handshake version 3 and last applied version 4; a received 5 is applied, a
        // received 4 fails the second check and a received 3 fails the first.
        if (receivedVersion > lastEmVersion && (lastApplied == null || receivedVersion > lastApplied.version)) {
            applyToggles(emBm.emergencyModes)
            lastAppliedUpdate = emBm
            // Listeners are passed the update's forceLogout flag as the emergencyMode argument.
            listeners.forEach {
                it.onEmergencyModeChanged(emBm.forceLogout)
            }
        }
    }

    private fun applyToggles(toggles: List<EmergencyModeToggle>) {
        CoreServiceFactory.getAppConfiguration().emergencyModeConfiguration.setToggles(toggles)
    }

    override fun removeListener(listener: EmergencyModeUpdateListener) {
        CCLogger.debugWithClass(selfClass, "DefaultEmergencyModeInteractor", "<< removeListener >>")
        listeners.remove(listener)
    }

    fun unsubscribe() {
        CCLogger.debugWithClass(selfClass, "DefaultEmergencyModeInteractor", "<< unsubscribe >>")
        networkConnector.unsubscribe(topic)
    }

    override fun onEnterBackground() {
        unsubscribe()
    }

    override fun subscribe() {
        unsubscribe()
        CCLogger.debugWithClass(selfClass, "DefaultEmergencyModeInteractor", "<< subscribe >>")
        networkConnector.subscribe(topic)
    }

    override fun addListener(listener: EmergencyModeUpdateListener) {
        CCLogger.debugWithClass(selfClass, "DefaultEmergencyModeInteractor", "<< addListener >>")
        listeners.add(listener)
    }

    /**
     * Nothing resubscribes here, so subscribe has to be called again after the app returns to the
     * foreground.
     */
    override fun onEnterForeground() {
        //Not needed
    }

    private companion object {
        private val selfClass = DefaultEmergencyModeInteractor::class.java
    }
}
