package de.melretix.filter.presenter

import de.melretix.coreui.AbstractPresenter
import de.melretix.filter.contract.GenericFilterBuilder
import de.melretix.filter.contract.GenericFilterContract
import de.melretix.filter.model.GenericFilterFieldVm

class GenericFilterPresenter(
    private val filterBuilder: GenericFilterBuilder
) : AbstractPresenter<GenericFilterContract.View>(), GenericFilterContract.Presenter {

    private lateinit var filterFields: List<GenericFilterFieldVm>

    override fun setFilterFields(filterFields: List<GenericFilterFieldVm>) {
        this.filterFields = filterFields
    }

    override fun onFilterCancelled() {
        // Reset selections to the enabled filter state
        filterFields.forEach {
            // The value objects are changed in place, so every holder of these lists sees the
            // restored selection.
            it.values.forEach { filterValue ->
                filterValue.isSelected = filterValue.isFilterEnabled
            }
        }
    }

    override fun onResume() {
        // Fields given through setFilterFields take priority. The builder is asked only when none
        // were set or the set list is empty.
        if (!this::filterFields.isInitialized || filterFields.isEmpty()) {
            filterFields = filterBuilder.getFilterFields()
        }
        view?.showFilterFields(filterFields)
    }

    override fun onFilterConfirmed() {
        // Take over the current selection as the enabled filter state
        filterFields.forEach {
            // Copies each value's selection into isFilterEnabled. A value selected now survives
            // the next onFilterCancelled, and an unselected one gets cleared there.
            it.values.forEach { filterValue ->
                filterValue.isFilterEnabled = filterValue.isSelected
            }
        }

        view?.showFilterSummary(filterFields)
    }

    override fun getFieldValue(filterField: GenericFilterFieldVm): String? =
        filterBuilder.getFieldValue(filterField)
}
