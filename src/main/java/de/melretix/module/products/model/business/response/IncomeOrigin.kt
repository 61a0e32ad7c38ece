/*
 * Serializable holder for one nullable, mutable income origin id string.
 */
package de.melretix.module.products.model.business.response

import java.io.Serializable

public data class IncomeOrigin(
        public var incomeOriginId: String? = null // IncomeOrigin ID
) : Serializable
