/*
 * Runs a two-step sorting picker. The host draws nothing; once its view exists it opens a list of
 * sorting types, then a second list of criteria for the type picked, both on the parent fragment
 * manager. Picking a criterion closes the second list, reports its id through selectionListener,
 * then closes the first list and the host, while back on the second list closes only it. Set
 * sortingType before the view is created, since both steps read it.
 */
package de.melretix.wlvp.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import de.melretix.coreui.CCBaseDialogFragment
import de.melretix.coreui.dialog.ListPickerDialogFragment
import de.melretix.coreui.dialog.ListPickerItem
import de.melretix.coreui.dialog.OnBackPressListener
import de.melretix.coreui.dialog.OnItemSelectedListener
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.WlvpUiUtils
import de.melretix.wlvp.ui.model.WlvpSortingType

/**
 * customized to wlvp dialog instance for sorting types
 */
class WlvpSortingDialog : CCBaseDialogFragment() {

    /**
     * Optional; when null, a pick still closes every dialog but nothing is told of it.
     */
    var selectionListener: WlvpSortingDialogSelectionListener? = null

    /**
     * Kept so that a pick in the second list can also close the first one.
     */
    private var listPicker: ListPickerDialogFragment? = null
    /**
     * Read when the first list is built and read again when a type is picked.
     */
    var sortingType = WlvpSortingType.NAME_ASCENDING

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An empty container: the visible content comes from the picker fragments, not from this
        // view.
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background keeps the host from drawing a frame behind the pickers.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        showSortingTypes()
    }

    private fun showSortingTypes() {
        val context = requireContext()
        listPicker = ListPickerDialogFragment().apply {
            setItems(WlvpUiUtils.getSortingList(context, sortingType))
            setTitle(this@WlvpSortingDialog.getString(R.string.a))
            setStyle(STYLE_NORMAL, R.style.a)
            setShowIcons(true)
            // Ties the host to the first list: its dismiss callback dismisses this dialog.
            setDismissListener { this@WlvpSortingDialog.dismiss() }
            setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(selectedItem: ListPickerItem) {
                    // Only the NAME_ASCENDING item leads to name criteria; every other id,
                    // including other sorting types, opens the performance criteria.
                    if (selectedItem.id == WlvpSortingType.NAME_ASCENDING) {
                        showSortingCriteria(
                            WlvpUiUtils.getNameSortingList(context, this@WlvpSortingDialog.sortingType),
                            this@WlvpSortingDialog.getString(R.string.M)
                        )
                    } else {
                        showSortingCriteria(
                            WlvpUiUtils.getPerformanceSortingList(context, this@WlvpSortingDialog.sortingType),
                            this@WlvpSortingDialog.getString(R.string.W0)
                        )
                    }
                }
            })
        }
        listPicker?.show(parentFragmentManager, "sortingTypeTag")
    }

    private fun showSortingCriteria(items: List<ListPickerItem>, title: String) {
        val sortingCriteria = ListPickerDialogFragment()
        sortingCriteria.setItems(items)
        sortingCriteria.setTitle(title)
        sortingCriteria.setStyle(STYLE_NORMAL, R.style.a)
        sortingCriteria.setBackEnabled(true)
        sortingCriteria.setOnBackPressListener(object : OnBackPressListener {
            override fun onBackPressed() {
                sortingCriteria.dismiss()
            }
        })
        sortingCriteria.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(selectedItem: ListPickerItem) {
                sortingCriteria.dismiss()
                // The cast throws ClassCastException if an item id is not a WlvpSortingType, so
                // every criteria item must carry one.
                selectionListener?.onSortingTypeSelected(selectedItem.id as WlvpSortingType)
                listPicker?.dismiss()
                this@WlvpSortingDialog.dismiss()
            }
        })
        sortingCriteria.show(parentFragmentManager, "sortingTypeTag")
    }

    interface WlvpSortingDialogSelectionListener {
        fun onSortingTypeSelected(sortingType: WlvpSortingType)
    }

    companion object

}
