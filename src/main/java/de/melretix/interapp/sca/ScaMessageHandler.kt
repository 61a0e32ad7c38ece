package de.melretix.interapp.sca

import android.os.Bundle
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.interapp.sca.model.ScaUtils
import de.melretix.module.sca.model.ScaMessage

/**
 * This singleton class handles SCA messages.
 * This class holds a HashMap with unique Strings for each SCA message, generated from the ScaScreenType and id,
 * and their respective ScaMessage objects for later usage.
 */
object ScaMessageHandler : ScaMessageHandlerInterface {

    /**
     * Registry of pending SCA requests.
     */
    private var pendingMessages = hashMapOf<String, ScaMessage>()

    override fun getScaMessage(screenType: ScaScreenType, id: String): ScaMessage? {
        val uniqueRef = ScaUtils.buildReferrer(
            screenType,
            id,
        )
        // remove instead of get, so each message can be fetched only once. A second call for the
        // same screen and id returns null.
        return pendingMessages.remove(uniqueRef)
    }

    /**
     * Store SCA message in registry
     * @return referrer for associating SCA message
     */
    fun storeMessage(bundle: Bundle): String? {
        // If "MESSAGE" is missing, a new ScaMessage is used instead. It is stored only if its
        // referrer is non-null.
        val doc = if (bundle.getSerializable("MESSAGE") != null) {
            bundle.getSerializable("MESSAGE") as ScaMessage
        } else {
            ScaMessage()
        }
        // A later message with the same referrer replaces the pending one.
        doc.referrer?.let { referrer ->
            pendingMessages[referrer] = doc
        }
        return doc.referrer
    }
}
