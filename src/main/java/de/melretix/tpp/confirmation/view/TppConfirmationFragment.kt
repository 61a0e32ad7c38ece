/*
 * Shows the final confirmation page for an AIS or PIS consent. The factories store the consent
 * type and the PIS flags in the arguments bundle. onCreateView inflates the binding, builds the
 * presenter and attaches this fragment. onViewCreated reads the consent type back, defaulting to
 * PIS, and hands it to the presenter. The presenter then calls showAisConfirmation or
 * showPisConfirmation, which set the parent container's header, the image and the texts.
 */
package de.melretix.tpp.confirmation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.fadeIn
import de.melretix.tpp.R
import de.melretix.tpp.confirmation.contract.TppConfirmationContract
import de.melretix.tpp.confirmation.presenter.TppConfirmationPresenter
import de.melretix.tpp.container.view.TppModalContainerFragment
import de.melretix.tpp.databinding.TppConfirmationFragmentBinding
import de.melretix.tpp.payment.model.TppConsentTypeVm

class TppConfirmationFragment : Fragment(), TppConfirmationContract.View {

    companion object {
        private const val INTENT_ARG_TRANSACTION_TYPE = "TRANSACTION_TYPE"
        private const val BUNDLE_ARG_PIS_MULTIPLE_ACC = "BUNDLE_ARG_PIS_MULTIPLE_ACC"
        private const val BUNDLE_ARG_PIS_CANCELLATION = "BUNDLE_ARG_PIS_CANCELLATION"

        /**
         * The consent type goes in as a Parcelable under the transaction-type key, which
         * onViewCreated reads back.
         */
        fun newInstance(consentType: TppConsentTypeVm): TppConfirmationFragment {
            return TppConfirmationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(INTENT_ARG_TRANSACTION_TYPE, consentType)
                }
            }
        }

        /**
         * Always builds a PIS instance; the flag changes only the message that showPisConfirmation
         * picks.
         */
        fun newMultipleAccountsInstance(multipleAccounts: Boolean) =
            newInstance(TppConsentTypeVm.PIS).apply {
                arguments?.putBoolean(BUNDLE_ARG_PIS_MULTIPLE_ACC, multipleAccounts)
            }

        /**
         * The multiple-accounts flag is forced to false here, but it would not matter either way,
         * because showPisConfirmation tests the cancellation flag first.
         */
        fun newCancellationInstance() = newMultipleAccountsInstance(false).apply {
            arguments?.putBoolean(BUNDLE_ARG_PIS_CANCELLATION, true)
        }
    }

    private var binding: TppConfirmationFragmentBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView has assigned the binding.
     */
    private val requireBinding get() = checkNotNull(binding)
    /**
     * Assigned in onCreateView, so onViewCreated can rely on it being set.
     */
    private lateinit var presenter: TppConfirmationContract.Presenter

    /**
     * The header is configured only when the parent is a TppModalContainerFragment; under any
     * other parent this step is silently skipped.
     */
    override fun showPisConfirmation() {
        (parentFragment as? TppModalContainerFragment)?.configureHeader(
            backArrowVisible = true,
            headerText = getString(R.string.tpp_pis_confirmation_header)
        )

        // A missing flag or missing arguments read as false, giving the single-account message.
        val multipleAccounts = arguments?.getBoolean(BUNDLE_ARG_PIS_MULTIPLE_ACC) ?: false
        requireBinding.confirmationImage.setImageResource(R.drawable.tpp_confirmation_image)
        requireBinding.confirmationHint.text = getString(R.string.tpp_confirmation_hint)

        val cancellation = arguments?.getBoolean(BUNDLE_ARG_PIS_CANCELLATION) ?: false
        // Cancellation takes precedence: with cancellation true and multipleAccounts true, the
        // cancellation message is shown.
        if (cancellation) {
            requireBinding.confirmationMessage.text = getString(R.string.tpp_pis_cancellation_message)
        } else {
            if (multipleAccounts) {
                requireBinding.confirmationMessage.text = getString(R.string.tpp_pis_multiple_accounts_message)
            } else {
                requireBinding.confirmationMessage.text = getString(R.string.tpp_pis_confirmation_message)
            }
        }
    }

    override fun showAisConfirmation() {
        (parentFragment as? TppModalContainerFragment)?.configureHeader(
            backArrowVisible = true,
            headerText = getString(R.string.tpp_ais_confirmation_header)
        )

        requireBinding.confirmationImage.setImageResource(R.drawable.tpp_confirmation_image)
        requireBinding.confirmationMessage.text = getString(R.string.tpp_ais_confirmation_message)
        requireBinding.confirmationHint.text = getString(R.string.tpp_confirmation_hint)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = TppConfirmationFragmentBinding.inflate(inflater, container, false)
        val appExecutors = AppExecutors
        presenter = TppConfirmationPresenter(
            uiExecutor = appExecutors.uiExecutor,
            bgExecutor = appExecutors.backgroundExecutor
        )
        // Attaching here puts the view in place before onViewCreated calls startPresenting.
        presenter.attachView(this)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.root.fadeIn {}

        // If the argument is absent, as with a plain constructor call, the screen falls back to
        // the PIS confirmation.
        val consentType: TppConsentTypeVm =
            arguments?.getParcelable(INTENT_ARG_TRANSACTION_TYPE) as TppConsentTypeVm? ?: TppConsentTypeVm.PIS
        presenter.startPresenting(consentType)
    }
}
