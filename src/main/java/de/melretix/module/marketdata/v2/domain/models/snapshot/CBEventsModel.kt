/*
 * Empty CBFlatModel subclass; all state and behavior come from the parent class.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

import de.melretix.module.marketdata.v2.domain.models.CBFlatModel

class CBEventsModel : CBFlatModel()
