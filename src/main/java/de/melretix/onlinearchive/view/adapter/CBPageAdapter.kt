/*
 * Shows one label per page, numbered 1 to pageCount, and tracks selectedPage. The selected label
 * gets typeface style 0, and every other label gets the default typeface. Label taps and the
 * previous/next methods change the selection, redraw every label and notify pageClickListener.
 * Changing pageCount does not trigger a redraw by itself.
 */
package de.melretix.onlinearchive.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.melretix.coreui.ApplicationProvider
import de.melretix.onlinearchive.R

class CBPageAdapter(var pageCount: Int) : RecyclerView.Adapter<CBPageAdapter.PlViewHolder>() {
    var pageClickListener: OnPageClickListener? = null
    var selectedPage = 0
        private set

    private fun notifyPageClick() {
        if (pageClickListener != null) {
            pageClickListener!!.onPageClicked(selectedPage)
        }
    }

    override fun getItemCount(): Int {
        return pageCount
    }

    /**
     * Nothing changes on the first page or when there are no pages; the current page is returned
     * either way.
     */
    fun selectPreviousPage(): Int {
        if (selectedPage != 0 && pageCount > 0) {
            selectedPage--
            notifyDataSetChanged()
            notifyPageClick()
        }
        return selectedPage
    }

    fun selectNextPage(): Int {
        // With pageCount 3, the selection stops at 2 and further calls return 2 without notifying
        // the listener.
        if (selectedPage != pageCount - 1 && pageCount > 0) {
            selectedPage++
            notifyDataSetChanged()
            notifyPageClick()
        }
        return selectedPage
    }

    override fun onBindViewHolder(holder: PlViewHolder, position: Int) {
        // The listener receives the tapped position before selectedPage is updated to it.
        holder.itemView.setOnClickListener {
            if (pageClickListener != null) {
                pageClickListener!!.onPageClicked(position)
            }
            selectedPage = position
            notifyDataSetChanged()
        }
        holder.pageLabel.text = (position + 1).toString()
        if (position == selectedPage) {
            holder.pageLabel.typeface = ApplicationProvider.fontProvider.getTypefaceByStyle(0)
        } else {
            holder.pageLabel.typeface = ApplicationProvider.fontProvider.getDefaultTypeface()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.page_item_view, parent, false)
        return PlViewHolder(view)
    }

    interface OnPageClickListener {
        fun onPageClicked(position: Int)
    }

    inner class PlViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var pageLabel: TextView = itemView.findViewById<View>(R.id.page_label) as TextView
    }
}
