/*
 * Dialog that lets the user choose a virtual portfolio in which to buy the security handed to
 * newInstance. onCreateView attaches a presenter and calls startPresenting, and the presenter
 * answers through one of the view methods. It either opens a teaser when there are no portfolios,
 * opens a list picker, or shows an error toast. Each of these paths ends with this dialog
 * dismissed; picking a portfolio also opens the order mask for that portfolio and the stored
 * security.
 */
package de.melretix.wlvp.ui.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import de.melretix.coreui.CCBaseDialogFragment
import de.melretix.coreui.dialog.ListPickerDialogFragment
import de.melretix.coreui.dialog.ListPickerItem
import de.melretix.coreui.utils.setVisible
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm
import de.melretix.wlvp.base.service.WlvpServiceFactory
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.contract.VirtualPortfolioExternalBuyContract
import de.melretix.wlvp.ui.databinding.VirtualPortfolioExternalBuyViewBinding
import de.melretix.wlvp.ui.presenter.VirtualPortfolioExternalBuyPresenter
import kotlinx.coroutines.Dispatchers

class VirtualPortfolioExternalBuyFragment : CCBaseDialogFragment(),
    VirtualPortfolioExternalBuyContract.View {

    private var binding: VirtualPortfolioExternalBuyViewBinding? = null

    private lateinit var presenter: VirtualPortfolioExternalBuyContract.Presenter

    private fun requireBinding(): VirtualPortfolioExternalBuyViewBinding = binding!!

    override fun setActivityIndicator(isShown: Boolean) {
        requireBinding().progressbar.setVisible(isShown)
    }

    /** [VirtualPortfolioExternalBuyContract.View] implementation **/

    override fun showNoVirtualPortfolios() {
        // Shown on the parent's fragment manager, so the teaser stays up after this dialog is
        // dismissed.
        VirtualPortfolioTeaserFragment().show(parentFragmentManager, "VirtualPortfolioCreateUpdateFragment")
        dismiss()
    }

    override fun showVirtualPortfolioPicker(pickerItems: List<ListPickerItem>) {
        val dlgFragment = ListPickerDialogFragment().apply {
            setItems(pickerItems)
            setTitle(this@VirtualPortfolioExternalBuyFragment.getString(R.string.o0))
            setStyle(STYLE_NORMAL, R.style.a)
            setOnItemSelectedListener(object : de.melretix.coreui.dialog.OnItemSelectedListener {
                override fun onItemSelected(item: ListPickerItem) {
                    // The security is read at selection time from this dialog's arguments, not the
                    // picker's. Without it nothing opens, but both dialogs still close.
                    val securityIdentificationData = this@VirtualPortfolioExternalBuyFragment.arguments
                        ?.getParcelable<SecurityIdentificationData>(SECURITY_INFO_TAG)

                    securityIdentificationData?.let {
                        // Relies on the presenter having put a VirtualPortfolioBm into each picker
                        // item's id; anything else throws here.
                        val virtualPortfolio = item.id as VirtualPortfolioBm
                        // navigationHelper is nullable, and when it is absent the order mask is
                        // skipped.
                        this@VirtualPortfolioExternalBuyFragment.navigationHelper?.addFragmentWithTag(
                            VirtualPortfolioOrderMaskFragment.newInstance(
                                it,
                                virtualPortfolio,
                                true
                            ),
                            VP_ORDER_MASK_FRAGMENT_TAG
                        )
                    }

                    // The picker closes first, then this dialog, which stays open behind the
                    // picker until a choice is made.
                    dismiss()
                    this@VirtualPortfolioExternalBuyFragment.dismiss()
                }
            })
            // Closing the picker without a choice also closes this dialog.
            setDismissListener { this@VirtualPortfolioExternalBuyFragment.dismiss() }
        }
        dlgFragment.show(parentFragmentManager, VP_SELECTOR_FRAGMENT_TAG)
    }

    override fun showGenericError() {
        showErrorMessage(getString(R.string.n0))
    }

    override fun showErrorMessage(errorMessage: String) {
        val toast = Toast.makeText(context, errorMessage, Toast.LENGTH_LONG)
        // The toast sits near the top, offset 50 pixels down, and the dialog then closes, so any
        // error ends the flow.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 50)
        toast.show()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VirtualPortfolioExternalBuyViewBinding.inflate(inflater, container, false)
        presenter = createPresenter()
        presenter.attachView(this)
        // startPresenting comes last, after attachView, so its results have a view to land on.
        presenter.startPresenting()
        return requireBinding().root
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background leaves only the layout itself visible.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    companion object {
        private const val SECURITY_INFO_TAG = "securityInfoTag"
        private const val VP_SELECTOR_FRAGMENT_TAG = "vpSelectorTag"
        private const val VP_ORDER_MASK_FRAGMENT_TAG = "VirtualPortfolioOrderMaskFragment"

        private fun createPresenter(): VirtualPortfolioExternalBuyPresenter {
            return VirtualPortfolioExternalBuyPresenter(
                WlvpServiceFactory.virtualPortfolioService,
                Dispatchers.IO,
                Dispatchers.Main
            )
        }

        @JvmStatic
        fun newInstance(securityInfo: SecurityIdentificationData): VirtualPortfolioExternalBuyFragment {
            // Stored as a parcelable under SECURITY_INFO_TAG, the key that is read back when a
            // portfolio is picked.
            val args = bundleOf(SECURITY_INFO_TAG to securityInfo)

            return VirtualPortfolioExternalBuyFragment().apply {
                arguments = args
            }
        }
    }
}
