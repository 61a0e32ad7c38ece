/*
 * Carries a nullable customer number as the only field, through the BaseRequestBm override.
 */
package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class FortuneListInqRequestBm(override val customerNumber: String?) : BaseRequestBm
