/*
 * Feeds a RecyclerView with table rows of one to four text columns, plus divider rows. setRows
 * replaces the adapter's own list and triggers a full rebind. getItemViewType maps each row class
 * to an ItemType id, onCreateViewHolder turns that id back into a layout and holder, and
 * onBindViewHolder casts the row to the class its holder expects. Each holder copies text, column
 * weights, icons and styling from its row, and routes row or text taps to the shared
 * TableClickListener with the row's position field. The one-column holder can also render HTML
 * with a single tappable link.
 */
package de.melretix.widgets.table

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import de.melretix.coreui.utils.setEndIcon
import de.melretix.coreui.utils.setStartIcon
import de.melretix.coreui.widgets.CCTextView

internal class RecyclerTableAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter's own copy of the rows. getItemViewType and onBindViewHolder index it directly
     * by adapter position, so it must only change through setRows, which notifies afterwards.
     */
    private val rows = mutableListOf<RecyclerTableRow>()
    /**
     * Read at bind time and handed to each holder, which captures it in its click lambdas. A
     * listener set through setClickListener therefore reaches a view only when that view is bound
     * again.
     */
    private var clickListener: TableClickListener? = null

    /**
     * Copies the given rows into the internal list, so later edits to the caller's list stay
     * unseen until setRows is called again. notifyDataSetChanged rebinds every visible row, with
     * no per-item diffing or animation.
     */
    fun setRows(rows: List<RecyclerTableRow>) {
        this.rows.clear()
        this.rows.addAll(rows)
        notifyDataSetChanged()
    }

    fun setClickListener(listener: TableClickListener?) {
        clickListener = listener
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * The when has no else branch, so the compiler requires these cases to cover every subtype of
     * RecyclerTableRow. A new row type fails to compile here until it gets an ItemType.
     */
    override fun getItemViewType(position: Int): Int {
        return when (rows[position]) {
            is TableRow1Column -> ItemType.ROW_1_COLUMN.id
            is TableRow2Columns -> ItemType.ROW_2_COLUMNS.id
            is TableRow3Columns -> ItemType.ROW_3_COLUMNS.id
            is TableRow4Columns -> ItemType.ROW_4_COLUMNS.id
            is TableDividerRow -> ItemType.ROW_DIVIDER.id
        }
    }

    /**
     * Each cast holds only because the holder was created from the type id that getItemViewType
     * gave this same row class. Changing one mapping without the other ends in a
     * ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is Row1ColViewHolder -> {
                holder.bindData(rows[position] as TableRow1Column, clickListener)
            }
            is Row2ColViewHolder -> {
                holder.bind(rows[position] as TableRow2Columns, clickListener)
            }
            is Row3ColViewHolder -> {
                holder.bind(rows[position] as TableRow3Columns, clickListener)
            }
            is Row4ColViewHolder -> {
                holder.bind(rows[position] as TableRow4Columns, clickListener)
            }
            is DividerViewHolder -> {
                // no-op
            }
            else -> {
                // Reached only for a holder class that onCreateViewHolder never produces.
                throw IllegalArgumentException("Invalid holder type: $holder")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An id outside 1 to 5 throws instead of falling back to a default layout.
        return when (ItemType.fromId(viewType) ?: throw IllegalArgumentException("Invalid viewType: $viewType")) {
            ItemType.ROW_1_COLUMN -> {
                // Only this holder receives the context, which it needs to resolve the accent
                // colour of link spans.
                Row1ColViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.trade_table_row_1_column, parent, false),
                    parent.context
                )
            }
            ItemType.ROW_2_COLUMNS -> {
                Row2ColViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.trade_table_row_2_columns, parent, false)
                )
            }
            ItemType.ROW_3_COLUMNS -> {
                Row3ColViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.trade_table_row_3_columns, parent, false)
                )
            }
            ItemType.ROW_4_COLUMNS -> {
                Row4ColViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.trade_table_row_4_columns, parent, false)
                )
            }
            ItemType.ROW_DIVIDER -> {
                DividerViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.trade_table_row_divider, parent, false)
                )
            }
        }
    }

    /**
     * The ids are the RecyclerView view types. They must stay distinct, since fromId returns the
     * first entry whose id matches.
     */
    private enum class ItemType(
        val id: Int
    ) {
        ROW_1_COLUMN(1),
        ROW_2_COLUMNS(2),
        ROW_3_COLUMNS(3),
        ROW_4_COLUMNS(4),
        ROW_DIVIDER(5);

        companion object {
            /**
             * Scans the five entries in order. It returns null for an unknown id, and
             * onCreateViewHolder turns that null into an exception.
             */
            fun fromId(id: Int): ItemType? {
                return values().firstOrNull { it.id == id }
            }
        }
    }

    /**
     * Shows one text cell that holds either plain text or HTML with one link. Only index 0 of
     * contents and of links is used.
     */
    class Row1ColViewHolder(
        view: View,
        private val context: Context
    ) :
        RecyclerView.ViewHolder(view) {
        private val rootView: View = view
        private val textView: CCTextView = view.findViewById(R.id.tvRow1Col1)

        fun bindData(data: TableRow1Column, listener: TableClickListener?) {
            val links = data.links
            val contents = data.contents
            // The link path needs both lists and reads only their first entries, so each must hold
            // at least one element. The link callback reports the row's position field. When
            // contents is null the text is not touched, and a recycled view keeps the text of its
            // previous row.
            if (links != null && contents != null) {
                // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan.
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.text = getClickableTextBlock(
                    context = context,
                    linkText = links[0],
                    html = contents[0]
                ) { listener?.onLinkClick(data.position) }
            } else contents?.let { textView.text = it[0] }

            textView.setStartIcon(data.startIconRes)
            textView.setEndIcon(data.endIconRes)

            textView.applyTextStyle(
                isSelected = data.isSelected,
                isClickable = data.isClickable,
                isUnderlined = data.isUnderlined(0)
            )

            // The row click listener is attached only when isDividerVisible is true, and the text
            // click listener only when isBold is true. When a flag is false, the matching listener
            // is cleared.
            if (data.isDividerVisible) rootView.setOnClickListener {
                onRowClick(listener, it, data)
            } else rootView.setOnClickListener(null)
            if (data.isBold) {
                textView.setOnClickListener { onTextClick(listener, it, data) }
            } else {
                textView.setOnClickListener(null)
                // Setting a click listener marks the view clickable, and clearing the listener
                // does not undo that, so clickable is reset by hand. Otherwise a recycled text
                // view would stay clickable and consume taps meant for the row.
                textView.isClickable = false
            }
        }

        // Renders the HTML and turns the first match of linkText (ignoring case) into a coloured, underlined link.
        private fun getClickableTextBlock(
            context: Context,
            linkText: String,
            html: String,
            action: () -> Unit
        ): SpannableString {
            val span = SpannableString(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
            // Matching runs on the rendered text, not on the HTML source, so tags do not shift the
            // indices. For html "Read <b>terms</b> here" and linkText "Terms", the rendered text
            // is "Read terms here", startIndex is 5 and endIndex is 10. linkText must occur in the
            // rendered text, or startIndex is -1 and setSpan gets a negative start.
            val startIndex = span.indexOf(linkText, ignoreCase = true)
            val endIndex = startIndex + linkText.length

            // All three spans cover the same range. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
            // at either edge out of the link.
            span.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) = action()
                },
                startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            span.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(context, R.color.textAccent)
                ),
                startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            span.setSpan(UnderlineSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return span
        }

        companion object {
            /**
             * Forwards the row's own position field, not the holder's adapter position, so the
             * listener sees whatever index the row data carries.
             */
            private fun onRowClick(
                listener: TableClickListener?,
                it: View,
                data: TableRow1Column
            ) {
                listener?.onRowClick(data.position)
            }

            private fun onTextClick(
                listener: TableClickListener?,
                it: View,
                data: TableRow1Column
            ) {
                listener?.onTextClick(data.position)
            }
        }
    }

    /**
     * Two-column row. When contents or weights is present, it must hold at least two entries.
     */
    class Row2ColViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View = view
        private val container: ConstraintLayout = view.findViewById(R.id.clCont)
        private val firstText: CCTextView = view.findViewById(R.id.tvRow2Col1)
        private val secondText: CCTextView = view.findViewById(R.id.tvRow2Col2)

        fun bind(data: TableRow2Columns, listener: TableClickListener?) {
            data.contents?.let {
                firstText.text = it[0]
                secondText.text = it[1]
            }
            data.weights?.let {
                // Clones the container's current constraints, changes only the two horizontal
                // weights and writes them back. When weights is null, the weights from the view's
                // previous binding stay in place.
                val layout = ConstraintSet().apply { clone(container) }
                layout.setHorizontalWeight(R.id.tvRow2Col1, it[0])
                layout.setHorizontalWeight(R.id.tvRow2Col2, it[1])
                layout.applyTo(container)
            }

            // The start icon goes on the first column and the end icon on the last, so the icons
            // frame the row.
            firstText.setStartIcon(data.startIconRes)
            secondText.setEndIcon(data.endIconRes)

            // This holder ignores isClickable, unlike the other row types.
            firstText.applyTextStyle(isSelected = data.isSelected, isUnderlined = data.isUnderlined(0))
            secondText.applyTextStyle(isSelected = data.isSelected, isUnderlined = data.isUnderlined(1))

            if (data.isDividerVisible) rootView.setOnClickListener {
                onRowClick(listener, it, data)
            } else rootView.setOnClickListener(null)

            if (data.isBold) firstText.setOnClickListener { onTextClick(listener, it, data) }
        }

        companion object {
            private fun onRowClick(
                listener: TableClickListener?,
                it: View,
                data: TableRow2Columns
            ) {
                listener?.onRowClick(data.position)
            }

            private fun onTextClick(
                listener: TableClickListener?,
                it: View,
                data: TableRow2Columns
            ) {
                listener?.onTextClick(data.position)
            }
        }
    }

    /**
     * Three-column row. When contents or weights is present, it must hold three entries, read at
     * indices 0 to 2.
     */
    class Row3ColViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View = view
        private val container: ConstraintLayout = view.findViewById(R.id.clContainer)
        private val firstText: CCTextView = view.findViewById(R.id.tvRow3Col1)
        private val secondText: CCTextView = view.findViewById(R.id.tvRow3Col2)
        private val thirdText: CCTextView = view.findViewById(R.id.tvRow3Col3)

        fun bind(data: TableRow3Columns, listener: TableClickListener?) {
            data.contents?.let {
                firstText.text = it[0]
                secondText.text = it[1]
                thirdText.text = it[2]
            }
            data.weights?.let {
                val layout = ConstraintSet().apply { clone(container) }
                layout.setHorizontalWeight(R.id.tvRow3Col1, it[0])
                layout.setHorizontalWeight(R.id.tvRow3Col2, it[1])
                layout.setHorizontalWeight(R.id.tvRow3Col3, it[2])
                layout.applyTo(container)
            }

            firstText.setStartIcon(data.startIconRes)
            thirdText.setEndIcon(data.endIconRes)

            firstText.applyTextStyle(
                isSelected = data.isSelected,
                isClickable = data.isClickable,
                isUnderlined = data.isUnderlined(0)
            )
            secondText.applyTextStyle(
                isSelected = data.isSelected,
                isClickable = data.isClickable,
                isUnderlined = data.isUnderlined(1)
            )
            thirdText.applyTextStyle(
                isSelected = data.isSelected,
                isClickable = data.isClickable,
                isUnderlined = data.isUnderlined(2)
            )
            // Only the middle column takes the row's gravity; the outer columns keep the gravity
            // set in the layout.
            secondText.gravity = data.gravity

            if (data.isDividerVisible) rootView.setOnClickListener {
                onRowClick(listener, it, data)
            } else rootView.setOnClickListener(null)

            if (data.isBold) firstText.setOnClickListener {
                onTextClick(listener, it, data)
            }
        }

        companion object {
            private fun onRowClick(
                listener: TableClickListener?,
                it: View,
                data: TableRow3Columns
            ) {
                listener?.onRowClick(data.position)
            }

            private fun onTextClick(
                listener: TableClickListener?,
                it: View,
                data: TableRow3Columns
            ) {
                listener?.onTextClick(data.position)
            }
        }
    }

    /**
     * Four-column row. It follows the same flow as the three-column holder, reading indices 0 to
     * 3.
     */
    class Row4ColViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View = view
        private val container: ConstraintLayout = view.findViewById(R.id.clRow4Container)
        private val firstText: CCTextView = view.findViewById(R.id.tvRow4Col1)
        private val secondText: CCTextView = view.findViewById(R.id.tvRow4Col2)
        private val thirdText: CCTextView = view.findViewById(R.id.tvRow4Col3)
        private val fourthText: CCTextView = view.findViewById(R.id.tvRow4Col4)

        fun bind(data: TableRow4Columns, listener: TableClickListener?) {
            data.contents?.let {
                firstText.text = it[0]
                secondText.text = it[1]
                thirdText.text = it[2]
                fourthText.text = it[3]
            }
            data.weights?.let {
                val layout = ConstraintSet().apply { clone(container) }
                layout.setHorizontalWeight(R.id.tvRow4Col1, it[0])
                layout.setHorizontalWeight(R.id.tvRow4Col2, it[1])
                layout.setHorizontalWeight(R.id.tvRow4Col3, it[2])
                layout.setHorizontalWeight(R.id.tvRow4Col4, it[3])
                layout.applyTo(container)
            }

            firstText.setStartIcon(data.startIconRes)
            fourthText.setEndIcon(data.endIconRes)

            firstText.applyTextStyle(
                isSelected = data.isSelected,
                isClickable = data.isClickable,
                isUnderlined = data.isUnderlined(0)
            )
            secondText.applyTextStyle(
                isSelected = data.isSelected,
                isClickable = data.isClickable,
                isUnderlined = data.isUnderlined(1)
            )
            thirdText.applyTextStyle(
                isSelected = data.isSelected,
                isClickable = data.isClickable,
                isUnderlined = data.isUnderlined(2)
            )
            fourthText.applyTextStyle(
                isSelected = data.isSelected,
                isClickable = data.isClickable,
                isUnderlined = data.isUnderlined(3)
            )
            // Both inner columns take the row's gravity, while the first and fourth columns keep
            // their layout gravity.
            secondText.gravity = data.gravity
            thirdText.gravity = data.gravity

            if (data.isDividerVisible) rootView.setOnClickListener {
                onRowClick(listener, it, data)
            } else rootView.setOnClickListener(null)
            if (data.isBold) firstText.setOnClickListener {
                onTextClick(listener, it, data)
            }
        }

        companion object {
            private fun onRowClick(
                listener: TableClickListener?,
                it: View,
                data: TableRow4Columns
            ) {
                listener?.onRowClick(data.position)
            }

            private fun onTextClick(
                listener: TableClickListener?,
                it: View,
                data: TableRow4Columns
            ) {
                listener?.onTextClick(data.position)
            }
        }
    }

    /**
     * Holds the divider layout; onBindViewHolder binds nothing to it.
     */
    class DividerViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val rootView: View = view
    }

    /**
     * Every callback has an empty default body, so an implementer overrides only the ones it
     * needs. Each callback receives the position field of the tapped row.
     */
    interface TableClickListener {
        fun onRowClick(position: Int) {}
        fun onTextClick(position: Int) {}
        fun onLinkClick(position: Int) {}
    }
}
