/*
 * Shows a titled dialog with a scrolling list of picker items, an optional back button and
 * optional icons. The setters only store values, and setupViews reads them once while the view is
 * created, handing the items and the selection listener to a new ItemListAdapter. So every setter
 * must run before the view is created. onStart then sizes the dialog window to its content.
 */
package de.melretix.coreui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.coreui.CCBaseDialogFragment
import de.melretix.coreui.R
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.widgets.CCTextView

/**
 * Dialog in which the user is asked to pick one item out of a list of items.
 */
class ListPickerDialogFragment : CCBaseDialogFragment() {

    private lateinit var itemListAdapter: ItemListAdapter

    private var itemSelectedListener: OnItemSelectedListener? = null
    private var backPressListener: OnBackPressListener? = null
    private var backEnabled = false
    private var showIcons = false

    /**
     * Title displayed in the dialog.
     */
    private var title: String = ""

    /**
     * Items to show when opening the dialog.
     */
    private var items: List<ListPickerItem> = listOf()

    private fun setupViews(view: View) {
        val titleView = view.findViewById<CCTextView>(R.id.B)
        val backView = view.findViewById<ImageView>(R.id.b)
        val placeholderView = view.findViewById<View>(R.id.P)
        titleView.text = title

        // With back enabled, a click calls the back listener and does nothing if none is set;
        // otherwise the back button and placeholder are hidden and the title is restyled.
        if (backEnabled) {
            backView.setOnClickListener {
                backPressListener?.onBackPressed()
            }
        } else {
            placeholderView.visibility = View.INVISIBLE
            backView.setVisible(false)
            titleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.f))
            // The cast requires the title's parent to be a RelativeLayout, and removing
            // CENTER_HORIZONTAL stops the title from being centered.
            val layoutParams = titleView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        val listView = view.findViewById<RecyclerView>(R.id.z)
        listView.layoutManager = LinearLayoutManager(context)
        // The adapter keeps the list passed here, so calling setItems after this point does not
        // change the rows shown.
        itemListAdapter = ItemListAdapter(items = items, showIcons = showIcons)
        // Falls back to the parent fragment when no listener was set explicitly
        itemListAdapter.setOnItemSelectedListener(
            itemSelectedListener ?: parentFragment as? OnItemSelectedListener
        )
        listView.adapter = itemListAdapter
    }

    fun setItems(listItems: List<ListPickerItem>) {
        items = listItems
    }

    /**
     * Can be used to handle the selection event outside of the parent fragment.
     */
    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        itemSelectedListener = listener
    }

    /**
     * Changes the dialog title.
     */
    fun setTitle(title: String) {
        this.title = title
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.dialog_custom_list_picker,
            container, false
        )

        setupViews(view)

        return view
    }

    /**
     * Runs in onStart, once the dialog exists, so the window wraps its content; when there is no
     * dialog the call is skipped.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun setOnBackPressListener(listener: OnBackPressListener?) {
        backPressListener = listener
    }

    fun setBackEnabled(enable: Boolean) {
        backEnabled = enable
    }

    fun setShowIcons(showIcons: Boolean) {
        this.showIcons = showIcons
    }
}
