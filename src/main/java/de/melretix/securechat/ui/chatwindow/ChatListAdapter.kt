/*
 * Displays a chat transcript in a RecyclerView: each entry of items becomes a row typed by its
 * ChatListItemType, and an optional trailing loading row is appended while loadingVisible is set.
 * getItemViewType maps each position to a view type. onCreateViewHolder inflates the matching
 * layout and wraps it in a full-width LinearLayout whose gravity places received bubbles left and
 * sent bubbles right. onBindViewHolder fills in the text and sets the top spacing from the
 * neighbouring item. showLoading and hideLoading toggle the loading row and send the matching
 * insert or remove notification.
 */
package de.melretix.securechat.ui.chatwindow

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import de.melretix.core.CCConfigBase
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.utils.show
import de.melretix.securechat.R
import de.melretix.widgets.ChatBubble
import de.melretix.widgets.DotProgressBar

/**
 * Adapter class for binding the chat items to the list of views.
 */
class ChatListAdapter internal constructor(
    private val items: List<ChatListItemVm>,
    private val whiteList: List<String>,
    private val context: Context
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Holder for any view type outside 0 to 4; it holds an empty view of zero height.
     */
    private class ViewHolderEmpty(v: View) : ViewHolder(v)

    private class ViewHolderInfo(v: LinearLayout) : ViewHolder(v) {
        val textView: TextView
        val layout: LinearLayout

        init {
            textView = v.findViewById(2131364997)
            layout = v
        }
    }

    private class ViewHolderTime(v: LinearLayout) : ViewHolder(v) {
        val layout: LinearLayout
        val textView: TextView

        init {
            layout = v
            textView = v.findViewById(2131364982)
        }
    }

    /**
     * Incoming-bubble settings, the width limit and the URL whitelist are applied once here, so
     * binding only has to set the text and spacing.
     */
    private class ViewHolderReceivedItem(
        v: LinearLayout,
        parent: ViewGroup,
        whiteList: List<String>
    ) :
        ViewHolder(v) {
        val bubble: ChatBubble
        val textView: TextView
        val layout: LinearLayout

        init {
            bubble = v.findViewById(2131364992)
            textView = v.findViewById(R.id.tstamp)
            layout = v
            limitBubbleWidth(parent, bubble)
            bubble.incoming = true
            bubble.urlWhiteList = whiteList
            // The timestamp stays hidden for received rows, because binding never makes it visible
            // again.
            textView.visibility = View.GONE
        }
    }

    private class ViewHolderSentItem(
        v: LinearLayout,
        parent: ViewGroup,
        whiteList: List<String>
    ) :
        ViewHolder(v) {
        val bubble: ChatBubble
        val textView: TextView
        val layout: LinearLayout

        init {
            bubble = v.findViewById(2131364992)
            textView = v.findViewById(R.id.tstamp)
            layout = v
            limitBubbleWidth(parent, bubble)
            bubble.outgoing = true
            bubble.urlWhiteList = whiteList
        }
    }

    private class ViewHolderLoading(v: View) : ViewHolder(v) {
        val progressBar: DotProgressBar

        init {
            progressBar = v.findViewById(R.id.waitingProgress)
        }
    }

    /**
     * Top padding in pixels, read from small_padding in the init block at the end of the class.
     * The first row of a run gets this full padding.
     */
    private val padding: Int
    /**
     * While true, one extra row past the last item shows the progress dots.
     */
    private var loadingVisible = false

    /**
     * For example, 5 items with loading visible give 6 rows, and row 5 is the loading row.
     */
    override fun getItemCount(): Int =
        if (loadingVisible) items.size + 1 else items.size

    /**
     * A position is the loading row only when it is the last row and the flag is set, so with the
     * flag cleared no position matches.
     */
    private val isLoadingPosition: (Int) -> Boolean = { position ->
        position == itemCount - 1 && loadingVisible
    }

    /**
     * The loading check comes first, because at that position items[position] would be past the
     * end of the list.
     */
    override fun getItemViewType(position: Int): Int {
        if (isLoadingPosition(position)) {
            return 4
        }
        return when (items[position].chatListItemType) {
            ChatListItemType.INFORMATION -> 0
            ChatListItemType.RECEIVED_ITEM -> 1
            ChatListItemType.SENT_ITEM -> 2
            ChatListItemType.TIME -> 3
        }
    }

    /**
     * viewType is a value returned by getItemViewType. The else branch builds a zero-height
     * placeholder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
        0 -> {
            ViewHolderInfo(
                wrapWithGravity(inflate(R.layout.item_chat_info, parent))
            )
        }
        1 -> {
            ViewHolderReceivedItem(
                wrapWithGravity(inflate(R.layout.item_chat_received, parent), Gravity.LEFT),
                parent,
                whiteList
            )
        }
        2 -> {
            ViewHolderSentItem(
                wrapWithGravity(inflate(R.layout.item_chat_sent, parent), Gravity.RIGHT),
                parent,
                whiteList
            )
        }
        3 -> {
            ViewHolderTime(
                wrapWithGravity(inflate(R.layout.item_chat_time, parent))
            )
        }
        4 -> {
            ViewHolderLoading(
                wrapWithGravity(inflate(R.layout.item_chat_loading, parent))
            )
        }
        else -> {
            ViewHolderEmpty(
                wrapWithGravity(View(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0
                    )
                })
            )
        }
    }

    /**
     * Each row gets full width and wrapped height, plus the shared top padding. Only received rows
     * (LEFT) and sent rows (RIGHT) pass a gravity.
     */
    private fun wrapWithGravity(view: View, gravity: Int = Gravity.NO_GRAVITY): LinearLayout {
        val lParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        lParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val wrapper = LinearLayout(context)
        wrapper.gravity = gravity
        wrapper.layoutParams = lParams
        wrapper.setPadding(0, padding, 0, 0)
        wrapper.addView(view)
        return wrapper
    }

    /**
     * Position 0 returns false before items[position - 1] would be read.
     */
    private fun isSameTypeAsPrevious(position: Int): Boolean {
        return position > 0 && items[position].chatListItemType == items[position - 1].chatListItemType
    }

    private fun isPreviousSent(position: Int): Boolean {
        return position > 0 && items[position - 1].chatListItemType == ChatListItemType.SENT_ITEM
    }

    private fun inflate(@LayoutRes layout: Int, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(layout, parent, false)

    /**
     * Method used for binding and refreshing UI
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The loading row has no backing item, so it returns before items is read.
        if (isLoadingPosition(position)) {
            (holder as ViewHolderLoading).progressBar.show()
            return
        }

        val item = items[position]
        CCLogger.debugWithClass(null, "ChatListAdapter", items[position].chatListItemType.toString())
        when (item.chatListItemType) {
            ChatListItemType.INFORMATION -> {
                holder as ViewHolderInfo
                holder.textView.text = item.text
                holder.layout.adjustTopSpacing()
            }
            ChatListItemType.RECEIVED_ITEM -> {
                holder as ViewHolderReceivedItem
                holder.bubble.setText(item.text)
                holder.bubble.linkify()
                // A bubble that follows one of the same type gets tight spacing, and the first of
                // a run gets full padding. Both branches set the padding because holders are
                // recycled. Example: received, received, sent gives full, 4, full.
                if (isSameTypeAsPrevious(position)) {
                    holder.layout.adjustTopSpacing()
                } else {
                    holder.layout.setPadding(0, padding, 0, 0)
                }
            }
            ChatListItemType.SENT_ITEM -> {
                holder as ViewHolderSentItem
                holder.bubble.setText(item.text)
                holder.bubble.gravity = Gravity.RIGHT
                // Hiding the status when it is empty stops a recycled holder from showing the
                // previous message's status.
                if (item.status.isNotEmpty()) {
                    holder.textView.visibility = View.VISIBLE
                    holder.textView.text = item.status
                } else {
                    holder.textView.visibility = View.GONE
                }
                holder.bubble.linkify()
                if (isSameTypeAsPrevious(position)) {
                    holder.layout.adjustTopSpacing()
                } else {
                    holder.layout.setPadding(0, padding, 0, 0)
                }
            }
            ChatListItemType.TIME -> {
                holder as ViewHolderTime
                holder.textView.text = item.text
                // A time row that follows a sent message aligns right with it; in every other case
                // it aligns left.
                if (isPreviousSent(position)) {
                    holder.layout.gravity = Gravity.RIGHT
                } else {
                    holder.layout.gravity = Gravity.LEFT
                }
                holder.layout.adjustTopSpacing()
            }
        }
    }

    /**
     * Sets a top padding of 4 raw pixels, not dp. The padding is applied only when the layout
     * params are MarginLayoutParams, and the LinearLayout.LayoutParams set by wrapWithGravity
     * qualify.
     */
    private fun LinearLayout.adjustTopSpacing() {
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            setPadding(0, 4, 0, 0)
        }
    }

    /**
     * The flag is set before the notify call, so itemCount - 1 equals items.size, the new last
     * position.
     */
    fun showLoading() {
        if (!loadingVisible) {
            loadingVisible = true
            notifyItemInserted(itemCount - 1)
        }
    }

    fun hideLoading() {
        if (loadingVisible) {
            loadingVisible = false
            // After the flag is cleared, itemCount equals items.size, which is the position the
            // loading row held.
            notifyItemRemoved(itemCount)
        }
    }

    companion object {
        /**
         * The width is read from the parent's measuredWidth at the moment the holder is created,
         * and the result is truncated toward zero.
         */
        private fun limitBubbleWidth(group: ViewGroup, bubble: ChatBubble) {
            // For example, a parent 1000 px wide gives 650 on a tablet and 750 on a
            // phone.
            bubble.maxWidth = (group.measuredWidth *
                    if (CCConfigBase.isTablet) 0.65 else 0.75).toInt()
        }
    }

    init {
        // getDimension returns pixels as a float, and toInt drops the fraction.
        padding = context.resources.getDimension(R.dimen.small_padding).toInt()
    }
}
