package de.melretix.module.otpdecryption.model.event

import de.melretix.core.eventbus.events.CCBaseEvent

/** This event is triggered when OTP decryption module has the response. */
class OtpDecryptionEvent<T>(val response: T?, sender: Any?) : CCBaseEvent() {
    /**
     * Stores the sender on the base event. The response may be null.
     */
    init {
        this.sender = sender
    }
}
