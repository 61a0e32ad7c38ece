/*
 * Holds a ViewBinding as a RecyclerView row, with the binding's root as the item view.
 */
package de.melretix.coreui.generic.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class LabelValueViewHolder<VB : ViewBinding>(
    private val binding: VB
) : RecyclerView.ViewHolder(binding.root) {
    fun getBinding(): VB = binding
}
