/*
 * Provides a RecyclerView adapter base for LabelValuePair rows. Subclasses create view holders and
 * bind each item. The base class keeps the list, inflates rows with the constructor context and
 * looks up each row's item by position.
 */
package de.melretix.coreui.generic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import de.melretix.coreui.model.LabelValuePair

abstract class LabelValueListAdapter<VB : ViewBinding, VH : LabelValueViewHolder<VB>>(
    private val context: Context
) : RecyclerView.Adapter<VH>() {
    open val items: ArrayList<LabelValuePair> = ArrayList()

    override fun getItemCount(): Int = items.size

    abstract fun bindItem(holder: VH, item: LabelValuePair)
    /**
     * Neither addItems nor clearItems notifies the adapter, so callers must call a notify method
     * afterwards for the RecyclerView to redraw.
     */
    fun addItems(items: List<LabelValuePair>) {
        this.items.addAll(items)
    }
    fun clearItems() = items.clear()

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        bindItem(holder, item)
    }

    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH

    /**
     * viewType is ignored, so every row uses the holder that createViewHolder returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        return createViewHolder(inflater, parent)
    }
}
