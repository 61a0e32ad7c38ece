/*
 * Fragment for entering a phone number and an email address in two form cells. Pressing the button
 * reads both cells into a PersonalDataModel and hands it to the presenter. The presenter answers
 * through the View methods: it fills the cells, marks a bad cell with a dialog, or passes CRM user
 * info on to the parent's navigation listener. In onViewCreated the views are set up first, then
 * the presenter is obtained, attached and started, so the presenter always finds a ready view.
 */
package de.melretix.product.view

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.widgets.FormCell
import de.melretix.coreui.widgets.FormCellType
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.contract.ContactInformationContract
import de.melretix.product.databinding.OpenProductContactInformationFragmentBinding
import de.melretix.product.model.PersonalDataModel
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.product.view.dialog.OpenProductDialogModel
import de.melretix.product.view.dialog.OpenProductDismissibleDialog
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData

/**
 * Collects the phone number and email address; the presenter checks them and reports bad fields
 * through highlightInvalidField.
 */
class ContactInformationFragment : CCBaseFragment(), ContactInformationContract.View {

    /**
     * Set in createContentView; the binding getter throws if it is read before then.
     */
    private var _binding: OpenProductContactInformationFragmentBinding? = null

    /**
     * Filled in initViews and used only to clear every highlight before the data is sent again.
     */
    private var formCells: List<FormCell> = listOf()

    /**
     * Fetched from the assembler only while null, so a recreated view reuses the same presenter
     * and attaches it again.
     */
    private var presenter: ContactInformationContract.Presenter? = null

    /**
     * Wraps the message in a model with fixed title and button strings and shows it through
     * childFragmentManager; the empty tag means shown dialogs are not told apart by tag.
     */
    private fun showInfoDialog(message: String) {
        val model = OpenProductDialogModel(
            getString(R.string.s2),
            message,
            getString(R.string.k0),
            null,
            null,
            false
        )
        val dialog = OpenProductDismissibleDialog.newInstance(model)
        dialog.show(childFragmentManager, "")
    }

    private fun onContinueClicked(view: View) {

        // Clearing first means that only the fields the presenter reports again through
        // highlightInvalidField stay marked after this press.
        formCells.forEach { formCell -> formCell.setHighlighted(false, false) }
        // Does nothing while no presenter is set.
        presenter?.onDataChanged(personalData)
    }

    private fun getTracking(): ICCTracking {
        return TrackingAdapter.ccTracking
    }

    private val binding: OpenProductContactInformationFragmentBinding
        get() = _binding!!

    /**
     * Rebuilt from the cells' text on every read, so each press sends the current input rather
     * than a cached copy.
     */
    private val personalData: PersonalDataModel
        get() = PersonalDataModel(
            phoneNo = binding.pdPhoneCell.getContent(),
            email = binding.pdEmailCell.getContent()
        )

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        _binding = OpenProductContactInformationFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The format and empty variants of a field share one cell, and the when covers all four
     * constants without an else.
     */
    private fun getCellForField(field: ContactInformationContract.DataField): FormCell {
        return when (field) {
            ContactInformationContract.DataField.EMAIL,
            ContactInformationContract.DataField.EMAIL_EMPTY -> binding.pdEmailCell
            ContactInformationContract.DataField.PHONE_NO,
            ContactInformationContract.DataField.PHONE_NO_EMPTY -> binding.pdPhoneCell
        }
    }

    /**
     * Returns a new object on each call; the screen name is the section followed by ":Kontakt".
     */
    private fun getScreenTrackingInfo(): ICCTrackingScreenData {
        return object :
            ICCTrackingScreenData {
            private val sectionName = "DepotEro\u0308ffnen"

            override val screenName: String get() {
                return "DepotEro\u0308ffnen:Kontakt"
            }

            override val section: String get() {
                return sectionName
            }
        }
    }

    override fun onDestroyView() {
        // The presenter is detached before the base class tears the view down.
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The screen is tracked on resume only while isBackHandled is false.
        if (!isBackHandled) {
            getTracking().trackScreen(getScreenTrackingInfo())
        }
    }

    private fun initViews() {
        formCells = listOf(binding.pdPhoneCell, binding.pdEmailCell)
        binding.infoView.infoIcon.hide()
        binding.infoView.infoText.setText(getString(R.string.Q0))
        binding.button.setOnClickListener { onContinueClicked(it) }
        binding.pdPhoneCell.getLabel().setOnSafeClickListener { showInfoDialog(getString(R.string.Z0)) }
        // The caps are 254 characters for email and 20 for phone; assigning the array replaces any
        // filters the views had before.
        binding.pdEmailCell.getContentView().filters = arrayOf<InputFilter>(InputFilter.LengthFilter(254))
        binding.pdPhoneCell.getContentView().filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        this.presenter ?: run {
            this.presenter = OpenProductAssembler.instance.contactInformationPresenter
        }
        presenter?.attachView(this)
        // Runs on every view creation, after attachView, so the presenter can call back into this
        // view at once.
        presenter?.onContinue()
    }

    override fun showPersonalData(dataModel: PersonalDataModel) {
        binding.pdPhoneCell.setContent(dataModel.phoneNo)
        binding.pdEmailCell.setContent(dataModel.email)
    }

    override fun highlightInvalidField(field: ContactInformationContract.DataField, requestFocus: Boolean) {
        // Inside with, setHighlighted and applyViewType act on the cell mapped from the field.
        with(getCellForField(field)) {
            when (field) {
                ContactInformationContract.DataField.EMAIL -> showInfoDialog(getString(R.string.y))
                ContactInformationContract.DataField.EMAIL_EMPTY -> showInfoDialog(getString(R.string.z))
                ContactInformationContract.DataField.PHONE_NO -> showInfoDialog(getString(R.string.k1))
                ContactInformationContract.DataField.PHONE_NO_EMPTY -> showInfoDialog(getString(R.string.l1))
                else -> {}
            }
            // The cell is marked and made editable after the dialog is shown, so the user can
            // correct the value in place.
            setHighlighted(true, requestFocus)
            applyViewType(FormCellType.EDITABLE)
        }
    }

    override fun showCrmUserInfo(bm: CrmUserInfoResponseBm?) {
        (parentFragment as OpenProductNavigationListener).proceedToNextAction(bm)
    }

    companion object {
        fun newInstance(): ContactInformationFragment {
            return ContactInformationFragment()
        }
    }
}
