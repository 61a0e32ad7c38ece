/*
 * Shows a watchlist's name and its items in a list where any item can be deleted, passing user
 * actions to a presenter and drawing what the presenter sends back. The presenter is built once
 * from the fragment arguments and then attached on every view creation and detached when the view
 * is destroyed, so it outlives a recreated view and is only torn down in onDestroy. Deletions
 * start either from the adapter callback or from the retry dialog, and both reach the same
 * presenter call. Both dialogs are not cancelable, so the user has to pick a button to close them.
 */
package de.melretix.wlvp.ui.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.CBFragmentUtils
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.contract.WatchlistItemEditContract
import de.melretix.wlvp.ui.databinding.WatchlistItemEditFragmentBinding
import de.melretix.wlvp.ui.model.WatchlistItemStatus
import de.melretix.wlvp.ui.presenter.WatchlistItemEditPresenter
import kotlinx.coroutines.Dispatchers

/**
 * Fragment implementing [WatchlistItemEditContract.View].
 * [CCBaseFragment] subclass using view binding and a presenter.
 */
class WatchlistItemEditFragment : CCBaseFragment(), WatchlistItemEditContract.View {

    private var presenter: WatchlistItemEditContract.Presenter? = null
    private var binding: WatchlistItemEditFragmentBinding? = null
    /**
     * Throws unless used between createContentView and onDestroyView, because binding is null
     * outside that window.
     */
    private val getBinding: WatchlistItemEditFragmentBinding
        get() = binding!!

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // From here on, any view callback that reads getBinding would throw, so the presenter is
        // detached right after.
        binding = null
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * True only while the presenter reports a deletion in progress; before a presenter exists this
     * is false.
     */
    override fun requiresLogin(): Boolean = presenter?.isDeletionInProgress() == true

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WatchlistItemEditFragmentBinding.inflate(inflater, container, false)

        activity?.setTitle(getString(R.string.edit_watchlist_title))
        getBinding.list.apply {
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )
            // The per-item action in the adapter starts a delete through the presenter, which is
            // the same path the retry dialog uses.
            adapter = WatchlistEditItemAdapter(
                requireContext(),
                object : WatchlistEditItemAdapter.OnWatchlistItemEditActionsListener {
                    override fun onItemEditAction(watchlistItem: WatchlistItemBm) {
                        presenter?.onWatchlistItemDelete(watchlistItem)
                    }
                }
            )
        }

        // Reusing the existing presenter keeps its state, such as a pending deletion, when the
        // view is recreated; the arguments are only read the first time.
        if (presenter == null) {
            presenter = buildPresenter(requireArguments())
        }
        // Attaching comes before onViewReady so that the presenter's first show calls have a view
        // to reach.
        presenter?.attachView(this)
        presenter?.onViewReady()
        return getBinding.root
    }

    override fun showWatchlistName(watchlistName: String) {
        getBinding.name.text = watchlistName
    }

    override fun showItemStatuses(
        watchListItem: List<WatchlistItemBm>,
        statusMap: Map<Long, WatchlistItemStatus>
    ) {
        (getBinding.list.adapter as WatchlistEditItemAdapter).submitItems(watchListItem, statusMap)
    }

    /**
     * Continue retries the delete of the same item, while still editing only closes the dialog.
     */
    override fun showDeleteRetryDialog(watchlistItem: WatchlistItemBm) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_update_watchlist_value_title)
            .setMessage(getString(R.string.dialog_update_watchlist_value_message))
            .setPositiveButton(R.string.dialog_still_editing) { dialog, which ->
                ignorePositiveClick(dialog, which)
            }
            .setNeutralButton(R.string.dialog_continue) { dialog, which ->
                removeOnConfirm(watchlistItem, dialog, which)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Abort leaves this screen by popping the back stack, while still editing keeps the user here.
     */
    override fun showDeletionInProgressDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_update_watchlist_value_title)
            .setMessage(getString(R.string.dialog_save_an_image_message))
            .setPositiveButton(R.string.dialog_still_editing) { dialog, which ->
                ignorePositiveClick(dialog, which)
            }
            .setNeutralButton(R.string.dialog_abort) { dialog, which ->
                popBackOnConfirm(dialog, which)
            }
            .setCancelable(false)
            .show()
    }

    override fun showItemRemoved(position: Int) {
        // This only notifies the adapter; the position must match the item data the adapter
        // already holds.
        getBinding.list.adapter?.notifyItemRemoved(position)
    }

    override fun showItemChanged(position: Int) {
        getBinding.list.adapter?.notifyItemChanged(position)
    }

    companion object {
        private const val ARG_WATCHLIST_ITEMS = "ARG_WATCHLIST_ITEMS"
        private const val ARG_WATCHLIST_NAME = "ARG_WATCHLIST_NAME"

        fun newInstance(
            watchlistItems: List<WatchlistItemBm>,
            watchlistName: String
        ): WatchlistItemEditFragment = WatchlistItemEditFragment().apply {
            // These keys are read back by buildPresenter.
            arguments = bundleOf(
                ARG_WATCHLIST_ITEMS to watchlistItems,
                ARG_WATCHLIST_NAME to watchlistName
            )
        }

        /**
         * A missing item list falls back to an empty list and a missing name to an empty string,
         * so the presenter always gets non-null inputs.
         */
        private fun buildPresenter(arguments: Bundle): WatchlistItemEditPresenter =
            WatchlistItemEditPresenter(
                watchlistItems = arguments.getParcelableArrayList(ARG_WATCHLIST_ITEMS)
                    ?: arrayListOf(),
                watchlistName = arguments.getString(ARG_WATCHLIST_NAME, ""),
                watchlistMediator = CBWatchlistMediatorImpl,
                ioDispatcher = Dispatchers.IO,
                mainDispatcher = Dispatchers.Main
            )
    }

    /**
     * Empty on purpose: AlertDialog dismisses itself after a button click, so nothing more is
     * needed.
     */
    private fun ignorePositiveClick(dialog: DialogInterface, which: Int) {}

    private fun ignoreNeutralClick(dialog: DialogInterface, which: Int) {}

    private fun removeOnConfirm(
        watchlistItem: WatchlistItemBm,
        dialog: DialogInterface,
        which: Int
    ) {
        presenter?.onWatchlistItemDelete(watchlistItem)
    }

    /**
     * Uses the parent fragment manager, the one that holds this fragment.
     */
    private fun popBackOnConfirm(dialog: DialogInterface, which: Int) {
        CBFragmentUtils.popBackStack(parentFragmentManager)
    }
}
