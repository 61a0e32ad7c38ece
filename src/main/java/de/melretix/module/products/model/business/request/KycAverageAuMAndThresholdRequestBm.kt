/*
 * Requires a non-null customer number, narrowing the BaseRequestBm property it overrides.
 */
package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class KycAverageAuMAndThresholdRequestBm(override val customerNumber: String) : BaseRequestBm
