package de.melretix.module.banking.model.event

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.banking.model.webservice.response.directdebit.MWSepaCashTurnoverReturnResponse

/**
 * **Event class for notifying the registered class about the direct debit return data**
 * @property response instance of the parsed [MWSepaCashTurnoverReturnResponse] form instance
 *
 */

class CBDirectDebitReturnEvent(val response: MWSepaCashTurnoverReturnResponse?) :
    CCBaseEvent() {

}
