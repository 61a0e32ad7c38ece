/*
 * Groups the enums used as the error value of system error events, one enum per area, and each
 * constant's index equals its declaration position.
 */
package de.melretix.core.eventbus.events.error.impl

import de.melretix.core.eventbus.events.error.CCErrorEvent

interface CCSystemErrorDescriptor : CCErrorEvent {
    enum class SYSTEM_UNDEFINED(val index: Int) {
        UNDEFINED(0);
    }

    enum class SYSTEM_MEMORY(val index: Int) {
        OUT_OF_MEM(0), LOW_MEMORY(1), UNDEFINED(2);
    }

    enum class SYSTEM_NETWORK(val index: Int) {
        NO_CONNECTION(0), CONNECTION_CHANGED(1), UNDEFINED(2);
    }

    enum class SYSTEM_STORAGE(val index: Int) {
        /**
         * This OUT_OF_MEM is a different value from SYSTEM_MEMORY.OUT_OF_MEM, so comparisons must
         * use the matching enum class.
         */
        OUT_OF_MEM(0), FILE_ACCESS(1), UNDEFINED(2);
    }
}
