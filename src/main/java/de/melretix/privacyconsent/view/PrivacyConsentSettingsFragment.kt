/*
 * Shows the consent settings screen and gates its continue button. The button is enabled once the
 * scroll view has reached its bottom, or right after the first layout if the content fits without
 * scrolling. A scroll listener and a one-shot global layout listener drive this, and the code only
 * ever enables the button, never disables it. Continue clicks and info requests go to the parent
 * fragment when it implements ConsentContainerNavigator.
 */
package de.melretix.privacyconsent.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.databinding.ConsentSettingsFragmentBinding
import de.melretix.privacyconsent.contract.ConsentContainerNavigator
import de.melretix.privacyconsent.contract.InfoType

/**
 * Fragment showing the privacy consent settings.
 */
internal class PrivacyConsentSettingsFragment : CCBaseFragment() {

    companion object

    private var mBinding: ConsentSettingsFragmentBinding? = null

    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        enableIfAtBottom()
    }

    private val binding: ConsentSettingsFragmentBinding
        get() = mBinding!!

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ConsentSettingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removed before the binding is cleared, because the listener reads binding and would
        // throw once it is null.
        binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        mBinding = null
        super.onDestroyView()
    }

    /**
     * Does nothing when the parent fragment is missing or is not a ConsentContainerNavigator.
     */
    fun onInfoRequested(infoType: InfoType) {
        (parentFragment as? ConsentContainerNavigator)?.showInfo(infoType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureViews()
    }

    private fun configureViews() {
        binding.apply {
            continueButton.apply {
                setOnSafeClickListener {
                    (parentFragment as? ConsentContainerNavigator)?.closeScreen()
                }
            }
            scrollView.apply {
                viewTreeObserver.addOnScrollChangedListener(scrollListener)
                viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed on the first call so the check runs once, with measured heights.
                        // Example: a 900 px scroll view with a 700 px child enables the button at
                        // once.
                        binding.scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Content fits without scrolling, so the button can be enabled right away
                        if (binding.scrollView.height >= binding.scrollView.getChildAt(0).height) {
                            binding.continueButton.isEnabled = true
                        }
                    }
                })
            }
        }
    }

    private fun enableIfAtBottom() {
        // canScrollVertically(1) is false once no further downward scrolling is possible, that is,
        // at the bottom.
        if (!binding.scrollView.canScrollVertically(1)) {
            binding.continueButton.isEnabled = true
        }
    }
}
