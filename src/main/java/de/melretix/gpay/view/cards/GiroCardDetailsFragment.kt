/*
 * Shows a girocard's details as a list inside a modal window. newInstance stores the card in the
 * fragment arguments. onCreateView inflates the binding, sets up the header and a
 * CardDetailsAdapter, then reads the card back and fills the adapter with label value rows. Clicks
 * from the adapter come back through the listener methods: a value click dials a number through
 * the telephone permission helper, and a label click opens an info dialog. The helper is created
 * in onViewCreated and receives the permission results forwarded from this fragment.
 */
package de.melretix.gpay.view.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.R
import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.core.CCConfigBase
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.model.LabelValuePair
import de.melretix.coreui.permissions.TelephonePermissionHelper
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.databinding.GpayCardsFragmentCardDetailsBinding
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.view.cards.adapter.CardDetailsAdapter
import de.melretix.gpay.view.cards.adapter.CardsListAdapterUtils
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.module.contact.model.CBContactModuleConst

/**
 * This modal shows the details of the girocard in a list. This includes card number, cardholder,
 * expiry date and more depending on the card type.
 *
 * The details contain a customer service entry whose number can be called.
 */
class GiroCardDetailsFragment : CCModalWindowFragment(), CardDetailsAdapter.OnItemClickListener {

    companion object {

        /**
         * Key under which newInstance stores the card and bindCardDetails reads it back.
         */
        private const val BUNDLE_ARG_GIRO_CARD = "BUNDLE_ARG_GIRO_CARD"

        /**
         * Generate a new instance of the details modal with given giroCard to show details for.
         */
        fun newInstance(giroCard: GiroCard): GiroCardDetailsFragment {
            val bundle = Bundle()
            // The card goes in as a Serializable, so it is restored together with the arguments
            // when the framework recreates the fragment.
            bundle.putSerializable(BUNDLE_ARG_GIRO_CARD, giroCard)
            val fragment = GiroCardDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only set in onViewCreated, so onValueClicked and onRequestPermissionsResult must not run
     * before that.
     */
    private lateinit var permissionHandler: TelephonePermissionHelper
    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private var binding: GpayCardsFragmentCardDetailsBinding? = null

    private fun bindCardDetails() {
        // With a missing or wrongly typed argument, the safe cast gives null: no rows are added
        // and the list is not faded in.
        val giroCard = arguments?.getSerializable(BUNDLE_ARG_GIRO_CARD) as? GiroCard
        giroCard?.let {
            val items = createCardDetailItems(it)
            // The adapter is null if no context was present in initializeViews; then no rows are
            // added, but the list still fades in.
            with(requireBinding().recyclerViewCardsDetails.adapter as CardDetailsAdapter?) {
                // Clearing first keeps a repeated bind from duplicating rows.
                this?.clear()
                this?.addItems(items)
                this?.notifyDataSetChanged()
            }
            requireBinding().recyclerViewCardsDetails.fadeIn {}
        }
    }

    /**
     * Throws if called outside the view's lifetime.
     */
    private fun requireBinding(): GpayCardsFragmentCardDetailsBinding = binding!!

    /**
     * Helper method to build label value pair data objects to be forwarded to the presentation
     * adapter to be shown as list.
     */
    private fun createLabelValuePair(@StringRes labelResourceId: Int, valueText: String?, allowCopy: Boolean = false) = LabelValuePair(
            labelResourceId = labelResourceId,
            valueText = valueText,
            allowCopyToClipboard = allowCopy
    )

    /**
     * Build the list of label value pairs used for display inside the presentation list.
     */
    private fun createCardDetailItems(card: GiroCard) = arrayListOf<LabelValuePair>().apply {

        // On a tablet, the row shows the card art value from CardUtils instead of the
        // fixed resource text.
        if (CCConfigBase.isTablet) {
            // The card type depends on isWmCard: a WM card asks for GIROCARD_WM art, any other for
            // GIROCARD, always in SMALL size.
            CardUtils.Companion.buildCardImageUrl(card.cardArtVersion, CardUtils.CardArtSize.SMALL, if(card.isWmCard) CardTypes.GIROCARD_WM else CardTypes.GIROCARD)
                .let { add(createLabelValuePair(R.string.gpay_card_details_screen_label_cardArtVersion, it)) }
        } else {
            add(createLabelValuePair(R.string.gpay_card_details_screen_label_cardArtVersion, getString(R.string.gpay_card_details_screen_value_cardArtVersion)))
        }
        add(createLabelValuePair(R.string.gpay_card_details_screen_label_cardOwner, card.cardOwner))
        // Only the account number row allows copying to the clipboard.
        add(createLabelValuePair(R.string.gpay_card_details_screen_label_cardAccount, card.accountNumberFormatted, true))
        // The giro account row appears only when that number is neither null nor empty.
        if (card.giroAccountNumber.isNullOrEmpty().not()) {
            add(createLabelValuePair(R.string.gpay_card_details_screen_label_cardGiroAccount, card.giroAccountNumber))
        }
        add(createLabelValuePair(R.string.gpay_card_details_screen_label_cardNumber, card.cardNumber))
        // The follow-up number row is likewise skipped when empty.
        if(card.cardFollowUpNumber.isNotEmpty()) {
            add(createLabelValuePair(R.string.gpay_card_details_screen_label_cardFollowUp, card.cardFollowUpNumber))
        }
        add(createLabelValuePair(R.string.gpay_card_details_screen_label_cardExpirationDate, card.expirationDisplayDate))
        // The customer service row is always added last.
        add(createLabelValuePair(R.string.gpay_card_details_screen_label_cardCustomerService, CardsListAdapterUtils.getConfigVersion()))
    }

    private fun initializeViews() {
        with(requireBinding()) {
            with(headerLayout) {
                backButton.hide()
                titleText.setText(R.string.gpay_card_details_screen_title)
                closeButton.setOnSafeClickListener { dismiss() }
            }
            with(recyclerViewCardsDetails) {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                isNestedScrollingEnabled = false
                // The adapter is only built when the fragment has a context; otherwise it stays
                // null.
                adapter = this@GiroCardDetailsFragment.context?.let { ctx ->
                    CardDetailsAdapter(
                        context = ctx,
                        itemClickListener = this@GiroCardDetailsFragment
                    )
                }
            }
            // Sections of the shared layout that this modal does not use are hidden.
            provisionOptionsLayout.hide()
            cardStatusLayout.hide()
            progressCardsDetails.hide()
            emptyView.root.hide()
        }
    }

    override fun isBackBlocked(): Boolean {
        // A back press closes the modal first, then leaves the blocking decision to the
        // superclass.
        dismiss()
        return super.isBackBlocked()
    }

    override fun onValueClicked(numberToCall: String) {
        // Prefixes the dialled digits with the configured country code, e.g. "123" becomes
        // COUNTRY_CODE followed by "123".
        val number = CBContactModuleConst.COUNTRY_CODE + numberToCall
        permissionHandler.callPhoneNumber(number)
    }

    override fun onLabelClicked(message: String) {
        // The dialog has an empty title and shows the message as its body.
        UiAlertUtility.showInfoDialog("", message, childFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GpayCardsFragmentCardDetailsBinding.inflate(inflater, container, false)
        // Must run before bindCardDetails, which reads the adapter that initializeViews installs.
        initializeViews()
        bindCardDetails()
        return requireBinding().root
    }

    override fun onDestroyView() {
        // Dropping the binding stops the fragment from holding views after they are destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The helper needs the result to go on with the call it asked permission for.
        permissionHandler.onRequestPermissionsResult(
            requestCode, permissions, grantResults
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        permissionHandler = TelephonePermissionHelper(this)
    }
}
