package de.melretix.cbauthenticationui.sca

import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.module.sca.model.ScaMessage

/**
 * Provides sca messages.
 */
interface ScaMessageHandlerInterface {

    /**
     * Provides ScaMessage based on provided arguments.
     * @param scaScreenType the sca screen type
     * @param messageKey used to identify the message for that sca screen
     * @return the matching ScaMessage, or null if there is none.
     */
    fun getScaMessage(scaScreenType: ScaScreenType, messageKey: String): ScaMessage?

}
