/*
 * Shows the personal-data step of a product opening flow and hands user input to a
 * PersonalDataContract presenter, which calls back into the show… methods to fill dropdowns, flag
 * invalid fields and open dialogs. The presenter is attached in onViewCreated after the listeners
 * are wired and detached in onDestroyView, and the binding exists only between createContentView
 * and onDestroyView. A mutable PersonalDataModel is the shared state: showPersonalData replaces
 * it, radio and dropdown listeners write into it, and collectDataModel copies it with the current
 * cell texts when submit is pressed. Dialog buttons come back through onPositive and onNegative,
 * keyed by the ids passed to the dialog factory.
 */
package de.melretix.product.view

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import de.melretix.cbauthenticationui.R as AuthR
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.setEndIcon
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.setRadioButtonTint
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.coreui.widgets.FormCell
import de.melretix.coreui.widgets.FormCellType
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.common.isDepotWmApp
import de.melretix.product.contract.PersonalDataContract
import de.melretix.product.contract.PersonalDataContract.DataField
import de.melretix.product.databinding.OpenProductPersonalDataViewBinding
import de.melretix.product.databinding.ProductOpeningRadioGroupLayoutBinding
import de.melretix.product.model.PersonalDataModel
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.product.view.dialog.OpenProductDialogFactory
import de.melretix.product.view.dialog.OpenProductDialogModel
import de.melretix.product.view.dialog.OpenProductDismissibleDialog
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData
import java.util.Calendar

class PersonalDataFragment : CCBaseFragment(), PersonalDataContract.View,
    CBSimpleDialogFragment.CBDialogListener, DatePickerDialog.OnDateSetListener {

    /**
     * Set in createContentView and cleared in onDestroyView. Every access goes through
     * requireBinding, so a callback that arrives outside that window throws a
     * NullPointerException.
     */
    private var binding: OpenProductPersonalDataViewBinding? = null

    /**
     * Kept across view recreation: onViewCreated only fetches a presenter from the assembler while
     * this is still null.
     */
    private var presenter: PersonalDataContract.Presenter? = null
    /**
     * Starts as an empty model, so any dropdown list shown before showPersonalData selects the
     * default values rather than stored data.
     */
    private var dataModel = PersonalDataModel()
    /**
     * Holds the last picked birth date, and the date picker reopens on it. Until a date is picked
     * it is the current moment.
     */
    private val calendar = Calendar.getInstance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners must exist before attachView and onContinue, because the presenter may call
        // back into the view immediately and checked radio buttons must reach dataModel.
        initViews()

        if (presenter == null) {
            presenter = OpenProductAssembler.instance.personalDataPresenter
        }

        presenter?.apply {
            attachView(this@PersonalDataFragment)
            // Starts the presenter's loading. onNegative on dialog 0 calls it again to retry.
            onContinue()
        }
    }

    private fun initViews() {
        // These are the cells whose highlight onSaveClicked clears before each validation.
        // titleCell is not in the list, and getCellFor never returns it either.
        val formCells = listOf(
            requireBinding().salutationCell, //Salutation
            requireBinding().pdFirstNameCell,  //First name
            requireBinding().pdLastNameCell,   //Last name
            requireBinding().birthNameCell, //Birth name
            requireBinding().birthDateCell,   //Birth date
            requireBinding().birthLocationCell, //Birth place
            requireBinding().pdPlaceOfBirthCell, //Country of birth
            requireBinding().pdNationalityCell //Nationality
        )

        requireBinding().otherTaxCountries.textRadioGroupTitle.setText(R.string.p0_account_onboard_additional_radio_group_label)
        requireBinding().otherTaxCountries.textRadioGroupTitle.setEndIcon(null)
        requireBinding().taxInUsa.textRadioGroupTitle.setText(R.string.p1_account_onboard_additional_radio_group_usa_with_client_protection_label)
        // initViews gives the US tax title a message about the case without client protection.
        // showContent later replaces this handler with a different message.
        requireBinding().taxInUsa.textRadioGroupTitle.setOnSafeClickListener { showMessageDialog(getString(R.string.p1_account_onboard_additional_radio_group_usa_without_client_protection_label)) }
        requireBinding().submitButton.setOnClickListener { button -> onSaveClicked(formCells, button) }
        requireBinding().infoView.infoIcon.hide()

        val infoText = requireBinding().infoView.infoText
        infoText.movementMethod = CCCustomLinkMovementMethod.getInstanceForActivity(activity)
        infoText.text = getString(R.string.p1_account_onboard_personal_data_info_message).parseHtml()


        // The info text uses the link movement method, and a tap on it also opens the
        // address-change URL taken from the handshake configuration.
        infoText.setOnSafeClickListener {
            val url = CBConfigHelper.getInstance().getHandshakeValue("URL_ADDRESS_CHANGE")
            CoreUiUtility.openUrlInBrowser(requireActivity(), url)
        }

        requireBinding().taxInUsa.radioGroup.setOnCheckedChangeListener { rg: RadioGroup, resId: Int ->
            onTaxInUsaChecked(rg, resId)
        }

        requireBinding().otherTaxCountries.radioGroup.setOnCheckedChangeListener { rg: RadioGroup, resId: Int ->
            onOtherTaxChecked(rg, resId)
        }
    }

    private fun onTaxInUsaChecked(rg: RadioGroup, resId: Int) {
        val binding = requireBinding().taxInUsa

        // Any selection resets the tint, which clears the error colour set by
        // showTaxInUsaMissing.
        setRadioColors(binding, ContextCompat.getColor(requireContext(), R.color.radio_button_default))
        // Yes stores true and at once opens the product dialog with id 1, whose positive button
        // leaves the flow for the product website. No stores false. Any other id changes only the
        // tint.
        when (resId) {
            R.id.radioButtonYes -> {
                dataModel.taxInUsa = true
                showError()
            }
            R.id.radioButtonNo -> dataModel.taxInUsa = false
        }
    }

    private fun onOtherTaxChecked(rg: RadioGroup, resId: Int) {
        val binding = requireBinding().otherTaxCountries

        // Any selection resets the tint, which clears the error colour set by
        // showOtherTaxCountriesMissing.
        setRadioColors(binding, ContextCompat.getColor(requireContext(), R.color.radio_button_default))
        when (resId) {
            R.id.radioButtonYes -> {
                dataModel.otherTaxCountries = true
                showError()
            }
            R.id.radioButtonNo -> dataModel.otherTaxCountries = false
        }
    }

    private fun getTracking(): ICCTracking = TrackingAdapter.ccTracking

    /**
     * Text-based fields are read fresh from the cells. taxInUsa and otherTaxCountries are kept
     * from dataModel, because only the radio listeners set them.
     */
    private fun collectDataModel(): PersonalDataModel = dataModel.copy(
        salutation = requireBinding().salutationCell.getContent(),
        title = requireBinding().titleCell.getContent(),
        lastName = requireBinding().pdLastNameCell.getContent(),
        firstName = requireBinding().pdFirstNameCell.getContent(),
        birthName = requireBinding().birthNameCell.getContent(),
        dateOfBirth = requireBinding().birthDateCell.getContent(),
        locationOfBirth = requireBinding().birthLocationCell.getContent(),
        countryOfBirth = requireBinding().pdPlaceOfBirthCell.getContent(),
        nationalityCountryName = requireBinding().pdNationalityCell.getContent()
    )

    /**
     * The dropdown is reselected from dataModel, so showPersonalData must run first for the stored
     * country to appear selected.
     */
    override fun showCountriesOfBirth(countriesList: List<String>) {
        requireBinding().apply {
            pdPlaceOfBirthCell.applyViewType(FormCellType.DROPDOWN)
            pdPlaceOfBirthCell.setContent(countriesList)
            pdPlaceOfBirthCell.setSelectedContent(dataModel.countryOfBirth)
        }
    }

    /**
     * Only the labels change colour. Whether the cells accept input depends on their view type,
     * which showEditableForm switches to EDITABLE for the two name cells.
     */
    override fun greyOutReadOnlyLabels() {
        requireBinding().pdLastNameCell.setLabelColor(R.color.label_disabled)
        requireBinding().pdFirstNameCell.setLabelColor(R.color.label_disabled)
        requireBinding().pdPlaceOfBirthCell.setLabelColor(R.color.label_disabled)
    }

    private fun showDatePicker() {
        activity?.run {
            // The fragment itself is the OnDateSetListener, so a confirmed date arrives in
            // onDateSet.
            val datePickerDialog = DatePickerDialog(
                this,
                this@PersonalDataFragment,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            // The dialog is passed as its own click listener, so the custom OK and Cancel labels
            // keep the dialog's built-in date handling.
            datePickerDialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(AuthR.string.button_ok),
                datePickerDialog
            )
            datePickerDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                getString(AuthR.string.button_cancel),
                datePickerDialog
            )
            // Caps the picker at today, so no birth date in the future can be picked.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            datePickerDialog.show()
        }
    }

    private fun onBirthDateClicked(view: View) {
        showDatePicker()
    }

    private fun onSaveClicked(formCells: List<FormCell>, view: View) {
        // Clears old highlights first. The presenter then calls highlightInvalidField for each
        // field that still fails, so only current errors remain marked.
        formCells.forEach { formCell -> formCell.setHighlighted(false, false) }
        presenter?.onDataChanged(collectDataModel())
    }

    override fun showTitles(titleList: List<String>) {
        requireBinding().apply {
            titleCell.setContent(titleList)
            titleCell.setSelectedContent(dataModel.title)
        }
    }

    /**
     * As with the other dropdowns, the selection comes from dataModel, so the order of
     * showPersonalData and this call decides which value appears.
     */
    override fun showSalutations(salutationList: List<String>) {
        requireBinding().apply {
            salutationCell.setContent(salutationList)
            salutationCell.setSelectedContent(dataModel.salutation)
        }
    }

    override fun showNationalities(nationalitiesList: List<String>) {
        requireBinding().apply {
            pdNationalityCell.applyViewType(FormCellType.DROPDOWN)
            pdNationalityCell.setContent(nationalitiesList)
            pdNationalityCell.setSelectedContent(dataModel.nationalityCountryName)
        }
    }

    /**
     * The error tint stays until the user picks an option in this group, because onOtherTaxChecked
     * resets it.
     */
    override fun showOtherTaxCountriesMissing() {
        setRadioColors(
            requireBinding().otherTaxCountries,
            ContextCompat.getColor(requireContext(), R.color.radio_button_error)
        )
        showMessageDialog(getString(R.string.p0_account_onboard_additional_radio_group_error_message))
    }

    override fun showTaxInUsaMissing() {
        setRadioColors(
            requireBinding().taxInUsa,
            ContextCompat.getColor(requireContext(), R.color.radio_button_error)
        )
        showMessageDialog(getString(R.string.p2_account_onboard_additional_radio_group_birthlocation_error_description))
    }

    /**
     * Resets both radio titles for the non-editable layout. The US title gets the current-account
     * info message instead of the one set in initViews.
     */
    override fun showContent() {
        requireBinding().apply {
            otherTaxCountries.textRadioGroupTitle.setEndIcon(null)
            otherTaxCountries.textRadioGroupTitle.setOnClickListener(null)

            taxInUsa.textRadioGroupTitle.setText(R.string.p1_account_onboard_additional_radio_group_usa_with_client_protection_label)
            taxInUsa.textRadioGroupTitle.setOnSafeClickListener {
                showMessageDialog(getString(R.string.tax_in_usa_current_account_info))
            }
        }
    }

    /**
     * The dropdown change listeners are attached only here. Selections made before showEditableForm
     * do not reach dataModel.
     */
    override fun showEditableForm() {
        requireBinding().let { binding ->
            binding.salutationCell.show()
            binding.titleCell.show()
            binding.birthNameCell.show()
            binding.birthDateCell.show()
            binding.birthLocationCell.show()
            binding.titleCell.setHint(getString(R.string.title_hint))
            binding.infoView.root.hide()

            binding.pdFirstNameCell.applyViewType(FormCellType.EDITABLE)
            binding.pdLastNameCell.applyViewType(FormCellType.EDITABLE)

            // Not focusable, so the date text is not typed in. It is filled through the picker
            // opened by the click listener below.
            binding.birthDateCell.getContentView().isClickable = false
            binding.birthDateCell.getContentView().isFocusable = false

            binding.birthDateCell.getContentView().setOnClickListener { v: View ->
                onBirthDateClicked(
                    v
                )
            }

            binding.salutationCell.onItemSelectedListener = salutationCellChangeListener
            binding.titleCell.onItemSelectedListener = titleCellChangeListener
            binding.pdPlaceOfBirthCell.onItemSelectedListener = birthCountryCellChangeListener
            binding.pdNationalityCell.onItemSelectedListener = nationalityCountryCellChangeListener

            binding.otherTaxCountries.textRadioGroupTitle.setEndIcon(null)
            binding.otherTaxCountries.textRadioGroupTitle.setOnClickListener(null)

            // The nationality label gets an info icon whose tap explains the tax-country rules.
            binding.pdNationalityCell.getLabel().setEndIcon(R.drawable.ic_info)
            binding.pdNationalityCell.getLabel().setOnSafeClickListener {
                showMessageDialog(
                    getString(R.string.y1_account_onboard_additional_taxcountries_error_description)
                )
            }
        }
    }

    /**
     * The hard cast requires the parent fragment to implement OpenProductNavigationListener. Any
     * other parent throws a ClassCastException here, unlike the safe casts in onPositive.
     */
    override fun showCrmUserInfo(crmUserInfo: CrmUserInfoResponseBm?) {
        (parentFragment as OpenProductNavigationListener).proceedToNextAction(crmUserInfo)
    }

    /**
     * Shows a dismissible dialog with the saved message, tagged with the dialog's class name.
     * Nothing is shown if the fragment is detached from a context.
     */
    override fun showUnderageMessage() {
        context?.let { context ->
            val dialog: DialogFragment = OpenProductDialogFactory.createDismissibleDialog(
                context,
                getString(R.string.saved_message)
            )
            dialog.show(childFragmentManager, dialog.javaClass.simpleName)
        }
    }

    /**
     * The calendar is updated even when no presenter is attached. In that case formatBirthDate
     * yields null, and neither the cell nor the presenter is updated.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        val birthDate = presenter?.formatBirthDate(calendar.time)
        if (birthDate != null) {
            requireBinding().birthDateCell.setContent(birthDate)
            presenter?.onBirthDateChanged(birthDate)
        }
    }

    /**
     * Example: FIRST_NAME_INVALID shows the shared name message and marks pdFirstNameCell, while
     * FIRST_NAME shows the first-name message on the same cell.
     */
    override fun highlightInvalidField(field: DataField, shouldHighlight: Boolean, showDialog: Boolean, isSpinnerField: Boolean) {
        val cell = getCellFor(field)

        if (showDialog) {
            // Used as an expression, this when must cover every DataField, so a new field fails to
            // compile until it gets a message here and a cell in getCellFor.
            val message = when (field) {
                DataField.SALUTATION -> getString(R.string.r1_account_onboard_basicdata_salutation_error_description)
                DataField.FIRST_NAME_INVALID,
                DataField.LAST_NAME_INVALID,
                DataField.BIRTH_NAME_INVALID,
                DataField.BIRTH_LOCATION_INVALID -> getString(R.string.v1_account_onboard_basicdata_name_error_description)
                DataField.LAST_NAME -> getString(R.string.u1_account_onboard_basicdata_last_name_error_description)
                DataField.FIRST_NAME -> getString(R.string.a1_account_onboard_basicdata_first_name_error_description)
                DataField.BIRTH_DATE -> getString(R.string.i1_account_onboard_basicdata_birth_date_error_description)
                DataField.BIRTH_LOCATION -> getString(R.string.h1_account_onboard_basicdata_birth_place_error_description)
                DataField.COUNTRY_OF_BIRTH -> getString(R.string.g1_account_onboard_basicdata_country_of_birth_error_description)
                DataField.NATIONALITY -> getString(R.string.g0_account_onboard_additional_taxcountries_error_description)
            }
            showMessageDialog(message)
        }

        // The cell is highlighted even when no dialog is shown; a spinner takes no focus.
        cell.setHighlighted(true, shouldHighlight && !isSpinnerField)
    }


    /**
     * Delegates to the base fragment's progress dialog.
     */
    override fun setActivityIndicator(show: Boolean) {
        if (show) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is not attached to the container here, because the base fragment decides
        // where the returned root view goes.
        binding = OpenProductPersonalDataViewBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * Dialog id 2. Its positive button opens the product website with the flag true, and the app
     * type from isDepotWmApp changes the dialog's content.
     */
    override fun showUnderageDialog() {
        context?.let { context ->
            OpenProductDialogFactory.showAccountDialog(
                context,
                childFragmentManager,
                this,
                2,
                OpenProductAssembler.instance.productConfiguration.isDepotWmApp()
            )
        }
    }

    /**
     * Dialog id 0: positive goes back, negative retries through onContinue.
     */
    override fun showErrorDialog() {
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
     * Also triggered by choosing Yes on either tax radio group, not only by the presenter.
     */
    override fun showError() {
        context?.let { context ->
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
     * Dialog ids match the factory calls: 0 from showErrorDialog, 1 from showError, 2 from
     * showUnderageDialog. Positive on 0 goes back, while 1 and 2 open the product website and then
     * dismiss. Without an OpenProductNavigationListener parent, nothing happens.
     */
    override fun onPositive(dialogId: Int) {
        when (dialogId) {
            0 -> (parentFragment as? OpenProductNavigationListener)?.onBackRequested()
            1 -> (parentFragment as? OpenProductNavigationListener)?.let { listener ->
                listener.showOpenProductWebsite()
                listener.onDismissRequested()
            }
            2 -> (parentFragment as? OpenProductNavigationListener)?.let { listener ->
                listener.showOpenProductWebsite(true)
                listener.onDismissRequested()
            }
        }
    }

    /**
     * Negative on dialogs 1 and 2 does nothing here and only closes the dialog.
     */
    override fun onNegative(dialogId: Int) {
        if (dialogId == 0) {
            presenter?.onContinue()
        }
    }

    override fun onDestroyView() {
        // Detaching before the binding is cleared stops presenter callbacks from reaching
        // requireBinding after the view is gone.
        presenter?.detachView()
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking is skipped when the resume comes from a back navigation the base
        // fragment has already handled.
        if (!isBackHandled()) {
            getTracking().trackScreen(getScreenTrackingInfo())
        }
    }

    /**
     * A new object is built on each call. The screen name is the section literal followed by a
     * colon and a page suffix.
     */
    private fun getScreenTrackingInfo() = object : ICCTrackingScreenData {
        private val sectionName: String = "DepotEro\u0308ffnen"

        override val screenName: String get() = "DepotEro\u0308ffnen:Pers\u00f6nlicheDaten"

        override val section: String get() = sectionName
    }

    /**
     * Throws a NullPointerException when called before createContentView or after onDestroyView.
     */
    private fun requireBinding(): OpenProductPersonalDataViewBinding = binding!!

    companion object {
        /**
         * Takes no arguments. All data comes from the presenter once the view is created.
         */
        fun newInstance(): PersonalDataFragment = PersonalDataFragment()
    }

    /**
     * Both buttons of a group always share one tint, either the default or the error colour.
     */
    private fun setRadioColors(binding: ProductOpeningRadioGroupLayoutBinding, color: Int) {
        binding.radioButtonYes.setRadioButtonTint(color)
        binding.radioButtonNo.setRadioButtonTint(color)
    }

    /**
     * Missing and invalid variants of a field map to the same cell. BIRTH_NAME has only an invalid
     * variant.
     */
    private fun getCellFor(fieldKey: DataField) = when (fieldKey) {
        DataField.SALUTATION -> requireBinding().salutationCell
        DataField.FIRST_NAME, DataField.FIRST_NAME_INVALID -> requireBinding().pdFirstNameCell
        DataField.LAST_NAME, DataField.LAST_NAME_INVALID -> requireBinding().pdLastNameCell
        DataField.BIRTH_NAME_INVALID -> requireBinding().birthNameCell
        DataField.BIRTH_DATE -> requireBinding().birthDateCell
        DataField.BIRTH_LOCATION, DataField.BIRTH_LOCATION_INVALID -> requireBinding().birthLocationCell
        DataField.COUNTRY_OF_BIRTH -> requireBinding().pdPlaceOfBirthCell
        DataField.NATIONALITY -> requireBinding().pdNationalityCell
    }

    private val titleCellChangeListener = object : FormCell.ItemChangedClickListener {
        override fun onItemChanged() {
            dataModel.title = requireBinding().titleCell.getContent()
        }
    }

    private val salutationCellChangeListener = object : FormCell.ItemChangedClickListener {
        override fun onItemChanged() {
            dataModel.salutation = requireBinding().salutationCell.getContent()
        }
    }

    /**
     * Besides storing the name, this resolves the country and tells the presenter, through
     * updateBirthCountry.
     */
    private val birthCountryCellChangeListener = object : FormCell.ItemChangedClickListener {
        override fun onItemChanged() {
            dataModel.countryOfBirth = requireBinding().pdPlaceOfBirthCell.getContent()
            updateBirthCountry()
        }
    }

    private val nationalityCountryCellChangeListener = object : FormCell.ItemChangedClickListener {
        override fun onItemChanged() {
            dataModel.nationalityCountryName = requireBinding().pdNationalityCell.getContent()
            updateNationality()
        }
    }

    /**
     * The resolved country code is stored in the cell's tag. An unknown name, or no presenter,
     * leaves both the presenter notification and the tag with null.
     */
    private fun updateBirthCountry() {
        val country = presenter?.findCountryByName(requireBinding().pdPlaceOfBirthCell.getContent())
        presenter?.onCountryOfBirthChanged(country)
        requireBinding().pdPlaceOfBirthCell.tag = country?.countryCode
    }

    private fun updateNationality() {
        val country = presenter?.findCountryByName(requireBinding().pdNationalityCell.getContent())
        presenter?.onNationalityChanged(country)
        requireBinding().pdNationalityCell.tag = country?.countryCode
    }

    /**
     * The model is replaced before the radio buttons are set, so the check listeners write into
     * the new model.
     */
    override fun showPersonalData(dataModel: PersonalDataModel) {
        this.dataModel = dataModel

        requireBinding().apply {
            pdLastNameCell.setContent(dataModel.lastName)
            pdFirstNameCell.setContent(dataModel.firstName)
            pdPlaceOfBirthCell.setContent(dataModel.countryOfBirth)
            pdNationalityCell.setContent(dataModel.nationalityCountryName)
            salutationCell.setContent(dataModel.salutation)
            titleCell.setContent(dataModel.title)
            birthNameCell.setContent(dataModel.birthName)
            birthDateCell.setContent(dataModel.dateOfBirth)
            birthLocationCell.setContent(dataModel.locationOfBirth)
        }

        // Only false checks No. True or null leaves the group untouched, so Yes is never
        // preselected and the Yes dialog does not open on load.
        if (dataModel.otherTaxCountries == false) {
            requireBinding().otherTaxCountries.radioButtonNo.isChecked = true
        }

        if (dataModel.taxInUsa == false) {
            requireBinding().taxInUsa.radioButtonNo.isChecked = true
        }
    }

    /**
     * A null or empty message falls back to the default error text. Every call adds a new dialog
     * with the same fixed title and OK button, so several calls stack dialogs.
     */
    fun showMessageDialog(dialogMessage: String?) {
        val message: String = if (dialogMessage.isNullOrEmpty()) {
            getString(R.string.u1_account_onboard_continued_defaultError)
        } else {
            dialogMessage
        }

        val dialogModel = OpenProductDialogModel(
            getString(R.string.s1_account_onboard_billinginformationform_error_title),
            message,
            getString(R.string.k0_account_application_samedatafragment_okbutton),
            null,
            null,
            false
        )

        OpenProductDismissibleDialog.newInstance(dialogModel).show(childFragmentManager, "")
    }
}
