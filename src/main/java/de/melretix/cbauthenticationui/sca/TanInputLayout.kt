/*
 * Hosts a vertical stack of TAN-entry UIs: a legacy TAN form, an SCA TAN form and an optional SCA
 * invocation panel. Callers drive it only through the TanInputView object from getTanInputView.
 * User actions go back out through TanInputLayoutListener, ScaInputListener and the
 * OnScaInvokeListener. The forms share state: style resource ids read from XML, the fragment
 * manager the info popups need, the stored phone number and the unlock flag that lets a legacy TAN
 * skip the length check. The fragment manager must be set before an info view is tapped, and
 * showScaInvocation changes nothing until addScaInvocationLayout has run.
 */
package de.melretix.cbauthenticationui.sca

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager

import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.login.LoginEventHandlerFactory
import de.melretix.core.CCConfigBase
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.ApplicationProvider
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.getTextViewTrimmed
import de.melretix.coreui.utils.openPlayStore
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCLoadingViewButton

/**
 * Reads three optional resource ids from its XML attributes at construction; every form and panel
 * it inflates is added as a child of this layout.
 */
class TanInputLayout(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private var legacyTanLayout: View? = null
    private var scaInvocationLayout: ScaInvocationLayout? = null
    private var tanInputListener: TanInputLayoutListener? = null
    private var scaInvokeListener: ScaInvocationLayout.OnScaInvokeListener? = null
    private var scaInputListener: ScaInputListener? = null
    private var childFragmentManager: FragmentManager? = null
    private var scaInputVH: ScaInputVH? = null
    private var legacyInputVH: LegacyInputVH? = null
    /**
     * Drawable for the legacy submit button, taken from the legacyBackground attribute or from
     * setButtonIcon; initializeTanUiImpl reuses it when it inflates the legacy form.
     */
    private var buttonBackground: Drawable? = null
    /**
     * Set to true only by LegacyInputVH.resetTanInput; from then on the legacy submit button sends
     * the TAN even if it is shorter than 6 characters.
     */
    private var tanInputUnlocked = false
    /**
     * Stored by updateTanStatus when withPhone is true and spliced into the status text by
     * updateLegacyHint.
     */
    private var phoneNumber: String? = ""
    /**
     * -1 means the attribute was absent, and every use checks for it before applying a resource.
     */
    private var scaBackgroundResId: Int = -1
    private var legacyTextResId: Int = -1
    private var legacyBackgroundResId: Int = -1

    init {
        readAttributes(attrs)
    }

    fun getLegacyTanLayout(): View? = legacyTanLayout

    fun getScaInvocationLayout(): ScaInvocationLayout? = scaInvocationLayout

    fun getMTanInputListener(): TanInputLayoutListener? = tanInputListener

    fun setTanInputLayoutListener(tanInputLayoutListener: TanInputLayoutListener) {
        tanInputListener = tanInputLayoutListener
    }

    fun getScaInputListener(): ScaInputListener? = scaInputListener

    fun setScaInputListener(listener: ScaInputListener?) {
        this.scaInputListener = listener
    }

    fun getScaInvokeListener(): ScaInvocationLayout.OnScaInvokeListener? = scaInvokeListener

    fun setScaInvokeListener(listener: ScaInvocationLayout.OnScaInvokeListener?) {
        this.scaInvokeListener = listener
    }

    fun getMChildFragmentManager(): FragmentManager? = childFragmentManager

    fun setMChildFragmentManager(fragmentManager: FragmentManager?) {
        this.childFragmentManager = fragmentManager
    }

    /**
     * Returns the single internal TanInputView; every caller-side command reaches the private
     * methods below through it.
     */
    fun getTanInputView(): TanInputView = internalView

    private fun initScaInput(
        authTypeActive: Boolean,
        isCcConfigActive: Boolean
    ) {
        // The SCA layout is inflated on the first call; a later call sets up the same one again.
        if (scaInputVH == null) scaInputVH = ScaInputVH(viewParent = this, isCcConfigActive = isCcConfigActive)
        // When authTypeActive is false, the invocation panel above the SCA form loses its top
        // padding (if that panel exists).
        if (authTypeActive) hideScaViews() else scaInvocationLayout?.setLayoutPadding(top = 0)
        scaInputVH?.apply {
            if (scaBackgroundResId != -1) {
                rootView.setBackgroundResource(scaBackgroundResId)
            }
            // A valid TAN starts the button spinner and sends the trimmed text; an empty string is
            // sent if the field cannot be read.
            submitButton.setOnClickListener {
                if (isTanValid(scaInputVH?.tanEditText)) {
                    submitButton.startLoading()
                    scaInputListener?.onTanSubmitted(scaInputVH?.tanEditText?.getTextViewTrimmed() ?: "")
                }
            }
            // Tapping the hint requests a resend; ScaInputListener gives this callback an empty
            // default body.
            hintView.setOnClickListener {
                scaInputListener?.onResendRequested()
            }
            // Puts the info drawable at the end (right) side of the label, which marks it as
            // tappable for the popup below.
            infoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.d, 0)
            infoView.setOnClickListener {
                // Without a fragment manager the tap is only logged and then ignored.
                if (childFragmentManager == null) {
                    CCLogger.errorWithClass(
                        TanInputLayout::class.java,
                        TAG,
                        "mChildFragmentManager not set. Cannot show the info popup"
                    )
                    return@setOnClickListener
                }
                // The tag holds the header and body texts of the info popup
                val texts = it.tag as? Pair<String, String> ?: return@setOnClickListener
                showInfoDialog(textRes = texts.second, headerRes = texts.first)
            }
        }
    }

    private fun initializeTanUiImpl(
        isCcConfigActive: Boolean,
        isSetActive: Boolean
    ) {
        // Each call inflates and attaches another legacy form and replaces the holder, so the
        // listeners below are bound to the newest form only.
        legacyInputVH = LegacyInputVH(viewParent = this, isCcConfigActive = isCcConfigActive)
        legacyInputVH?.apply {
            resendView.setOnClickListener {
                // The resend link stays disabled until updateLegacyHint or resetTanInput enables
                // it again.
                resendView.isEnabled = false
                tanInputListener?.onLegacyResendClicked()
                (context as? LoginEventHandlerFactory)?.getTrackingEventHandler()?.trackLoginStart()
            }

            legacyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.d, 0)
            legacyTextView.setOnClickListener {
                if (childFragmentManager == null) {
                    CCLogger.errorWithClass(
                        TanInputLayout::class.java,
                        TAG,
                        "mChildFragmentManager not set. Cannot show the info popup"
                    )
                    return@setOnClickListener
                }
                val headerText = resources.getString(R.string.Z)
                val bodyText = resources.getString(R.string.N0)
                showInfoDialog(headerText, bodyText)
                (context as? LoginEventHandlerFactory)?.getTrackingEventHandler()?.trackError()
            }

            // The attribute drawable wins when present; otherwise buttonBackground may still hold
            // one from an earlier setButtonIcon, and if both are missing the button keeps its
            // layout background.
            if (legacyBackgroundResId != -1) {
                buttonBackground = ContextCompat.getDrawable(context, legacyBackgroundResId)
            }
            buttonBackground?.let { applyButtonBackground(submitButton, it) }

            if (legacyTextResId != -1) {
                submitButton.text = resources.getString(legacyTextResId)
            }

            submitButton.setOnClickListener {
                // The unlock flag lets a shorter TAN through; unlike the SCA path, the legacy TAN
                // is sent as raw text without trimming.
                if (isTanValid(tanEditText) || tanInputUnlocked) {
                    submitButton.startLoading()
                    tanInputListener?.onLegacyTanSubmitted(tanEditText.text.toString())
                }
            }

            // Pads the root and shows a secure-info text whose link opens the app store page for
            // the configured app id.
            if (isSetActive) {
                val sidePadding = resources.getDimensionPixelSize(R.dimen.e)
                rootView.setPadding(sidePadding, 0, sidePadding, 0)
                // A LinkMovementMethod is needed, or the ClickableSpan built by
                // getSecurePlusInfoText would receive no taps.
                secureInfoView.movementMethod = LinkMovementMethod.getInstance()
                secureInfoView.text = getSecurePlusInfoText {
                    context?.openPlayStore(ApplicationProvider.configurationProvider.getAppId())
                }
                secureInfoView.show()
            }
        }
    }

    private val internalView: TanInputView = object : TanInputView {
        override fun initializeLegacyTanUi(isCcConfigActive: Boolean, isSetActive: Boolean) {
            initializeTanUiImpl(isCcConfigActive, isSetActive)
        }

        override fun showTanInputLayout(
            isScaActive: Boolean,
            authTypeStatus: AuthTypeStatus.ScaTanInput,
            tanInputUiParams: ScaInputLayoutParams
        ) {
            // The SCA form is set up first, so scaInputVH exists before the texts below are
            // applied.
            initScaInput(isScaActive, tanInputUiParams.isCcConfigActive())
            val tanInputHint = tanInputUiParams.getInputHint(authTypeStatus)
            val tanLabelText = tanInputUiParams.getLabelText(authTypeStatus)
            val tanSubmitButtonIcon = tanInputUiParams.getIconResId(authTypeStatus)

            // Each of these values is nullable; a null leaves the matching view as it was.
            val tanInputStatus = tanInputUiParams.getErrorText(authTypeStatus)
            val tanFieldHint = tanInputUiParams.getInputLabel(authTypeStatus)
            val headerTexts = tanInputUiParams.getHeaderTexts(authTypeStatus)

            val dynamicTexts = tanInputUiParams.getDescription(authTypeStatus)

            scaInputVH?.apply {
                // Heading and subtitle are hidden first and shown again only when there is text,
                // so a state without these texts does not keep showing the last ones.
                CoreUiUtility.hideViews(headingView, subtitleView)
                tanInputHint?.let {
                    headingView.text = it
                    headingView.show()
                }
                tanInputStatus?.let {
                    subtitleView.text = it
                    subtitleView.show()
                }
                dynamicTexts?.let {
                    hintView.show()
                    hintView.text = it
                }
                tanLabelText?.let { submitButton.text = it }
                tanSubmitButtonIcon?.let {
                    applyButtonBackground(
                        submitButton,
                        ContextCompat.getDrawable(this@TanInputLayout.context, it)
                    )
                }

                tanFieldHint?.let { infoView.text = it }
                // Stores the header pair that the info view's click listener reads back.
                headerTexts?.let { infoView.setTag(it) }
            }
        }

        override fun addScaInvocationLayout() {
            this@TanInputLayout.addScaInvocationLayout()
        }

        override fun updateLegacyHint() {
            this@TanInputLayout.updateLegacyHint()
        }

        override fun hideLoading() {
            this@TanInputLayout.stopLoading()
        }

        override fun showScaInvocation(
            authTypeStatus: AuthTypeStatus.ScaInvoke,
            invocationUiParams: ScaInvocationLayoutParams
        ) {
            // Does nothing until addScaInvocationLayout has created the panel.
            scaInvocationLayout?.apply {
                // The S-code flag takes precedence over the S-OTP flag; if neither is set, the
                // layout type stays as it was.
                if (authTypeStatus.isSCodeActive) setLayoutType(ScaInvocationLayout.LayoutType.QR_CODE_PLUS_INVOCATION) else if (authTypeStatus.isSOtpActive) setLayoutType(
                    ScaInvocationLayout.LayoutType.GENERATOR_LINK_PLUS_INVOCATION
                )

                // The default style is applied only when the params say the invocation should be
                // shown; the texts below are set either way.
                if (invocationUiParams.shouldShowInvocation(authTypeStatus)) applyDefaultStyle()

                setHeading(invocationUiParams.getInvocationCaption(authTypeStatus))
                setContent(invocationUiParams.getInvocationMessage(authTypeStatus))
                setButtonText(
                    invocationUiParams.getInvocationTitle(authTypeStatus),
                    invocationUiParams.isCancelable()
                )
                setLinkText(invocationUiParams.getInvocationHint(authTypeStatus))
                setInfoPopupData(
                    infoPopupData = invocationUiParams.getInvocationButtonTexts(authTypeStatus),
                    this@TanInputLayout.childFragmentManager
                )
            }
        }

        override fun disableSubmit() {
            this@TanInputLayout.stopScaLoading()
        }

        override fun updateTanInput(withPhone: Boolean, withNotice: Boolean, phoneNumber: String) {
            updateTanStatus(withNotice = withNotice, withPhone = withPhone, phoneNumber = phoneNumber)
        }

        override fun resetTanInput() {
            enableLegacyResendButton()
        }

        override fun setDisclaimerText(text: String?) {
            setTanFieldImpl(text)
        }

        // text is a string resource id, used for the legacy submit label.
        override fun setButtonIcon(text: Int, buttonIcon: Drawable?) {
            setLegacyButtonStyle(text, buttonIcon)
        }

        override fun clearTanInput() {
            legacyInputVH?.resetTanInput()
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        orientation = VERTICAL
        // With null attrs all three resource ids stay -1; orientation is set either way.
        attrs?.let { attributeSet: AttributeSet? ->
            context.obtainStyledAttributes(
                attributeSet,
                R.styleable.TanInputLayout
            ).apply {
                // The finally block recycles the TypedArray even if reading an attribute throws.
                try {
                    legacyTextResId = getResourceId(
                        R.styleable.TanInputLayout_legacyText,
                        -1,
                    )

                    legacyBackgroundResId = getResourceId(
                        R.styleable.TanInputLayout_legacyBackground,
                        -1,
                    )

                    scaBackgroundResId = getResourceId(
                        R.styleable.TanInputLayout_scaBackground,
                        -1,
                    )
                } finally {
                    recycle()
                }
            }
        }
    }

    private fun addScaInvocationLayout() {
        // Added once: a later call shows the same invocation layout, which showScaInvocation configures again.
        if (scaInvocationLayout != null) return
        // The panel reports to internalScaListener, not to scaInvokeListener directly, so
        // setScaInvokeListener still takes effect after the panel is added.
        scaInvocationLayout = ScaInvocationLayout(context).apply {
            setOnScaInvokeListener(internalScaListener)
        }

        // The scaBackground attribute styles the invocation panel as well as the SCA form.
        if (scaBackgroundResId != -1) scaInvocationLayout?.setBackground(scaBackgroundResId)

        // The panel is appended after any forms already inflated into this layout.
        addView(scaInvocationLayout)
    }

    private val internalScaListener =
        object : ScaInvocationLayout.OnScaInvokeListener {
            override fun onScaInvoke(action: ScaInvocationLayout.ScaAction) {
                scaInvokeListener?.onScaInvoke(action)
            }
        }

    /**
     * A field reaches the required minimum at 6 characters; the length check's result goes to
     * requestFocusIfInvalid, and its answer decides whether the submit proceeds.
     */
    private fun isTanValid(tanInputView: EditText?): Boolean {
        return CoreUiUtility.requestFocusIfInvalid(
            tanInputView,
            CoreUiUtility.isMinLengthReached(
                tanInputView,
                6
            )
        )
    }

    /**
     * Enables resend again and updates the status text, which is built from two resource strings
     * around the stored phone number.
     */
    private fun updateLegacyHint() {
        legacyInputVH?.resendView?.isEnabled = true

        // On the first call the status view is hidden: it is shown with the h0 text, then
        // phoneNumber, then i0. Once visible, later calls use g0 instead of h0. For phone "X" the
        // text reads "<h0> X <i0>", then "<g0> X <i0>".
        val isVisible = legacyInputVH?.statusView?.isVisible == true
        var statusHint = ""
        if (!isVisible) {
            legacyInputVH?.statusView?.isVisible = true
            statusHint = resources.getString(R.string.h0) +
                    " " + phoneNumber + " " + resources.getString(R.string.i0)
            legacyInputVH?.statusView?.text = statusHint
        } else {
            val isStatusVisible = legacyInputVH?.statusView?.isVisible == true
            statusHint = if (isStatusVisible) {
                resources.getString(R.string.g0) +
                        " " + phoneNumber + " " + resources.getString(R.string.i0)
            } else {
                ""
            }
        }
        legacyInputVH?.statusView?.text = statusHint
    }

    /**
     * A null drawable leaves the button unchanged; otherwise the button also becomes selected,
     * which can switch selector-based drawables to their selected state.
     */
    private fun applyButtonBackground(button: AppCompatButton?, buttonBackground: Drawable?) {
        buttonBackground?.let {
            button?.background = it
            button?.isSelected = true
        }
    }

    private fun stopScaLoading() {
        scaInputVH?.submitButton?.startLoading()
    }

    /**
     * Stops the spinners on both forms; either form may not have been inflated.
     */
    private fun stopLoading() {
        legacyInputVH?.submitButton?.stopLoading()
        scaInputVH?.submitButton?.stopLoading()
    }

    /**
     * Resets legacyBackgroundResId to -1 and stores the text id, so a later initializeLegacyTanUi
     * keeps this drawable and label instead of reloading the XML attribute values.
     */
    private fun setLegacyButtonStyle(text: Int, buttonIcon: Drawable?) {
        buttonBackground = buttonIcon
        legacyTextResId = text
        legacyBackgroundResId = -1
        applyButtonBackground(legacyInputVH?.submitButton, buttonIcon)
        legacyInputVH?.submitButton?.text = resources.getString(text)
    }

    private fun showInfoDialog(headerRes: String, textRes: String) {
        // The dialog title wraps its content on a tablet and fills the parent
        // otherwise.
        val titleHeight =
            if (CCConfigBase.isTablet) LinearLayout.LayoutParams.WRAP_CONTENT else LinearLayout.LayoutParams.MATCH_PARENT
        // Both callers check childFragmentManager for null before they get here.
        UiAlertUtility.showInfoDialog(headerRes, textRes, childFragmentManager, titleHeight)
    }

    /**
     * Sets the legacy title and an 8-character limit for each combination of flags. For example,
     * withNotice=true and withPhone=false shows c1, keeps the stored phone and leaves the resend
     * link as it is; both false only calls onTanInputReset.
     */
    private fun updateTanStatus(withNotice: Boolean, withPhone: Boolean, phoneNumber: String?) {
        // A phone number passed with withPhone=false is ignored.
        if (withPhone) this.phoneNumber = phoneNumber

        if (withNotice && withPhone) {
            legacyInputVH?.titleView?.text = resources.getString(R.string.d1)
            legacyInputVH?.resendView?.isVisible = true
            setTanInputLimit(8)
        } else if (withNotice) {
            legacyInputVH?.titleView?.text = resources.getString(R.string.c1)
            setTanInputLimit(8)
        } else if (withPhone) {
            legacyInputVH?.titleView?.text = resources.getString(R.string.f0)
            legacyInputVH?.resendView?.isVisible = true
            setTanInputLimit(8)
        } else {
            tanInputListener?.onTanInputReset()
        }
    }

    /**
     * Writes the given text into the SCA TAN field itself, not into its hint.
     */
    private fun setTanFieldImpl(hint: String?) {
        scaInputVH?.tanEditText?.setText(hint)
    }

    /**
     * Replaces the whole filter array of the legacy TAN field, so any filters set in its layout
     * are dropped.
     */
    private fun setTanInputLimit(maxLength: Int) {
        legacyInputVH?.tanEditText?.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    private fun enableLegacyResendButton() {
        legacyInputVH?.resendView?.isEnabled = true
    }

    /**
     * Builds the secure-info message with linkText inserted, then makes that part clickable,
     * colored and underlined, with each span calling function on tap.
     */
    private fun getSecurePlusInfoText(function: () -> Unit): SpannableString {
        val linkText = resources.getString(R.string.T0)
        val text =
            SpannableString(resources.getString(R.string.e0, linkText))
        // The search ignores case and finds the first match. For example, in "Get X now" with
        // linkText "X", start is 4 and end is 5, so the spans cover exactly "X".
        val start = text.indexOf(linkText, 0, true)
        val end = start + linkText.length

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                function()
            }
        }
        text.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context, R.color.a
                )
            ),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text.setSpan(
            UnderlineSpan(),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return text
    }

    /**
     * Called from initScaInput when the auth type is active.
     */
    private fun hideScaViews() {
        legacyTanLayout?.isVisible = false
        scaInvocationLayout?.isVisible = false
    }

    /**
     * Receives legacy-form events: submit, resend, and the reset from updateTanStatus when neither
     * flag is set.
     */
    interface TanInputLayoutListener {
        fun onTanInputReset()
        fun onLegacyTanSubmitted(tan: String)
        fun onLegacyResendClicked()
    }

    interface ScaInputListener {
        fun onTanSubmitted(tan: String)
        /**
         * Has an empty default, so an implementer only has to handle submit.
         */
        fun onResendRequested() {}
    }

    /**
     * An inner class, so resetTanInput can set the outer unlock flag.
     */
    private inner class LegacyInputVH(
        private val viewParent: ViewGroup,
        isCcConfigActive: Boolean
    ) {
        private val tanInputLayoutRes = if (isCcConfigActive) {
            R.layout.cb_tan_layout_with_animation_horiz
        } else {
            R.layout.cb_tan_layout_with_animation
        }
        /**
         * inflate with attachToRoot true returns viewParent itself, so rootView is this whole
         * layout: the lookups below search all children, and setPadding on rootView pads the whole
         * TanInputLayout.
         */
        val rootView = LayoutInflater.from(viewParent.context).inflate(tanInputLayoutRes, viewParent, true)
        val legacyTextView: TextView = rootView.findViewById(R.id.j1)
        val submitButton: CCLoadingViewButton = rootView.findViewById(R.id.m)
        val titleView: TextView = rootView.findViewById(R.id.g1)
        val resendView: TextView = rootView.findViewById(R.id.h1)
        val tanEditText: EditText = rootView.findViewById(R.id.z)
        val statusView: TextView = rootView.findViewById(R.id.i1)
        /**
         * Looked up as nullable, so resetTanInput copes when the inflated layout lacks this view.
         */
        val optionalView: View? = rootView.findViewById(R.id.R)
        val secureInfoView: TextView = rootView.findViewById(R.id.l0)

        /**
         * Unlocks the legacy submit and retitles the form. On a phone the optional view is hidden;
         * on a tablet only the field and label become invisible.
         */
        fun resetTanInput() {
            tanInputUnlocked = true
            titleView.text = viewParent.context.getString(R.string.V0)
            // On a phone, the optional view is removed from layout. On a
            // tablet, the input and text stay in place but become invisible, so they keep their
            // space.
            if (!CCConfigBase.isTablet) optionalView?.isVisible = false else {
                tanEditText.visibility = View.INVISIBLE
                legacyTextView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Not an inner class, so it reads no state from the layout; the caller applies all listeners
     * and styling.
     */
    private class ScaInputVH(
        viewParent: ViewGroup,
        isCcConfigActive: Boolean
    ) {
        private val subtitleLayoutRes = when (isCcConfigActive) {
            true -> R.layout.cb_sca_tan_layout_horizontal
            else -> R.layout.cb_sca_tan_layout
        }
        /**
         * Unlike the legacy holder, rootView is narrowed to the view with id S inside the inflated
         * layout, so the scaBackground resource styles only that part.
         */
        val rootView = LayoutInflater.from(viewParent.context).inflate(subtitleLayoutRes, viewParent, true).findViewById<View>(R.id.S)
        val headingView: TextView = rootView.findViewById(R.id.d1)
        val subtitleView: TextView = rootView.findViewById(R.id.c1)
        val hintView: TextView = rootView.findViewById(R.id.e1)
        val infoView: TextView = rootView.findViewById(R.id.f1)
        val tanEditText: EditText = rootView.findViewById(R.id.y)
        val submitButton: CCLoadingViewButton = rootView.findViewById(R.id.l)
    }

    companion object {
        /**
         * Log tag used when an info view is tapped before the fragment manager is set.
         */
        private val TAG = TanInputLayout::class.java.simpleName
    }
}
