/*
 * A serializable holder of an optional session id, whose equality and hash depend only on that id.
 */
package de.melretix.core.marketdata

import java.io.Serializable

class CCAuthenticationSessionIdMessage : Serializable {
    private var sessionId: String? = null

    override fun hashCode(): Int {
        val prime = 31
        var result = 1
        // With a null id this gives 31 * 1 + 0 = 31.
        result = prime * result + (if (sessionId == null) 0 else sessionId.hashCode())
        return result
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (obj == null)
            return false
        // The exact class is checked before the cast. Two null ids compare equal, and non-null ids
        // compare by content.
        if (javaClass != obj.javaClass)
            return false
        val other = obj as CCAuthenticationSessionIdMessage
        if (sessionId == null) {
            if (other.sessionId != null)
                return false
        } else if (sessionId != other.sessionId)
            return false
        return true
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
