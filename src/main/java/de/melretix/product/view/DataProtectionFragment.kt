/*
 * Fragment that shows the CMS data protection text as HTML with a continue button. onViewCreated
 * binds the views, builds a presenter from the CMS content service and the UI and background
 * executors, attaches it and calls onLinkClicked. The presenter then drives the screen:
 * setActivityIndicator hides the content while loading, setCmsText or showText reveals it, and
 * setCmsErrorText or showDataProtection shows the error instead. The continue button only forwards
 * to the parent's navigation listener.
 */
package de.melretix.product.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.R
import de.melretix.product.contract.DataProtectionContract
import de.melretix.product.presenter.DataProtectionPresenter
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData

class DataProtectionFragment : CCBaseFragment(), DataProtectionContract.View {

    /**
     * Assigned in bindViews; reading them earlier throws.
     */
    private lateinit var continueButton: View
    private lateinit var progressView: View
    private var contentView: CCHtmlTextView? = null
    /**
     * A new presenter is created on every onViewCreated and replaces the previous one.
     */
    private var presenter: DataProtectionContract.Presenter? = null

    private fun onContinueClicked(view: View) {
        (parentFragment as? OpenProductNavigationListener)?.proceedToNextAction()
    }

    private fun getTracking(): ICCTracking {
        return TrackingAdapter.ccTracking
    }

    private fun getScreenTrackingInfo(): ICCTrackingScreenData {
        return object :
            ICCTrackingScreenData {
            private val sectionName = "DepotEro\u0308ffnen"

            override val screenName: String get() {
                return "DepotEro\u0308ffnen:Datenschutz"
            }

            override val section: String get() {
                return sectionName
            }
        }
    }

    private fun bindViews(view: View) {
        continueButton = view.findViewById(R.id.s)
        contentView =
            view.findViewById<View>(R.id.D).findViewById(R.id.C)
        progressView = view.findViewById(R.id.j1)
        continueButton.setOnClickListener { view: View -> onContinueClicked(view) }
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.open_product_data_protection_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unlike the attach order, detach runs after the base teardown.
        presenter?.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, with no back-handling check.
        getTracking().trackScreen(getScreenTrackingInfo())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        this.presenter = createPresenter()
        presenter?.attachView(this)
        // Called once per view creation, right after attachView, without any user click.
        presenter?.onLinkClicked()
    }

    /**
     * Shows the error text centered and disables the continue button.
     */
    override fun setCmsErrorText() {
        contentView?.setGravity(Gravity.CENTER)
        contentView?.setText(getString(R.string.k))
        continueButton!!.isEnabled = false
        continueButton!!.fadeIn { }
    }

    /**
     * Sets the activity indicator.
     *
     * @param isActive whether the progress view is shown
     */
    override fun setActivityIndicator(isActive: Boolean) {
        // Clears the text and hides the button whatever isActive is; they only come back through
        // setCmsText or setCmsErrorText, which fade the button in again.
        contentView?.text = ""
        continueButton!!.hide()
        if (isActive) {
            progressView!!.show()
        } else {
            progressView!!.hide()
        }
    }

    /**
     * Shows the given text for the data protection.
     *
     * @param content the HTML content to display
     */
    override fun setCmsText(content: String) {
        // Top-left gravity replaces the centering that setCmsErrorText may have set earlier.
        contentView?.gravity = Gravity.TOP or Gravity.LEFT
        // The movement method is bound to the current activity so that links in the HTML react to
        // taps.
        contentView?.movementMethod =
            CCCustomLinkMovementMethod.getInstanceForActivity(activity)
        contentView?.let { it.fadeIn { } }
        continueButton!!.fadeIn { }
        continueButton!!.isEnabled = true
        contentView?.setHtml(content, false)
    }

    /** The CMS had no data protection text: its place shows the error text. */
    override fun showDataProtection() = setCmsErrorText()

    /**
     * Same result as calling setCmsText with the text.
     */
    override fun showText(text: String) = setCmsText(text)

    companion object {

        // Builds a new presenter on each call, with the CMS service from CoreServiceFactory, the
        // UI executor and the background executor.
        fun createPresenter(): DataProtectionContract.Presenter {
            return DataProtectionPresenter(
                CoreServiceFactory
                .getCmsContentService(),
                AppExecutors.uiExecutor,
                AppExecutors.backgroundExecutor
            )
        }

        fun newInstance(): DataProtectionFragment {
            return DataProtectionFragment()
        }
    }
}
