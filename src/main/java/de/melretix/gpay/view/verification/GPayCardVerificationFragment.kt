/*
 * Shows a modal, non-cancelable screen that lets a user confirm a payment card for a wallet, with
 * a presenter doing the loading and checking. newInstance puts the card token and wallet IDs into
 * the arguments. onViewCreated builds the view holder, creates the presenter at most once and
 * attaches to it. executeInitialNetworkRequests then submits those IDs. The presenter answers
 * through the contract callbacks: progress, card, subtitle, code input, errors and finally an
 * activation code. Every outcome dismisses the modal and then goes to the NavigationListener that
 * the host must set beforehand.
 */
package de.melretix.gpay.view.verification

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.volley.toolbox.NetworkImageView
import de.melretix.R

import de.melretix.core.CCConfigBase
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.imaging.impl.CCImageLoaderImpl
import de.melretix.core.model.BusinessLine
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.ViewExecutor
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCLoadingViewButton
import de.melretix.gpay.contract.cards.VerifyCardContract
import de.melretix.gpay.presenter.cards.VerifyCardPresenter
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.module.cards.factory.CardsServiceFactory
import de.melretix.tracking.CCTrackingAdapter
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.action.AnalyticsActionData
import de.melretix.tracking.types.screen.ICCTrackingScreenData
import de.melretix.utils.UiUtility

import java.util.concurrent.Executors

/**
 * Acts as its own tracking screen data and receives the error dialog's button callbacks through
 * CBDialogListener.
 */
class GPayCardVerificationFragment :
    CCModalWindowFragment(),
    VerifyCardContract.View,
    CBSimpleDialogFragment.CBDialogListener,
    ICCTrackingScreenData {

    companion object {
        private const val BUNDLE_ARG_CARD_TOKEN_ID = "BUNDLE_ARG_CARD_TOKEN_ID"

        private const val BUNDLE_ARG_WALLET_ID = "BUNDLE_ARG_WALLET_ID"

        /**
         * A null ID is stored as an empty string, so loadCardFromArguments only gets null when the
         * arguments themselves are missing.
         */
        fun newInstance(
            cardTokenId: String?,
            walletId: String?
        ): GPayCardVerificationFragment =
            GPayCardVerificationFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_ARG_CARD_TOKEN_ID, cardTokenId.orEmpty())
                    putString(BUNDLE_ARG_WALLET_ID, walletId.orEmpty())
                }
            }
    }

    /**
     * Assigned in onViewCreated, so any view callback that arrives earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: ViewsStore
    private var navigationListener: VerifyCardContract.NavigationListener? = null
    /**
     * Survives view recreation: it is created only when null, detached in onDestroyView and
     * attached again on the next onViewCreated.
     */
    private var presenter: VerifyCardContract.Presenter? = null

    private val tracking: ICCTracking
        get() = CCTrackingAdapter.omnitureTracking

    override val section: String get() = "MeineFinanzen"

    override val screenName: String get() =
        "MeineFinanzen:GooglePayMessageInAppVerificationWalletLaunch"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close the modal, so it closes only through the
        // header, footer, confirm and result paths below.
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.CC_CrossDismissDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_gpay_verify_card, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here stops the presenter from calling into a ViewsStore whose views belong to
        // the destroyed layout.
        presenter?.detachView()
    }

    override fun onPause() {
        // Unregistering before super keeps event delivery limited to the span between onResume and
        // onPause.
        CCEventBusWrapperImpl.getInstance().unregisterSubscriber(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        CCEventBusWrapperImpl.getInstance().registerSubscriber(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewStore = ViewsStore(view)
        bindClickListeners()
        if (presenter == null) createPresenter()
        presenter?.also { p ->
            p.attachView(this)
        }
        // Tracks the default screen name. showCodeInput later tracks a second name for the code
        // step.
        tracking.trackScreen(this)
    }

    override fun setLoading(loading: Boolean) {
        with(viewStore.confirmButton) {
            if (loading) startLoading() else stopLoading()
        }
    }

    override fun showCard(card: PaymentCard?) {
        viewStore.bindCard(card)
        CoreUiUtility.showViews(viewStore.contentView)
    }

    override fun showSubtitle(deviceName: String) {
        // Fills the device name into the gpay_add_card_mask format string.
        viewStore.titleText.text = String.format(getString(R.string.gpay_add_card_mask), deviceName)
    }

    /**
     * Switches to the code step: hides the card art, replaces the title and button styling, and
     * gives the confirm button a new click listener.
     */
    override fun showCodeInput() {
        CoreUiUtility.run {
            showViews(viewStore.contentView)
            hideViews(viewStore.cardImage)
        }
        viewStore.titleText.text = getString(R.string.gpay_add_card_subtitle)
        with(viewStore.confirmButton) {
            setText(getString(R.string.gpay_confirm_code))
            setBackgroundResource(R.drawable.button_primary)
            isSelected = true
            // Replaces the listener set in bindCard, so a press now logs out, dismisses and asks
            // the listener to retry instead of calling verifyCode.
            setOnClickListener(::onCloseClicked)
        }
        // Keeps the same section but uses a separate screen name, so the code step is reported
        // apart from the first screen.
        tracking.trackScreen(
            object : ICCTrackingScreenData {
                override val section: String get() = "MeineFinanzen"

                override val screenName: String get() =
                    "MeineFinanzen:GooglePayMessageInAppVerificationWalletLaunchWithNotMatchingCustomerLogin"
            }
        )
    }

    override fun showCodeError(message: String?) {
        // A null or blank message such as "  " falls back to the generic common_error text.
        showErrorDialog(if (message.isNullOrBlank().not()) message!! else getString(R.string.common_error))
        trackAction("MeineFinanzen:GooglePayMessageInAppVerificationWalletLaunch_BestaetigenTouchedError")
    }

    override fun showError(errorCode: CBBasePresenter.BasicErrorCodes) {
        // Runs the contract's own showError first, then swaps the content for the status text.
        super<VerifyCardContract.View>.showError(errorCode)
        CoreUiUtility.run {
            hideViews(viewStore.contentView)
            showViews(viewStore.statusText)
        }
    }

    /**
     * Showing hides both content and status. Hiding removes only the spinner, and later callbacks
     * such as showCard decide what becomes visible.
     */
    override fun setActivityIndicator(show: Boolean) {
        if (show) {
            CoreUiUtility.run {
                hideViews(viewStore.contentView, viewStore.statusText)
                showViews(viewStore.progressBar)
            }
        } else CoreUiUtility.hideViews(viewStore.progressBar)
    }

    /**
     * Should be set before any outcome arrives; with a null listener the modal still dismisses but
     * no result is passed on.
     */
    fun setNavigationListener(listener: VerifyCardContract.NavigationListener?) {
        navigationListener = listener
    }

    /**
     * The negative answer of the error dialog is passed on to the host as a cancel.
     */
    override fun onNegative(which: Int) {
        navigationListener?.onCancel()
    }

    /**
     * The positive (close) answer triggers no navigation, so the verification screen stays as it
     * is.
     */
    override fun onPositive(which: Int) {
        // nothing
    }

    /**
     * Work runs on a new single-thread executor, and view results go through an executor bound to
     * the main looper.
     */
    private fun createPresenter() {
        presenter = VerifyCardPresenter(
            CardsServiceFactory.getCardServices(),
            AppConfiguration,
            CoreServiceFactory.getDeviceSecret(),
            Executors.newSingleThreadExecutor(),
            ViewExecutor(Looper.getMainLooper())
        )
    }

    private fun loadCardFromArguments() {
        presenter?.submitCard(
            arguments?.getString(BUNDLE_ARG_CARD_TOKEN_ID),
            arguments?.getString(BUNDLE_ARG_WALLET_ID)
        )
    }

    /**
     * The base requests run first, then the card from the arguments is submitted.
     */
    override fun executeInitialNetworkRequests() {
        super.executeInitialNetworkRequests()
        loadCardFromArguments()
    }

    override fun finishWithActivationCode(activationCode: String) {
        // Dismissing first means the listener handles the code with the modal already closing.
        dismiss()
        navigationListener?.onActivationCode(activationCode)
    }

    /**
     * Each action is reported under this fragment's screen name.
     */
    private fun trackAction(action: String) {
        tracking.trackTouchedOrPressed(
            AnalyticsActionData(
                screenName,
                action
            )
        )
    }

    /**
     * The target fragment routes the dialog's buttons to onPositive/onNegative. The dialog is
     * non-cancelable and hosted by the child fragment manager, tagged with its class name.
     */
    private fun showErrorDialog(message: String) {
        val dialog = CBSimpleDialogFragment()
            .setMessage(message)
            .setTitle(getString(2131888947))
            .setPositiveText(getString(R.string.close))
            .enableListeners()
        dialog.setTargetFragment(this@GPayCardVerificationFragment, 0)
        dialog.isCancelable = false
        dialog.show(
            childFragmentManager,
            CBSimpleDialogFragment::class.java.simpleName
        )
    }

    /**
     * The header and footer close controls share one handler.
     */
    private fun bindClickListeners() {
        viewStore.header.setOnClickListener(::onCancelClicked)
        viewStore.footer.setOnClickListener(::onCancelClicked)
    }

    /**
     * Order matters: the logout runs before the modal is dismissed and before the host is asked to
     * retry.
     */
    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        performLogout()
        dismiss()
        navigationListener?.onRetry()
    }

    /**
     * This handler reports onVerified, not onCancel, to the host, and tracks the touch after
     * dismissing.
     */
    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        dismiss()
        navigationListener?.onVerified()
        trackAction("MeineFinanzen:GooglePayMessageInAppVerificationWalletLaunch_AbbrechenTouched")
    }

    /**
     * Looks up each view once per inflated layout. init sets the starting state: button and card
     * texts visible, content, spinner, status and card container hidden until presenter callbacks
     * reveal them.
     */
    private inner class ViewsStore(private val rootView: View) {
        private val cardContainer: View = rootView.findViewById(R.id.cardContainer)
        private val primaryText: TextView = rootView.findViewById(R.id.primaryText)
        private val secondaryText: TextView = rootView.findViewById(R.id.secondaryText)
        val header: View = rootView.findViewById(R.id.btnHeaderClose)
        val cardImage: NetworkImageView = rootView.findViewById(R.id.cardImage)
        val contentView: View = rootView.findViewById(R.id.contentLayout)
        val titleText: TextView = rootView.findViewById(R.id.titleText)
        val confirmButton: CCLoadingViewButton =
            rootView.findViewById(R.id.btnConfirm)
        val footer: View = rootView.findViewById(R.id.btnFooterClose)
        val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)
        val statusText: TextView = rootView.findViewById(R.id.statusText)

        init {
            rootView.findViewById<TextView>(R.id.error).text = getString(R.string.card_overview_card_number)
            rootView.findViewById<View>(2131363517).hide()
            CoreUiUtility.run {
                showViews(confirmButton, primaryText, secondaryText)
                hideViews(
                    rootView.findViewById<View>(2131362456),
                    contentView,
                    progressBar,
                    statusText,
                    cardContainer
                )
            }
        }

        /**
         * Example: with the flag off on a 1080 px screen, the card is 1080 * 0.88 = 950 px wide.
         * With the flag on, no window attributes and a 2000 px screen, the parent is 1300 and the
         * card is 728. Height comes from CardUtils.scale, and the text container gets half of it.
         */
        private fun resizeCard() {
            val calculateOnParentWidth = CCConfigBase.isTablet

            val parentWidth = if (calculateOnParentWidth) {
                // With the flag set, the dialog window width is used, falling back to 65% of the
                // screen width when no window attributes exist.
                dialog?.window?.attributes?.width ?: (UiUtility.getScreenWidth() * 0.65).toInt()
            } else UiUtility.getScreenWidth()
            // card width relative to the dialog (0.56) or to the full screen (0.88)
            val cardWidth = parentWidth * (if (calculateOnParentWidth) 0.56 else 0.88)

            cardImage.also { img ->
                with(img.layoutParams) {
                    width = cardWidth.toInt()
                    height = CardUtils.scale(width)
                    cardContainer.layoutParams.height = height / 2
                }
            }
        }

        /**
         * Measures with UNSPECIFIED to get the image's own size. Example: measured 800 px with
         * leftMargin 24 gives 800 - 48 = 752 px of text width, while VISA_GOLD_WM uses 600 - 48 =
         * 552.
         */
        private fun adjustCardTextWidth(cardType: CardTypes?) {
            cardImage.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            (primaryText.layoutParams as RelativeLayout.LayoutParams).apply {
                width = (if (CardTypes.VISA_GOLD_WM == cardType) {
                    (0.75 * cardImage.measuredWidth).toInt()
                } else {
                    cardImage.measuredWidth
                }) - 2 * leftMargin
            }
        }

        /**
         * The wealth-management business line hides the card container. Tablets use the MEDIUM art
         * and a 1:1 placeholder, other devices SMALL and 2:1.
         */
        fun bindCard(card: PaymentCard?) {
            val cardType = card?.type
            if (AppConfiguration.businessLine == BusinessLine.WEALTH_MANAGEMENT) {
                cardContainer.hide()
            } else cardContainer.show()

            secondaryText.text = card?.maskedCardNumber
            primaryText.text = card?.cardHolder

            val isTablet = CCConfigBase.isTablet
            resizeCard()
            val (size, resId) = if (isTablet) {
                CardUtils.CardArtSize.MEDIUM to R.drawable.img_placeholder_nfc_1_1
            } else {
                CardUtils.CardArtSize.SMALL to R.drawable.img_placeholder_nfc_2_1
            }
            // The placeholder is set first and passed to the loader twice, so it stays visible
            // while the URL loads or when it fails.
            cardImage.setImageResource(resId)
            CardUtils.buildCardImageUrl(
                card?.cardArt.orEmpty(),
                size,
                cardType
            ).also {
                CCImageLoaderImpl.getInstance().loadImage(
                    cardImage,
                    it,
                    resId,
                    resId
                )
            }
            // The listener captures this card; showCodeInput may later replace it.
            confirmButton.setOnClickListener { onConfirmClicked(card) }
            adjustCardTextWidth(cardType)
        }

        private fun onConfirmClicked(card: PaymentCard?) {
            trackAction("MeineFinanzen:GooglePayMessageInAppVerificationWalletLaunch_BestaetigenTouched")
            // A null card or number is sent as an empty string, never as null.
            presenter?.verifyCode(card?.cardNumber.orEmpty())
        }
    }
}
