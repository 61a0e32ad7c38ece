/*
 * Shows card order options in an expandable list, with one group per OrderNewCardVm showing its
 * name and description, and exactly one child holding that item's info rendered from HTML. Items
 * are appended through addItems and removed through clear, and their positions in the backing list
 * serve directly as group ids. Group and child rows reuse convertView when it is given and inflate
 * their layouts otherwise.
 */
package de.melretix.cct.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import de.melretix.R
import de.melretix.cct.presenter.model.OrderNewCardVm
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCTextView

/**
 * Adapter for order new card types list
 *
 * @property context Context to use for inflaters
 */
class OrderNewCardListAdapter(
    private val context: Context,
    private val listener: OnOrderReasonSelectedListener?
) : BaseExpandableListAdapter() {

    /**
     * Backing list whose index equals the group position; duplicates are kept as separate groups.
     */
    private val items: MutableList<OrderNewCardVm> = mutableListOf()

    /**
     * Only appends; neither this nor clear notifies observers, so the caller must refresh the list
     * view afterwards.
     */
    fun addItems(items: List<OrderNewCardVm>) {
        this.items.addAll(items)
    }

    fun clear() {
        items.clear()
    }

    /**
     * childPosition is ignored because every group has exactly one child.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): String {
        return getGroup(groupPosition).itemInfo
    }

    override fun getGroup(groupPosition: Int): OrderNewCardVm {
        return items[groupPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val info = getChild(groupPosition, childPosition)
        val inflater = LayoutInflater.from(context)
        val view = convertView ?: inflater.inflate(R.layout.cct_order_new_card_child, null)
        val infoView = view.findViewById<CCTextView>(R.id.ont)
        // itemInfo is parsed as HTML, so any markup in it shows as styled text.
        infoView.text = info.parseHtml()
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return items.size
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val info = getGroup(groupPosition)
        val inflater = LayoutInflater.from(context)
        val view = convertView ?: inflater.inflate(R.layout.cct_order_new_card_group, null)
        val titleView = view.findViewById<TextView>(R.id.it)
        val descriptionView = view.findViewById<TextView>(R.id.id)
        val arrow = view.findViewById<View>(R.id.arrow)
        descriptionView.text = info.itemDescription
        titleView.text = info.itemName
        // Set on every call because a reused convertView may still show the arrow state of another
        // group.
        if (isExpanded) {
            arrow.show()
        } else {
            arrow.hide()
        }
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Ids are plain positions, so they do not follow an item across clear and addItems.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    interface OnOrderReasonSelectedListener {
        fun setCardRequestSelected(selected: Boolean, newCardRequest: OrderNewCardVm)
    }
}
