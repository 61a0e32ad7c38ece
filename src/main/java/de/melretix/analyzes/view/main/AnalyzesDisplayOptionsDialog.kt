/*
 * Shows a modal list in which the user picks which analysis properties are displayed, backed by a
 * presenter that runs on background and UI executors. onCreateView builds the views, creates the
 * presenter once, attaches this view and asks the presenter to reset the options, which then
 * arrive through showDisplayOptions into the nested adapter. The adapter puts a select-all or
 * deselect-all row at position 0 and one check row per option after it. Every toggle writes
 * isPresentable directly onto the option objects and redraws the whole list. Save sends only the
 * options still marked presentable to the presenter, and hideOptions notifies the parent fragment
 * and dismisses the dialog.
 */
package de.melretix.analyzes.view.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.analyzes.R
import de.melretix.analyzes.contract.AnalyzesDisplayOptionsContract
import de.melretix.analyzes.model.AnalyzesDisplayOption
import de.melretix.analyzes.presenter.AnalyzesDisplayOptionsPresenter
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.module.analyzes.factory.SecurityAnalyzesServicesFactory
import de.melretix.module.analyzes.model.business.AnalyzesProperty

internal class AnalyzesDisplayOptionsDialog :
    CCModalWindowFragment(),
    AnalyzesDisplayOptionsContract.View {

    companion object {
        /**
         * Builds a new presenter from the shared security analyzes services and the app's
         * background and UI executors. onCreateView calls it only when no presenter exists yet.
         */
        private fun createPresenter(): AnalyzesDisplayOptionsContract.Presenter {
            return AnalyzesDisplayOptionsPresenter(
                SecurityAnalyzesServicesFactory.getSecurityAnalyzesServices(),
                AppExecutors.backgroundExecutor,
                AppExecutors.uiExecutor
            )
        }
    }

    /**
     * Kept across view recreation: onCreateView reuses an existing instance and attaches it again,
     * and onDestroyView only detaches it.
     */
    private var presenter: AnalyzesDisplayOptionsContract.Presenter? = null
    private val adapter: DisplayOptionsAdapter = DisplayOptionsAdapter()

    private fun initializeViews(view: View) {
        view.findViewById<TextView>(R.id.options_dialog_title).setText(R.string.analyzes_options_title)
        // The close button goes through isBackBlocked, which dismisses the dialog. Its return
        // value is not used here.
        view.findViewById<ImageView>(R.id.close_button).setOnClickListener { isBackBlocked() }

        val saveButton = view.findViewById<View>(R.id.save_options_button)
        // Only presentable options are passed on, so an unchecked property is left out of the list
        // rather than sent with isPresentable false.
        saveButton.setOnSafeClickListener {
            presenter?.saveDisplayOptions(adapter.getSelectedOptions())
        }

        val optionRecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(context)
        optionRecyclerView.layoutManager = layoutManager
        optionRecyclerView.addItemDecoration(
            DividerItemDecoration(context, layoutManager.orientation)
        )
        optionRecyclerView.adapter = adapter
    }

    /**
     * Dismisses on every call and then takes the return value from the base class, so a back press
     * and the close button both close the dialog.
     */
    override fun isBackBlocked(): Boolean {
        dismiss()
        return super.isBackBlocked()
    }

    /**
     * The adapter keeps references to these same option objects, so later toggles change them in
     * place.
     */
    override fun showDisplayOptions(displayOptions: List<AnalyzesDisplayOption>) {
        adapter.setOptions(displayOptions)
    }

    /**
     * The safe call skips the notification when there is no parent fragment. The dialog is
     * dismissed in either case.
     */
    override fun hideOptions() {
        (parentFragment as AnalyzesDisplayOptionsContract.OnOptionsChangedListener?)?.onOptionsChanged()
        isBackBlocked()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.analyzes_display_options_dialog, container, false)
        initializeViews(view)
        if (presenter == null) {
            presenter = createPresenter()
        }
        // The view is attached before resetDisplayOptions, so that request is made with this view
        // already attached.
        presenter?.attachView(this)
        presenter?.resetDisplayOptions()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only detaches. The presenter stays in the field and is attached again if the view is
        // recreated.
        presenter?.detachView()
    }

    class DisplayOptionsAdapter : RecyclerView.Adapter<DisplayOptionsAdapter.ViewHolder>() {

        companion object {
            private const val LABEL_TYPE = 0
            private const val CHECKBOX_TYPE = 1
        }

        private val options = mutableListOf<AnalyzesDisplayOption>()

        class ViewHolder(itemView: View, private val onStateChanged: () -> Unit) :
            RecyclerView.ViewHolder(itemView) {
            private val checkBox: AppCompatCheckedTextView =
                itemView.findViewById(R.id.selection_checkbox)
            private val labelText: TextView = itemView.findViewById(R.id.selection_label_text)

            // enabled is computed once, at bind time. A click sets every option to the opposite of
            // that value. Example: with three options of which two are presentable, enabled is
            // false, the row reads select all, and a click marks all three presentable. An empty
            // list counts as all enabled, because all returns true when there are no elements.
            fun bindSelectAll(displayOptions: List<AnalyzesDisplayOption>) {
                labelText.show()
                checkBox.hide()

                val enabled = displayOptions.all { it.isPresentable }
                val text = if (enabled) {
                    R.string.analyzes_option_deselect_all
                } else {
                    R.string.analyzes_option_select_all
                }

                labelText.setText(text)

                labelText.setOnClickListener {
                    for (option in displayOptions) {
                        option.isPresentable = !enabled
                    }
                    // Calls notifyDataSetChanged, which rebinds every row, so each check mark and
                    // the header text match the new state.
                    onStateChanged()
                }
            }

            fun bindOption(displayOption: AnalyzesDisplayOption) {
                checkBox.show()
                labelText.hide()
                checkBox.setText(getLabelResId(displayOption.propertyType))

                checkBox.isChecked = displayOption.isPresentable
                checkBox.typeface = labelText.typeface
                // The check mark drawable comes from the state at bind time. A click only toggles
                // the state, and the drawable follows when onStateChanged rebinds the row.
                if (checkBox.isChecked) {
                    checkBox.setCheckMarkDrawable(R.drawable.de_checkbox_check_green)
                } else {
                    checkBox.setCheckMarkDrawable(null)
                }

                checkBox.setOnClickListener {
                    // The toggle comes first, so isChecked already holds the new state when it is
                    // copied into the option.
                    checkBox.toggle()
                    displayOption.isPresentable = checkBox.isChecked
                    onStateChanged()
                }
            }

            // This when is used as an expression, so it must cover every AnalyzesProperty. A new
            // enum value does not compile until it gets a label here.
            private fun getLabelResId(propertyType: AnalyzesProperty): Int {
                return when (propertyType) {
                    AnalyzesProperty.CHART -> R.string.analyzes_option_chart
                    AnalyzesProperty.BRANCH -> R.string.analyzes_option_branch
                    AnalyzesProperty.LAND -> R.string.analyzes_option_land
                    AnalyzesProperty.KGV -> R.string.analyzes_option_kgv
                    AnalyzesProperty.DIVIDEND_YIELD -> R.string.analyzes_option_div_return
                }
            }
        }

        override fun getItemCount(): Int {
            // 1 for select all / deselect all
            return options.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (isHeaderPosition(position)) {
                LABEL_TYPE
            } else {
                CHECKBOX_TYPE
            }
        }

        fun setOptions(displayOptions: List<AnalyzesDisplayOption>) {
            options.clear()
            // addAll copies references, not the options themselves, so the caller's objects are
            // the ones the checkboxes change.
            options.addAll(displayOptions)
            notifyDataSetChanged()
        }

        /**
         * Reads the current in-place state, so it includes changes the user has not saved yet.
         */
        fun getSelectedOptions(): List<AnalyzesDisplayOption> =
            options.filter { it.isPresentable }

        /**
         * The header row gets the whole list, because select-all reads and changes every option.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (getItemViewType(position) == LABEL_TYPE) {
                holder.bindSelectAll(options)
            } else {
                holder.bindOption(getOptionAt(position))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Both view types inflate the same layout. The bind method chosen in onBindViewHolder
            // hides the widget a row does not use. The callback redraws the whole list because a
            // select-all click changes every row.
            return ViewHolder(inflater.inflate(R.layout.analyzes_display_option_item, parent, false)) {
                notifyDataSetChanged()
            }
        }

        // Position 0 is the header row, so options start at position 1
        private fun getOptionAt(position: Int): AnalyzesDisplayOption {
            // Example: position 3 maps to options[2]. Position 0 is never passed here, because
            // onBindViewHolder sends it to bindSelectAll.
            return options[position - 1]
        }

        private fun isHeaderPosition(position: Int): Boolean {
            return position == 0
        }
    }
}
