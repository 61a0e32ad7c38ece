package de.melretix.wlvp.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.coreui.CCBaseDialogFragment
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.widgets.CCTextView
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.model.KpiPerformanceModel

/**
 * List picker for the performance figure: shows each [KpiPerformanceModel] with its value, marks
 * the selected one and hands the tapped one to the listener. Title, items and listener are read
 * when the view is created, so set them before showing the dialog.
 */
class WlvpPerformanceSelectorDialog : CCBaseDialogFragment() {

    var title: String = ""

    private var items: List<KpiPerformanceModel> = listOf()
    private var listener: OnPerformanceSelectedListener? = null

    fun setItems(performanceItems: List<KpiPerformanceModel>) {
        items = performanceItems
    }

    fun setListener(listener: OnPerformanceSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Same layout as the list picker, without back navigation.
        val view = inflater.inflate(R.layout.dialog_custom_list_picker, container, false)
        view.findViewById<CCTextView>(R.id.B).text = title
        view.findViewById<ImageView>(R.id.b).setVisible(false)
        view.findViewById<View>(R.id.P).visibility = View.INVISIBLE

        val listView = view.findViewById<RecyclerView>(R.id.z)
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = PerformanceListAdapter(items).apply {
            setOnPerformanceSelectedListener(listener)
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
