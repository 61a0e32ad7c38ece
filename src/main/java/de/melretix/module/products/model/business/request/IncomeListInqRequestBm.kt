/*
 * Sole field is a nullable customer number, implementing BaseRequestBm's customerNumber property.
 */
package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class IncomeListInqRequestBm(override val customerNumber: String?) : BaseRequestBm
