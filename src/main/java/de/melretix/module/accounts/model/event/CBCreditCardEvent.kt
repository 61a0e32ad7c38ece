package de.melretix.module.accounts.model.event

import de.melretix.core.eventbus.events.CBSmartBaseEvent
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWCreditLimitChangeResponse

/**
 * Posted with the answer of a credit card limit change.
 */
class CBCreditCardEvent(response: MWCreditLimitChangeResponse?, sender: Any?) :
    CBSmartBaseEvent<MWCreditLimitChangeResponse>(response, sender)
