/*
 * Nullable customer number is the only data; data class gives value-based equality.
 */
package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class KycCountryListRequestBm(override val customerNumber: String?) : BaseRequestBm
