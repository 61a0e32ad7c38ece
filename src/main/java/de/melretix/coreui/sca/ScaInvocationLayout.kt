package de.melretix.coreui.sca

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import de.melretix.core.CCConfigBase
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.R
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCLoadingViewButton
import de.melretix.coreui.widgets.CCTextView

/**
 * Multi layout component that can be used to show different layouts to invoke the TAN
 * Supports SCA App (SCA_APP), QR Code (QR_CODE) and SCA generator (SCA_GENERATOR)
 * as well as Invocation when trying to invoke app through link.
 *
 * Separate Layouts can be configured by calling specific methods.
 *
 * if any of the text parameters are not valid, associated view will not be shown.
 */
class ScaInvocationLayout(context: Context) : LinearLayout(context), View.OnClickListener {
    private var headingView: CCTextView? = null
    private var contentView: CCTextView? = null
    private var loadingButton: CCLoadingViewButton? = null
    private var contentFrame: FrameLayout? = null
    private var linkTextView: CCTextView? = null
    private var qrCodeImage: ImageView? = null
    private var listener: OnScaInvokeListener? = null
    private var linkContainer: LinearLayout? = null
    private var layoutType: LayoutType? = null
    private var rootView: View? = null
    private var infoIcon: ImageView? = null
    private var fragmentManager: FragmentManager? = null
    private var layoutContainer: LinearLayout? = null
    private val tag = ScaInvocationLayout::class.java.simpleName

    init {
        initViews(context)
    }

    private fun applyGeneratorLayout() {
        // Must run first: it tags the frame as SCA_APP, and that tag is then replaced with
        // SCA_GENERATOR.
        applyScaAppLayout()
        contentFrame!!.tag =
            ScaAction.SCA_GENERATOR // Override the tag as it is different than default one
    }

    private fun applyScaAppLayout() {
        CoreUiUtility.hideViews(linkContainer)
        CoreUiUtility.showViews(contentFrame)
        resetButtonDrawables()
        contentFrame!!.tag = ScaAction.SCA_APP
    }

    /**
     * The frame reports SCA_APP while the link row reports SCA_GENERATOR, and the QR image inside
     * the row is hidden.
     */
    private fun applyGeneratorLinkLayout() {
        CoreUiUtility.showViews(linkContainer)
        CoreUiUtility.showViews(contentFrame)
        qrCodeImage?.hide()
        resetButtonDrawables()
        contentFrame!!.tag = ScaAction.SCA_APP
        linkContainer!!.tag = ScaAction.SCA_GENERATOR
    }

    /**
     * Tags are left as they are. Hidden views receive no clicks, so stale tags are not reported.
     */
    private fun applyNoneLayout() {
        CoreUiUtility.hideViews(linkContainer)
        CoreUiUtility.hideViews(contentFrame)
        resetButtonDrawables()
    }

    /**
     * Puts the camera drawable at the button's start. Every other layout clears it, so switching
     * away removes the icon.
     */
    private fun applyQrCodeLayout() {
        CoreUiUtility.hideViews(linkContainer)
        CoreUiUtility.showViews(contentFrame)
        val cameraDrawable = AppCompatResources.getDrawable(context, R.drawable.k)
        loadingButton!!.setCompoundDrawablesWithIntrinsicBounds(cameraDrawable, null, null, null)
        contentFrame!!.tag = ScaAction.QR_CODE
    }

    /**
     * Same frame as the generator link layout, but the link row reports QR_CODE and shows the QR
     * image.
     */
    private fun applyQrCodePlusInvocationLayout() {
        CoreUiUtility.showViews(linkContainer)
        CoreUiUtility.showViews(contentFrame)
        qrCodeImage?.show()
        resetButtonDrawables()
        contentFrame!!.tag = ScaAction.SCA_APP
        linkContainer!!.tag = ScaAction.QR_CODE
    }

    private fun setVisibilityByText(text: CharSequence?, view: View?) {
        // Null and empty text both hide the view. Whitespace-only text still shows it.
        if (text != null && text.isNotEmpty()) {
            view?.show()
        } else view?.hide()
    }

    private fun initViews(context: Context) {
        // With attachToRoot set, inflate returns this layout, so the lookups below search its own
        // children.
        rootView = LayoutInflater.from(context).inflate(R.layout.sca_invocation, this, true)
        orientation = VERTICAL
        headingView = rootView?.findViewById(R.id.H0)
        contentView = rootView?.findViewById(R.id.F0)
        linkTextView = rootView?.findViewById(R.id.K0)
        qrCodeImage = rootView?.findViewById(R.id.q0)
        linkContainer = rootView?.findViewById(R.id.r0)
        contentFrame = rootView?.findViewById(R.id.e)
        loadingButton = rootView?.findViewById(R.id.d)
        infoIcon = rootView?.findViewById(R.id.V)
        layoutContainer = rootView?.findViewById(R.id.t0)
        // Needs the lookups above to have succeeded, because these views are dereferenced without
        // null checks.
        setClickListeners()
    }

    private fun applyLayoutType() {
        when (layoutType) {
            LayoutType.QR_CODE_PLUS_INVOCATION -> applyQrCodePlusInvocationLayout()
            LayoutType.QR_CODE -> applyQrCodeLayout()
            LayoutType.INVOCATION -> applyScaAppLayout()
            LayoutType.GENERATOR_LINK_PLUS_INVOCATION -> applyGeneratorLinkLayout()
            LayoutType.GENERATOR -> applyGeneratorLayout()
            LayoutType.NONE -> applyNoneLayout()
            // Reached only before the first setLayoutType call, since that method takes a non-null
            // type.
            null -> {}
        }
    }

    private fun resetButtonDrawables() {
        loadingButton!!.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    private fun setClickListeners() {
        linkContainer!!.setOnClickListener(this)
        contentFrame!!.setOnClickListener(this)
        infoIcon!!.setOnClickListener(this)
    }

    private fun showInfoPopup(infoPopupData: Pair<String, String>) {
        val theme =
            if (CCConfigBase.isTablet) -2 else -1
        UiAlertUtility.showInfoDialog(
            infoPopupData.first,
            infoPopupData.second, fragmentManager, theme
        )
    }

    /**
     * Call to apply the default Style to this layout
     * involves setting background and colors etc
     */
    fun applyDefaultStyle() {
        contentFrame!!.setBackgroundResource(R.drawable.b)
        loadingButton!!.setTextColor(ContextCompat.getColor(context, R.color.e))
    }

    /**
     * Call to set text to the button
     */
    fun setButtonText(text: CharSequence?, isButtonEnabled: Boolean) {
        loadingButton?.text = text
        // A disabled button hides the whole frame, whatever the text. A later setLayoutType shows
        // the frame again, so call this afterwards.
        if (isButtonEnabled) {
            setVisibilityByText(text, contentFrame)
        } else {
            contentFrame?.hide()
        }
    }

    /**
     * Set the info popup data, if this is null, the info icon
     * will not be displayed
     * [fragmentManager] will be used to display information dialogs
     * when clicked on info icon
     */
    fun setInfoPopupData(
        infoPopupData: Pair<String, String>?,
        fragmentManager: FragmentManager?
    ) {
        this.fragmentManager = fragmentManager
        infoIcon?.tag = infoPopupData
        // A non-null value shows the icon. Null hides it.
        if (infoPopupData == null) {
            setVisibilityByText(null, infoIcon)
        } else {
            infoIcon?.show()
        }
    }

    /**
     * Method to set the padding to the ScaInvocationLayout
     * Default values are the existing padding values
     */
    fun setLayoutPadding(
        left: Int = layoutContainer?.paddingLeft ?: 0,
        top: Int = layoutContainer?.paddingTop ?: 0,
        right: Int = layoutContainer?.paddingRight ?: 0,
        bottom: Int = layoutContainer?.paddingBottom ?: 0
    ) {
        layoutContainer?.setPadding(left, top, right, bottom)
    }

    // Handles clicks on the info icon and on the sca action views
    override fun onClick(view: View?) {
        // The info icon's tag holds the popup title and message pair stored by setInfoPopupData.
        if (view == infoIcon) {
            // Without a fragment manager the click is only logged and no dialog appears.
            if (fragmentManager != null) {
                @Suppress("UNCHECKED_CAST")
                val infoPopupData = view?.tag as Pair<String, String>
                showInfoPopup(infoPopupData)
            } else {
                CCLogger.infoWithClass(
                    ScaInvocationLayout::class.java,
                    tag,
                    "mChildFragmentManager not set. Cannot show the info popup"
                )
            }
        } else {
            // The tag, not the view itself, decides the reported action, so a layout method must
            // have stored a ScaAction on the clicked view before it can be clicked.
            val scaAction = view?.tag as ScaAction
            listener?.onScaInvoke(scaAction)
        }
    }

    /**
     * Sets background to the whole container
     */
    fun setBackground(backgroundRes: Int) {
        layoutContainer?.setBackgroundResource(backgroundRes)
    }

    /**
     * Call to set description text to the layout
     */
    fun setContent(text: CharSequence?) {
        contentView?.text = text
        setVisibilityByText(text, contentView)
    }

    /**
     * Call to set the heading text to the layout
     */
    fun setHeading(text: CharSequence?) {
        headingView?.text = text
        setVisibilityByText(text, headingView)
    }

    /**
     * Method to set the required layout type with the configuration data.
     * If a widget is already being displayed, it will also be reconfigured.
     */
    fun setLayoutType(layoutType: LayoutType) {
        // Each call reapplies the layout at once, resetting visibility and tags set by earlier
        // text calls.
        this.layoutType = layoutType
        applyLayoutType()
    }

    /**
     * Call to set link text to the layout
     */
    fun setLinkText(text: CharSequence?) {
        linkTextView?.text = text
        // Visibility goes to the whole link row, not just its text. The row stays hidden unless
        // the current layout has a link row, so call this after setLayoutType.
        val hasLinkRow = layoutType == LayoutType.QR_CODE_PLUS_INVOCATION ||
            layoutType == LayoutType.GENERATOR_LINK_PLUS_INVOCATION
        setVisibilityByText(if (hasLinkRow) text else null, linkContainer)
    }

    /**
     * Method to register a callback to be invoked when any action is triggered for sca.
     */
    fun setOnScaInvokeListener(listener: OnScaInvokeListener) {
        this.listener = listener
    }

    /**
     * LayoutType enum for the configurable layouts
     * QR_CODE_PLUS_INVOCATION  = sca app invocation plus qr code layout
     * QR_CODE = Only qr code layout
     * GENERATOR = Only sca generator layout
     * INVOCATION = Only sca app invocation layout
     * GENERATOR_LINK_PLUS_INVOCATION = Link for sca generator plus sca app invocation layout
     * NONE = Container with no content
     */
    enum class LayoutType {
        QR_CODE_PLUS_INVOCATION,
        QR_CODE,
        GENERATOR,
        INVOCATION,
        GENERATOR_LINK_PLUS_INVOCATION,
        NONE
    }

    /**
     * Interface definition for a callback to be invoked when any action is triggered for sca.
     */
    interface OnScaInvokeListener {
        /**
         * Called when any action of sca is triggered.
         *
         * @param scaAction The action performed
         */
        fun onScaInvoke(scaAction: ScaAction)
    }

    /**
     * ScaAction represents the Sca invocation behaviour
     *
     * SCA_APP  = Sca App invocation
     * SCA_GENERATOR = Sca generator invocation
     * QR_CODE = QR Code invocation
     */
    enum class ScaAction {
        SCA_APP,
        SCA_GENERATOR,
        QR_CODE
    }
}
