/*
 * Defines the nonce inquiry request message: the topic it is sent under, the class its reply is
 * parsed into, and equality by type alone, since it holds no fields.
 */
package de.melretix.module.nonce.model.service

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse

class MwTransAuthNonceInqRequest: CBBaseRequest() {
    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/base/TransAuthNonceInq"
    }

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MwTransAuthNonceInqResponse::class.java
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any two instances of exactly this class are equal, but a subclass instance never equals
        // one.
        return other?.javaClass == javaClass
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

}
