/*
 * Syncs the PFM status when the settings screen starts. It switches the view from loading to
 * either the settings or a sync error. The sync runs inside postToIo, and both outcomes go through
 * postToMain before touching the view. The view is read with safe calls, so a detached view skips
 * the updates.
 */
package de.melretix.settings.presenter

import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.PfmStatusSyncHelper
import de.melretix.settings.contract.SettingsScreenContract
import java.util.concurrent.Executor

class SettingsScreenPresenter(
    private val pfmStatusSyncHelper: PfmStatusSyncHelper,
    backgroundExecutor: Executor,
    uiExecutor: Executor
) :
    AbstractPresenter<SettingsScreenContract.View>(backgroundExecutor, uiExecutor),
    SettingsScreenContract.Presenter {

    override fun startPresenting() {
        view?.showLoading()
        postToIo {
            pfmStatusSyncHelper.sync { error ->
                // A null error means the sync succeeded
                error?.let { handlePfmSyncError() } ?: run {
                    // Reached only for a null error, because the let branch yields Unit, which is
                    // never null.
                    postToMain {
                        view?.hideLoading()
                        view?.showSettings()
                    }
                }
            }
        }
    }


    /**
     * Hides loading before showing the error, matching the success path.
     */
    private fun handlePfmSyncError() {
        postToMain() {
            view?.hideLoading()
            view?.showPfmSyncError()
        }
    }

}
