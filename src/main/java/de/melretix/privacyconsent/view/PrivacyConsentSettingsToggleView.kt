/*
 * A custom view that holds the consent toggle, two info labels and an optional consent id line,
 * and acts as the View side of PrivacyConsentSettingsContract. The init block inflates the layout,
 * reads one boolean style attribute, builds the presenter with its storage, service and executor
 * dependencies, and wires the listeners. Toggling the switch or tapping a label calls into the
 * presenter. The contract methods here are the callbacks the presenter receives through
 * attachView: they update the switch or the consent id, or show an info screen or modal. The
 * presenter is attached when the view joins a window and detached when it leaves.
 */
package de.melretix.privacyconsent.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import de.melretix.R
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.databinding.ConsentSettingsTogglesBinding
import de.melretix.factory.ServiceFactory
import de.melretix.privacyconsent.contract.InfoType
import de.melretix.privacyconsent.contract.PrivacyConsentSettingsContract
import de.melretix.privacyconsent.presenter.PrivacyConsentSettingsPresenter
import de.melretix.widgets.Banner

/**
 * Consent settings view.
 */
class PrivacyConsentSettingsToggleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PrivacyConsentSettingsContract.View {

    /**
     * Must be set by the owner before showInfoDialog, since replaceFragment does nothing while it
     * is null. It is cleared again on detach.
     */
    var fragmentManager: FragmentManager? = null

    private var _binding: ConsentSettingsTogglesBinding? = null

    /**
     * Valid from init until onDetachedFromWindow clears it; any access after detach throws.
     */
    private val binding: ConsentSettingsTogglesBinding
        get() = _binding!!

    private val presenter: PrivacyConsentSettingsContract.Presenter

    init {
        _binding = ConsentSettingsTogglesBinding.inflate(LayoutInflater.from(context), this, true)
        // The boolean defaults to true when the attribute is absent. It is copied out before
        // recycle, which must follow each obtainStyledAttributes.
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.PrivacyConsentSettingsToggleView)
        val processReasonAcceptance = a.getBoolean(0, true)
        a.recycle()
        presenter = PrivacyConsentSettingsPresenter(
            processReasonAcceptance,
            CoreServiceFactory.getPreferenceStorage(),
            ServiceFactory.getPrivacyConsentServices(),
            ServiceFactory.getNpsServices(),
            AppExecutors.backgroundExecutor,
            AppExecutors.uiExecutor
        )
        // Listeners are bound last, once both binding and presenter exist, because their handlers
        // use both.
        bindListeners()
    }

    /**
     * Method declared within [PrivacyConsentSettingsContract.View].
     * See [PrivacyConsentSettingsContract] for more details.
     */
    override fun setSwitchChecked(checked: Boolean) {
        binding.toggleSwitch.setCheckedProgrammatically(checked)
    }

    /**
     * Shows the consent id; tapping its end drawable copies it to the clipboard.
     */
    override fun setConsentId(consentId: String) {
        binding.apply {
            // The id is inserted into a formatted string resource, while the clipboard receives
            // the raw id.
            consentIdText.text = context.getString(R.string.htmlsourceconsent, consentId)
            consentIdText.setOnDrawableEndClickListener {
                // Copy the consentId to the clipboard
                val clipboard: ClipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Consent-ID", consentId)
                clipboard.setPrimaryClip(clip)
                // Show info
                showInfoBanner(
                    context.getString(R.string.copytoclipboardhint),
                    R.drawable.ic_toast_done
                )
            }
            consentIdText.show()
        }
    }

    /**
     * Method declared within [PrivacyConsentSettingsContract.View].
     * See [PrivacyConsentSettingsContract] for more details.
     */
    override fun hideConsentId() {
        binding.consentIdText.hide()
    }

    /**
     * Method overrides [PrivacyConsentSettingsContract.View]
     * See [PrivacyConsentSettingsContract.View] for more details.
     */
    override fun showInfoScreen(type: InfoType) {
        // Requires this view to sit in the view hierarchy of a PrivacyConsentSettingsFragment,
        // which forwards the request to its own parent.
        FragmentManager.findFragment<PrivacyConsentSettingsFragment>(this).onInfoRequested(type)
    }

    /**
     * Both types share the same header title and differ only in the collapsed title and the
     * message.
     */
    override fun showInfoDialog(type: InfoType) {
        replaceFragment(
            when (type) {
                InfoType.TECH -> PrivacyConsentInfoModal.newInstance(
                    R.string.technicalcookietitle,
                    R.string.technicalcookiecollapsedtitle,
                    R.string.technicalcookiemsg
                )
                InfoType.STAT -> PrivacyConsentInfoModal.newInstance(
                    R.string.technicalcookietitle,
                    R.string.statisticsCookieCollapsedTitle,
                    R.string.statisticsCookieMsg
                )
            }
        )
    }

    /**
     * @see [View.onAttachedToWindow]
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    /**
     * @see [View.onDetachedFromWindow]
     */
    override fun onDetachedFromWindow() {
        presenter.loadSettings()
        presenter.detachView()
        // From here on binding throws, and showInfoDialog adds nothing because fragmentManager is
        // null.
        _binding = null
        fragmentManager = null
        super.onDetachedFromWindow()
    }

    private fun bindListeners() {
        binding.apply {
            toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                onConsentToggled(isChecked)
            }
            labelSix.setOnClickListener { onTechClicked() }
            labelThree.setOnClickListener { onStatClicked() }
        }
    }

    private fun showInfoBanner(
        message: String,
        @DrawableRes icon: Int
    ) {
        Banner.create(binding.root, message).apply {
            setIcon(icon)
            bindCloseButton()
            focusable()
            show()
        }
    }

    /**
     * Each toggle saves the new state together with the current epoch time in milliseconds and the
     * privacy consent version from the configuration helper.
     */
    private fun onConsentToggled(isChecked: Boolean) =
        presenter.saveSettings(
            isChecked,
            System.currentTimeMillis(),
            CBConfigHelper.getInstance().privacyConsentVersion
        )

    private fun onTechClicked() = presenter.loadInfo(InfoType.TECH)

    private fun onStatClicked() = presenter.loadInfo(InfoType.STAT)

    private fun TextView.setOnDrawableEndClickListener(onDrawableEndClickListener: () -> Unit) {
        // The lambda's this is the TextView receiver. It is passed on so the handler can measure
        // that view's width and drawables.
        setOnTouchListener { v, event -> handleDrawableEndTouch(this, onDrawableEndClickListener, v, event) }
    }

    private fun handleDrawableEndTouch(
        textView: TextView,
        onDrawableEndClickListener: () -> Unit,
        view: View, event: MotionEvent
    ): Boolean {
        // Only ACTION_DOWN is checked, so the copy fires on touch-down, not on release.
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Index 2 of compoundDrawables is the right drawable, so it must be set. Example: with
            // width 500 and a 48 px wide drawable, touches at x 452 or more trigger the click.
            val drawableRightOffset = textView.width - textView.compoundDrawables[2].bounds.width()
            if (event.x >= drawableRightOffset) {
                onDrawableEndClickListener.invoke()
                return true
            }
        }
        // Touches that are not consumed fall through to the TextView's normal handling.
        return false
    }

    private fun replaceFragment(fragment: Fragment) {
        // Despite its name, this adds the fragment rather than replacing one, with no container id
        // or tag. It is a no-op while fragmentManager is null.
        fragmentManager?.beginTransaction()?.add(fragment, null)?.commit()
    }
}
