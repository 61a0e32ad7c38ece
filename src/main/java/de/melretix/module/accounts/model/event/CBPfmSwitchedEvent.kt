package de.melretix.module.accounts.model.event

import de.melretix.core.eventbus.events.CCBaseEvent

/**
 * Tells the account screens that PFM was switched on or off, so their figures are requested again.
 */
class CBPfmSwitchedEvent : CCBaseEvent()
