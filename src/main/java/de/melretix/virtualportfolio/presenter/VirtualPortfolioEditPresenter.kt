/*
 * Drives the portfolio edit screen, keeping the current name in memory and mapping each user
 * action to view calls. Confirming a rename rejects blank input; otherwise it shows loading,
 * stores the new name and redisplays it on the main dispatcher inside a coroutine launched from
 * the base presenter. Every view call is null-safe, so actions after the view detaches do nothing.
 */
package de.melretix.virtualportfolio.presenter

import de.melretix.coreui.AbstractPresenter
import de.melretix.virtualportfolio.contract.VirtualPortfolioEditContract

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VirtualPortfolioEditPresenter(
    private val portfolioId: Long,
    private var vpName: String,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<VirtualPortfolioEditContract.View>(
    ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher
), VirtualPortfolioEditContract.Presenter {

    override fun onEditNameClicked() {
        view?.showEditNameInput()
    }

    override fun onDeleteClicked() {
        view?.showDeleteDialog()
    }

    override fun onEditNameDismissed() {
        view?.hideEditor()
    }

    override fun onDeleteConfirmed() {
        launch {
            withContext(mainDispatcher) {
                view?.showLoading()
            }
            withContext(mainDispatcher) {
                view?.hideLoading()
                view?.navigateBack()
            }
        }
    }

    override fun onCancelEditName() {
        view?.showName(vpName)
        view?.hideEditor()
    }

    override fun onEditNameReset() {
        view?.hideEditor()
        view?.showName(vpName)
    }

    override fun handleEditNameConfirmClick(editedName: String) {
        // Whitespace-only input such as "  " counts as blank, and the stored name stays unchanged.
        if (editedName.isNullOrBlank()) {
            view?.showEmptyNameError()
            return
        }

        launch {
            withContext(mainDispatcher) {
                view?.showLoading()
            }
            // Assigned between the two main-dispatcher blocks, so the showName call that follows
            // displays the new value.
            vpName = editedName

            withContext(mainDispatcher) {
                view?.hideLoading()
                view?.showName(vpName)
                view?.hideEditor()
            }
        }
    }
}
