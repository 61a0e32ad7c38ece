/*
 * Shows a teaser screen before the PIN change. The screen holds CMS HTML loaded by key, plus
 * buttons to continue or open the Play Store. SECURE_PLUS users continue straight through the
 * parent's navigation contract. Everyone else gets a dialog that cannot be cancelled, whose
 * negative action opens the store listing and then navigates back. The presenter is created once
 * and attached in onViewCreated; onDestroyView detaches it and clears the binding.
 */
package de.melretix.cbauthenticationui.changepin.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.melretix.authentication.model.business.response.AuthMethodBm
import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.changepin.contract.ChangePinNavigationContract
import de.melretix.cbauthenticationui.changepin.contract.ChangePinVm
import de.melretix.cbauthenticationui.changepin.contract.CmsContentContract
import de.melretix.cbauthenticationui.changepin.presenter.CmsContentPresenter
import de.melretix.cbauthenticationui.databinding.ChangePinTeaserFragmentBinding
import de.melretix.core.cms.impl.CCCmsContentServiceImpl
import de.melretix.coreui.ApplicationProvider
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.openPlayStore
import de.melretix.coreui.utils.setOnSafeClickListener

import kotlinx.coroutines.Dispatchers

class ChangePinTeaserFragment : CCBaseFragment(), CmsContentContract.View,
    CBSimpleDialogFragment.CBDialogListener {

    /**
     * Cleared in onDestroyView, so getBinding throws whenever it is read outside the view's
     * lifetime.
     */
    private var binding: ChangePinTeaserFragmentBinding? = null

    // Views should be accessed by this variable through the lifecycle
    private val getBinding: ChangePinTeaserFragmentBinding
        get() = binding!!

    /**
     * Created only while null, so it is reused across view recreation.
     */
    private var presenter: CmsContentContract.Presenter? = null

    private val changePinVm: ChangePinVm?
        get() = arguments?.getSerializable("BUNDLE_ARG_CHANGE_PIN") as? ChangePinVm

    /**
     * Not cancellable, so the dialog closes only through its buttons. This fragment is set as
     * target with request code 0.
     */
    private fun showConfirmDialog() {
        val dialog = CBSimpleDialogFragment()
            .setTitle(getString(R.string.h1))
            .setMessage(getString(R.string.m))
            .setPositiveText(getString(R.string.n))
            .setButtonTextUppercase(false)
            .enableListeners()
        dialog.setTargetFragment(this, 0)
        dialog.setCancelable(false)
        dialog.setButtonOrientation(CBSimpleDialogFragment.Orientation.VERTICAL)
        dialog.show(childFragmentManager, CBSimpleDialogFragment::class.java.simpleName)
    }

    /**
     * Both buttons use setOnSafeClickListener rather than a plain click listener.
     */
    private fun initializeViews() {
        getBinding.continueButton.setOnSafeClickListener {
            // SECURE_PLUS users go on to the PIN entry without the confirm dialog.
            if (changePinVm?.authMethodBm == AuthMethodBm.SECURE_PLUS) {
                (parentFragment as? ChangePinNavigationContract)?.proceedToNextScreen()
            } else {
                // Any other auth method, including a missing ChangePinVm, goes through the confirm
                // dialog.
                showConfirmDialog()
            }
        }

        getBinding.openGooglePlayButton.setOnSafeClickListener {
            openGooglePlayStore()
        }
    }

    /**
     * Does nothing when the fragment has no context; the app id comes from the configuration
     * provider.
     */
    private fun openGooglePlayStore() {
        context?.openPlayStore(ApplicationProvider.configurationProvider.getAppId())
    }

    override fun onPositive(button: Int) {
        // no operation
    }

    /**
     * The store opens first, then the parent leaves the teaser; a parent without
     * ChangePinNavigationContract only gets the store opened.
     */
    override fun onNegative(button: Int) {
        openGooglePlayStore()
        (parentFragment as? ChangePinNavigationContract)?.navigateBack()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding must exist before initializeViews wires the buttons through getBinding.
        binding = ChangePinTeaserFragmentBinding.inflate(inflater, container, false)
        initializeViews()
        return getBinding.root
    }

    /**
     * The presenter is detached before the binding is cleared.
     */
    override fun onDestroyView() {
        presenter?.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (presenter == null) {
            // presenter initialisation
            presenter = createPresenter()
        }
        presenter?.attachView(this)
        // Requests the entry "promo_change_pin"; the result arrives through showCmsContent or
        // showCmsError.
        presenter?.loadCmsContent("promo_change_pin", false)
    }

    /**
     * The fallback text is centred, unlike the top-left alignment used for loaded HTML.
     */
    override fun showCmsError() {
        getBinding.htmlText.gravity = Gravity.CENTER
        getBinding.htmlText.text = getString(R.string.k0)
    }

    override fun showCmsContent(content: String) {
        getBinding.htmlText.gravity = Gravity.TOP or Gravity.LEFT
        // Uses setHtmlWithoutWhitespaces rather than setting the text directly.
        getBinding.htmlText.setHtmlWithoutWhitespaces(content)
    }

    companion object {

        /**
         * create fragment instance
         */
        fun newInstance(changePinVm: ChangePinVm?): ChangePinTeaserFragment {
            return ChangePinTeaserFragment().apply {
                // Uses the same key that the changePinVm getter reads back.
                arguments = Bundle().apply { putSerializable("BUNDLE_ARG_CHANGE_PIN", changePinVm) }
            }
        }

        /**
         * create presenter instance
         */
        private fun createPresenter(): CmsContentContract.Presenter {
            // Each presenter gets the service from getOrCreateInstance together with the IO and
            // Main dispatchers.
            return CmsContentPresenter(
                CCCmsContentServiceImpl.getOrCreateInstance(),
                Dispatchers.IO,
                Dispatchers.Main,
            )
        }
    }
}
