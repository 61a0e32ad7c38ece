/*
 * Shows a modal for renaming or deleting a virtual portfolio. Each click goes to a presenter, and
 * the presenter updates the screen through the contract callbacks. The presenter is built in
 * onViewCreated from the fragment arguments (id and name), attached, and then asked for
 * onCancelEditName, so the first layout is whatever that path sets. The screen switches between a
 * read state (title and delete row) and an edit state (text field and edit row). When the view is
 * destroyed, the binding is cleared and the presenter detached; the presenter's own onDestroy runs
 * only later, when the fragment itself is destroyed.
 */
package de.melretix.virtualportfolio.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import de.melretix.R
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.DialogUtils
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.makeInvisible
import de.melretix.coreui.utils.show
import de.melretix.databinding.VirtualPortfolioEditBinding
import de.melretix.virtualportfolio.contract.VirtualPortfolioEditContract
import de.melretix.virtualportfolio.presenter.VirtualPortfolioEditPresenter
import kotlinx.coroutines.Dispatchers

class VirtualPortfolioEditFragment : CCModalWindowFragment(),
    VirtualPortfolioEditContract.View {

    // Only valid between onCreateView and onDestroyView.
    private val binding
        get() = _binding!!

    private var _binding: VirtualPortfolioEditBinding? = null
    /**
     * Assigned only in onViewCreated, so onDestroyView and onDestroy rely on that callback having
     * run first.
     */
    private lateinit var presenter: VirtualPortfolioEditContract.Presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VirtualPortfolioEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Runs after onDestroyView in the fragment lifecycle, so by now the presenter is already
        // detached from this view.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        _binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without an arguments bundle.
        presenter = buildPresenter(requireArguments())
        presenter.attachView(this)
        uiInitialization()
        presenter.onCancelEditName()
    }

    private fun uiInitialization() {
        // Title click starts editing, secondImage resets the edit, fourthImage saves the typed
        // text, the delete row asks for deletion, and firstImage closes the modal without
        // involving the presenter.
        binding.tvVirtualPortfolio.setOnClickListener(::onTitleClick)
        binding.secondImage.setOnClickListener(::onEditClick)
        binding.fourthImage.setOnClickListener(::onSaveClick)
        binding.layoutVpDelete.setOnClickListener(::onDeleteClick)
        binding.firstImage.setOnClickListener(::onCancelClick)
    }

    private fun onTitleClick(view: View) {
        presenter.onEditNameClicked()
    }

    private fun onEditClick(view: View) {
        presenter.onEditNameReset()
    }

    private fun onSaveClick(view: View) {
        // The text is passed as typed, without trimming; any check for an empty name is left to
        // the presenter.
        presenter.handleEditNameConfirmClick(binding.etVirtualPortfolio.text.toString())
    }

    private fun onDeleteClick(view: View) {
        presenter.onDeleteClicked()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun buildPresenter(args: Bundle): VirtualPortfolioEditPresenter {
        // A missing id reads as 0 through getLong, and a missing name becomes an empty string
        // through orEmpty.
        return VirtualPortfolioEditPresenter(
            args.getLong(ARG_VP_ID),
            args.getString(ARG_VP_NAME).orEmpty(),
            Dispatchers.IO,
            Dispatchers.Main
        )
    }

    override fun showEditNameInput() {
        binding.layoutVpDelete.hide()
        binding.layoutVpEdit.show()
        binding.tvVirtualPortfolio.hide()
        binding.etVirtualPortfolio.show()
    }

    override fun showEmptyNameError() {
        DialogUtils.showAlertDialog(
            getString(R.string.cc_2020_layer_vp_failure),
            getString(R.string.cc_2020_layer_javascript_article_error),
            requireContext()
        )
    }

    override fun showName(watchlistName: String) {
        binding.etVirtualPortfolio.setText(watchlistName)
        binding.tvVirtualPortfolio.text = watchlistName
    }

    override fun hideEditor() {
        binding.layoutVpDelete.show()
        binding.layoutVpEdit.hide()
        binding.tvVirtualPortfolio.show()
        // makeInvisible rather than hide, so the edit field keeps its place in the layout;
        // clearing focus drops the cursor from the hidden field.
        binding.etVirtualPortfolio.makeInvisible()
        binding.etVirtualPortfolio.clearFocus()
    }

    override fun showDeleteDialog() {
        val deleteAlertDialog = AlertDialog.Builder(requireContext()).apply {
            setMessage(getString(R.string.cc_2020_layer_pf_delete))
            setPositiveButton(getString(R.string.cc_dialog_button_del)) { dialog, which ->
                onDeleteConfirmed(dialog, which)
            }
            setNegativeButton(getString(R.string.cc_dialog_button_cancel)) { dialog, which ->
                onDeleteDismissed(dialog, which)
            }
        }.create().also {
            // Back press or a touch outside cannot close the dialog, so the user must pick one of
            // the two buttons.
            it.setCancelable(false)
        }
        deleteAlertDialog.show()
    }

    /**
     * Holds only the most recent progress dialog; hideLoading dismisses that one and leaves the
     * reference in place.
     */
    private var loadingDialog: DialogFragment? = null

    override fun showLoading() {
        loadingDialog = UiAlertUtility.showProgressDialog(childFragmentManager, false, "")
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        presenter.onDeleteConfirmed()
    }

    /**
     * The cancel button of the delete dialog reports to the presenter through onEditNameDismissed.
     */
    private fun onDeleteDismissed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        presenter.onEditNameDismissed()
    }

    override fun navigateBack() {
        dismiss()
    }

    companion object {
        private const val ARG_VP_NAME = "ARG_VP_NAME"
        private const val ARG_VP_ID = "ARG_VP_ID"
    }
}
