/*
 * Loads a watchlist's account balances through the mediator, lets the view edit them as a list of
 * rows, and saves the whole list back. The fetch and save results are handled under
 * mainDispatcher, where the shared list and the server flag are changed and the view is called.
 * Each change to the list re-renders every row. Adding is enabled only while fewer than 10 rows
 * exist.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm
import de.melretix.wlvp.ui.contract.WatchlistAddBalanceContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal

internal class WatchlistAddBalancePresenter(
    private val watchlistMediator: CBWatchlistMediator,
    private val watchlistId: Long,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<WatchlistAddBalanceContract.View>(ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher),
    WatchlistAddBalanceContract.Presenter {

    /**
     * True only when the fetch returned at least one account. Stays false when the fetch fails or
     * comes back empty.
     */
    private var hasServerAccounts: Boolean = false
    /**
     * The same list instance goes to the view and to updateAccountBalances. Rows are edited in
     * place, so the view and the save see the same row objects.
     */
    private var accounts: MutableList<WatchlistAccountBalanceBm> = mutableListOf()

    override fun changeCurrency(
        watchlistAccount: WatchlistAccountBalanceBm,
        newCurrency: CBCurrency
    ) {
        // Changes the row object itself, so re-rendering the unchanged list shows the new
        // currency. With 9 rows adding stays enabled; with 10 it is disabled.
        watchlistAccount.currency = newCurrency
        view?.showAccounts(
            accounts = accounts,
            shouldEnableAddAccount = accounts.size < 10
        )
    }

    override fun startPresenting() {
        launch {
            when (val result = watchlistMediator.fetchAccountBalances(watchlistId)) {
                is ResultData.Success -> withContext(mainDispatcher) {
                    // An empty server result seeds one EUR row with a zero amount, so the user
                    // starts with an editable row.
                    if (result.value.isEmpty()) {
                        hasServerAccounts = false
                        accounts.add(
                            WatchlistAccountBalanceBm(
                                currency = CBCurrency.EUR,
                                amount = BigDecimal.ZERO
                            )
                        )
                    } else {
                        hasServerAccounts = true
                        accounts.addAll(result.value)
                    }

                    view?.showAccounts(
                        accounts = accounts,
                        shouldEnableAddAccount = accounts.size < 10
                    )
                }
                is ResultData.Failure -> withContext(mainDispatcher) { view?.showLoadError() }
            }
        }
    }

    override fun onCreateConfirmClick() {
        // Blocks saving only when the server had no accounts and every row was deleted. If the
        // server had accounts, an empty list still goes to updateAccountBalances.
        if (!hasServerAccounts && accounts.isEmpty()) {
            view?.showNoAccountsError()
            return
        } else if (accounts.any { it.amount == null }) {
            view?.showMissingAmountError()
            return
        }

        launch {
            when (val result = watchlistMediator.updateAccountBalances(watchlistId, accounts)) {
                is ResultData.Success -> withContext(mainDispatcher) {
                    view?.onBalancesSaved()
                }
                is ResultData.Failure -> withContext(mainDispatcher) {
                    // The exception message is passed as is and may be null.
                    view?.showSaveError(message = result.exception.message)
                }
            }
        }
    }

    override fun onDeleteClick(watchlistAccount: WatchlistAccountBalanceBm) {
        // Compares by identity, so only this exact row is removed, even if another row holds equal
        // values.
        accounts.removeAll { it === watchlistAccount }
        view?.showAccounts(accounts = accounts, shouldEnableAddAccount = accounts.size < 10)
    }

    override fun onAddClick() {
        accounts.add(
            WatchlistAccountBalanceBm(
                currency = CBCurrency.EUR,
                amount = BigDecimal.ZERO
            )
        )
        view?.showAccounts(accounts = accounts, shouldEnableAddAccount = accounts.size < 10)
    }

    companion object
}
