/*
 * Shows a modal multi-select list built from a GenericMultiSelectVm that newInstance parcels into
 * the fragment arguments. onCreateView inflates the binding, and setupViews fills the title, list,
 * header and button from the model, using a default string for missing text. Each item has two
 * flags: confirming copies isSelected into isSelectionConfirmed, while closing or going back
 * copies the confirmed state back into isSelected. Both paths pass the same model to the listener
 * and then dismiss.
 */
package de.melretix.coreui.generic.multiselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.R
import de.melretix.coreui.databinding.GenericMultiSelectDialogBinding
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show

class GenericMultiSelectDialog : CCModalWindowFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws a
     * NullPointerException outside that window.
     */
    private var binding: GenericMultiSelectDialogBinding? = null

    private var listener: OnItemsSelectedListener? = null

    companion object {
        private const val BUNDLE_ARG_SELECT_ITEMS = "BUNDLE_ARG_SELECT_ITEMS"
        fun newInstance(selectionVm: GenericMultiSelectVm): GenericMultiSelectDialog {
            val fragment = GenericMultiSelectDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(BUNDLE_ARG_SELECT_ITEMS, selectionVm)
                }
            }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GenericMultiSelectDialogBinding.inflate(inflater, container, false)
        setupViews()
        return getBinding().root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    interface OnItemsSelectedListener {
        fun onItemsSelected(selectionItems: GenericMultiSelectVm)
    }

    fun setOnItemsSelectedListener(listener: OnItemsSelectedListener?) {
        this.listener = listener
    }

    private fun getBinding(): GenericMultiSelectDialogBinding = binding!!

    /**
     * Null when there are no arguments or nothing is stored under the key, and then every step
     * that uses the model is skipped.
     */
    private fun getSelectionVm(): GenericMultiSelectVm? =
        arguments?.getParcelable(BUNDLE_ARG_SELECT_ITEMS)

    private fun setupViews() {
        // takeUnless turns a null or blank title into null, so the elvis falls back to the default
        // text.
        configureTitleBar(getSelectionVm()?.screenTitle.takeUnless { it.isNullOrBlank() }
            ?: getString(R.string.generic_multi_select_default_text))

        val adapter = MultiSelectionAdapter()
        getSelectionVm()?.let { adapter.setItems(it.items) }
        getSelectionVm()?.screenHeader?.let { adapter.listHeaderText = it }

        val recyclerView = getBinding().recyclerView
        val linearLayoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = linearLayoutManager
        val itemDecoration = DividerItemDecoration(
            recyclerView.context,
            linearLayoutManager.orientation
        )
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter = adapter

        getBinding().button.text = getSelectionVm()?.buttonTitle.takeUnless { it.isNullOrBlank() }
            ?: getString(R.string.generic_multi_select_default_text)

        getBinding().button.setOnClickListener {
            onConfirmClicked(it)
        }
    }

    private fun onConfirmClicked(view: View) {
        // Commits pending choices: each item's confirmed flag takes its current isSelected before
        // the listener receives the model.
        getSelectionVm()?.let { vm ->
            vm.items.forEach { it.isSelectionConfirmed = it.isSelected }
            listener?.onItemsSelected(vm)
        }
        dismiss()
    }

    private fun configureTitleBar(title: String) {
        getBinding().displayOptionsLayoutHeader.titleText.apply {
            isSingleLine = true
            text = title
        }

        val backImageview: ImageView = getBinding().displayOptionsLayoutHeader.backButton
        backImageview.hide()
        val cancelImageview: ImageView = getBinding().displayOptionsLayoutHeader.closeButton
        cancelImageview.show()
        // The click only calls isBackBlocked, which does the revert and dismiss.
        cancelImageview.setOnSafeClickListener { isBackBlocked() }
    }

    override fun isBackBlocked(): Boolean {
        // Discards unconfirmed changes. For example, an item with isSelected true and
        // isSelectionConfirmed false ends with isSelected false. The listener is still notified
        // before dismissing, and the return value comes from the superclass.
        getSelectionVm()?.let { vm ->
            vm.items.forEach { it.isSelected = it.isSelectionConfirmed }
            listener?.onItemsSelected(vm)
        }
        dismiss()
        return super.isBackBlocked()
    }
}
