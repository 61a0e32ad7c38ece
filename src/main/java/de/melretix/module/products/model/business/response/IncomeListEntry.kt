/*
 * Holds one nullable, mutable income id and income text pair.
 */
package de.melretix.module.products.model.business.response

public data class IncomeListEntry (
    public var incomeId : Long? = null,
    public var income : String? = null
)
