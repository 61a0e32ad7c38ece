package de.melretix.module.banking.model.event

import de.melretix.core.eventbus.events.CCBaseEvent

/**
 * **Event class for notifying the registered class about the response form web service request**
 * @property response instance of the parsed response form instance
 * @property request the request the response belongs to
 *
 */

class CCBankingEvent(val response: Any, val request: Any) : CCBaseEvent() {

}
