/*
 * The only field, customerNumber, overrides BaseRequestBm's property and has no default, so
 * callers must pass it explicitly, even as null.
 */
package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class ProfessionsAndLinesOfBusinessesRequestBm(
        override val customerNumber: String?
): BaseRequestBm
