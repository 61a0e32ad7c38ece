/*
 * Renders a fixed list of KpiPerformanceModel rows and reports row taps to one optional
 * OnPerformanceSelectedListener. The list is taken at construction and is never changed here, so
 * item count and positions stay stable. Which row shows as selected comes from each model's
 * isSelected flag, not from state held by the adapter.
 */
package de.melretix.wlvp.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.utilities.CCColorUtil
import de.melretix.wlvp.ui.databinding.ItemPerformancePickerBinding
import de.melretix.wlvp.ui.model.KpiPerformanceModel
import de.melretix.wlvp.ui.model.KpiPerformanceType

/**
 * {@link RecyclerView.Adapter} to render [KpiPerformanceModel] models in form of a list with {@link ViewHolder}
 */
class PerformanceListAdapter(private val performanceItems: List<KpiPerformanceModel>) :
    RecyclerView.Adapter<PerformanceListAdapter.ViewHolder>() {

    /**
     * Null until set, and while it is null row taps do nothing.
     */
    private var listener: OnPerformanceSelectedListener? = null

    override fun getItemCount(): Int = performanceItems.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val performanceItem = performanceItems[position]
        holder.binding.title.text = performanceItem.performanceName
        // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not a
        // row is selected.
        holder.binding.icon.visibility =
            if (performanceItem.isSelected) View.VISIBLE else View.INVISIBLE
        // Set again on every bind, so a recycled holder always reports the item it currently
        // shows.
        holder.binding.root.setOnClickListener {
            notifyItemClicked(
                performanceItem,
                it
            )
        }
        // There are three cases. The literal "N/A" is shown alone. Invested capital shows value
        // and indicator joined by a space, so "12,50" and "%" give "12,50 %". Every other type is
        // styled by CCColorUtil.setSignedAmount, which gets the value and indicator separately.
        if (performanceItem.performanceValue == "N/A") {
            holder.binding.perfValue.text = performanceItem.performanceValue
        } else {
            val value = "${performanceItem.performanceValue} ${performanceItem.valueIndicator}"
            if (performanceItem.id == KpiPerformanceType.INVESTED_CAPITAL) {
                holder.binding.perfValue.text = value
            } else {
                CCColorUtil.setSignedAmount(
                    holder.binding.perfValue,
                    performanceItem.performanceValue,
                    performanceItem.valueIndicator
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPerformancePickerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    fun setOnPerformanceSelectedListener(listener: OnPerformanceSelectedListener?) {
        this.listener = listener
    }

    private fun notifyItemClicked(performanceItem: KpiPerformanceModel, view: View) {
        listener?.onPerformanceSelected(performanceItem)
    }

    class ViewHolder(val binding: ItemPerformancePickerBinding) :
        RecyclerView.ViewHolder(binding.root)
}
