/*
 * Collects a user's profession, industry, income, disposable income, investment amount, total
 * assets, three multi-select compositions and three yes/no answers (PEP, beneficiary, insider) as
 * one form screen. onViewCreated wires all listeners in initViews, then attaches the presenter and
 * calls onContinue, and the presenter answers through the View methods below to fill dropdowns,
 * toggle blocks and flag errors. Every dropdown listener and radio callback writes into the shared
 * model field, which showProfessionAndIncome can swap for a new instance. On continue,
 * onSaveClicked clears old error marks, copies the composition selections into that model and
 * hands it to presenter.onModelChanged. The dialog callbacks close the loop: onPositive navigates
 * back and onNegative with 0 retries onContinue.
 */
package de.melretix.product.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.generic.multiselect.GenericMultiSelectItem
import de.melretix.coreui.generic.multiselect.GenericMultiSelectVm
import de.melretix.coreui.generic.multiselect.MultiSelectionView
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.setRadioButtonTint
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.FormCell
import de.melretix.coreui.widgets.FormCellType
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.contract.ProfessionAndIncomeContract
import de.melretix.product.contract.ProfessionAndIncomeContract.DataField
import de.melretix.product.databinding.OpenProductProfessionAndIncomeBinding
import de.melretix.product.databinding.ProductOpeningRadioGroupLayoutBinding
import de.melretix.product.model.ProfessionAndIncomeModel
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.product.view.dialog.OpenProductDialogFactory
import de.melretix.product.view.dialog.OpenProductDialogModel
import de.melretix.product.view.dialog.OpenProductDismissibleDialog
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData

/**
 * The parent fragment must implement OpenProductNavigationListener, because onPositive and
 * showCrmUserInfo cast parentFragment to it, and the cast throws ClassCastException otherwise.
 */
internal class ProfessionAndIncomeFragment :
    CCBaseFragment(),
    ProfessionAndIncomeContract.View,
    CBSimpleDialogFragment.CBDialogListener {

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored here and set to null in onDestroyView, so getBinding works only
        // between these two calls.
        binding = OpenProductProfessionAndIncomeBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    // ---------------------------------------------------------------------------------------------
    // Private Attributes:
    // ---------------------------------------------------------------------------------------------
    private var responseMap: Map<String, List<String>>? = null
    /**
     * This is set by setPepRequired. While true, answering PEP "No" does not hide the PEP details.
     */
    private var pepRequired: Boolean = false
    /**
     * Non-null only while the view exists; getBinding uses !! and throws NullPointerException
     * outside that span, so listeners and presenter callbacks must not run after onDestroyView.
     */
    private var binding: OpenProductProfessionAndIncomeBinding? = null
    /**
     * Built anew in each initViews with the six FormCells; highlightField removes cells from it,
     * so resetFormState no longer touches those for the rest of this view's life.
     */
    private lateinit var dropDownCells: MutableList<FormCell>
    /**
     * Survives view recreation, because onViewCreated fetches a presenter only when this is null
     * and onDestroyView only detaches it.
     */
    private var presenter: ProfessionAndIncomeContract.Presenter? = null
    /**
     * All change listeners write into whatever instance this holds at the moment, so after
     * showProfessionAndIncome they write into the presenter's model, not the default one.
     */
    private var model: ProfessionAndIncomeModel = ProfessionAndIncomeModel()
    /**
     * These four texts get their defaults in initViews and may later be overwritten with the Alt
     * texts.
     */
    private var compositionLabel = ""
    private var compositionHint = ""
    private var investmentAmountHint = ""
    private var investmentAmountTitle = ""

    // ---------------------------------------------------------------------------------------------
    // Dialog Listener:
    // ---------------------------------------------------------------------------------------------
    override fun onPositive(which: Int) {
        (parentFragment as OpenProductNavigationListener).onBackRequested()
    }

    /**
     * The 0 checked below is the same value showError passes to
     * OpenProductDialogFactory.showInfoDialog, so only that error dialog triggers a retry.
     */
    override fun onNegative(which: Int) {
        // retry on failure
        if (which == 0) {
            presenter?.onContinue()
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Init:
    // ---------------------------------------------------------------------------------------------
    private val professionChangeListener = object : FormCell.ItemChangedClickListener {
        // Stores the profession, then looks it up in responseMap; for example with {"A" to ["X",
        // "Y"]}, picking "A" makes X and Y the industry options and reselects the stored industry.
        // A profession with no entry, or a null map before showDependentOptions, leaves the
        // industry list unchanged.
        override fun onItemChanged() {
            model.professionTitle = getBinding().professionAndIncomeCell.getContent()
            responseMap?.get(getBinding().professionAndIncomeCell.getContent())?.let {
                getBinding().industryCell.setContent(it)
                getBinding().industryCell.setSelectedContent(model.lineOfBusinessTitle)
            }
        }
    }

    /**
     * Only copies the picked industry into the model; the options themselves come from
     * professionChangeListener.
     */
    private val businessChangeListener = object : FormCell.ItemChangedClickListener {
        override fun onItemChanged() {
            model.lineOfBusinessTitle = getBinding().industryCell.getContent()
        }
    }

    private val incomeChangeListener = object : FormCell.ItemChangedClickListener {
        override fun onItemChanged() {
            model.incomeTitle = getBinding().yearlyIncomeCell.getContent()
        }
    }

    private val liquidityChangeListener = object : FormCell.ItemChangedClickListener {
        override fun onItemChanged() {
            model.liquidityTitle = getBinding().disposableIncomeCell.getContent()
        }
    }

    /**
     * The total-assets pick is stored as an amount string from the cell's content.
     */
    private val totalAssetsChangeListener = object : FormCell.ItemChangedClickListener {
        override fun onItemChanged() {
            model.totalAssetsAmount = getBinding().totalAssetsCell.getContent()
        }
    }

    /**
     * Besides storing the amount, this passes the same content to presenter.onProfessionSelected
     * on every change.
     */
    private val investmentAmountChangeListener = object : FormCell.ItemChangedClickListener {
        override fun onItemChanged() {
            model.investmentAmount = getBinding().investmentAmountCell.getContent()
            presenter?.onProfessionSelected(getBinding().investmentAmountCell.getContent())
        }
    }

    /**
     * One instance serves all three composition views; their info texts open the same info dialog.
     */
    private val incomeCompositionSelectionListener = object : MultiSelectionView.MultiSelectViewListener {
        override fun onInfoTextClicked(infoText: String) {
            showInfoDialog(infoText)
        }

        // A getter, so it reads childFragmentManager on each access, not once at creation.
        override val fragmentManager: FragmentManager get() = childFragmentManager
    }

    /**
     * "Yes" always shows the PEP details. "No" hides them and clears the flags only when PEP is
     * not required (see setPepRequired), so a required block stays visible after "No".
     */
    private fun onPepChoiceChanged(group: RadioGroup, checkedId: Int) {
        // "Yes" also clears the model's beneficiary and insider visibility flags; only
        // setBeneficiaryAndInsiderInfoVisible(true) sets them again.
        when (checkedId) {
            R.id.pepRadioButtonYes -> {
                model.pepInfo = true
                model.isPepInfoAvailable = true
                model.isBeneficiaryInfoVisible = false
                model.isInsiderInfoVisible = false
                getBinding().pepDataLayout.show()
            }
            R.id.pepRadioButtonNo -> {
                model.pepInfo = false
                if (!isPepRequired()) {
                    getBinding().pepDataLayout.hide()
                    model.isPepInfoAvailable = false
                    model.isBeneficiaryInfoVisible = false
                    model.isInsiderInfoVisible = false
                }
            }
        }
    }

    /**
     * Ids other than the two beneficiary buttons, such as -1 when the group is cleared, leave the
     * model untouched.
     */
    private fun onBeneficiaryChoiceChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.beneficiaryRadioButtonYes -> {
                model.beneficiaryInfo = true
            }
            R.id.beneficiaryRadioButtonNo -> {
                model.beneficiaryInfo = false
            }
        }
    }

    /**
     * Same pattern as the beneficiary group: any other id leaves insiderInfo as it was.
     */
    private fun onInsiderChoiceChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.insiderRadioButtonYes -> {
                model.insiderInfo = true
            }
            R.id.insiderRadioButtonNo -> {
                model.insiderInfo = false
            }
        }
    }

    private fun isPepRequired(): Boolean {
        return pepRequired
    }

    /**
     * The tap target is the cell's label, not the dropdown itself.
     */
    private fun attachInfoListener(view: FormCell, infoText: String) {
        view.getLabel().setOnSafeClickListener {
            showInfoDialog(infoText)
        }
    }

    /**
     * Runs at the start of each save so marks from the last attempt vanish before the presenter
     * checks again. Cells removed by highlightField are skipped; the PEP radio group is not
     * re-tinted because only the insider and beneficiary groups get error tints.
     */
    private fun resetFormState() {
        dropDownCells.forEach {
            it.setHighlighted(false, false)
            it.applyViewType(FormCellType.DROPDOWN)
        }
        getBinding().yearlyIncomeCompositionView.setError(false)
        getBinding().investmentAmountCompositionView.setError(false)
        getBinding().totalAssetsCompositionView.setError(false)
        // requireContext throws IllegalStateException if the fragment is not attached.
        val iconColor = ContextCompat.getColor(requireContext(), R.color.radioButtonTint)
        tintRadioButtons(getBinding().insiderInfoLayout, iconColor)
        tintRadioButtons(getBinding().beneficiaryInfoLayout, iconColor)
    }

    // ---------------------------------------------------------------------------------------------
    // Private API:
    // ---------------------------------------------------------------------------------------------
    private fun showInfoDialog(message: String) {
        // Title and button text are fixed resources; only the message varies per call.
        val dialogModel = OpenProductDialogModel(
            getString(R.string.infoDialogTitle),
            message,
            getString(R.string.infoDialogButton),
            null,
            null,
            false
        )
        OpenProductDismissibleDialog.newInstance(dialogModel).show(childFragmentManager, "")
    }

    /**
     * Both buttons of a group always get the same tint, the normal one or the error one.
     */
    private fun tintRadioButtons(binding: ProductOpeningRadioGroupLayoutBinding, iconColor: Int) {
        binding.radioButtonYes.setRadioButtonTint(iconColor)
        binding.radioButtonNo.setRadioButtonTint(iconColor)
    }

    /**
     * Uses the shared tracker held by TrackingAdapter.
     */
    private fun getTracking(): ICCTracking {
        return TrackingAdapter.ccTracking
    }

    /**
     * Throws NullPointerException when called before createContentView or after onDestroyView.
     */
    private fun getBinding() = binding!!

    /**
     * The when is exhaustive, so every DataField has a view. Plain fields map to FormCells and
     * composition fields map to MultiSelectionViews, and callers cast to the type they need.
     */
    private fun getFieldView(field: DataField): LinearLayout {
        return when (field) {
            DataField.PROFESSION -> getBinding().professionAndIncomeCell
            DataField.LINE_OF_BUSINESS -> getBinding().industryCell
            DataField.INCOME -> getBinding().yearlyIncomeCell
            DataField.INCOME_COMPOSITION -> getBinding().yearlyIncomeCompositionView
            DataField.DISPOSABLE_INCOME -> getBinding().disposableIncomeCell
            DataField.INVESTMENT_AMOUNT -> getBinding().investmentAmountCell
            DataField.INVESTMENT_AMOUNT_COMPOSITION -> getBinding().investmentAmountCompositionView
            DataField.TOTAL_ASSETS -> getBinding().totalAssetsCell
            DataField.TOTAL_ASSETS_COMPOSITION -> getBinding().totalAssetsCompositionView
        }
    }

    /**
     * The screen name is the section text followed by a colon and a suffix, so both share one
     * prefix.
     */
    private fun createScreenTrackingInfo(): ICCTrackingScreenData {
        return object : ICCTrackingScreenData {
            private val screenTitle = "DepotEro\u0308ffnen"
            override val screenName: String get() = "DepotEro\u0308ffnen:BerufUndEinkommen"

            override val section: String get() = screenTitle
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Base Override:
    // ---------------------------------------------------------------------------------------------
    override fun onDestroyView() {
        // The presenter is detached but kept, so the next onViewCreated reattaches the same
        // instance.
        binding = null
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * The screen is tracked on each resume unless isBackHandled() reports true.
     */
    override fun onResume() {
        super.onResume()
        // tracking
        if (!isBackHandled()) {
            getTracking().trackScreen(createScreenTrackingInfo())
        }
    }

    /**
     * initViews must run before attachView and onContinue: presenter callbacks such as
     * highlightField read the lateinit dropDownCells, which would throw
     * UninitializedPropertyAccessException before it is built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)

        if (presenter == null) {
            // The presenter comes from the OpenProductAssembler singleton the first time only.
            presenter = OpenProductAssembler.instance.professionAndIncomePresenter
        }
        presenter?.attachView(this)
        // Starts loading; onNegative calls this again as the retry path.
        presenter?.onContinue()
    }

    /**
     * Maps the presenter's flag onto the base fragment's progress dialog.
     */
    override fun setActivityIndicator(visible: Boolean) {
        if (visible) {
            showProgressDialog()
            return
        }
        hideProgressDialog()
    }

    /**
     * The label becomes the multi-select screen title and screenHeader passes through unchanged.
     */
    private fun setCompositionEntries(
        label: String,
        list: List<GenericMultiSelectItem>,
        view: MultiSelectionView,
        screenHeader: String
    ) {
        view.setMultiSelectEntries(
            GenericMultiSelectVm(
                screenTitle = label,
                screenHeader = screenHeader,
                items = list
            )
        )
    }

    /**
     * Loads the default investment texts first, so a later showAlternativeInvestmentTexts can
     * overwrite them.
     */
    private fun initViews(view: View) {
        compositionLabel = getString(R.string.investmentAmountCompositionTitle)
        compositionHint = getString(R.string.investmentAmountCompositionHeader)
        investmentAmountHint = getString(R.string.investmentAmountCompositionError)
        investmentAmountTitle = getString(R.string.investmentAmountError)

        // Only FormCells belong here; the composition views are reset through setError in
        // resetFormState.
        dropDownCells = mutableListOf(
            getBinding().professionAndIncomeCell,
            getBinding().industryCell,
            getBinding().yearlyIncomeCell,
            getBinding().disposableIncomeCell,
            getBinding().investmentAmountCell,
            getBinding().totalAssetsCell
        )

        // fixed ids let the checked-change listeners tell the radio buttons apart
        getBinding().thirdRadioGroup.radioButtonYes.id = R.id.pepRadioButtonYes
        getBinding().thirdRadioGroup.radioButtonNo.id = R.id.pepRadioButtonNo

        getBinding().beneficiaryInfoLayout.radioButtonYes.id = R.id.beneficiaryRadioButtonYes
        getBinding().beneficiaryInfoLayout.radioButtonNo.id = R.id.beneficiaryRadioButtonNo

        getBinding().insiderInfoLayout.radioButtonYes.id = R.id.insiderRadioButtonYes
        getBinding().insiderInfoLayout.radioButtonNo.id = R.id.insiderRadioButtonNo

        // A plain click listener, unlike the info labels, which use setOnSafeClickListener.
        getBinding().continueButton.setOnClickListener(::onSaveClicked)
        getBinding().professionAndIncomeCell.onItemSelectedListener = professionChangeListener
        getBinding().industryCell.onItemSelectedListener = businessChangeListener
        getBinding().yearlyIncomeCell.onItemSelectedListener = incomeChangeListener
        getBinding().disposableIncomeCell.onItemSelectedListener = liquidityChangeListener
        getBinding().investmentAmountCell.onItemSelectedListener = investmentAmountChangeListener
        getBinding().totalAssetsCell.onItemSelectedListener = totalAssetsChangeListener
        getBinding().yearlyIncomeCompositionView.setOnMultiSelectViewListener(incomeCompositionSelectionListener)
        getBinding().investmentAmountCompositionView.setOnMultiSelectViewListener(incomeCompositionSelectionListener)
        getBinding().totalAssetsCompositionView.setOnMultiSelectViewListener(incomeCompositionSelectionListener)
        // The two info labels get no listener if the fragment has no context at this point.
        context?.let {
            attachInfoListener(
                getBinding().yearlyIncomeCell,
                it.getString(R.string.yearlyIncomeInfo)
            )
            attachInfoListener(
                getBinding().disposableIncomeCell,
                it.getString(R.string.disposableIncomeInfo)
            )
        }

        getBinding().investmentAmountInfo.setText(R.string.investmentAmountInfo)
        getBinding().investmentAmountCompositionInfo.setText(R.string.investmentAmountCompositionInfo)
        getBinding().investmentAmountCompositionView.setLabel(compositionLabel)

        getBinding().thirdRadioGroup.textRadioGroupTitle.setText(R.string.pepTitle)
        getBinding().beneficiaryInfoLayout.textRadioGroupTitle.setText(R.string.beneficiaryTitle)
        getBinding().insiderInfoLayout.textRadioGroupTitle.setText(R.string.insiderTitle)
        // The radio buttons take the continue button's typeface; if it is null they keep their
        // own.
        val typeFace = getBinding().continueButton.typeface
        if (typeFace != null) {
            getBinding().thirdRadioGroup.radioButtonYes.typeface = typeFace
            getBinding().thirdRadioGroup.radioButtonNo.typeface = typeFace
            getBinding().beneficiaryInfoLayout.radioButtonYes.typeface = typeFace
            getBinding().beneficiaryInfoLayout.radioButtonNo.typeface = typeFace
            getBinding().insiderInfoLayout.radioButtonYes.typeface = typeFace
            getBinding().insiderInfoLayout.radioButtonNo.typeface = typeFace
        }
        getBinding().thirdRadioGroup.textRadioGroupTitle.setOnSafeClickListener {
            showInfoDialog(getString(R.string.pepInfo))
        }
        getBinding().beneficiaryInfoLayout.textRadioGroupTitle.setOnSafeClickListener {
            showInfoDialog(getString(R.string.beneficiaryInfo))
        }
        getBinding().insiderInfoLayout.textRadioGroupTitle.setOnSafeClickListener {
            showInfoDialog(getString(R.string.insiderInfo))
        }
        // "No" is checked before the listener is attached, so this default does not call
        // onPepChoiceChanged and model.pepInfo keeps its own initial value.
        getBinding().thirdRadioGroup.radioButtonNo.isChecked = true
        getBinding().thirdRadioGroup.radioGroup.setOnCheckedChangeListener(::onPepChoiceChanged)
        getBinding().beneficiaryInfoLayout.radioGroup.setOnCheckedChangeListener(::onBeneficiaryChoiceChanged)
        getBinding().insiderInfoLayout.radioGroup.setOnCheckedChangeListener(::onInsiderChoiceChanged)
    }

    /**
     * Dropdown values are already in the model through the change listeners; only the three
     * compositions are read here, right before the model goes to the presenter.
     */
    private fun onSaveClicked(view: View) {
        resetFormState()
        model.apply {
            investmentAmountComposition = getBinding().investmentAmountCompositionView.getSelectedEntries()
            yearlyIncomeComposition = getBinding().yearlyIncomeCompositionView.getSelectedEntries()
            totalAssetsComposition = getBinding().totalAssetsCompositionView.getSelectedEntries()
            presenter?.onModelChanged(this)
        }
    }

    // ---------------------------------------------------------------------------------------------
    // API:
    // ---------------------------------------------------------------------------------------------
    override fun showAlternativeInvestmentTexts() {
        // This switches to the Alt texts. showFieldError reads investmentAmountTitle and
        // investmentAmountHint later, and showInvestmentOptions reads compositionLabel and
        // compositionHint. The Alt texts reach those only if this runs before them.
        compositionLabel = getString(R.string.investmentAmountCompositionTitleAlt)
        compositionHint = getString(R.string.investmentAmountCompositionHeaderAlt)
        investmentAmountHint = getString(R.string.investmentAmountCompositionErrorAlt)
        investmentAmountTitle = getString(R.string.investmentAmountErrorAlt)
        getBinding().investmentAmountCompositionInfo.setText(R.string.investmentAmountCompositionInfoAlt)
        getBinding().investmentAmountCompositionView.setLabel(compositionLabel)
        // The cell label switches to the Alt text here, and nothing in this class sets the default
        // label again.
        getBinding().investmentAmountCell.setLabel(getString(R.string.investmentAmountLabelAlt))
        getBinding().investmentAmountInfo.setText(R.string.investmentAmountInfoAlt)
    }

    /**
     * The selection comes from the argument, not from the model as in showIncomeRanges.
     */
    override fun showTotalAssetsRanges(assetsRangesList: List<String>, selectedRange: String) {
        getBinding().totalAssetsCell.applyViewType(FormCellType.DROPDOWN)
        getBinding().totalAssetsCell.setContent(assetsRangesList)
        getBinding().totalAssetsCell.setSelectedContent(selectedRange)
    }

    /**
     * Only FormCells react. For a composition field, such as INCOME_COMPOSITION, the cast yields
     * null and nothing changes. A matched cell turns SIMPLE and leaves dropDownCells, so
     * resetFormState will not switch it back to DROPDOWN.
     */
    override fun highlightField(field: DataField) {
        val formCell = getFieldView(field) as? FormCell
        formCell?.applyViewType(FormCellType.SIMPLE)
        dropDownCells.remove(formCell)
    }

    /**
     * The composition view gets new MATCH_PARENT by WRAP_CONTENT params with only a top margin
     * from resources, replacing any params it had.
     */
    override fun showInvestmentAmountCell() {
        getBinding().investmentAmountCell.show()
        getBinding().investmentAmountInfo.show()
        getBinding().investmentAmountCompositionInfo.hide()
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            0, resources.getDimensionPixelSize(R.dimen.investmentAmountCompositionTopMargin), 0, 0
        )
        getBinding().investmentAmountCompositionView.layoutParams = layoutParams
    }

    /**
     * The model's two flags are kept equal to the visibility of both blocks.
     */
    override fun setBeneficiaryAndInsiderInfoVisible(isVisible: Boolean) {
        if (isVisible) {
            getBinding().beneficiaryInfoLayout.root.show()
            getBinding().insiderInfoLayout.root.show()
            model.isBeneficiaryInfoVisible = true
            model.isInsiderInfoVisible = true
        } else {
            getBinding().beneficiaryInfoLayout.root.hide()
            getBinding().insiderInfoLayout.root.hide()
            model.isBeneficiaryInfoVisible = false
            model.isInsiderInfoVisible = false
        }
    }

    override fun setFieldVisible(field: DataField, isVisible: Boolean) {
        // Works for both FormCells and composition views, since getFieldView returns their common
        // LinearLayout type.
        getFieldView(field).setVisible(isVisible)
    }

    /**
     * A FormCell gets isError through setHighlighted, while a MultiSelectionView gets
     * setError(true) either way. The info dialog opens on every call.
     */
    override fun showFieldError(field: DataField, isError: Boolean) {
        val panel = getFieldView(field)
        (panel as? FormCell)?.setHighlighted(true, isError)
        (panel as? MultiSelectionView)?.setError(true)
        // This `when` is exhaustive like getFieldView. A new DataField needs a text here and a
        // view there. The two investment texts depend on whether showAlternativeInvestmentTexts
        // has run.
        val infoText = when (field) {
            DataField.PROFESSION -> getString(R.string.professionError)
            DataField.LINE_OF_BUSINESS -> getString(R.string.industryError)
            DataField.INCOME -> getString(R.string.yearlyIncomeError)
            DataField.INCOME_COMPOSITION -> getString(R.string.yearlyIncomeCompositionError)
            DataField.DISPOSABLE_INCOME -> getString(R.string.disposableIncomeError)
            DataField.INVESTMENT_AMOUNT -> investmentAmountTitle
            DataField.INVESTMENT_AMOUNT_COMPOSITION -> investmentAmountHint
            DataField.TOTAL_ASSETS -> getString(R.string.totalAssetsError)
            DataField.TOTAL_ASSETS_COMPOSITION -> getString(R.string.totalAssetsCompositionError)
        }
        showInfoDialog(infoText)
    }

    /**
     * Unlike setPepRequired, this can hide the block again.
     */
    override fun setPepInfoAvailable(isAvailable: Boolean) {
        // The PEP block is hidden only when isAvailable is false and pepInfo is not true, so null
        // or false. A "Yes" answer keeps it shown either way.
        if (!isAvailable && model.pepInfo != true) {
            getBinding().pepDataLayout.hide()
            model.isPepInfoAvailable = false
            return
        }
        getBinding().pepDataLayout.show()
        model.isPepInfoAvailable = true
    }

    /**
     * Reselects model.incomeTitle, so a value restored by showProfessionAndIncome before this call
     * survives the new list.
     */
    override fun showIncomeRanges(incomeList: List<String>) {
        getBinding().yearlyIncomeCell.applyViewType(FormCellType.DROPDOWN)
        getBinding().yearlyIncomeCell.setContent(incomeList)
        getBinding().yearlyIncomeCell.setSelectedContent(model.incomeTitle)
    }

    /**
     * Same pattern as showIncomeRanges, restoring model.liquidityTitle.
     */
    override fun showDisposableIncomeRanges(incomeList: List<String>) {
        getBinding().disposableIncomeCell.applyViewType(FormCellType.DROPDOWN)
        getBinding().disposableIncomeCell.setContent(incomeList)
        getBinding().disposableIncomeCell.setSelectedContent(model.liquidityTitle)
    }

    /**
     * The industry cell is switched to DROPDOWN here but gets no options; those arrive through
     * responseMap when a profession is picked.
     */
    override fun showProfessions(professionsList: List<String>) {
        getBinding().professionAndIncomeCell.applyViewType(FormCellType.DROPDOWN)
        getBinding().professionAndIncomeCell.setContent(professionsList)
        getBinding().professionAndIncomeCell.setSelectedContent(model.professionTitle)
        getBinding().industryCell.applyViewType(FormCellType.DROPDOWN)
    }

    /**
     * This fills the investment-amount composition view with the label and hint as they stand now.
     * showAlternativeInvestmentTexts may have switched them to the Alt texts.
     */
    override fun showInvestmentOptions(compositionList: List<GenericMultiSelectItem>) {
        setCompositionEntries(
            compositionLabel,
            compositionList,
            getBinding().investmentAmountCompositionView,
            compositionHint
        )
    }

    /**
     * Total-assets texts are fixed resources, unlike the investment texts, which may be the Alt
     * ones.
     */
    override fun showAssetOptions(compositionList: List<GenericMultiSelectItem>) {
        setCompositionEntries(
            getString(R.string.totalAssetsCompositionTitle),
            compositionList,
            getBinding().totalAssetsCompositionView,
            getString(R.string.totalAssetsCompositionHeader)
        )
    }

    /**
     * Like showAssetOptions, with fixed yearly-income texts.
     */
    override fun showIncomeOptions(compositionList: List<GenericMultiSelectItem>) {
        setCompositionEntries(
            getString(R.string.yearlyIncomeCompositionTitle),
            compositionList,
            getBinding().yearlyIncomeCompositionView,
            getString(R.string.yearlyIncomeCompositionHeader)
        )
    }

    /**
     * true shows the PEP block and marks it available. false only clears the flag: the block stays
     * visible until a "No" answer or setPepInfoAvailable(false) hides it.
     */
    override fun setPepRequired(isRequired: Boolean) {
        pepRequired = isRequired
        if (isRequired) {
            getBinding().pepDataLayout.show()
            model.isPepInfoAvailable = true
        }
    }

    /**
     * As with total assets, the selection comes from the argument, not the model.
     */
    override fun showInvestmentRanges(investmentRangesList: List<String>, selectedRange: String) {
        getBinding().investmentAmountCell.applyViewType(FormCellType.DROPDOWN)
        getBinding().investmentAmountCell.setContent(investmentRangesList)
        getBinding().investmentAmountCell.setSelectedContent(selectedRange)
    }

    /**
     * Only stored; the industry list changes on the next profession pick, not now.
     */
    override fun showDependentOptions(responseMap: Map<String, List<String>>) {
        this.responseMap = responseMap
    }

    /**
     * Checking a radio button here fires the group listeners attached in initViews, which write
     * the same value back into the new model. A PEP "Yes" also shows pepDataLayout and clears the
     * beneficiary and insider flags, and a PEP "No" may hide it. A null answer keeps whatever is
     * checked, such as the initial PEP "No".
     */
    override fun showProfessionAndIncome(model: ProfessionAndIncomeModel) {
        this.model = model
        getBinding().professionAndIncomeCell.setContent(model.professionTitle)
        getBinding().industryCell.setContent(model.lineOfBusinessTitle)
        getBinding().yearlyIncomeCell.setContent(model.incomeTitle)
        getBinding().disposableIncomeCell.setContent(model.liquidityTitle)
        when (model.pepInfo) {
            false -> getBinding().thirdRadioGroup.radioButtonNo.isChecked = true
            true -> getBinding().thirdRadioGroup.radioButtonYes.isChecked = true
            null -> Unit
        }
        when (model.insiderInfo) {
            false -> getBinding().insiderInfoLayout.radioButtonNo.isChecked = true
            true -> getBinding().insiderInfoLayout.radioButtonYes.isChecked = true
            null -> Unit
        }
        when (model.beneficiaryInfo) {
            false -> getBinding().beneficiaryInfoLayout.radioButtonNo.isChecked = true
            true -> getBinding().beneficiaryInfoLayout.radioButtonYes.isChecked = true
            null -> Unit
        }
    }

    /**
     * The error tint lasts until resetFormState restores the normal tint on the next save.
     */
    override fun showInsiderMissing() {
        tintRadioButtons(
            getBinding().insiderInfoLayout,
            ContextCompat.getColor(requireContext(), R.color.radioButtonErrorTint)
        )
        showInfoDialog(getString(R.string.insiderError))
    }

    /**
     * Request code 0 is what onNegative checks for a retry; without a context no dialog is shown.
     */
    override fun showError() {
        context?.let { context ->
            OpenProductDialogFactory.showInfoDialog(
                context,
                childFragmentManager,
                this,
                0
            )
        }
    }

    /**
     * The parent receives the result, possibly null, and moves the flow on.
     */
    override fun showCrmUserInfo(crmUserInfo: CrmUserInfoResponseBm?) {
        (parentFragment as OpenProductNavigationListener).proceedToNextAction(crmUserInfo)
    }

    override fun showBeneficiaryMissing() {
        tintRadioButtons(
            getBinding().beneficiaryInfoLayout,
            ContextCompat.getColor(requireContext(), R.color.radioButtonErrorTint)
        )
        showInfoDialog(getString(R.string.beneficiaryError))
    }

    // ---------------------------------------------------------------------------------------------
    // Companion:
    // ---------------------------------------------------------------------------------------------
    companion object {

        /**
         * Takes no arguments, so the fragment carries no bundle state.
         */
        fun create(): ProfessionAndIncomeFragment =
            ProfessionAndIncomeFragment()
    }
}
