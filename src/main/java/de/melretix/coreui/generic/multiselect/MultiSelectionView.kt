/*
 * A form field shows a label and a summary of confirmed choices; tapping the summary opens
 * GenericMultiSelectDialog on a copy of the current model, and the dialog hands a model back
 * through onItemsSelected, which replaces the view's model and rewrites the summary. A
 * MultiSelectViewListener must be set before the dialog can open, since it supplies the
 * FragmentManager. Instance state is saved by hand: the model, the error flag and each child's
 * view state go into one SavedState, and the dispatch overrides keep children from saving
 * themselves separately.
 */
package de.melretix.coreui.generic.multiselect

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.fragment.app.FragmentManager

import de.melretix.coreui.R
import de.melretix.coreui.databinding.MultiSelectViewLayoutBinding
import de.melretix.coreui.utils.setOnSafeClickListener

/**
 * MultiSelector
 */
class MultiSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
), GenericMultiSelectDialog.OnItemsSelectedListener {
    /**
     * Supplied by the host: fragmentManager is used to show the selection dialog, and
     * onInfoTextClicked receives the text passed to setInfoText when the label is tapped.
     */
    interface MultiSelectViewListener {
        val fragmentManager: FragmentManager

        fun onInfoTextClicked(infoText: String)
    }

    private var _binding: MultiSelectViewLayoutBinding? = null
    private val binding: MultiSelectViewLayoutBinding
        get() = _binding!!
    private var normalBackground: Drawable? = null
    private var errorBackground: Drawable? = null
    private var labelDrawable: Drawable? = null
    private var isError: Boolean = false

    private var viewModel: GenericMultiSelectVm? = null
    private var listener: MultiSelectViewListener? = null
    /**
     * Initialized before the init block runs, so it holds the resource default even when no
     * attributes are given.
     */
    private var defaultText: String = context.getString(R.string.multi_select_default_text)

    init {
        _binding = MultiSelectViewLayoutBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        layoutTransition = LayoutTransition()
        // These steps only run with XML attributes; without them the summary text is first set by
        // setMultiSelectEntries or a state restore.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.MultiSelectionView)
            val text = typedArray.getString(R.styleable.MultiSelectionView_label) ?: ""
            setLabel(text)

            defaultText = typedArray.getString(R.styleable.MultiSelectionView_defaultText)
                ?: context.getString(R.string.multi_select_default_text)
            updateDisplayText()

            normalBackground = typedArray.getDrawable(R.styleable.MultiSelectionView_normalBackground)
            // Runs before errorBackground is read, which is fine because false only applies the
            // normal background.
            setError(false)

            errorBackground = typedArray.getDrawable(R.styleable.MultiSelectionView_errorBackground)

            labelDrawable = typedArray.getDrawable(R.styleable.MultiSelectionView_infoIcon)
            applyLabelIcon()

            // Recycled only after every attribute has been read.
            typedArray.recycle()
        }
        initViews()
    }

    private fun initViews() {
        with(binding.labelText) {
            isClickable = true
            setOnSafeClickListener {
                showSelectionDialog()
            }
        }
    }

    private fun showSelectionDialog() {
        // Copied into a local so the smart cast to non-null holds even though the property is
        // mutable.
        val listener = listener
        if (listener != null) {
            viewModel?.let {
                val tag = GenericMultiSelectDialog::class.java.name
                // The dialog gets copy() of the model rather than this view's instance; the view
                // only takes a model back through onItemsSelected.
                val dialog = GenericMultiSelectDialog.newInstance(it.copy())
                dialog.setOnItemsSelectedListener(this)
                dialog.show(listener.fragmentManager, tag)
            }
        }
    }

    private fun updateDisplayText() {
        var displayString: String? = null
        // Counts confirmed items, 0 with no model. With 5 items: none confirmed shows defaultText,
        // one shows that item's value, all 5 show the all-selected text, and 3 show the count text
        // with 3.
        val selectedCount = viewModel?.items?.count { it.isSelectionConfirmed } ?: 0
        when {
            selectedCount == 0 -> {
                displayString = defaultText
            }
            selectedCount == 1 -> {
                displayString = viewModel?.items?.firstOrNull { it.isSelectionConfirmed }?.value
            }
            else -> {
                // -1 when there is no model, so it never equals a count in this branch.
                val sizeOfAll = viewModel?.items?.size ?: -1
                displayString = when (selectedCount == sizeOfAll) {
                    true -> {
                        context.getString(R.string.multi_select_all_selected)
                    }
                    else -> context.getString(R.string.multi_select_count_selected, selectedCount)
                }
            }
        }
        binding.labelText.text = displayString
    }

    override fun onItemsSelected(multiSelectVm: GenericMultiSelectVm) {
        this.viewModel = multiSelectVm
        updateDisplayText()
    }

    override fun dispatchRestoreInstanceState(array: SparseArray<Parcelable>) {
        // Freezing self only keeps children out of the shared container, where equal child ids in
        // several instances of this view would overwrite each other; onSaveInstanceState stores
        // them itself.
        dispatchThawSelfOnly(array)
    }

    override fun dispatchSaveInstanceState(array: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(array)
    }

    fun setOnMultiSelectViewListener(listener: MultiSelectViewListener?) {
        this.listener = listener
    }

    fun getOnMultiSelectViewListener() = listener

    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        // Children read back from the private array filled by onSaveInstanceState.
        for (i in 0 until childCount) {
            getChildAt(i).restoreHierarchyState(savedState.childStates)
        }
        this.viewModel = savedState.viewModel
        updateDisplayText()
        // Only a saved error is reapplied; otherwise the background is left as it is.
        if (savedState.isError) {
            setError(true)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val savedState = SavedState(super.onSaveInstanceState(), viewModel, isError)
        savedState.childStates = SparseArray()
        for (i in 0 until childCount) {
            getChildAt(i).saveHierarchyState(savedState.childStates)
        }
        return savedState
    }

    private fun applyNormalBackground() {
        normalBackground?.let { binding.labelText.background = it }
    }

    private fun applyErrorBackground() {
        errorBackground?.let { binding.labelText.background = it }
    }

    /**
     * @param error indicates error of the input field
     */
    fun setError(error: Boolean) {
        when (error) {
            true -> {
                applyErrorBackground()
            }
            false -> {
                applyNormalBackground()
            }
        }
        // Kept for saving state; if the matching drawable was never given, the background doesn't
        // change but the flag still does.
        this.isError = error
    }

    /**
     * Shows the info icon on the label and hands the @param infoText to the listener when the label is clicked.
     *
     * @param infoText info text value
     */
    fun setInfoText(infoText: String) {
        applyLabelIcon()
        // Each call replaces the previous click listener; with no listener set the click does
        // nothing.
        binding.valueText.setOnClickListener {
            listener?.onInfoTextClicked(infoText)
        }
    }

    /**
     * set the value of the @param label into the value textview.
     *
     * @param label label value text
     */
    fun setLabel(label: String) {
        binding.valueText.text = label
    }

    fun setMultiSelectEntries(multiSelectVm: GenericMultiSelectVm) {
        this.viewModel = multiSelectVm
        updateDisplayText()
    }

    fun getSelectedEntries(): List<String> {
        // Values of confirmed items in model order; empty when no model has been set.
        return viewModel?.items?.filter { it.isSelectionConfirmed }?.map { it.value } ?: emptyList()
    }

    private class SavedState : BaseSavedState {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            // Write order must match the read order in the private constructor: child states,
            // model, then the error flag as an int.
            dest.writeSparseArray(childStates)
            dest.writeParcelable(viewModel, flags)
            dest.writeInt(if (isError) 1 else 0)
        }

        var childStates: SparseArray<Parcelable>? = null
        var viewModel: GenericMultiSelectVm? = null
        var isError: Boolean = false

        constructor(
            superState: Parcelable?,
            viewModel: GenericMultiSelectVm?,
            isError: Boolean
        ) : super(superState) {
            this.viewModel = viewModel
            this.isError = isError
        }

        private constructor(`in`: Parcel, loader: ClassLoader) : super(`in`) {
            childStates = `in`.readSparseArray(loader)
            viewModel = `in`.readParcelable<Parcelable?>(loader) as GenericMultiSelectVm?
            isError = `in`.readInt() != 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<SavedState> =
                object : Parcelable.ClassLoaderCreator<SavedState> {
                    override fun createFromParcel(source: Parcel): SavedState {
                        // Without a loader, this class's own loader is used to read the child
                        // states and the model.
                        return SavedState(source, SavedState::class.java.classLoader)
                    }

                    // The loader passed in is used to read the child states and the model back
                    // from the parcel.
                    override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState {
                        return SavedState(source, loader)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    private fun applyLabelIcon() {
        // The label is made clickable even without an icon; the drawable goes on the right side,
        // at its own size.
        binding.valueText.isClickable = true
        labelDrawable?.let {
            binding.valueText
                .setCompoundDrawablesWithIntrinsicBounds(null, null, it, null)
        }
    }
}
