/*
 * Drives a screen that either creates a virtual portfolio or renames an existing one, depending on
 * the Action given at construction. initView sets the title and disables saving, onNameChanged
 * re-enables it once a name is typed, and onSave routes to the matching request. Each request
 * launches a coroutine, shows the activity indicator, calls VirtualPortfolioService, then hides
 * the indicator and reports success or an error. All view calls run on the main dispatcher and are
 * skipped while no view is attached.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.wlvp.base.model.business.request.VirtualPortfolioUpdateBm
import de.melretix.wlvp.base.service.VirtualPortfolioService
import de.melretix.wlvp.ui.contract.Action
import de.melretix.wlvp.ui.contract.VirtualPortfolioCreateUpdateContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal

internal class VirtualPortfolioCreateUpdatePresenter(
    private val virtualPortfolioService: VirtualPortfolioService,
    private val actionMode: Action,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<VirtualPortfolioCreateUpdateContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
),
    VirtualPortfolioCreateUpdateContract.Presenter {

    override fun initView() {
        when (actionMode) {
            is Action.Create -> {
                view?.clearName()
                view?.showCreateTitle()
            }
            is Action.Edit -> {
                view?.showEditTitle()
            }
        }
        // Saving starts disabled in both modes, including Edit, until onNameChanged reports a
        // non-empty name.
        view?.setSaveDisabled(true)
    }

    override fun onNameChanged(vpName: String) {
        // Only emptiness is checked, so a name of spaces such as "  " still enables saving.
        val saveDisabled = vpName.isEmpty()
        view?.setSaveDisabled(saveDisabled)
    }

    override fun onSave(vpName: String, availableLiquidityFormatted: String?) {
        // The liquidity argument is used only when creating; a rename sends just the portfolio id
        // and the new name.
        when (val mode = actionMode) {
            is Action.Create -> sendCreateRequest(
                vpName,
                FormatterUtils.parseBigDecimal(availableLiquidityFormatted)
            )
            is Action.Edit -> sendRenameRequest(
                VirtualPortfolioUpdateBm(
                    virtualPortfolioId = mode.virtualPortfolioId,
                    virtualPortfolioName = vpName
                )
            )
        }
    }

    private fun sendCreateRequest(vpName: String, availableLiquidity: BigDecimal?) {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(true)
            }
            val createResult = virtualPortfolioService.createVirtualPortfolio(
                vpName,
                availableLiquidity?.toDouble() ?: 0.0
            )
            when (createResult) {
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        // The indicator is hidden before the result is handed to the view, in the
                        // same main-dispatcher block.
                        view?.setActivityIndicator(false)
                        view?.onCreated(createResult.value)
                    }
                }
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        // A non-empty exception message is shown as-is; a null or empty message
                        // falls back to the generic error.
                        createResult.exception.message
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { view?.showError(it) }
                            ?: view?.showGenericError()
                    }
                }
            }
        }
    }

    /**
     * Follows the same indicator and error flow as sendCreateRequest, but reports success through
     * onRenamed.
     */
    private fun sendRenameRequest(updateBm: VirtualPortfolioUpdateBm) {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(true)
            }
            val renameResult = virtualPortfolioService.updateVirtualPortfolio(
                updateBm
            )
            when (renameResult) {
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.onRenamed(renameResult.value)
                    }
                }
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        renameResult.exception.message
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { view?.showError(it) }
                            ?: view?.showGenericError()
                    }
                }
            }
        }
    }
}
