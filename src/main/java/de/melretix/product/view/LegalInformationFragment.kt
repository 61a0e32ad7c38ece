/*
 * Shows a legal-information page whose HTML comes from a CMS presenter and lets the user continue
 * only once that content is shown. When the view is created, the fragment gets a presenter from
 * OpenProductAssembler for the configured content id, attaches itself, and calls onLoad. The
 * presenter then drives the screen through setActivityIndicator, showContent or showDefaultText.
 * The continue button hands control to the parent fragment's navigation listener, and the screen
 * is tracked on every resume.
 */
package de.melretix.product.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CBButton
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.contract.OpenProductCmsContentContract
import de.melretix.product.databinding.OpenProductLegalInformationBinding
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData

class LegalInformationFragment : CCBaseFragment(), OpenProductCmsContentContract.View {

    /**
     * Read from TrackingAdapter on each access rather than stored in the fragment.
     */
    private val tracking: ICCTracking get() = TrackingAdapter.ccTracking

    /**
     * A new screen-data object is built on each access, with a fixed screen name and section.
     */
    private val screenTrackingInfo
        get() = object : ICCTrackingScreenData {
            override val screenName get() = "DepotEro\u0308ffnen:RechtlicheHinweise"
            override val section = "DepotEro\u0308ffnen"
        }

    private var presenter: OpenProductCmsContentContract.Presenter? = null

    private var _binding: OpenProductLegalInformationBinding? = null
    /**
     * Throws NullPointerException if read before createContentView has assigned _binding.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance() = LegalInformationFragment()
    }

    private fun bindListeners(view: View) {
        view.findViewById<CBButton>(R.id.s).setOnClickListener { onContinueClicked(it) }
    }

    /**
     * The as? cast makes the tap do nothing when there is no parent fragment or it is not an
     * OpenProductNavigationListener.
     */
    private fun onContinueClicked(view: View) {
        (parentFragment as? OpenProductNavigationListener)?.proceedToNextAction()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OpenProductLegalInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this page tracks the screen again.
        tracking.trackScreen(screenTrackingInfo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindListeners(view)

        // Despite the variable name, the value passed on is the configuration's
        // legalInformationContentId.
        val contentUrl =
            OpenProductAssembler.instance.productConfiguration.legalInformationContentId

        // A fresh presenter is fetched each time the view is created, and it is attached before
        // onLoad so its callbacks reach this view.
        presenter = OpenProductAssembler.instance.getCmsContentPresenter(contentUrl)
        presenter?.attachView(this)
        presenter?.onLoad()
    }

    override fun showDefaultText() {
        // The placeholder is centred and the button shows disabled, so nobody can continue without
        // the content.
        binding.cmsContent.gravity = Gravity.CENTER
        binding.cmsContent.text = getString(R.string.k)
        binding.btnContinue.fadeIn { }
        binding.btnContinue.isEnabled = false
    }

    /**
     * Both branches clear the text and hide the button, so after loading, showContent or
     * showDefaultText has to bring the button back.
     */
    override fun setActivityIndicator(isLoading: Boolean) {
        binding.cmsContent.text = ""
        binding.btnContinue.hide()
        if (isLoading) {
            binding.progressBar.show()
        } else {
            binding.progressBar.hide()
        }
    }


    override fun showContent(content: String) {
        // The gravity is reset because showDefaultText centred the placeholder.
        binding.cmsContent.gravity = Gravity.TOP or Gravity.LEFT
        binding.cmsContent.movementMethod = CCCustomLinkMovementMethod.getInstanceForActivity(activity)
        binding.cmsContent.fadeIn { }
        binding.btnContinue.fadeIn { }
        binding.cmsContent.setHtml(content, false)
        // Enabling here undoes the disabled state that showDefaultText may have set earlier.
        binding.btnContinue.isEnabled = true
    }
}
