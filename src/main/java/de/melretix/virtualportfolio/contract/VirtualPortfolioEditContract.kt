/*
 * Defines the presenter and view pair for editing a virtual portfolio: the presenter receives user
 * actions such as rename, cancel and delete, and answers through the view's display, loading and
 * navigation methods.
 */
package de.melretix.virtualportfolio.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface VirtualPortfolioEditContract {

    interface Presenter : CBBasePresenter<View> {
        fun onEditNameClicked()
        fun onDeleteClicked()
        fun onEditNameDismissed()
        fun onDeleteConfirmed()
        fun onCancelEditName()
        fun onEditNameReset()
        fun handleEditNameConfirmClick(editedName: String)
    }

    interface View : CBBaseView {
        fun showEditNameInput()
        fun showEmptyNameError()
        fun showName(name: String)
        fun hideEditor()
        fun showDeleteDialog()
        fun hideLoading()
        fun showLoading()
        fun navigateBack()
    }
}
