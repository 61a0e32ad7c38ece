/*
 * Binds picker items to rows inflated from one layout, showing each title, a check mark for
 * selected items and an optional icon. Row clicks are passed to one optional listener, and the
 * adapter never changes which item is selected.
 */
package de.melretix.coreui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import de.melretix.coreui.R
import de.melretix.coreui.widgets.CCTextView

class ItemListAdapter(
    private val items: List<ListPickerItem>,
    private val showIcons: Boolean
) : RecyclerView.Adapter<ItemListAdapter.ViewHolder>() {

    /**
     * Read when a row is clicked, not when it is bound, so a listener set after binding still gets
     * clicks; null makes clicks do nothing.
     */
    private var itemSelectedListener: OnItemSelectedListener? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pickerItem = items[position]

        with(holder) {
            textView.text = pickerItem.title
            // INVISIBLE keeps the check mark's space so titles line up across rows, while GONE on
            // the icon removes its space entirely.
            checkView.visibility = if (pickerItem.isSelected) View.VISIBLE else View.INVISIBLE
            iconView.visibility = if (showIcons) View.VISIBLE else View.GONE

            itemView.setOnClickListener {
                itemSelectedListener?.onItemSelected(pickerItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_custom_picker, parent, false)
        )
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.itemSelectedListener = listener
    }

    class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val textView: CCTextView = rootView.findViewById(R.id.c0)
        val checkView: ImageView = rootView.findViewById(R.id.w0)
        val iconView: ImageView = rootView.findViewById(R.id.M)
    }
}
