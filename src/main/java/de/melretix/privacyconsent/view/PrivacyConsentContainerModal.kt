/*
 * Hosts the privacy consent screens in a modal window that has a shared header, swapping the
 * disclaimer, settings and info fragments inside one content frame. A new presenter is built and
 * attached each time the view is created, and it is detached when the view is destroyed. The
 * disclaimer is added on first creation. The settings fragment replaces it, while info fragments
 * are added on top with a back-stack entry. The header title and icon are set by hand next to each
 * transaction and rebuilt from the current child fragment after recreation. Navigator calls from
 * the child fragments go through the presenter and then dismiss the modal.
 */
package de.melretix.privacyconsent.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import de.melretix.R
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.databinding.ConsentModalContainerBinding
import de.melretix.factory.ServiceFactory
import de.melretix.privacyconsent.contract.ConsentContainerContract
import de.melretix.privacyconsent.contract.ConsentContainerDismissHandler
import de.melretix.privacyconsent.contract.ConsentContainerNavigator
import de.melretix.privacyconsent.contract.InfoType
import de.melretix.privacyconsent.presenter.PrivacyConsentContainerPresenter

/**
 * Modal window hosting the disclaimer, settings and info screens of the privacy consent.
 */
class PrivacyConsentContainerModal : CCModalWindowFragment(), ConsentContainerContract.View,
    ConsentContainerNavigator {

    /**
     * This is only set between onCreateView and onDestroyView, and getBinding throws outside that
     * window.
     */
    private var binding: ConsentModalContainerBinding? = null
    private lateinit var presenter: ConsentContainerContract.Presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ConsentModalContainerBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        // The presenter is detached before the binding is cleared, and then the hosting activity
        // is told the modal is gone, if it implements ConsentContainerDismissHandler.
        presenter.detachView()
        binding = null
        (activity as? ConsentContainerDismissHandler)?.onDismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh presenter is created for every view, so presenter state does not outlive view
        // recreation.
        presenter = createPresenter()
        presenter.attachView(view = this)

        setupListeners()
        // After recreation the fragment manager restores the child fragments itself, so only the
        // header is rebuilt here. Adding the disclaimer again would stack a second one.
        if (savedInstanceState == null) {
            showDisclaimerFragment()
        } else {
            restoreHeader()
        }
    }

    private fun restoreHeader() {
        when (childFragmentManager.findFragmentById(getBinding().contentFrame.id)) {
            is PrivacyConsentInfoFragment -> {
                setTitle(R.string.all_infobutton_label)
                setIconRes(R.drawable.ic_arrow_left)
            }
            is PrivacyConsentSettingsFragment -> setTitle(R.string.NPS_modal_consent__title)
            else -> setTitle(R.string.PrivacyConsent_common_SettingsTitle)
        }
    }

    override fun isBackBlocked(): Boolean {
        // back presses are always consumed; an open info page is closed instead
        if (childFragmentManager.findFragmentById(getBinding().contentFrame.id) is PrivacyConsentInfoFragment) {
            popInfoFragment()
        }
        return true
    }

    private fun setupListeners() {
        // The same icon acts as a back arrow over an info page and as a close button elsewhere.
        // Closing records the selection time through onDismissed.
        getBinding().header.icon.setOnClickListener {
            if (childFragmentManager.findFragmentById(getBinding().contentFrame.id) is PrivacyConsentInfoFragment) {
                popInfoFragment()
            } else {
                onDismissed()
            }
        }
    }

    private fun getBinding() = binding!!

    private fun setTitle(@StringRes titleRes: Int) {
        getBinding().header.titleText.setText(titleRes)
    }

    private fun setIconRes(@StringRes iconRes: Int) {
        getBinding().header.icon.setImageResource(iconRes)
    }

    private fun popInfoFragment() {
        // popBackStackImmediate runs synchronously, so the info fragment is gone before the header
        // is reset. The header is always reset to the settings title and close icon, whichever
        // fragment lies beneath.
        childFragmentManager.popBackStackImmediate()
        setTitle(R.string.NPS_modal_consent__title)
        setIconRes(R.drawable.ic_close)
    }

    override fun showInfo(type: InfoType) {
        // Each InfoType maps to its own pair of title and text resources. Because this when is
        // used as a value and has no else branch, a new InfoType would need a branch here.
        val fragment = when (type) {
            InfoType.TECH -> {
                PrivacyConsentInfoFragment.newInstance(
                    R.string.NPS_modal_consent_purposeTech__title,
                    R.string.NPS_modal_consent_purposeTech__text
                )
            }

            InfoType.STAT -> {
                PrivacyConsentInfoFragment.newInstance(
                    R.string.NPS_modal_consent_purposeStats__title,
                    R.string.NPS_modal_consent_purposeStats__text
                )
            }
        }

        showInfoFragment(fragment)
    }

    private fun showDisclaimerFragment() {
        setTitle(R.string.PrivacyConsent_common_SettingsTitle)
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out)
            .add(getBinding().contentFrame.id, PrivacyConsentDisclaimerFragment())
            .commit()
    }

    private fun showInfoFragment(fragment: PrivacyConsentInfoFragment) {
        setTitle(R.string.all_infobutton_label)
        setIconRes(R.drawable.ic_arrow_left)
        // Using add together with addToBackStack keeps the current screen underneath, so
        // popInfoFragment can return to it. The last two animations play on that pop.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_fade_in,
                R.anim.fragment_fade_out,
                R.anim.fragment_slide_in_right,
                R.anim.fragment_slide_out_right
            )
            .add(getBinding().contentFrame.id, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun showSettingsFragment() {
        setTitle(R.string.NPS_modal_consent__title)
        // replace removes the disclaimer and adds no back-stack entry, so popping the back stack
        // cannot bring the disclaimer back.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out)
            .replace(getBinding().contentFrame.id, PrivacyConsentSettingsFragment())
            .commit()
    }

    /**
     * Request dismiss on the currently displayed consent screen.
     */
    fun onDismissed() {
        // Records the current time as the consent selection before the modal closes.
        presenter.onConsentSelected(System.currentTimeMillis())
        dismiss()
    }

    override fun openSettings() {
        // Reached from the disclaimer's decline button. It calls the presenter's onCreate and then
        // onBackPressed before closing the modal.
        presenter.onCreate()
        presenter.onBackPressed()
        dismiss()
    }

    override fun navigateBack() {
        // Reached from the disclaimer's settings button. It swaps in the settings fragment and
        // keeps the modal open.
        showSettingsFragment()
    }

    override fun closeScreen() {
        presenter.onBackPressed()
        dismiss()
    }

    override fun showTechInfo() {
        // Reached from the disclaimer's accept button. It saves consent with the current time and
        // the privacy consent version from CBConfigHelper, then closes the same way closeScreen
        // does.
        presenter.saveConsent(
            System.currentTimeMillis(),
            CBConfigHelper.getInstance().privacyConsentVersion
        )
        presenter.onBackPressed()
        dismiss()
    }

    companion object {

        /**
         * Method that provides all dependencies bundled with a new instance of PrivacyConsentPresenter
         */
        fun createPresenter(): ConsentContainerContract.Presenter {
            // Presenter work is split between the background executor and the UI executor, both
            // taken from AppExecutors.
            val executors = AppExecutors
            return PrivacyConsentContainerPresenter(
                CoreServiceFactory.getPreferenceStorage(),
                ServiceFactory.getPrivacyConsentServices(),
                ServiceFactory.getNpsServices(),
                executors.backgroundExecutor,
                executors.uiExecutor
            )
        }
    }
}
