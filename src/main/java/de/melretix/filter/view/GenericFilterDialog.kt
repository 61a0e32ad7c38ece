/*
 * A two-page filter dialog built on a view flipper: the first page lists filter fields, each
 * showing its current value from the presenter, and the second lists one field's values with
 * switches. The presenter supplies fields through showFilterFields into the primary adapter.
 * Tapping a field loads its values into the secondary adapter and flips to that page. Switch
 * changes are written straight into each value's isSelected. Confirm and cancel go to the
 * presenter, and showFilterSummary hands the fields to the parent fragment. The presenter must be
 * set through newInstance before the view is created, and attach and detach are paired with
 * onCreateView and onDestroyView.
 */
package de.melretix.filter.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.R
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.databinding.GenericFilterDialogBinding
import de.melretix.databinding.GenericFilterFieldListItemBinding
import de.melretix.databinding.GenericFilterValueListItemBinding
import de.melretix.filter.contract.GenericFilterBuilder
import de.melretix.filter.contract.GenericFilterContract
import de.melretix.filter.model.GenericFilterFieldVm
import de.melretix.filter.model.GenericFilterValueVm
import de.melretix.filter.presenter.GenericFilterPresenter

/**
 * Modal dialog that lists the filter fields and, on a second page, the selectable values of a field.
 */
class GenericFilterDialog : CCModalWindowFragment(), GenericFilterContract.View {

    /**
     * Non-null only between onCreateView and onDestroyView, so requireBinding throws outside that
     * window.
     */
    private var binding: GenericFilterDialogBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off cancelling by the framework, so closing goes through isBackBlocked, which
        // tells the presenter through onCancelled.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GenericFilterDialogBinding.inflate(inflater, container, false)
        // Views and adapters must exist before the presenter is attached and resumed; otherwise a
        // showFilterFields call finds no primary adapter and its fields are dropped.
        initializeViews()
        presenter.attachView(this)
        presenter.onResume()
        return requireBinding().root
    }


    private fun initializeViews() {
        configureTitleBar(getString(R.string.generic_filter_toolbar), R.drawable.gc_action_bar_back_white)

        requireBinding().filterConfirmButton.setOnSafeClickListener {
            onConfirm()
        }

        // Created first so the primary adapter's click lambda can capture it and refill it for
        // each tapped field.
        val secondaryAdapter = FilterSecondaryAdapter()
        // The presenter is passed so each row can show the field's current value rather than only
        // its description.
        val primaryAdapter = FilterPrimaryAdapter({ filterField ->
            // Fill the values page with the selected field's values, then switch to it
            secondaryAdapter.updateValues(filterField.values)
            showSecondaryPage(filterField.label)
        }, presenter)
        setupRecyclerView(requireBinding().primaryRecyclerView, primaryAdapter)

        setupRecyclerView(requireBinding().secondaryRecyclerView, secondaryAdapter)
    }


    /**
     * Throws a NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): GenericFilterDialogBinding {
        return binding!!
    }


    private fun setupRecyclerView(
        recyclerView: androidx.recyclerview.widget.RecyclerView,
        adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>
    ) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        recyclerView.adapter = adapter
    }


    private fun onConfirm() {
        presenter.onFilterConfirmed()
    }


    private fun onCancelled() {
        presenter.onFilterCancelled()
    }

    private fun showSecondaryPage(title: String) {
        val viewFlipper = requireBinding().filterViewFlipper
        // Both animations are set on every flip because showPrimaryPage sets the opposite
        // direction.
        viewFlipper.setInAnimation(context, net.melviren.android.capture.R.anim.gc_slide_in_right)
        viewFlipper.setOutAnimation(context, net.melviren.android.capture.R.anim.gc_slide_out_left)
        // Posting runs the flip from the view's message queue, after the current click handling
        // has returned.
        viewFlipper.post { viewFlipper.showNext() }
        // Swaps in the other back icon, matching the values page.
        configureTitleBar(title, net.melviren.android.capture.R.drawable.gc_action_bar_back)
    }

    private fun showPrimaryPage() {
        // Rebinds the field rows so each one shows, through presenter.getFieldValue, the
        // selections just made on the values page.
        requireBinding().primaryRecyclerView.adapter?.notifyDataSetChanged()
        val viewFlipper = requireBinding().filterViewFlipper
        viewFlipper.setInAnimation(context, net.melviren.android.capture.R.anim.gc_slide_in_left)
        viewFlipper.setOutAnimation(context, net.melviren.android.capture.R.anim.gc_slide_out_right)
        viewFlipper.post { viewFlipper.showPrevious() }
        configureTitleBar(getString(R.string.generic_filter_toolbar), R.drawable.gc_action_bar_back_white)
    }


    /**
     * Returning true consumes the back action. On the field list the presenter is notified through
     * onCancelled, the dialog is dismissed and the base result is returned.
     */
    override fun isBackBlocked(): Boolean {
        // On the values page, go back to the field list instead of closing the dialog
        return if (requireBinding().filterViewFlipper.displayedChild > 0) {
            // A displayed child above zero means the values page is showing.
            showPrimaryPage()
            true
        } else {
            // The presenter is told of the cancel before the dialog is dismissed.
            onCancelled()
            dismiss()
            super.isBackBlocked()
        }
    }

    private fun configureTitleBar(title: String, @DrawableRes icon: Int) {
        val titleBarBinding = requireBinding().layoutHeader
        titleBarBinding.subtitleView.text = title
        titleBarBinding.ivClose.setImageResource(icon)
        // The close icon runs the same logic as back, so it leaves the values page or cancels the
        // dialog; the returned flag is ignored here.
        titleBarBinding.ivClose.setOnSafeClickListener { isBackBlocked() }
    }

    /**
     * Must be assigned, normally through newInstance, before onCreateView, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: GenericFilterContract.Presenter

    override fun showFilterFields(filterFields: List<GenericFilterFieldVm>) {
        // The nullable cast yields null when no adapter is installed, and the fields are then
        // ignored.
        val primaryAdapter = requireBinding().primaryRecyclerView.adapter as FilterPrimaryAdapter?
        primaryAdapter?.updateFields(filterFields)
    }

    override fun showFilterSummary(filterFields: List<GenericFilterFieldVm>) {
        (parentFragment as GenericFilterContract.NavigationListener?)?.onFiltersSelected(filterFields)
        dismiss()
    }

    override fun onDestroyView() {
        // The binding is cleared before detaching, so any view callback after this point finds no
        // views.
        binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        private val className = GenericFilterDialog::class.java.name

        fun getClassName() = className


        fun createPresenter(filterBuilder: GenericFilterBuilder): GenericFilterContract.Presenter =
            GenericFilterPresenter(filterBuilder)

        /**
         * The presenter is handed over through the property, not through fragment arguments.
         */
        fun newInstance(presenter: GenericFilterContract.Presenter): GenericFilterDialog =
            GenericFilterDialog().also { it.presenter = presenter }
    }

    private class FilterPrimaryAdapter(
        private val onFilterSelected: (GenericFilterFieldVm) -> Unit,
        private val presenter: GenericFilterContract.Presenter?
    ) : RecyclerView.Adapter<FilterPrimaryAdapter.ViewHolder>() {

        private val filterFields = mutableListOf<GenericFilterFieldVm>()

        /**
         * Replaces the whole list, keeping order and any duplicates, and redraws every row.
         */
        fun updateFields(filterFieldVms: List<GenericFilterFieldVm>) {
            filterFields.clear()
            filterFields.addAll(filterFieldVms)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = filterFields.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = GenericFilterFieldListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(filterFields[position])
        }

        inner class ViewHolder(private val binding: GenericFilterFieldListItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(fieldVm: GenericFilterFieldVm) {
                binding.subtitleView.text = fieldVm.label
                // The presenter's value takes priority; the description is used when the presenter
                // is null or returns null, and either one is parsed as HTML.
                binding.titleView.text = (presenter?.getFieldValue(fieldVm)
                    ?: fieldVm.description).parseHtml()

                binding.root.setOnSafeClickListener {
                    onFilterSelected(fieldVm)
                }
            }
        }
    }

    private class FilterSecondaryAdapter() : RecyclerView.Adapter<FilterSecondaryAdapter.ViewHolder>() {

        private val valueVms = mutableListOf<GenericFilterValueVm>()

        /**
         * The list stores the same value objects the field holds, so switch changes update the
         * field's values in place.
         */
        fun updateValues(filterValueVms: List<GenericFilterValueVm>) {
            valueVms.clear()
            valueVms.addAll(filterValueVms)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = valueVms.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = GenericFilterValueListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(valueVms[position])
        }

        class ViewHolder(val binding: GenericFilterValueListItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(valueVm: GenericFilterValueVm) {
                binding.labelView.text = valueVm.label
                // The state is set before this row's new listener is installed, so setting it
                // cannot write back into valueVm through that listener.
                binding.switchView.setCheckedProgrammatically(valueVm.isSelected)
                binding.switchView.setOnCheckedChangeListener { _, isChecked ->
                    valueVm.isSelected = isChecked
                }
                binding.root.setOnSafeClickListener {
                    // Tapping anywhere on the row toggles the switch, and its change listener then
                    // updates isSelected.
                    binding.switchView.isChecked = !binding.switchView.isChecked
                }
            }
        }
    }
}
