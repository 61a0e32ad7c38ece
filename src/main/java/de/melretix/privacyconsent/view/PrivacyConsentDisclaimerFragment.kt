/*
 * Shows the consent disclaimer text and holds back its actions until the text has been read to the
 * end. A scroll listener and a one-shot layout check call enableActions once the scroll view can
 * no longer scroll down, or if it never could. An action button jumps straight to the bottom. The
 * accept, decline and settings buttons forward to the parent fragment's ConsentContainerNavigator.
 */
package de.melretix.privacyconsent.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import de.melretix.R
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.databinding.ConsentDisclaimerFragmentBinding
import de.melretix.privacyconsent.contract.ConsentContainerNavigator

/**
 * Provides the disclaimer screen for the Privacy Consent process.
 */
class PrivacyConsentDisclaimerFragment : CCBaseFragment() {

    /**
     * Kept in a field so that the same listener instance can be removed in onDestroyView.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        onScrolled()
    }

    private var binding: ConsentDisclaimerFragmentBinding? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConsentDisclaimerFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        // Removed before the binding is cleared, because getBinding needs the binding.
        getBinding().scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureViews()
    }

    private fun onScrolled() {
        // A scroll event that arrives after the binding is cleared is ignored.
        binding?.let {
            // canScrollVertically(1) is false once the bottom is reached, which unlocks the
            // actions; while more text remains below, the separator is shown instead.
            val canScrollMore = getBinding().scrollView.canScrollVertically(1)
            if (!canScrollMore) {
                enableActions()
            } else {
                getBinding().separatorView.visibility = View.VISIBLE
            }
        }
    }

    private fun getBinding() = binding!!

    /**
     * Initializes all views of the screen by using the supporting text parameters and defined actions.
     */
    private fun configureViews() {
        with(getBinding().disclaimerText) {
            movementMethod = CCCustomLinkMovementMethod.getInstanceForActivity(activity)
            setHtml(getString(R.string.PrivacyConsent_DataProtection_text), false)
        }

        // Each button calls the parent fragment through ConsentContainerNavigator, and nothing
        // happens if the parent does not implement it.
        getBinding().acceptButton.setOnSafeClickListener {
            (parentFragment as? ConsentContainerNavigator)?.showTechInfo()
        }

        getBinding().declineButton.setOnSafeClickListener {
            (parentFragment as? ConsentContainerNavigator)?.openSettings()
        }

        getBinding().settingsButton.setOnSafeClickListener {
            (parentFragment as? ConsentContainerNavigator)?.navigateBack()
        }

        // fullScroll moves the content to the bottom, and the resulting scroll change reaches
        // scrollListener, which enables the actions.
        getBinding().actionButton.setOnClickListener {
            scrollToBottom()
        }

        // listener to check whether the end of the text was reached
        getBinding().scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)

        // initial check in case the text is not scrollable
        getBinding().scrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so this check runs only once.
                getBinding().scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                getBinding().scrollView.let {
                    // Example: an 900px scroll view holding a 600px child cannot scroll. No scroll
                    // event would ever arrive, so the actions are enabled here instead.
                    val isScrollable = it.height < it.getChildAt(0).height
                    if (!isScrollable) {
                        enableActions()
                    }
                }
            }
        })
    }

    /**
     * Scrolls the content to the bottom of the screen.
     */
    private fun scrollToBottom() {
        getBinding().scrollView.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Interaction logics. Once the disclaimer content is completely read by the user,
     * the actions (buttons) become available.
     */
    private fun enableActions() {
        getBinding().acceptButton.isEnabled = true
        getBinding().declineButton.isEnabled = true
        getBinding().settingsButton.isEnabled = true

        // The scroll-to-bottom button is hidden but keeps its space in the layout, while the
        // separator is removed from the layout entirely.
        getBinding().actionButton.visibility = View.INVISIBLE
        getBinding().separatorView.visibility = View.GONE
    }

    companion object
}
