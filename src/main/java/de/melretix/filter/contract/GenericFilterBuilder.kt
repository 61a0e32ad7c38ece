/*
 * Supplies the filter fields to show and reads each field's current value.
 */
package de.melretix.filter.contract

import de.melretix.filter.model.GenericFilterFieldVm

interface GenericFilterBuilder {
    fun getFilterFields(): List<GenericFilterFieldVm>
    fun getFieldValue(field: GenericFilterFieldVm): String?
}
