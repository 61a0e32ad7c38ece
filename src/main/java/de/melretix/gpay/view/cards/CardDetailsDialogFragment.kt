/*
 * Shows a payment card's details in a modal window and wires the Google Pay buttons, acting as the
 * view half of CardDetailsContract. newInstance packs the card number, type name, wallet id and
 * settings into the arguments, and the private getters read them back on every access.
 * onViewCreated builds ViewStore, creates a presenter only if none exists, attaches this view and
 * asks for details, after which the presenter drives the overridden view methods.
 * buildCardDetailRows turns the PaymentCard passed to showCardDetails into LabelValuePair rows for
 * CardDetailsAdapter. Each Google Pay button dismisses the dialog, tracks an action named by card
 * type and then calls navigationListener.
 */
package de.melretix.gpay.view.cards

import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.cct.presenter.model.CardSettingsVm
import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger
import de.melretix.core.toggles.CBFeatures
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.model.LabelValuePair
import de.melretix.coreui.permissions.TelephonePermissionHelper
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.ViewExecutor
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.factory.ServiceFactory
import de.melretix.gpay.contract.cards.CardDetailsContract
import de.melretix.gpay.presenter.cards.CardDetailsPresenter
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.gpay.view.cards.adapter.CardDetailsAdapter
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.module.cards.factory.CardsServiceFactory
import de.melretix.tracking.CCTrackingAdapter
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.action.AnalyticsActionData
import de.melretix.tracking.types.screen.ICCTrackingScreenData
import de.melretix.utils.disableTemporarily
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

class CardDetailsDialogFragment : CCModalWindowFragment(), CardDetailsContract.CardDetailsView,
    ICCTrackingScreenData, CardDetailsAdapter.OnItemClickListener {

    /**
     * Argument keys shared by newInstance and the getters that read the Bundle back.
     */
    companion object {
        private const val BUNDLE_ARG_CARD_NUMBER = "BUNDLE_ARG_CARD_NUMBER"
        private const val BUNDLE_ARG_CARD_TYPE = "BUNDLE_ARG_CARD_TYPE"
        private const val BUNDLE_ARG_ACTIVE_WALLET_ID = "BUNDLE_ARG_ACTIVE_WALLET_ID"
        private const val BUNDLE_ARG_CARD_SETTINGS = "BUNDLE_ARG_CARD_SETTINGS"

        /**
         * The card type is stored by enum name so the cardType getter can rebuild it with valueOf;
         * a null cardNumber or settings is stored as is and handled by the readers.
         */
        @JvmStatic
        fun newInstance(
            cardNumber: String?,
            cardType: CardTypes,
            activeWalletId: String,
            settings: CardSettingsVm?
        ):
                CardDetailsDialogFragment {
            val args = Bundle()
            args.putString(BUNDLE_ARG_CARD_NUMBER, cardNumber)
            args.putString(BUNDLE_ARG_CARD_TYPE, cardType.name)
            args.putString(BUNDLE_ARG_ACTIVE_WALLET_ID, activeWalletId)
            args.putParcelable(BUNDLE_ARG_CARD_SETTINGS, settings)
            val fragment = CardDetailsDialogFragment()
            fragment.arguments = args

            return fragment
        }

        /**
         * Each call builds a new presenter with its own single-thread executor for background work
         * and a ViewExecutor bound to the main looper for posting back to the UI.
         */
        fun createPresenter(activity: FragmentActivity): CardDetailsContract.CardDetailsPresenter {
            val cardServices = CardsServiceFactory.getCardServices()
            val gPayFacade = ServiceFactory.createGooglePayFacade(activity)
            val appConfig = AppConfiguration
            val executor = Executors.newSingleThreadExecutor()
            val viewExecutor = ViewExecutor(Looper.getMainLooper())

            return CardDetailsPresenter(
                cardServices,
                gPayFacade,
                appConfig,
                executor,
                viewExecutor
            )
        }
    }

    /**
     * Created only when null, and onDestroyView detaches without clearing it, so a recreated view
     * attaches to the same presenter instance.
     */
    private var presenter: CardDetailsContract.CardDetailsPresenter? = null
    /**
     * Set from outside via setNavigationListener; while null, the button handlers still dismiss
     * and track but navigate nowhere.
     */
    private var navigationListener: CardDetailsContract.NavigationListener? = null
    /**
     * Set by showCardDetails and handed to the add and activate listeners; it is still null if
     * those buttons are tapped before details arrive.
     */
    private var paymentCard: PaymentCard? = null
    /** False when the card list found that the wallet can't take cards. */
    var addCardPossible = true
    /**
     * Assigned in setupViews, so any view callback reaching it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: ViewStore
    /**
     * Created in onViewCreated and used by onValueClicked, showFraudText and the permission-result
     * forwarding.
     */
    private lateinit var permissionHandler: TelephonePermissionHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_card_details, container, false)
    }

    /**
     * Detaching before super lets the presenter drop this view before its widgets go away, while
     * the presenter itself is kept for the next onViewCreated.
     */
    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // arrayOf(*permissions) copies the Array<out String> into the Array<String> the helper
        // takes.
        permissionHandler.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    /**
     * Order matters: the permission helper and ViewStore must exist before attachView, because
     * presenter callbacks write to viewStore. If activity is null and no presenter exists, every
     * presenter call below is skipped by the safe calls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        permissionHandler = TelephonePermissionHelper(this)
        setupViews(view)
        val activity = activity
        if (presenter == null && activity != null) {
            presenter = createPresenter(activity)
        }

        presenter?.attachView(this)
        presenter?.loadCardDetails()
        requestCardDetails()

        tracking.trackScreen(this)
    }

    /**
     * The adapter is left null when context is null; showCardDetails casts with a nullable type so
     * it then adds no rows instead of crashing.
     */
    private fun setupViews(view: View) {
        viewStore = ViewStore(view)
        viewStore.setupContent()

        viewStore.cardList.adapter = context?.let {
            CardDetailsAdapter(it, this)
        }
    }

    /**
     * Tracking section name reported alongside screenName.
     */
    override val section: String?
        get() = "MeineFinanzen:Karten"

    fun setNavigationListener(listener: CardDetailsContract.NavigationListener) {
        this.navigationListener = listener
    }

    /**
     * Derived from the cardType getter, so VISA_GOLD_WM reports the same screen as VISA_GOLD, and
     * any other type, including UNKNOWN, falls to the generic name.
     */
    override val screenName: String get() {
        return when (cardType) {
            CardTypes.VISA_DEBIT -> "MeineFinanzen:Karten:VisaDebitDetails"
            CardTypes.VISA_GOLD_WM,
            CardTypes.VISA_GOLD -> "MeineFinanzen:Karten:VisaGoldDetails"
            else -> "MeineFinanzen:Karten:UnknownCardDetails"
        }
    }

    /**
     * Only a non-blank card number triggers updateCardName; a missing or blank one is logged and
     * no request is made.
     */
    private fun requestCardDetails() {
        val cardNumber = arguments?.getString(BUNDLE_ARG_CARD_NUMBER)
        if (!cardNumber.isNullOrBlank()) {
            val activeWalletId = activeWalletId
            presenter?.updateCardName(cardNumber, activeWalletId)
        } else {
            CCLogger.debug(CardDetailsDialogFragment, "Cannot start the request. Card Number cannot be empty or null")
        }
    }

    /**
     * Falls back to an empty string when the argument is missing, and that value is passed on
     * unchanged.
     */
    private val activeWalletId: String
        get() {
            return arguments?.getString(BUNDLE_ARG_ACTIVE_WALLET_ID) ?: ""
        }

    private val tracking: ICCTracking
        get() {
            return CCTrackingAdapter.omnitureTracking
        }

    /**
     * Read from the arguments on each access and may be null when newInstance got null settings.
     */
    private val cardSettings: CardSettingsVm?
        get() {
            return arguments?.getParcelable(BUNDLE_ARG_CARD_SETTINGS)
        }

    /**
     * A missing argument becomes "UNKNOWN", and any name valueOf rejects is caught and mapped to
     * CardTypes.UNKNOWN, so this never throws. Names written by newInstance are already upper
     * case, so uppercase only changes other input, e.g. "visa_debit" becomes VISA_DEBIT.
     */
    private val cardType: CardTypes
        get() {
            val cardTypeName = arguments?.getString(BUNDLE_ARG_CARD_TYPE) ?: "UNKNOWN"
            return try {
                CardTypes.valueOf(cardTypeName.uppercase(Locale.GERMAN))
            } catch (e: Exception) {
                CardTypes.UNKNOWN
            }
        }

    /**
     * Adapter callback for a tapped value: the number is dialled through the permission helper
     * first, then the tap is tracked with a card-type specific action name.
     */
    override fun onValueClicked(numberToCall: String) {
        permissionHandler.callPhoneNumber(numberToCall)
        trackEvent(CardDetailsAction.TOUCHED_TELEPHONE_NUMBER.getActionName(cardType))
    }

    /**
     * When false, only the visibility changes; the text and click listener set by an earlier true
     * call stay on messageView.
     */
    override fun setFraudMessageVisible(isActive: Boolean) {
        if (isActive) {
            val phone = CardUtils.getUrServicePhone()
            // The red colour is converted to a hex string and passed into the message builder.
            // setBlockedMessageVisible does the same with the business-line variant. Both write to messageView,
            // so the last call wins.
            val messageText = CoreUiUtility.toHexColor(
                ContextCompat.getColor(
                    viewStore.messageView.context, R.color.ccRed
                )
            ).let { color -> CardUtils.getUrBlockMessage(color) }

            viewStore.showFraudText(
                phone,
                messageText
            )
        }
        setViewsVisible(isActive, viewStore.messageView)
    }

    /**
     * Same flow as setFraudMessageVisible, but both the phone number and the message are picked by
     * AppConfiguration.businessLine.
     */
    override fun setBlockedMessageVisible(isActive: Boolean) {
        if (isActive) {
            val appConfiguration = AppConfiguration
            val phone = CardUtils.getServicePhone(appConfiguration.businessLine)
            val messageText = CoreUiUtility.toHexColor(
                ContextCompat.getColor(
                    viewStore.messageView.context, R.color.ccRed
                )
            ).let { color -> CardUtils.getBlockMessage(appConfiguration.businessLine, color) }


            viewStore.showFraudText(
                phone,
                messageText
            )
        }
        setViewsVisible(isActive, viewStore.messageView)
    }

    /**
     * Only reveals titleView, which setupContent and setActivityIndicator keep hidden.
     */
    override fun showError(errorCode: CBBasePresenter.BasicErrorCodes) {
        CoreUiUtility.showViews(viewStore.titleView)
    }

    /**
     * Showing goes through the feature toggle, so true can still leave the button hidden; false
     * hides it without consulting the toggle.
     */
    override fun setGoToWalletVisible(isActive: Boolean) {
        if (isActive) {
            setViewVisibleForFeature(viewStore.goToWalletView, "GOOGLEPAY_GO_TO_WALLET_BUTTON")
        } else {
            setViewsVisible(false, viewStore.goToWalletView)
        }
    }

    /**
     * Shows the add button and teaser only when the presenter asks for them and addCardPossible is
     * still true; either condition failing hides both.
     */
    override fun setAddToWalletVisible(isActive: Boolean) {
        if (isActive && addCardPossible) {
            setViewVisibleForFeature(viewStore.addToWalletView, "GOOGLEPAY_ADD_TO_WALLET_BUTTON")
            // teaserView is shared with setActivateVisible, so a false from either method hides it.
            setViewVisibleForFeature(viewStore.teaserView, "GOOGLEPAY_CARD_TEASER")
        } else {
            setViewsVisible(false, viewStore.addToWalletView, viewStore.teaserView)
        }
    }

    /**
     * Shares teaserView with setAddToWalletView, so the last of the two calls decides the teaser's
     * visibility.
     */
    override fun setActivateVisible(isActive: Boolean) {
        if (isActive) {
            setViewVisibleForFeature(viewStore.activateButton, "GOOGLEPAY_ACTIVATION_BUTTON")
            setViewVisibleForFeature(viewStore.teaserView, "GOOGLEPAY_CARD_TEASER")
        } else {
            setViewsVisible(false, viewStore.activateButton, viewStore.teaserView)
        }
    }

    /**
     * Dismisses the dialog as a side effect of being asked, then returns the base class answer
     * unchanged.
     */
    override fun isBackBlocked(): Boolean {
        dismiss()
        return super.isBackBlocked()
    }

    /**
     * In both cases the list, title, message and all four Google Pay views are hidden, so after
     * turning the indicator off the presenter has to show content again, for example through
     * showCardDetails and the set*Visible methods.
     */
    override fun setActivityIndicator(isActive: Boolean) {
        if (isActive) {
            CoreUiUtility.showViews(viewStore.progressBar)
        } else {
            CoreUiUtility.hideViews(viewStore.progressBar)
        }
        CoreUiUtility.hideViews(
            viewStore.cardList,
            viewStore.titleView,
            viewStore.messageView
        )
        viewStore.hideInactiveViews()
    }

    /**
     * Applies one visibility to every passed view through CoreUiUtility.
     */
    private fun setViewsVisible(visibility: Boolean, vararg views: View) {
        if (visibility) {
            CoreUiUtility.showViews(*views)
        } else {
            CoreUiUtility.hideViews(*views)
        }
    }

    /**
     * Replaces all adapter rows with freshly built ones and stores the card for the button
     * handlers; with a null adapter only cardList visibility changes.
     */
    override fun showCardDetails(cardDetails: PaymentCard) {
        this.paymentCard = cardDetails
        CoreUiUtility.showViews(viewStore.cardList)
        val rows = buildCardDetailRows(cardDetails)
        val adapter = viewStore.cardList.adapter as CardDetailsAdapter?

        adapter?.clear()
        adapter?.addItems(rows)
        adapter?.notifyDataSetChanged()
    }

    /**
     * The toggle is checked at call time, so the same view can flip if the feature state changes
     * between calls.
     */
    private fun setViewVisibleForFeature(view: View, featureName: String) {
        if (CBFeatures.getInstance().isEnabled(featureName)) {
            view.show()
        } else {
            view.hide()
        }
    }

    /**
     * Rows appear in a fixed order: card type, holder, optional giro account, masked number,
     * optional follow-up number, expiry, service phone, optional available balance, optional
     * transaction limit and the credit or debit limit row.
     */
    private fun buildCardDetailRows(paymentCard: PaymentCard): List<LabelValuePair> {
        val settings = cardSettings
        val details = mutableListOf<LabelValuePair>()

        val currency = paymentCard.currency
        val isTablet = CCConfigBase.isTablet
        context?.let {
            CardUtils.getCardTypeName(paymentCard.type ?: CardTypes.UNKNOWN, it)
        }
        // Both stay 0 for unknown card types, which later suppresses the limit row.
        var infoMessage = 0
        var creditLimitText = 0
        // The tablet flag switches the first row. When set, the label is the card name and the
        // value is the card art URL, with an icon row for unknown cards. Otherwise the label is
        // "card type" and the value is the card name.
        if (isTablet) {
            // A null cardArt is passed as an empty string together with the card type.
            val artUrl = CardUtils.buildCardImageUrl(
                paymentCard.cardArt ?: "",
                CardUtils.CardArtSize.SMALL,
                paymentCard.type
            )
            when (paymentCard.type) {
                CardTypes.VISA_GOLD -> {
                    details.add(createTextPair(R.string.VISA_GOLD, artUrl))
                    infoMessage = R.string.VISA_GOLD_INFO_MESSAGE
                    creditLimitText = R.string.credit_limit
                }

                // Treated exactly like VISA_GOLD: same label, info message and limit label.
                CardTypes.VISA_GOLD_WM -> {
                    details.add(createTextPair(R.string.VISA_GOLD, artUrl))
                    infoMessage = R.string.VISA_GOLD_INFO_MESSAGE
                    creditLimitText = R.string.credit_limit
                }

                CardTypes.VISA_DEBIT -> {
                    details.add(createTextPair(R.string.VISA_DEBIT, artUrl))
                    infoMessage = R.string.VISA_DEBIT_INFO_MESSAGE
                    creditLimitText = R.string.debit_limit
                }

                else -> {
                    // Unknown cards on tablet get an icon instead of an image URL as the value.
                    details.add(
                        createIconValuePair(
                            R.string.unknow_card,
                            R.drawable.icon_card_unknown
                        )
                    )
                }
            }
        } else {
            // Phone layout: the label is always "card type" and the value is the localized card
            // name.
            when (paymentCard.type) {
                CardTypes.VISA_GOLD,
                CardTypes.VISA_GOLD_WM -> {
                    details.add(createTextPair(R.string.card_type, getString(R.string.VISA_GOLD)))
                    infoMessage = R.string.VISA_GOLD_INFO_MESSAGE
                    creditLimitText = R.string.credit_limit
                }

                CardTypes.VISA_DEBIT -> {
                    details.add(
                        createTextPair(
                            R.string.card_type,
                            getString(R.string.VISA_DEBIT)
                        )
                    )
                    infoMessage = R.string.VISA_DEBIT_INFO_MESSAGE
                    creditLimitText = R.string.debit_limit
                }

                else -> {
                    details.add(
                        createTextPair(
                            R.string.card_type,
                            getString(R.string.unknow_card)
                        )
                    )
                }
            }
        }

        // Holder, masked number, expiry and service phone rows are always added, even when their
        // values are null.
        details.add(createTextPair(R.string.person_name, paymentCard.cardHolder))

        // Giro account and follow-up rows are skipped for null or empty values.
        if (!paymentCard.giroAccountNumber.isNullOrEmpty()) {
            details.add(createTextPair(R.string.card_account_number, paymentCard.giroAccountNumber))
        }

        details.add(createTextPair(R.string.account_number, paymentCard.maskedCardNumber))

        if (!paymentCard.cardFollowUpNumber.isNullOrEmpty()) {
            details.add(createTextPair(R.string.card_follow_up, paymentCard.cardFollowUpNumber))
        }

        details.add(createTextPair(R.string.validity_date, paymentCard.expirationDisplayDate))

        details.add(
            createTextPair(
                R.string.credit_card_service_phone,
                CBConfigHelper.getInstance().creditCardServicePhone
            )
        )

        // Formatted amount and currency are joined with a space, e.g. an amount formatted as A
        // with currency EUR gives "A EUR"; with no presenter the value is null.
        if (paymentCard.availableBalance != null) {
            val availableBalance = presenter?.formatAmount(paymentCard.availableBalance)
                ?.let { "$it $currency" }
            details.add(
                createActionPair(
                    R.string.available_credit, availableBalance, true,
                    getString(R.string.NG_GLOBAL_LABEL_LEGEND_AVAILABLE_TEXT)
                )
            )
        }

        // Uses the same label resource as the balance row and is told apart by its daily-limit
        // info text.
        if (paymentCard.transactionLimit != null) {
            val dailyLimit = presenter?.formatAmount(paymentCard.transactionLimit)
                ?.let { "$it $currency" }
            details.add(
                createActionPair(
                    R.string.available_credit, dailyLimit, true,
                    getString(R.string.NG_GLOBAL_LABEL_LEGEND_DAILY_LIMIT_TEXT)
                )
            )
        }

        // True only when compareTo returns -1, that is when personalLimit orders below
        // creditLimit; a null settings or personalLimit makes the comparison null, which is not
        // -1, so it is false. Example: personal limit 2000 against credit limit 5000 gives -1, so
        // the personal limit is shown.
        val isPersonalLimitExceeded = settings?.personalLimit?.compareTo(
            paymentCard.creditLimit
        ) == -1

        val creditLimitString = if (isPersonalLimitExceeded) {
            presenter?.formatAmount(settings?.personalLimit)
        } else {
            presenter?.formatAmount(paymentCard.creditLimit)
        }

        // Builds "<amount> <currency>", the same layout as the balance rows.
        val creditLimit = StringBuilder()
            .append(creditLimitString)
            .append(" ")
            .append(currency)

        // The provisional-limit note goes on a new line only when the personal limit is shown and
        // a limit change is pending.
        if (isPersonalLimitExceeded && paymentCard.creditLimitChangePending == true) {
            creditLimit.append("\n").append(getString(R.string.PLC1_STATUS_PROVISIONALLIMIT))
        }

        // the limit row is left out when the amount could not be formatted or the card type has no
        // limit label
        if (creditLimitString != "n.a." && creditLimitText != 0) {
            // infoMessage is assigned in the same branches as creditLimitText, so a non-zero
            // creditLimitText means getString gets a real resource id.
            details.add(
                createActionPair(
                    creditLimitText, creditLimit.toString(),
                    true, getString(infoMessage)
                )
            )
        }

        return details
    }

    /**
     * Plain label and text value.
     */
    private fun createTextPair(labelText: Int, value: String?): LabelValuePair =
        LabelValuePair(labelResourceId = labelText, valueText = value)

    /**
     * Label with a drawable resource as the value instead of text.
     */
    private fun createIconValuePair(labelText: Int, valueImage: Int): LabelValuePair =
        LabelValuePair(labelResourceId = labelText, valueResourceId = valueImage)

    /**
     * Label with a value and an info icon whose message is shown by onLabelClicked.
     */
    private fun createActionPair(
        titleText: Int, valeValue: String?,
        labelInfoIcon: Boolean, message: String?
    ): LabelValuePair {
        return LabelValuePair(
            labelResourceId = titleText, valueText = valeValue, showLabelInfoIcon = labelInfoIcon,
            infoIconMessage = message
        )
    }

    /**
     * Adapter callback for a label's info icon: opens an info dialog with an empty title on the
     * child fragment manager.
     */
    override fun onLabelClicked(message: String) {
        UiAlertUtility.showInfoDialog("", message, childFragmentManager)
    }

    /**
     * Pairs the action with the current screenName, so actions are reported under the screen of
     * the current card type.
     */
    private fun trackEvent(action: String) {
        AnalyticsActionData(screenName, action)
            .let { tracking.trackTouchedOrPressed(it) }
    }

    /**
     * Maps each tracked tap to an action name per card type; VISA_GOLD_WM shares the Gold names,
     * and any type without a name yields "UNKNOWN".
     */
    private enum class CardDetailsAction {

        TOUCHED_TELEPHONE_NUMBER {
            override fun getActionName(cardType: CardTypes): String {
                return when (cardType) {
                    CardTypes.VISA_DEBIT -> "MeineFinanzen:Karten:VisaDebitDetails_AnrufKartensperreTouched"
                    CardTypes.VISA_GOLD_WM,
                    CardTypes.VISA_GOLD -> "MeineFinanzen:Karten:VisaGoldDetails_AnrufKartensperreTouched"
                    else -> "UNKNOWN"
                }
            }
        },
        TOUCHED_GO_TO_GPAY {
            override fun getActionName(cardType: CardTypes): String {
                return when (cardType) {
                    CardTypes.VISA_DEBIT -> "MeineFinanzen:Karten:VisaDebitDetails_ZuGooglePayTouched"
                    CardTypes.VISA_GOLD_WM,
                    CardTypes.VISA_GOLD -> "MeineFinanzen:Karten:VisaGoldDetails_ZuGooglePayTouched"
                    else -> "UNKNOWN"
                }
            }
        },
        TOUCHED_GPAY_INFO {
            override fun getActionName(cardType: CardTypes): String {
                return when (cardType) {
                    CardTypes.VISA_DEBIT -> "MeineFinanzen:Karten:VisaDebitDetails_MehrInfosZuGooglePayTouched"
                    CardTypes.VISA_GOLD_WM,
                    CardTypes.VISA_GOLD -> "MeineFinanzen:Karten:VisaGoldDetails_MehrInfosZuGooglePayTouched"
                    else -> "UNKNOWN"
                }
            }
        },
        TOUCHED_ADD_TO_GPAY {
            override fun getActionName(cardType: CardTypes): String {
                return when (cardType) {
                    CardTypes.VISA_DEBIT -> "MeineFinanzen:Karten:VisaDebitDetails_HinzufuegenZuGooglePayTouched"
                    CardTypes.VISA_GOLD_WM,
                    CardTypes.VISA_GOLD -> "MeineFinanzen:Karten:VisaGoldDetails_HinzufuegenZuGooglePayTouched"
                    else -> "UNKNOWN"
                }
            }
        },
        TOUCHED_ACTIVATE_FOR_GPAY {
            override fun getActionName(cardType: CardTypes): String {
                return when (cardType) {
                    CardTypes.VISA_DEBIT -> "MeineFinanzen:Karten:VisaDebitDetails_KarteFuerGooglePayAktivierenTouched"
                    CardTypes.VISA_GOLD_WM,
                    CardTypes.VISA_GOLD -> "MeineFinanzen:Karten:VisaGoldDetails_KarteFuerGooglePayAktivierenTouched"
                    else -> "UNKNOWN"
                }
            }
        },
        /**
         * Only the Gold types have a name here; VISA_DEBIT also yields "UNKNOWN".
         */
        TOUCHED_LIMIT_CHANGE {
            override fun getActionName(cardType: CardTypes): String {
                return when (cardType) {
                    CardTypes.VISA_DEBIT -> "UNKNOWN"
                    CardTypes.VISA_GOLD_WM,
                    CardTypes.VISA_GOLD -> "MeineFinanzen:Karten:VisaGoldDetails_KreditkartenLimitAendernTouched"
                    else -> "UNKNOWN"
                }
            }
        };

        /**
         * Each constant supplies its own name mapping.
         */
        abstract fun getActionName(cardType: CardTypes): String
    }

    /**
     * Looks up and holds the layout's views once per created view; inner so its handlers can reach
     * the fragment's dismiss, trackEvent, navigationListener and paymentCard.
     */
    private inner class ViewStore(rootView: View) {

        val cardList: RecyclerView
        val titleView: TextView
        val progressBar: ProgressBar
        val messageView: TextView
        val activateButton: Button
        val goToWalletView: View
        val addToWalletView: View
        val teaserView: View

        init {
            cardList = rootView.findViewById(R.id.payment_card_details_list)
            titleView = rootView.findViewById(R.id.payment_card_title_label)
            progressBar = rootView.findViewById(R.id.progress)
            messageView = rootView.findViewById(R.id.fraud_message)
            activateButton = rootView.findViewById(R.id.button_activate)
            goToWalletView = rootView.findViewById(R.id.google_pay_go_wallet)
            addToWalletView = rootView.findViewById(R.id.google_pay_add_to_wallet)
            teaserView = rootView.findViewById(R.id.google_pay_teaser)

            initHeader(rootView)
        }

        /**
         * Hides every Google Pay view; the presenter's set*Visible calls decide which to show
         * again.
         */
        fun hideInactiveViews() {
            CoreUiUtility.hideViews(activateButton, goToWalletView, addToWalletView, teaserView)
        }

        /**
         * Hides the close view, makes a tap on the whole header dismiss the dialog and sets the
         * fixed title.
         */
        fun initHeader(rootView: View) {
            val closeView = rootView.findViewById<View>(R.id.modalWindowCloseView)
            closeView.hide()
            val headerView = rootView.findViewById<View>(R.id.modalWindowHeader)
            headerView.setOnSafeClickListener {
                this@CardDetailsDialogFragment.dismiss()
            }
            val headerTitle = rootView.findViewById<TextView>(R.id.modalWindowHeaderTitle)
            headerTitle.setText(R.string.details_title)
        }


        /**
         * cardType is read once here and captured by all four click listeners. The content starts
         * hidden and is revealed only by later presenter callbacks.
         */
        fun setupContent() {
            val cardType = this@CardDetailsDialogFragment.cardType
            CoreUiUtility.hideViews(
                progressBar, cardList,
                titleView, messageView
            )

            val layoutManager = LinearLayoutManager(cardList.context, RecyclerView.VERTICAL, false)

            cardList.layoutManager = layoutManager
            // Nested scrolling is turned off for the list.
            cardList.isNestedScrollingEnabled = false
            val self = this@CardDetailsDialogFragment
            hideInactiveViews()

            goToWalletView.setOnClickListener { view ->
                getOnGoToWalletClick(self, self, cardType, view) }
            teaserView.setOnClickListener { view ->
                getOnGpayInfoClick(self, self, cardType, view) }
            addToWalletView.setOnClickListener { view ->
                getOnAddToWalletClick(self, self, cardType, view) }
            activateButton.setOnClickListener { view ->
                getOnActivateClick(self, self, cardType, view) }
        }

        /**
         * Handlers run dismiss, then tracking, then navigation; both fragment parameters receive
         * the same instance from setupContent.
         */
        private fun getOnGoToWalletClick(
            self: CardDetailsDialogFragment,
            recv: CardDetailsDialogFragment,
            cardType: CardTypes,
            view: View
        ) {
            self.dismiss()
            recv.trackEvent(CardDetailsAction.TOUCHED_GO_TO_GPAY.getActionName(cardType))
            self.navigationListener?.onGoToWalletClicked()
        }

        private fun getOnGpayInfoClick(
            getPrevious: CardDetailsDialogFragment,
            self: CardDetailsDialogFragment,
            cardType: CardTypes,
            view: View
        ) {
            // The only handler that temporarily disables the tapped view before acting.
            view.disableTemporarily()
            getPrevious.dismiss()
            self.trackEvent(CardDetailsAction.TOUCHED_GPAY_INFO.getActionName(cardType))
            getPrevious.navigationListener?.onGpayInfoClicked()
        }

        private fun getOnAddToWalletClick(
            getPrevious: CardDetailsDialogFragment,
            self: CardDetailsDialogFragment,
            cardType: CardTypes,
            view: View
        ) {
            getPrevious.dismiss()
            self.trackEvent(CardDetailsAction.TOUCHED_ADD_TO_GPAY.getActionName(cardType))
            // Passes the stored card, which is null if details were never shown.
            getPrevious.navigationListener?.onAddToWalletClicked(getPrevious.paymentCard)
        }

        private fun getOnActivateClick(
            getPrevious: CardDetailsDialogFragment,
            self: CardDetailsDialogFragment,
            cardType: CardTypes,
            view: View
        ) {
            getPrevious.dismiss()
            self.trackEvent(CardDetailsAction.TOUCHED_ACTIVATE_FOR_GPAY.getActionName(cardType))
            getPrevious.navigationListener?.onActivateClicked(getPrevious.paymentCard)
        }

        /**
         * Each call replaces the message and click listener; a tap dials contactNumber only when
         * it is not blank.
         */
        fun showFraudText(contactNumber: String, message: Spanned) {
            val self = this@CardDetailsDialogFragment
            messageView.text = message
            messageView.setOnSafeClickListener {
                if (!contactNumber.isNullOrBlank()) {
                    self.permissionHandler.callPhoneNumber(contactNumber)
                }
            }
        }
    }
}
