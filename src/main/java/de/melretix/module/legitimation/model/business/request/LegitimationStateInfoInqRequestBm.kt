package de.melretix.module.legitimation.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.core.network.model.FrontendId
import de.melretix.module.legitimation.model.CBLegitimatingComponent

/**
 * Carries the customerNumber that BaseRequestBm requires, plus the component and frontend this
 * state inquiry is for.
 */
data class LegitimationStateInfoInqRequestBm(override val customerNumber: String,
                                             val component: CBLegitimatingComponent,
                                             val frontendId: FrontendId) : BaseRequestBm
