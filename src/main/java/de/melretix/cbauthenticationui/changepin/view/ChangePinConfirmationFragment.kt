/*
 * Shows the last screen of the PIN change flow. When its view is created, it attaches a CMS
 * content presenter and asks it for the "change_pin_confirmation" content. The result is shown as
 * HTML in a text view or, on error, as a centered fallback string. The presenter is built once per
 * fragment instance, so it outlives view recreation: it is detached in onDestroyView and attached
 * again in onViewCreated. Tapping continue hands control back to the parent fragment through
 * ChangePinNavigationContract.
 */
package de.melretix.cbauthenticationui.changepin.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.changepin.contract.ChangePinNavigationContract
import de.melretix.cbauthenticationui.changepin.contract.CmsContentContract
import de.melretix.cbauthenticationui.changepin.presenter.CmsContentPresenter
import de.melretix.cbauthenticationui.databinding.ChangePinConfirmationFragmentBinding
import de.melretix.core.cms.impl.CCCmsContentServiceImpl
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.setOnSafeClickListener
import kotlinx.coroutines.Dispatchers

internal class ChangePinConfirmationFragment : CCBaseFragment(), CmsContentContract.View {

    /**
     * Holds the view binding and is non-null only between createContentView and onDestroyView.
     */
    private var _binding: ChangePinConfirmationFragmentBinding? = null
    /**
     * Throws a NullPointerException if read while _binding is null, that is, before inflation or
     * after the view is destroyed.
     */
    private val binding get() = _binding!!
    /**
     * Lives on the fragment, not the view, so one presenter serves every view this fragment
     * creates.
     */
    private var presenter: CmsContentContract.Presenter? = null

    private fun initViews() = with(binding) {
        // The as? cast yields null when the parent does not implement ChangePinNavigationContract,
        // and then the click does nothing.
        continueButton.setOnSafeClickListener {
            (parentFragment as? ChangePinNavigationContract)?.proceedToNextScreen()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChangePinConfirmationFragmentBinding.inflate(inflater, container, false)
        initViews()

        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the presenter before _binding is cleared, so the view is released while its
        // binding is still set.
        presenter?.detachView()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first view creation builds a presenter; later ones reuse it.
        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.attachView(this)

        presenter?.loadCmsContent("change_pin_confirmation", false)
    }

    override fun showCmsError() {
        // Centers the error text; showCmsContent sets left/top again, so either result can follow
        // the other on the same view.
        binding.htmlText.gravity = Gravity.CENTER
        binding.htmlText.text = getString(R.string.k0)
    }

    override fun setActivityIndicator(show: Boolean) {
        // Delegates explicitly to the default body declared in CmsContentContract.View.
        super<CmsContentContract.View>.setActivityIndicator(show)
    }

    override fun showCmsContent(content: String) {
        binding.run {
            htmlText.gravity = Gravity.LEFT or Gravity.TOP
            htmlText.setHtmlWithoutWhitespaces(content)
        }
    }

    companion object {
        fun newInstance(): ChangePinConfirmationFragment {
            return ChangePinConfirmationFragment()
        }

        /**
         * Each call builds a new presenter around the CMS service instance returned by
         * getOrCreateInstance, with the IO dispatcher and the Main dispatcher passed in under
         * their parameter names.
         */
        private fun createPresenter(): CmsContentContract.Presenter = CmsContentPresenter(
            cmsContentService = CCCmsContentServiceImpl.getOrCreateInstance(),
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )
    }
}
