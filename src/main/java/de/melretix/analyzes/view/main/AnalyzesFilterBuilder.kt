/*
 * Adapts the analyzes filter helpers to the GenericFilterBuilder contract. The context and
 * category are bound once, so callers can ask for fields and per-field summaries without passing
 * them.
 */
package de.melretix.analyzes.view.main

import android.content.Context
import de.melretix.analyzes.model.AnalyzesCategory
import de.melretix.analyzes.view.getFilterFields
import de.melretix.analyzes.view.getFilterSummary
import de.melretix.filter.contract.GenericFilterBuilder
import de.melretix.filter.model.GenericFilterFieldVm

class AnalyzesFilterBuilder(
    private val context: Context,
    private val category: AnalyzesCategory
) : GenericFilterBuilder {

    override fun getFilterFields(): List<GenericFilterFieldVm> {
        return getFilterFields(context, category)
    }

    /**
     * Builds the summary text for one field from the context and the field alone; the bound
     * category plays no part here.
     */
    override fun getFieldValue(genericField: GenericFilterFieldVm): String? {
        return getFilterSummary(context, genericField)
    }
}
