/*
 * Shows a modal window where the user types a watchlist name to create, edit or export a
 * watchlist. The action chosen in newInstance travels through the fragment arguments and selects
 * the presenter built in onCreateView. Text edits and the save and cancel buttons go to that
 * presenter. It calls back into the view methods to set the title, toggle the save button, show
 * progress or error dialogs, or report a result to the parent fragment before dismissing. The
 * presenter is attached in onCreateView, detached in onDestroyView and destroyed in onDestroy.
 * Logout events are received only between onResume and onPause.
 */
package de.melretix.wlvp.ui.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import de.melretix.core.AuthenticationListener
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.EditTextWatcher
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.contract.WatchlistCreateOrEditContract
import de.melretix.wlvp.ui.databinding.WatchlistCreateViewBinding
import de.melretix.wlvp.ui.presenter.WatchlistCreateOrEditPresenter
import kotlinx.coroutines.Dispatchers

class WatchlistCreateOrEditFragment : CCModalWindowFragment(), WatchlistCreateOrEditContract.View,
    AuthenticationListener {

    companion object {
        /**
         * Key that newInstance writes and onCreateView reads back, so both sides must use this
         * same constant.
         */
        private const val ARG_ACTION_MODE = "action_mode"

        /**
         * Creates a fragment instance for the given action mode.
         *
         * @return a fragment instance for the given watchlist operation
         */
        @JvmStatic
        fun newInstance(
            actionMode: WatchlistCreateOrEditContract.Action
        ): WatchlistCreateOrEditFragment =
            WatchlistCreateOrEditFragment().apply {
                // The action is stored as a Serializable argument so it survives fragment
                // recreation; onCreateView casts it back to Action.
                arguments = Bundle().apply { putSerializable(ARG_ACTION_MODE, actionMode) }
            }

        /**
         * Each call creates a new presenter on the shared mediator object, passing Dispatchers.IO
         * and Dispatchers.Main.
         */
        private fun buildPresenter(
            action: WatchlistCreateOrEditContract.Action,
        ): WatchlistCreateOrEditPresenter =
            WatchlistCreateOrEditPresenter(
                CBWatchlistMediatorImpl,
                action,
                Dispatchers.IO,
                Dispatchers.Main
            )
    }


    /**
     * Back is always consumed, and the press is forwarded to presenter.onCancel, the same call the
     * cancel button makes.
     */
    override fun isBackBlocked(): Boolean = true.also { presenter.onCancel() }

    private lateinit var presenter: WatchlistCreateOrEditContract.Presenter

    /**
     * Nullable so onDestroyView can drop view references; requireBinding throws if used before
     * onCreateView or after onDestroyView.
     */
    private var binding: WatchlistCreateViewBinding? = null
    private val requireBinding: WatchlistCreateViewBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WatchlistCreateViewBinding.inflate(inflater, container, false)
        // requireArguments throws if the fragment was not given arguments, as happens when it is
        // created without newInstance.
        val action: WatchlistCreateOrEditContract.Action = (requireArguments().getSerializable(
                ARG_ACTION_MODE
            ) as WatchlistCreateOrEditContract.Action)
        presenter = buildPresenter(action)
        // The view is attached before onStart so that callbacks such as showCreateMode can reach
        // this fragment during start.
        presenter.attachView(this)
        bindListeners()
        presenter.onStart()
        return requireBinding.root
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The presenter is detached first, while the binding still exists, and then the view
        // references are released.
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Registration is paired with removeSecuredListener in onPause, so onLogOut arrives only
        // while the window is resumed.
        addSecuredListener(this)
        CCKeyBoardStatus.showKeyboard(requireBinding.edittextWatchlistName)
    }

    private fun bindListeners() {
        with(requireBinding) {
            edittextWatchlistName.addTextChangedListener(object : EditTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Sends the field's whole current text on every change, so after typing four
                    // letters of "Tech" the presenter receives "Tech".
                    presenter.onTextChanged(requireBinding.edittextWatchlistName.text.toString())
                }
            })
        }
        requireBinding.headingBinding.saveButton.setOnClickListener(this::onSaveClick)
        requireBinding.headingBinding.cancelButton.setOnClickListener(this::onCancelClick)
    }

    private fun onSaveClick(v: View?) {
        // The current field text is submitted as shown, without trimming.
        presenter.onSubmit(requireBinding.edittextWatchlistName.text.toString())
    }

    private fun onCancelClick(view: View?) {
        presenter.onCancel()
    }

    override fun showExportLocalWatchlistMode() {
        with(requireBinding.headingBinding.titleText) {
            text = getString(R.string.watchlist_default_title)
        }
    }

    override fun showEditMode() {
        with(requireBinding.headingBinding.titleText) {
            text = getString(R.string.watchlist_edit_title)
        }
    }

    override fun showCreateMode() {
        with(requireBinding.headingBinding.titleText) {
            text = getString(R.string.watchlist_create_title)
        }
    }

    /**
     * A null or empty message falls back to the name-taken text; any other message is shown
     * unchanged.
     */
    override fun showRenameError(errorMessage: String?) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.watchlist_error_title)
            .setMessage(if (errorMessage.isNullOrEmpty()) {
                getString(R.string.watchlist_error_name_taken)
            } else {
                errorMessage
            })
            .setPositiveButton(R.string.watchlist_ok, ::onNameTakenOkClick)
            .show()
    }

    /**
     * Same fallback rule as showRenameError, but the default text is the duplicate message.
     */
    override fun showCreateError(errorMessage: String?) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.watchlist_error_title)
            .setMessage(if (errorMessage.isNullOrEmpty()) {
                getString(R.string.watchlist_error_duplicate)
            } else {
                errorMessage
            })
            .setPositiveButton(R.string.watchlist_ok, ::onDuplicateOkClick)
            .show()

    }

    /**
     * Same fallback rule, with the empty-name text as the default.
     */
    override fun showExportError(errorMessage: String?) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.watchlist_error_title)
            .setMessage(if (errorMessage.isNullOrEmpty()) {
                getString(R.string.watchlist_error_empty_name)
            } else {
                errorMessage
            })
            .setPositiveButton(R.string.watchlist_ok, ::onErrorOkClick)
            .show()
    }

    /**
     * These handlers do nothing; AlertDialog closes itself after a button press, and the window
     * stays open.
     */
    private fun onNameTakenOkClick(di: DialogInterface, i: Int) {}

    private fun onDuplicateOkClick(di: DialogInterface, i: Int) {}

    private fun onErrorOkClick(di: DialogInterface, i: Int) {}

    /**
     * The dialog cannot be cancelled, so the user must pick a button; only the discard choice
     * dismisses the window.
     */
    override fun dismissEdit() {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.watchlist_discard_message))
            .setPositiveButton(R.string.watchlist_discard_confirm, ::onDiscardConfirmed)
            .setNegativeButton(R.string.watchlist_discard_cancel, ::onDiscardCancelled)
            .setCancelable(false)
            .show()
    }

    private fun onDiscardCancelled(di: DialogInterface, i: Int) {
    }

    private fun onDiscardConfirmed(di: DialogInterface, i: Int) {
        dismiss()
    }

    override fun disableSaveButton() {
        // Disabling dims the button to 30% and turns off clicks without changing isEnabled;
        // enableSaveButton restores both values.
        requireBinding.headingBinding.saveButton.alpha = 0.3f
        requireBinding.headingBinding.saveButton.isClickable = false
    }

    override fun enableSaveButton() {
        requireBinding.headingBinding.saveButton.alpha = 1.0f
        requireBinding.headingBinding.saveButton.isClickable = true
    }

    /**
     * The id reaches the parent only if the parent implements the listener; otherwise it is
     * dropped, and the window is dismissed either way.
     */
    override fun onWatchlistCreated(watchlistId: Long) {
        (parentFragment as? WatchlistCreateListener)?.onWatchlistCreated(watchlistId)
        dismiss()
    }

    override fun onWatchlistRenamed(watchlistId: Long, watchlistName: String) {
        (parentFragment as? WatchlistUpdateListener)?.onWatchlistUpdated(
            watchlistId, watchlistName
        )
        dismiss()
    }

    override fun setActivityIndicator(visible: Boolean) {
        // true shows the progress dialog through the child fragment manager; false hides it.
        if (visible) showDialogInChildManager() else hideProgressDialog()
    }

    override fun dismissCreate() = dismiss()

    override fun onDepotExported(watchlistId: Long, watchlistName: String) {
        (parentFragment as? WatchlistDepotExportListener)?.onWatchlistDepotExported(
            watchlistId, watchlistName
        )
        dismiss()
    }

    override fun onLocalWatchlistExported(watchlistId: Long) {
        (parentFragment as? WatchlistExportListener)?.onWatchlistExported(watchlistId)
        dismiss()
    }

    private fun dismissView() {
        closeWindow()
    }

    override fun onLogOut() {
        // The modal window is closed on logout.
        activity?.runOnUiThread { dismissView() }

    }

    override fun onLogIn() {
    }

    override fun onPause() {
        super.onPause()
        removeSecuredListener(this)
    }

    /**
     * Implemented by the parent fragment to receive the id of a newly created watchlist.
     */
    interface WatchlistCreateListener {
        fun onWatchlistCreated(watchlistId: Long)
    }

    /**
     * Receives the id and new name after a rename.
     */
    interface WatchlistUpdateListener {
        fun onWatchlistUpdated(watchlistId: Long, watchlistName :String)
    }

    /**
     * Receives the id after a local watchlist export.
     */
    interface WatchlistExportListener {
        fun onWatchlistExported(watchlistId: Long)
    }

    /**
     * Receives the id and name after a depot export.
     */
    interface WatchlistDepotExportListener {
        fun onWatchlistDepotExported(watchlistId: Long, watchlistName: String)
    }
}
