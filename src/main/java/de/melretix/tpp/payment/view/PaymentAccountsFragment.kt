/*
 * Shows a list of payment accounts passed in through the fragment arguments, and forwards a tapped
 * account to a listener that the host sets. newInstance stores the list in the arguments Bundle,
 * and onViewCreated then builds the RecyclerView with a PaymentAccountsListAdapter and fills it
 * from that Bundle. setOnItemClickListener has to be called before the view is created, because
 * setupList reads the lateinit listener and would throw otherwise. A presenter is built lazily
 * from the consents facade. It is detached when the view is torn down and destroyed along with the
 * fragment.
 */
package de.melretix.tpp.payment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import de.melretix.tpp.R
import de.melretix.tpp.TppAppConfiguration
import de.melretix.tpp.container.view.TppModalContainerFragment
import de.melretix.tpp.databinding.PaymentAccountFragmentBinding
import de.melretix.tpp.payment.contract.PaymentInformationContract
import de.melretix.tpp.payment.model.PaymentAccount
import de.melretix.tpp.payment.presenter.PaymentInformationPresenter
import de.melretix.tpp.service.factory.TppServiceFactory

import kotlinx.coroutines.Dispatchers

class PaymentAccountsFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; reading binding outside
     * that window throws.
     */
    private var _binding: PaymentAccountFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Stays null when TppServiceFactory returns no consents facade. It outlives the view, so a
     * recreated view reuses the same presenter instead of building a new one.
     */
    private var presenter: PaymentInformationContract.Presenter? = null
    private lateinit var paymentAccountSelectedListener: PaymentAccountsListAdapter.OnItemClickListener

    companion object {
        private const val ACCOUNTS_LIST_PARAM = "ACCOUNTS_LIST"

        /**
         * A null list is stored as is; setupList then finds no list and shows nothing.
         */
        fun newInstance(accountList: ArrayList<PaymentAccount>?): PaymentAccountsFragment =
            PaymentAccountsFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ACCOUNTS_LIST_PARAM, accountList)
                }
            }

        private fun createPresenter(): PaymentInformationContract.Presenter? {
            val consentsFacade = TppServiceFactory.getConsentsFacade()

            return consentsFacade?.let {
                PaymentInformationPresenter(
                    facade = it,
                    configuration = TppAppConfiguration,
                    ioDispatcher = Dispatchers.IO,
                    mainDispatcher = Dispatchers.Main
                )
            }
        }
    }

    fun setOnItemClickListener(listener: PaymentAccountsListAdapter.OnItemClickListener) {
        paymentAccountSelectedListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = PaymentAccountFragmentBinding.inflate(inflater, container, false)
        if (presenter == null) presenter = createPresenter()
        return binding.root
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter?.detachView()
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is configured only when this fragment is hosted in a
        // TppModalContainerFragment; other parents get no header change.
        if (parentFragment is TppModalContainerFragment) {
            (parentFragment as TppModalContainerFragment)
                .configureHeader(true, getString(R.string.y))
        }
        setupList()
    }

    private fun setupList() {
        // Without a context no adapter is set, so showAccounts later finds no adapter and does
        // nothing.
        context?.let {
            binding.list.adapter = PaymentAccountsListAdapter(it, paymentAccountSelectedListener)
            val layoutManager = LinearLayoutManager(it)
            binding.list.layoutManager = layoutManager
            binding.list.addItemDecoration(
                DividerItemDecoration(it, layoutManager.orientation)
            )
        }
        arguments?.getParcelableArrayList<PaymentAccount>(ACCOUNTS_LIST_PARAM)?.let {
            showAccounts(it)
        }
    }

    /**
     * Clears before adding, so the list holds exactly the given accounts and not duplicates from
     * an earlier call.
     */
    private fun showAccounts(accounts: List<PaymentAccount>) {
        context?.let {
            val adapter = binding.list.adapter as PaymentAccountsListAdapter?
            adapter?.clearAccounts()
            adapter?.addAccounts(accounts)
        }
    }
}
