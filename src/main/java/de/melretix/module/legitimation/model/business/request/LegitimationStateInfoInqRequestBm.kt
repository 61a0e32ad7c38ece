package de.melretix.module.legitimation.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.core.network.model.FrontendId
import de.melretix.module.legitimation.model.CBLegitimatingComponent

/**
 * Carries the customerNumber that BaseRequestBm requires, plus the component and frontend this
 * state inquiry is for, and the identifier of the app that asks.
 */
data class LegitimationStateInfoInqRequestBm(override val customerNumber: String? = null,
                                             val component: CBLegitimatingComponent,
                                             val frontendId: FrontendId,
                                             val appIdentifier: String? = null) : BaseRequestBm
