/*
 * Hosts the balance editor in a modal window and acts as the presenter's View. onCreateView stores
 * the binding, then builds and attaches a presenter using the watchlist id from the arguments and
 * the IO and Main dispatchers. It then sets up the views, where the adapter gets the presenter as
 * its actions listener, and finally calls startPresenting. The presenter answers through
 * showAccounts and the error methods. The view is detached in onDestroyView and the presenter
 * destroyed in onDestroy. After a save, the parent fragment is told only if it implements
 * OnAddBalanceActionListener.
 */
package de.melretix.wlvp.ui.view

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.contract.WatchlistAddBalanceContract
import de.melretix.wlvp.ui.databinding.WatchlistAccountBalanceEditScreenBinding
import de.melretix.wlvp.ui.presenter.WatchlistAddBalancePresenter
import kotlinx.coroutines.Dispatchers

class WatchlistAddBalanceFragment : CCModalWindowFragment(),
    WatchlistAddBalanceContract.View {

    companion object {
        const val EXTRA_WATCHLIST_ID = "WATCHLIST_ID"

        /**
         * The id travels in the arguments because onCreateView reads it with requireArguments,
         * which throws when no arguments were set.
         */
        fun newInstance(watchlistId: Long) = WatchlistAddBalanceFragment().apply {
            arguments = Bundle().apply { putLong(EXTRA_WATCHLIST_ID, watchlistId) }
        }

        private fun createPresenter(watchlistId: Long): WatchlistAddBalancePresenter {
            return WatchlistAddBalancePresenter(
                CBWatchlistMediatorImpl,
                watchlistId,
                Dispatchers.IO,
                Dispatchers.Main
            )
        }
    }

    private var binding: WatchlistAccountBalanceEditScreenBinding? = null
    private var presenter: WatchlistAddBalanceContract.Presenter? = null

    /**
     * Throws before onCreateView or after onDestroyView, when binding is null.
     */
    private fun requireBinding(): WatchlistAccountBalanceEditScreenBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = WatchlistAccountBalanceEditScreenBinding.inflate(inflater, container, false).also {
        // The binding is stored before startPresenting, so presenter callbacks made during start
        // can already reach it through requireBinding.
        binding = it
        presenter = createPresenter(requireArguments().getLong(EXTRA_WATCHLIST_ID))
        presenter?.attachView(this)
        // The adapter must be installed before startPresenting, since showAccounts casts
        // recyclerView.adapter to WatchlistAddBalanceAdapter.
        it.setupViews()
        presenter?.startPresenting()
    }.root

    private fun WatchlistAccountBalanceEditScreenBinding.setupViews() {
        header.title.text = getString(R.string.K0)
        header.closeButton.setOnClickListener { dismiss() }
        // The adapter exists only if a presenter was created. Without it, the casts in
        // showAccounts and showMissingAmountError would fail.
        presenter?.let { mPresenter ->
            recyclerView.adapter =
                WatchlistAddBalanceAdapter(requireContext(), mPresenter)
        }
    }

    /**
     * A parent that does not implement the listener is skipped by the safe cast, and the window
     * closes either way.
     */
    override fun onBalancesSaved() {
        (parentFragment as? OnAddBalanceActionListener)?.onAddBalanceFinished()
        dismiss()
    }

    /**
     * Back closes the window through dismiss, and true is returned in every case.
     */
    override fun isBackBlocked(): Boolean {
        dismiss()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped first and the presenter detached after. The presenter itself
        // lives until onDestroy.
        binding = null
        presenter?.detachView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun showAccounts(addBalanceVmList: List<WatchlistAccountBalanceBm>, showAddLabel: Boolean) {
        (requireBinding().recyclerView.adapter as WatchlistAddBalanceAdapter).updateBalances(addBalanceVmList, showAddLabel)
        // Focus is cleared after the rows are replaced, so no rebound field keeps input focus.
        requireBinding().recyclerView.clearFocus()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showMissingAmountError() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.u0)
            .setMessage(getString(R.string.M0))
            .setPositiveButton(R.string.T) { _, _ -> }
            .setCancelable(false)
            .show()
        (requireBinding().recyclerView.adapter as WatchlistAddBalanceAdapter).notifyDataSetChanged()
    }

    override fun showLoadError() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.u0)
            .setMessage(getString(R.string.n0))
            .setPositiveButton(R.string.T) { _, _ -> }
            .setNeutralButton(R.string.g0) { _, _ -> presenter?.startPresenting() }
            .setCancelable(false)
            .show()
    }

    override fun showSaveError(message: String?) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.u0)
            .setMessage(message ?: getString(R.string.L0))
            .setPositiveButton(R.string.T) { _, _ -> }
            .setCancelable(false)
            .show()
    }

    override fun showNoAccountsError() {
        // With no accounts, the window simply closes without a message.
        dismiss()
    }

    interface OnAddBalanceActionListener {
        fun onAddBalanceFinished()
    }
}
