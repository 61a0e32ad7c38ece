/*
 * Holds only a nullable customer number, which overrides the customerNumber property of
 * BaseRequestBm.
 */
package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class CrmUserInfoRequestBm(override val customerNumber: String?) : BaseRequestBm
