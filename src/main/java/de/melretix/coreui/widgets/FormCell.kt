/*
 * Builds a labelled form row that shows one value in one of three views: a read-only text, an edit
 * field or a dropdown, chosen by FormCellType. The type, label, hint, input type and icon come
 * from XML attributes at inflation, or from calls later. applyViewType swaps which view is visible
 * and copies the stored text into it, while getContent reads back from whichever view the current
 * type uses. Dropdown selections are forwarded to an optional listener. On save and restore, the
 * cell keeps its children's states, type, text and highlight in its own SavedState rather than in
 * the shared container.
 */
package de.melretix.coreui.widgets

import android.animation.LayoutTransition
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.core.content.ContextCompat
import de.melretix.coreui.R
import de.melretix.coreui.utils.getEditTextTrimmed
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setEndIcon
import de.melretix.coreui.utils.show
import java.util.Locale

class FormCell(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var labelTextView: CCTextView
    private lateinit var nonEditableContent: CCTextView
    private lateinit var editableContent: CBEditText
    private lateinit var dropdownContent: Spinner
    /**
     * Starts as SIMPLE, so an XML viewType of 0 hits applyViewType's early return and leaves the
     * child views as the layout declares them.
     */
    internal var viewType: FormCellType = FormCellType.SIMPLE
    /**
     * Only kept so onSaveInstanceState can carry the highlight across a restore.
     */
    private var highlighted: Boolean = false
    private var onItemSelectedListenerField: ItemChangedClickListener? = null

    /**
     * The last text given to setContent or restored from state. Text typed into the edit field is
     * not copied here; getContent reads that directly from the view.
     */
    private var content: String = ""

    var onItemSelectedListener: ItemChangedClickListener?
        get() = onItemSelectedListenerField
        set(clickListener) { onItemSelectedListenerField = clickListener}

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        orientation = LinearLayout.VERTICAL
        layoutTransition = LayoutTransition()
        // With attachToRoot true the returned view is this cell itself, so the lookups below
        // search the freshly inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.form_cell_layout, this, true)
        labelTextView = view.findViewById(R.id.L)
        nonEditableContent = view.findViewById(R.id.I)
        editableContent = view.findViewById(R.id.K)
        dropdownContent = view.findViewById(R.id.J)
        // An empty ArrayAdapter is set up front, so setSelectedContent's cast succeeds and
        // getContent on a DROPDOWN cell yields "" before any list is supplied.
        dropdownContent.adapter = ArrayAdapter<String>(context, R.layout.dropdown_item_text, emptyList())
        attrs?.let {
            // The typed array is recycled right after the apply block, so every attribute must be
            // read inside it.
            context.obtainStyledAttributes(attrs, R.styleable.FormCell).apply {
                val labelText = getString(R.styleable.FormCell_labelText)
                setLabel(labelText)

                // The attribute is an index into FormCellType.values(): 0 gives SIMPLE, 4 gives
                // DROPDOWN, and 5 or more is ignored.
                val viewType = getInt(R.styleable.FormCell_viewType, 0)
                if (viewType < FormCellType.values().size) {
                    applyViewType(FormCellType.values()[viewType])
                }

                // 0 means the attribute is absent, so the edit field keeps the input type from its
                // layout.
                val cbType = getInt(R.styleable.FormCell_cbType, 0)
                if (cbType != 0) editableContent.inputType = cbType

                getString(R.styleable.FormCell_hintText)?.takeIf { it.isNotEmpty() }?.run { editableContent.hint = this }

                // A resource id of 0 means no icon was given.
                val iconEnd = getResourceId(R.styleable.FormCell_iconEnd, 0)
                if (iconEnd != 0) labelTextView.setEndIcon(iconEnd)
            }.recycle()
        }

        dropdownContent.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long)
            {
                // Position and view are ignored, so the listener only learns that the selection
                // changed and must call getContent to see the new value.
                onItemSelectedListener?.onItemChanged()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        })
    }

    //in case the viewtype got rewritten, the new content should be read
    fun applyViewType(viewType: FormCellType) {
        // Calling this with the current type neither toggles visibility nor rewrites text.
        if (this.viewType == viewType)
            return
        this.viewType = viewType

        when (viewType) {
            FormCellType.SIMPLE -> {
                nonEditableContent.show()
                nonEditableContent.text = content
                editableContent.hide()
                dropdownContent.hide()
            }

            FormCellType.NON_EDITABLE -> {
                nonEditableContent.show()
                nonEditableContent.text = content
                editableContent.hide()
                dropdownContent.hide()
            }

            FormCellType.EDITABLE -> {
                nonEditableContent.hide()
                editableContent.show()
                // Re-enabled explicitly because an earlier switch to EDITABLE_DISABLED may have
                // turned it off.
                editableContent.isEnabled = true
                editableContent.setText(content)
                dropdownContent.hide()
            }

            FormCellType.EDITABLE_DISABLED -> {
                nonEditableContent.hide()
                editableContent.show()
                editableContent.isEnabled = false
                editableContent.setText(content)
                editableContent.setBackgroundResource(R.drawable.h)
                dropdownContent.hide()
            }

            // No text is written here; the dropdown's value comes from its list and selection.
            FormCellType.DROPDOWN -> {
                nonEditableContent.hide()
                editableContent.hide()
                dropdownContent.show()
            }
        }
    }

    /**
     * Swaps the backgrounds of both the edit field and the dropdown, whichever is visible.
     */
    fun setHighlighted(highlight: Boolean, hasFocus: Boolean = true) {
        if (highlight) {
            editableContent.setBackgroundResource(R.drawable.i)
            dropdownContent.setBackgroundResource(R.drawable.f)
        } else {
            editableContent.setBackgroundResource(R.drawable.j)
            dropdownContent.setBackgroundResource(R.drawable.g)
        }

        if (hasFocus) {
            // Clearing first makes requestFocus take effect even when the field already holds
            // focus.
            editableContent.clearFocus()
            editableContent.requestFocus()
        }

        highlighted = highlight
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the SavedState built by onSaveInstanceState below.
        var savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        // Children are restored from the cell's own SparseArray, the counterpart of
        // dispatchThawSelfOnly below.
        for (i in 0 until childCount) {
            getChildAt(i).restoreHierarchyState(savedState.childStates)
        }

        // Content is set before applyViewType so the shown branch writes the restored text; the
        // read-only text is written here too, as applyViewType skips the type the cell already has.
        content = savedState.content ?: ""
        nonEditableContent.text = content
        applyViewType(savedState.viewType ?: FormCellType.SIMPLE)

        // hasFocus is false so restoring state does not move focus into the edit field.
        if (savedState.highlighted) {
            setHighlighted(true, false)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // getContent reads the visible view, so text typed into an EDITABLE cell is saved even
        // though the content field never saw it.
        var savedState = SavedState(super.onSaveInstanceState(), viewType, getContent(), highlighted)
        savedState.childStates = SparseArray()

        for (i in 0 until childCount) {
            getChildAt(i).saveHierarchyState(savedState.childStates)
        }
        return savedState
    }

    /**
     * Freezing and thawing only this view keeps the children out of the shared container, so two
     * FormCells whose children share ids do not overwrite each other's state.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        dispatchFreezeSelfOnly(container)
    }

    /**
     * All three stores get the text, so a later applyViewType shows the same value in whichever
     * text view becomes visible.
     */
    fun setContent(content: String) {
        nonEditableContent.text = content
        editableContent.setText(content)
        this.content = content
    }

    /**
     * Picks the entry equal to content. If the adapter is not an ArrayAdapter, nothing happens.
     */
    fun setSelectedContent(content: String) {
        (dropdownContent.adapter as? ArrayAdapter<String>)?.let { adapter ->
            dropdownContent.setSelection(adapter.getPosition(content))
        }
    }

    /**
     * Replaces the adapter with a new one holding this list; the String overload above never
     * touches the dropdown.
     */
    fun setContent(content: List<String>) {
        dropdownContent.adapter = ArrayAdapter(context, R.layout.dropdown_item_text, content)
    }

    fun getContent() = when (viewType) {
        FormCellType.SIMPLE, FormCellType.NON_EDITABLE -> nonEditableContent.text.toString()
        FormCellType.EDITABLE, FormCellType.EDITABLE_DISABLED -> editableContent.getEditTextTrimmed()
        // With nothing selected, for example an empty list, this returns "".
        FormCellType.DROPDOWN -> dropdownContent.selectedItem?.toString() ?: ""
    }

    fun getLabel() = labelTextView

    fun getContentView() = editableContent

    fun setHint(hintText: String) {
        editableContent.hint = hintText
    }

    /**
     * Null or empty hides the label entirely instead of showing a blank line.
     */
    fun setLabel(labelText: String?) {
        if (labelText.isNullOrEmpty()) {
            labelTextView.hide()
        } else {
            labelTextView.text = labelText
            labelTextView.show()
        }
    }

    /**
     * color is a color resource id, resolved against this view's context.
     */
    fun setLabelColor(color: Int) {
        labelTextView.setTextColor(ContextCompat.getColor(context, color))
    }

    interface ItemChangedClickListener {
        fun onItemChanged()
    }

    /**
     * Carries the cell's type, text, highlight and children's states through a Parcel.
     */
    class SavedState: BaseSavedState {
        var childStates: SparseArray<Parcelable>? = null
        var viewType: FormCellType? = null
            private set
        var highlighted: Boolean = false
            private set
        var content: String? = null
            private set

        constructor(superState: Parcelable?, viewType: FormCellType, content: String, highlighted: Boolean)
                : super(superState)
        {
            this.viewType = viewType
            this.content = content
            this.highlighted = highlighted
        }

        private constructor(parcel: Parcel, loader: ClassLoader) : super(parcel) {
            // Reads fields in the same order writeToParcel writes them: child states, type name,
            // highlight flag, text.
            childStates = parcel.readSparseArray(loader)
            val typeName = parcel.readString()
            viewType = try {
                // The type travels as its enum name, such as "EDITABLE". A null name becomes "",
                // and any name valueOf rejects falls back to SIMPLE.
                FormCellType.valueOf(typeName?.toUpperCase(Locale.GERMAN).orEmpty())
            } catch (e: java.lang.Exception) {
                FormCellType.SIMPLE
            }
            highlighted = parcel.readInt() != 0
            content = parcel.readString()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSparseArray(childStates)
            // A null type is written as "", which the reading constructor turns into SIMPLE.
            out.writeString(viewType?.name ?: "")
            out.writeInt(if (highlighted) 1 else 0)
            out.writeString(content)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState {
                    return SavedState(source, loader)
                }

                override fun createFromParcel(source: Parcel): SavedState {
                    // Without a supplied loader, the child states are read with the system class
                    // loader.
                    return SavedState(source, ClassLoader.getSystemClassLoader())
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }
}
