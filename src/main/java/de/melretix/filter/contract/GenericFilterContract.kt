package de.melretix.filter.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.filter.model.GenericFilterFieldVm

/** Interface holds functions related to Generic filter module. */
interface GenericFilterContract {

    interface View : CBBaseView {
        fun showFilterFields(filterFields: List<GenericFilterFieldVm>)
        fun showFilterSummary(filterFields: List<GenericFilterFieldVm>)
    }

    /**
     * Presenter for the filter screen. onFilterConfirmed and setFilterFields change the fields the
     * view shows.
     */
    interface Presenter : CBBasePresenter<View> {
        fun setFilterFields(filterFields: List<GenericFilterFieldVm>)
        fun onFilterCancelled()
        fun onResume()
        fun onFilterConfirmed()
        fun getFieldValue(field: GenericFilterFieldVm): String?
    }

    /**
     * Receives the filter fields once filters are selected.
     */
    interface NavigationListener {
        fun onFiltersSelected(filters: List<GenericFilterFieldVm>)
    }
}
