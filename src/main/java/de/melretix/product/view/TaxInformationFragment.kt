/*
 * Shows the tax-information step as the view of a presenter. The presenter pushes a
 * TaxInformationModel, country lists, address suggestions and field errors in, and the fragment
 * writes them into form cells and radio groups. Radio answers are written straight back into the
 * held model, and country dropdown changes go to the presenter. The continue button gathers all
 * cells into a fresh model through collectModel before calling saveTaxInformation. The binding's
 * secondAddress block holds the current (primary) address and firstAddress holds the previous one;
 * dialogs report back through onPositive and onNegative by integer tag.
 */
package de.melretix.product.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setEndIcon
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.setRadioButtonTint
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.FormCell
import de.melretix.coreui.widgets.FormCellType
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.common.isDepotWmApp
import de.melretix.product.contract.AddressSuggestionContract
import de.melretix.product.contract.TaxInformationContract
import de.melretix.product.databinding.OpenProductTaxInformationBinding
import de.melretix.product.model.Address
import de.melretix.product.model.AddressVm
import de.melretix.product.model.TaxInformationModel
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.product.view.dialog.OpenProductDialogFactory
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData

/**
 * Maps presenter calls onto views and user input back onto the model; validation and saving are
 * left to the presenter taken from OpenProductAssembler.
 */
class TaxInformationFragment : CCBaseFragment(),
    TaxInformationContract.View, AddressSuggestionContract.NavigationListener,
    CBSimpleDialogFragment.CBDialogListener {
    /**
     * Null until createContentView inflates the layout; every access goes through requireBinding.
     */
    private var binding: OpenProductTaxInformationBinding? = null
    /**
     * Set in showTaxInformation. showAddresses, onAddressPairSelected, collectModel,
     * showPreviousAddressCountries and both radio listeners read it, and they throw if it is still
     * uninitialized.
     */
    private lateinit var taxInformationModel: TaxInformationModel
    /**
     * Fires when the primary-address country dropdown changes: the country code tag is refreshed
     * first so it matches the new text, then the presenter gets the displayed country name.
     */
    private val countryCellChangeListener = object : FormCell.ItemChangedClickListener {
        override fun onItemChanged() {
            updateCountryTag()
            presenter?.onCountrySelected(
                requireBinding().secondAddress.taxInfoCountryCell.getContent()
            )
        }
    }
    /**
     * Same as the primary listener but for the previous-address dropdown; its tag refresh does not
     * call onCountryChosen.
     */
    private val previousCountryCellChangeListener = object : FormCell.ItemChangedClickListener {
        override fun onItemChanged() {
            updatePreviousCountryTag()
            presenter?.onCountrySelected(
                requireBinding().firstAddress.taxInfoCountryCell.getContent()
            )
        }
    }
    /**
     * Taken from the assembler in onViewCreated only while still null, so a fragment whose view is
     * recreated keeps the same presenter and just reattaches it.
     */
    private var presenter: TaxInformationContract.Presenter? = null

    companion object {
        /**
         * Takes no arguments; all screen data arrives from the presenter after start.
         */
        fun create() = TaxInformationFragment()
    }

    /**
     * Reveals the previous-address question; the address block itself only appears once Yes is
     * checked.
     */
    override fun showPreviousAddressQuestion() {
        requireBinding().previousAddressRadioGroupTitle.visibility = View.VISIBLE
        requireBinding().previousAddressRadioGroup.visibility = View.VISIBLE
    }

    override fun showOtherTaxCountries(taxable: Boolean, otherTaxableCountries: List<String>) {
    }

    /**
     * The model is stored before any radio button is checked, because checking a button fires the
     * group listeners set in initViews, which write into taxInformationModel and, for the
     * previous-address group, toggle the firstAddress block.
     */
    override fun showTaxInformation(model: TaxInformationModel) {
        this.taxInformationModel = model
        requireBinding().secondAddress.taxInfoStreetCell.setContent(model.primaryAddress.street)
        requireBinding().secondAddress.taxInfoPostcodeCell.setContent(model.primaryAddress.postCode)
        requireBinding().secondAddress.taxInfoCityCell.setContent(model.primaryAddress.city)
        requireBinding().secondAddress.taxInfoCountryCell.setContent(model.primaryAddress.country)
        requireBinding().secondAddress.taxInfoCountryCell.setTag(model.primaryAddress.countryCode)

        // The previous-address cells keep their layout contents when the model has no previous
        // address.
        model.previousAddress?.let { address ->
            requireBinding().firstAddress.taxInfoStreetCell.setContent(address.street)
            requireBinding().firstAddress.taxInfoPostcodeCell.setContent(address.postCode)
            requireBinding().firstAddress.taxInfoCityCell.setContent(address.city)
            requireBinding().firstAddress.taxInfoCountryCell.setContent(address.country)
            requireBinding().firstAddress.taxInfoCountryCell.setTag(address.countryCode)
        }
        // Only a false answer is restored; null or true leaves both other-country buttons
        // unchecked, so the Yes listener and its dialog are not triggered from here.
        if (model.taxInOtherCountries == false) {
            requireBinding().otherTaxCountries.radioButtonNo.isChecked = true
        }
        // A null answer leaves the question unanswered and the previous-address block at its
        // layout visibility.
        when (model.hasPreviousAddress) {
            true -> requireBinding().previousAddressRadioButtonYes.isChecked = true
            false -> requireBinding().previousAddressRadioButtonNo.isChecked = true
            null -> Unit
        }
    }

    /**
     * Only FormCell targets react; the two radio-group fields map to other view types and are left
     * unchanged here.
     */
    override fun showFieldError(field: TaxInformationContract.DataField) {
        when (val view = getFieldView(field)) {
            is FormCell -> view.setHighlighted(
                isHighlighted = true,
                shouldScrollOnError = false
            )
        }
    }

    /**
     * The scroll flag handed to highlightInvalidField is true only when both scrollToErrorField
     * and requestFocus are true, and a message dialog is always requested.
     */
    override fun showFieldError(
        dataField: TaxInformationContract.DataField,
        scrollToErrorField: Boolean,
        message: String?,
        requestFocus: Boolean
    ) = highlightInvalidField(dataField, scrollToErrorField && requestFocus, message, true)

    /**
     * Clears highlight and focus on FormCell targets; radio-group fields are ignored, as in
     * showFieldError.
     */
    override fun hideFieldError(field: TaxInformationContract.DataField) {
        when (val view = getFieldView(field)) {
            is FormCell -> view.setHighlighted(
                highlight = false,
                hasFocus = false
            )
        }
    }

    /**
     * The country cell goes back to a plain cell before control passes on; the parent must
     * implement OpenProductNavigationListener, since the hard cast throws otherwise.
     */
    override fun showUserInfo(bm: CrmUserInfoResponseBm?) {
        requireBinding().secondAddress.taxInfoCountryCell.applyViewType(FormCellType.SIMPLE)
        (parentFragment as OpenProductNavigationListener).proceedToNextAction(bm)
    }

    /**
     * Nothing is shown once the fragment has no context. A positive answer navigates back, a
     * negative one runs presenter.start again.
     */
    override fun showErrorDialog() {
        context?.let { context ->
            // dialog tag 0 is answered in onPositive / onNegative
            OpenProductDialogFactory.showInfoDialog(
                context,
                childFragmentManager,
                this,
                0
            )
        }
    }

    /**
     * Opened from the Yes answer on other tax countries; the depot flag from the product
     * configuration is passed through to the factory.
     */
    override fun showTaxableAbroadDialog() {
        context?.let { context ->
            // dialog tag 1 is answered in onPositive
            OpenProductDialogFactory.showProductDialog(
                context,
                childFragmentManager,
                this,
                1,
                OpenProductAssembler.instance.productConfiguration.isDepotWmApp()
            )
        }
    }

    /**
     * A null suggestion means that address needs no confirmation, so its flag is set true at once.
     * For example showAddresses(suggestion, null) leaves addressConfirmed false and
     * previousAddressConfirmed true until a pair is picked in the suggestion sheet.
     */
    override fun showAddresses(firstAddress: AddressVm?, secondAddress: AddressVm?) {
        taxInformationModel.addressConfirmed = firstAddress == null
        taxInformationModel.previousAddressConfirmed = secondAddress == null
        AddressSuggestionFragment.newInstance(firstAddress, secondAddress)
            .show(childFragmentManager, AddressSuggestionFragment::class.java.name)
    }

    /**
     * Called back by the suggestion fragment; once a pair is chosen both addresses count as
     * confirmed, and the flags go out with the next saveTaxInformation.
     */
    override fun onAddressPairSelected(firstAddress: AddressVm?, secondAddress: AddressVm?) {
        presenter?.setAddresses(firstAddress, secondAddress)
        taxInformationModel.addressConfirmed = true
        taxInformationModel.previousAddressConfirmed = true
    }

    /**
     * Turns the previous-address country cell into a dropdown and preselects the model's previous
     * country, passing an empty string when there is no previous address, then resolves the code
     * tag for that selection.
     */
    override fun showPreviousAddressCountries(countriesList: List<String>) {
        val previousCountry = taxInformationModel.previousAddress?.country ?: ""
        with(requireBinding().firstAddress.taxInfoCountryCell) {
            applyViewType(FormCellType.DROPDOWN)
            setContent(countriesList)
            setSelectedContent(previousCountry)
        }
        updatePreviousCountryTag()
    }

    /**
     * Reads the displayed country before the list replaces the content, so the current choice
     * survives the switch to a dropdown; updateCountryTag then stores its code and informs the
     * presenter.
     */
    override fun showCountries(countriesList: List<String>) {
        val currentCountry = requireBinding().secondAddress.taxInfoCountryCell.getContent()
        with(requireBinding().secondAddress.taxInfoCountryCell) {
            applyViewType(FormCellType.DROPDOWN)
            setContent(countriesList)
            setSelectedContent(currentCountry)
        }
        updateCountryTag()
    }

    override fun showTaxId(tin: String) {
        requireBinding().taxInfoIdCell.setContent(tin)
    }

    /**
     * Drives the spinner on the continue button itself, separate from the progress dialog used by
     * showLoading and hideLoading.
     */
    override fun setProgressVisible(visible: Boolean) {
        requireBinding().taxInfoContinueButton.apply {
            when {
                visible -> startLoading()
                else -> stopLoading()
            }
        }
    }

    /**
     * Both delegate to setActivityIndicator, which shows or hides the base fragment's progress
     * dialog.
     */
    override fun showLoading() = setActivityIndicator(true)

    override fun hideLoading() = setActivityIndicator(false)

    /**
     * Shows the hint banner without its icon, reveals the tax ID cell with a composed label, and
     * makes the label's question-mark icon open a new-customer explanation.
     */
    override fun setupViewForNewCustomer() {
        requireBinding().infoView.root.show()
        requireBinding().infoView.infoIcon.hide()
        requireBinding().infoView.infoText.text =
            getString(R.string.al_tax_wealth_management_info_hint_text_msg)
        requireBinding().taxInfoIdCell.show()
        // The label is the account-holder text, a space, then the ID suffix.
        requireBinding().taxInfoIdCell.setLabel(
            getString(R.string.al_tax_wealth_management_account_holder_formcell_label_msg)
                    + " "
                    + getString(R.string.al_tax_id_label_suffix_msg)
        )
        requireBinding().taxInfoIdCell.getLabel().setEndIcon(R.drawable.ic_question_mark)
        requireBinding().taxInfoIdCell.getLabel().setOnSafeClickListener {
            showMessageDialog(getString(R.string.al_tax_id_info_new_customer_text_msg))
        }
    }

    /**
     * Returns Any because the radio-group fields map to views that are not FormCells, so callers
     * check the type. Both ID fields share the tax ID cell. The when has no else branch, so any
     * new DataField constant needs a branch here.
     */
    private fun getFieldView(field: TaxInformationContract.DataField): Any {
        return when (field) {
            TaxInformationContract.DataField.ID_INFO, TaxInformationContract.DataField.ID_INFO_MANDATORY -> requireBinding().taxInfoIdCell
            TaxInformationContract.DataField.PREVIOUS_ADDRESS -> requireBinding().previousAddressRadioGroup
            TaxInformationContract.DataField.OTHER_TAX_COUNTRIES -> requireBinding().otherTaxCountries
            TaxInformationContract.DataField.STREET -> requireBinding().secondAddress.taxInfoStreetCell
            TaxInformationContract.DataField.POST_CODE -> requireBinding().secondAddress.taxInfoPostcodeCell
            TaxInformationContract.DataField.CITY -> requireBinding().secondAddress.taxInfoCityCell
            TaxInformationContract.DataField.COUNTRY -> requireBinding().secondAddress.taxInfoCountryCell
            TaxInformationContract.DataField.PREVIOUS_ADDRESS_STREET -> requireBinding().firstAddress.taxInfoStreetCell
            TaxInformationContract.DataField.PREVIOUS_ADDRESS_POST_CODE -> requireBinding().firstAddress.taxInfoPostcodeCell
            TaxInformationContract.DataField.PREVIOUS_ADDRESS_CITY -> requireBinding().firstAddress.taxInfoCityCell
            TaxInformationContract.DataField.PREVIOUS_ADDRESS_COUNTRY -> requireBinding().firstAddress.taxInfoCountryCell
        }
    }

    /**
     * Highlights FormCells regardless of isHighlighted, which is forwarded only as the scroll
     * flag. With showDialog set, each field gets its own message dialog. Only the two ID fields
     * use the passed message, each falling back to its own default string, and the radio-group
     * fields also get an error tint through setRadioError.
     */
    override fun highlightInvalidField(
        field: TaxInformationContract.DataField,
        isHighlighted: Boolean,
        message: String?,
        showDialog: Boolean
    ) {
        when (val view = getFieldView(field)) {
            is FormCell -> view.setHighlighted(
                isHighlighted = true,
                shouldScrollOnError = isHighlighted
            )
        }
        if (showDialog) {
            when (field) {
                TaxInformationContract.DataField.ID_INFO -> showMessageDialog(
                    message ?: getString(R.string.al_tax_info_default_error_msg)
                )
                TaxInformationContract.DataField.ID_INFO_MANDATORY -> showMessageDialog(
                    message ?: getString(R.string.al_tax_info_mandatory_error_msg)
                )
                // The error tint stays until the selection changes, when the group listener resets
                // both buttons to the default colour.
                TaxInformationContract.DataField.PREVIOUS_ADDRESS -> with(requireBinding()) {
                    setRadioError(
                        previousAddressRadioButtonYes, previousAddressRadioButtonNo,
                        getString(R.string.al_taxes_address_from_last_year_radio_title_msg)
                    )
                }
                TaxInformationContract.DataField.OTHER_TAX_COUNTRIES -> with(requireBinding()) {
                    setRadioError(
                        otherTaxCountries.radioButtonYes, otherTaxCountries.radioButtonNo,
                        getString(R.string.al_tax_other_countries_hint_1_msg)
                    )
                }
                TaxInformationContract.DataField.STREET -> {
                    showMessageDialog(getString(R.string.al_account_contact_details_street))
                }
                TaxInformationContract.DataField.POST_CODE -> {
                    showMessageDialog(getString(R.string.al_account_contact_details_postcode))
                }
                TaxInformationContract.DataField.CITY -> {
                    showMessageDialog(getString(R.string.al_account_contact_details_city))
                }
                TaxInformationContract.DataField.COUNTRY -> {
                    showMessageDialog(getString(R.string.al_account_contact_details_country))
                }
                TaxInformationContract.DataField.PREVIOUS_ADDRESS_STREET -> {
                    showMessageDialog(getString(R.string.al_taxes_address_from_last_year_previous_address_tab_street_msg))
                }
                TaxInformationContract.DataField.PREVIOUS_ADDRESS_POST_CODE -> {
                    showMessageDialog(getString(R.string.al_taxes_address_from_last_year_previous_address_tab_zip_msg))
                }
                TaxInformationContract.DataField.PREVIOUS_ADDRESS_CITY -> {
                    showMessageDialog(getString(R.string.al_taxes_address_from_last_year_previous_address_tab_city_msg))
                }
                TaxInformationContract.DataField.PREVIOUS_ADDRESS_COUNTRY -> {
                    showMessageDialog(getString(R.string.al_taxes_address_from_last_year_previous_address_tab_country_msg))
                }
            }
        }
    }

    /**
     * Tag 1, the taxable-abroad dialog, asks the parent to close and then dismiss the flow; tag 0,
     * the error dialog, asks it to go back. The soft cast means nothing happens when the parent
     * lacks the listener, and other tags are ignored.
     */
    override fun onPositive(dialogTag: Int) {
        when (dialogTag) {
            1 -> {
                val listener = parentFragment
                        as? OpenProductNavigationListener
                listener?.onCloseRequested()
                listener?.onDismissRequested()
            }
            0 -> {
                val listener = parentFragment
                        as? OpenProductNavigationListener
                listener?.onBackRequested()
            }
            else -> Unit
        }
    }

    /**
     * Only the error dialog's negative answer does anything: it repeats the presenter.start call
     * made in onViewCreated.
     */
    override fun onNegative(dialogTag: Int) {
        when (dialogTag) {
            0 -> {
                presenter?.start()
            }
            else -> Unit
        }
    }

    /**
     * The presenter is detached before the base class handles view destruction.
     */
    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Screen tracking runs on each resume unless the base class's isBackHandled flag is set.
     */
    override fun onResume() {
        super.onResume()
        if (!isBackHandled) {
            getTracking().trackScreen(getScreenTrackingInfo())
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the root is returned to the base fragment
        // as the content view.
        binding = OpenProductTaxInformationBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * initViews runs before the presenter is attached and started, so all listeners are in place
     * when start pushes the first data into the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        if (presenter == null) {
            presenter = OpenProductAssembler.instance.taxInformationPresenter
        }
        presenter?.attachView(this)
        presenter?.start()
    }

    override fun setActivityIndicator(visible: Boolean) {
        if (visible) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    private fun getTracking(): ICCTracking = TrackingAdapter.ccTracking

    /**
     * Throws a NullPointerException if called before createContentView has set the binding.
     */
    private fun requireBinding(): OpenProductTaxInformationBinding {
        return binding!!
    }

    /**
     * Rebuilds the held model from the cells and stores it back into taxInformationModel. The
     * previous address is read from the firstAddress cells only when hasPreviousAddress is true;
     * otherwise the model's previousAddress is left as it was.
     */
    private fun collectModel(): TaxInformationModel {
        if (taxInformationModel.hasPreviousAddress == true) {
            taxInformationModel = taxInformationModel.copy(
                previousAddress = Address(
                    street = requireBinding().firstAddress.taxInfoStreetCell.getContent(),
                    postCode = requireBinding().firstAddress.taxInfoPostcodeCell.getContent(),
                    city = requireBinding().firstAddress.taxInfoCityCell.getContent(),
                    country = requireBinding().firstAddress.taxInfoCountryCell.getContent(),
                    countryCode = requireBinding()
                        .firstAddress.taxInfoCountryCell.getTag() as? String
                        ?: ""
                )
            )
        }
        // The primary address is copied, so its fields absent from the form keep their values. In
        // both addresses the country code comes from the cell tag set by the tag helpers, and a
        // null or non-String tag, as left when findCountry matches nothing, becomes an empty
        // string.
        taxInformationModel = taxInformationModel
            .copy(
                idInfo = requireBinding().taxInfoIdCell.getContent(),
                primaryAddress = taxInformationModel.primaryAddress.copy(
                    street = requireBinding().secondAddress.taxInfoStreetCell.getContent(),
                    postCode = requireBinding().secondAddress.taxInfoPostcodeCell.getContent(),
                    city = requireBinding().secondAddress.taxInfoCityCell.getContent(),
                    country = requireBinding().secondAddress.taxInfoCountryCell.getContent(),
                    countryCode = requireBinding().secondAddress.taxInfoCountryCell.getTag() as? String
                        ?: ""
                )
            )
        return taxInformationModel
    }

    /**
     * Wires the form once per view: ids for the primary cells, the continue button, tooltips, both
     * country dropdowns and both radio groups.
     */
    private fun initViews() {
        requireBinding().secondAddress.apply {
            // The four primary-address cells get their own view ids; the previous-address cells
            // keep the ids from their layout.
            taxInfoStreetCell.id = R.id.stp_tax_wealth_manager_permanent_address_street_number_tie
            taxInfoPostcodeCell.id = R.id.stp_tax_wealth_manager_permanent_address_post_code_tie
            taxInfoCityCell.id = R.id.stp_tax_wealth_manager_permanent_address_location_tie
            taxInfoCountryCell.id = R.id.stp_tax_wealth_manager_permanent_address_country_tie
        }
        // The primary country cell is left out of this list and cleared on its own line in the
        // click handler.
        val editableCells = listOf(
            requireBinding().secondAddress.taxInfoStreetCell,
            requireBinding().secondAddress.taxInfoPostcodeCell,
            requireBinding().secondAddress.taxInfoCityCell,
            requireBinding().firstAddress.taxInfoStreetCell,
            requireBinding().firstAddress.taxInfoPostcodeCell,
            requireBinding().firstAddress.taxInfoCityCell,
            requireBinding().firstAddress.taxInfoCountryCell,
            requireBinding().taxInfoIdCell
        )
        // Clears all highlights, then collects. collectModel runs before the two confirmation
        // flags are read, so they come from the model it has just stored.
        requireBinding().taxInfoContinueButton.setOnClickListener {
            editableCells.forEach { it.setHighlighted(false, false) }
            requireBinding().secondAddress.taxInfoCountryCell.setHighlighted(false, false)
            presenter?.saveTaxInformation(
                collectModel(),
                taxInformationModel.addressConfirmed,
                taxInformationModel.previousAddressConfirmed
            )
        }
        // Generic tax ID explanation; setupViewForNewCustomer attaches a new-customer text to the
        // same label.
        requireBinding().taxInfoIdCell.getLabel().setOnClickListener {
            showMessageDialog(getString(R.string.al_tax_id_info_text_msg))
        }
        requireBinding().secondAddress.taxInfoCountryCell.onItemSelectedListener = countryCellChangeListener
        requireBinding().firstAddress.taxInfoCountryCell.onItemSelectedListener = previousCountryCellChangeListener
        requireBinding().otherTaxCountries.apply {
            textRadioGroupTitle.text = getString(R.string.al_tax_other_countries_hint_2_msg)
            textRadioGroupTitle.setOnSafeClickListener {
                showMessageDialog(getString(R.string.al_tax_other_countries_tooltip_msg))
            }
            // Any change resets both tints from a possible error state. Yes opens the
            // taxable-abroad dialog before recording true, and No records false. Only the held
            // model changes; the presenter receives the answer with the model collected on
            // continue.
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                radioButtonYes.setRadioButtonTint(
                    ContextCompat.getColor(requireContext(), R.color.radio_button_default)
                )
                radioButtonNo.setRadioButtonTint(
                    ContextCompat.getColor(requireContext(), R.color.radio_button_default)
                )
                when (checkedId) {
                    R.id.radioButtonYes -> {
                        showTaxableAbroadDialog()
                        taxInformationModel.taxInOtherCountries = true
                    }
                    R.id.radioButtonNo -> {
                        taxInformationModel.taxInOtherCountries = false
                    }
                }
            }
        }
        requireBinding().previousAddressRadioGroupTitle.text = getString(R.string.al_taxes_address_from_last_year_msg)
        requireBinding().previousAddressRadioGroupTitle.setOnSafeClickListener {
            showMessageDialog(getString(R.string.al_taxes_address_from_last_year_tooltip_text_msg))
        }
        // Besides recording the answer, this shows or hides the previous-address block, and
        // collectModel uses the same hasPreviousAddress value to decide whether to read those
        // cells.
        requireBinding().previousAddressRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            requireBinding().previousAddressRadioButtonYes.setRadioButtonTint(
                ContextCompat.getColor(requireContext(), R.color.radio_button_default)
            )
            requireBinding().previousAddressRadioButtonNo.setRadioButtonTint(
                ContextCompat.getColor(requireContext(), R.color.radio_button_default)
            )
            when (checkedId) {
                R.id.previousAddressRadioButtonYes -> {
                    taxInformationModel.hasPreviousAddress = true
                    requireBinding().firstAddress.root.visibility = View.VISIBLE
                }
                R.id.previousAddressRadioButtonNo -> {
                    taxInformationModel.hasPreviousAddress = false
                    requireBinding().firstAddress.root.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Tints both buttons of a yes/no pair with the error colour and shows the question text in a
     * dialog.
     */
    private fun setRadioError(
        first: RadioButton,
        second: RadioButton,
        errorMessage: String
    ) {
        first.apply {
            setRadioButtonTint(
                ContextCompat.getColor(requireContext(), R.color.radio_button_error)
            )
        }
        second.apply {
            setRadioButtonTint(
                ContextCompat.getColor(requireContext(), R.color.radio_button_error)
            )
        }
        showMessageDialog(errorMessage)
    }

    /**
     * Resolves the displayed name through the presenter, reports the result (possibly null)
     * through onCountryChosen and stores its code as the tag that collectModel reads. With no
     * presenter the tag becomes null.
     */
    private fun updateCountryTag() {
        val countryFound = presenter?.findCountry(
            requireBinding().secondAddress.taxInfoCountryCell.getContent()
        )
        presenter?.onCountryChosen(countryFound)
        requireBinding().secondAddress.taxInfoCountryCell.setTag(countryFound?.countryCode)
    }

    /**
     * Works like updateCountryTag for the previous address, without notifying the presenter.
     */
    private fun updatePreviousCountryTag() {
        val countryFound = presenter?.findCountry(requireBinding().firstAddress.taxInfoCountryCell.getContent())
        requireBinding().firstAddress.taxInfoCountryCell.setTag(countryFound?.countryCode)
    }

    /**
     * Shows a dismissible dialog on the child fragment manager, tagged with the dialog's class
     * name; without a context nothing is shown.
     */
    private fun showMessageDialog(message: String) {
        context?.let { it ->
            OpenProductDialogFactory.createDismissibleDialog(it, message).apply {
                show(this@TaxInformationFragment.childFragmentManager, this.javaClass.simpleName)
            }
        }
    }

    /**
     * Fixed screen name and section for the tracking call in onResume.
     */
    private fun getScreenTrackingInfo() = object : ICCTrackingScreenData {
        override val screenName: String
            get() = "DepotEro\u0308ffnen:SteuerlicheAngaben"
        override val section: String = "DepotEro\u0308ffnen"
    }
}

/** FormCell's setHighlighted under the names this screen gives its arguments: the highlight, and whether the cell takes the focus. */
private fun FormCell.setHighlighted(isHighlighted: Boolean, shouldScrollOnError: Boolean) =
    setHighlighted(isHighlighted, shouldScrollOnError)
