/*
 * Groups the enums used as the error value of service error events, one enum per service, and each
 * constant carries an explicit index.
 */
package de.melretix.core.eventbus.events.error.impl

import de.melretix.core.eventbus.events.error.CCErrorEvent

interface CCServiceErrorDescriptor : CCErrorEvent {
    enum class SERVICE_WEBSERVICE(val index: Int) {
        SERVICE_ERROR(0), TIMEOUT_ERROR(1), POSITIV_ERROR(2), UNDEFINED_ERROR(3);
    }

    enum class SERVICE_MOTWIN(val index: Int) {
        SERVICE_ERROR(0), TIMEOUT_ERROR(1), POSITIV_ERROR(2), UNDEFINED_ERROR(3);
    }

    enum class SERVICE_DATABASE(val index: Int) {
        /**
         * This enum has no timeout constant, so the indices shift: POSITIV_ERROR is 1 here but 2
         * in the other three enums.
         */
        SERVICE_ERROR(0), POSITIV_ERROR(1), UNDEFINED_ERROR(2);
    }

    enum class SERVICE_CMS(val index: Int) {
        SERVICE_ERROR(0), TIMEOUT_ERROR(1), POSITIV_ERROR(2), UNDEFINED_ERROR(3);
    }
}
