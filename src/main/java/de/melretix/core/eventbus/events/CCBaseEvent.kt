package de.melretix.core.eventbus.events

import android.os.Bundle
import de.melretix.core.logging.CCLogger

abstract class CCBaseEvent {

    var sender: Any? = null

    var eventIdentifier: String? = null

    var requestId: Int? = 0

    var bundle: Bundle? = null

    /**
     * Checks whether [check] is the same instance as the sender of this event.
     * Logs a warning when a different sender is set.
     * @param check the object to check
     * @return true if [check] is the sender
     */
    fun isSenderEqualTo(check: Any): Boolean {
        // Compares by identity rather than equals(), so an equal but distinct object does not
        // count as the sender.
        var result = check === this.sender
        // Warns only on a mismatch; a null sender returns false without logging.
        if (!result && this.sender != null) CCLogger.warnWithClass(
            null,
            check.javaClass.simpleName,
            this.sender!!.javaClass.simpleName + "#onEventMainThread()",
            null
        )
        return result
    }
}
