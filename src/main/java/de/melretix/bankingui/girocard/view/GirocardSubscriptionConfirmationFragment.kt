/*
 * Shows the confirmation step of the girocard subscription. It reads the card and subscription
 * type from the parent GirocardSubscriptionContainerFragment. The type selects the title, the
 * footer and the mapper whose label-value rows fill the RecyclerView. The continue button hands
 * control back to the parent's navigate. A presenter is created once per fragment instance,
 * attached in onViewCreated and detached in onDestroyView.
 */
package de.melretix.bankingui.girocard.view

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.bankingui.common.NavigationContract
import de.melretix.bankingui.girocard.CardSubscriptionType
import de.melretix.bankingui.girocard.contract.GirocardSubscriptionConfirmationContract
import de.melretix.bankingui.girocard.mapper.CancelSubscriptionViewModelMapper
import de.melretix.bankingui.girocard.mapper.NewSubscriptionViewModelMapper
import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.bankingui.girocard.presenter.GirocardSubscriptionConfirmationPresenter
import de.melretix.bankingui.girocard.view.adapter.GirocardSubscriptionOverviewAdapter
import de.melretix.cbbankingui.R
import de.melretix.cbbankingui.databinding.SubscribeGirocardConfirmationFragmentBinding
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.model.LabelValuePair
import de.melretix.coreui.utils.ViewExecutor
import de.melretix.coreui.utils.setOnSafeClickListener
import java.util.concurrent.Executors

/**
 * A [CCBaseFragment] as part of the
 * GiroCard subscription process that displays the details of the GiroCard subscription.
 */
internal class GirocardSubscriptionConfirmationFragment :
    CCBaseFragment(), GirocardSubscriptionConfirmationContract.View {

    private var _binding: SubscribeGirocardConfirmationFragmentBinding? = null

    // non-null access to the view binding, set in onCreateContentView
    private val binding: SubscribeGirocardConfirmationFragmentBinding
        get() = _binding!!

    /**
     * This survives view recreation on the same instance, so a rebuilt view reattaches the
     * existing presenter instead of creating a new one.
     */
    private var presenter: GirocardSubscriptionConfirmationContract.Presenter? = null

    /**
     * Sets up UI components such as buttons and the RecyclerView.
     */
    private fun initializeViews() {
        // The click only navigates when the parent implements NavigationContract; otherwise it
        // does nothing.
        binding.continueButton.setOnSafeClickListener {
            (this.parentFragment as? NavigationContract)?.navigate()
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            // The adapter must be set before updateOverview runs, because overviewAdapter reads it
            // back from the RecyclerView.
            adapter = GirocardSubscriptionOverviewAdapter(this.context)
        }

        // Every type other than NEW gets the cancel texts. With no container parent,
        // subscriptionType falls back to NEW.
        if (subscriptionType == CardSubscriptionType.NEW) {
            binding.footerText.setText(R.string.girocard_subscription_new_footer)
            binding.titleText.setText(R.string.girocard_subscription_new_title)
        } else {
            binding.footerText.setText(R.string.girocard_subscription_cancel_footer)
            binding.titleText.setText(getString(R.string.girocard_subscription_cancel_title))
        }

        updateOverview()
    }

    /**
     * Loads the list of the [LabelValuePair] to the [GirocardSubscriptionOverviewAdapter]
     * and reloads the view.
     */
    private fun updateOverview() {
        val items = if (subscriptionType == CardSubscriptionType.NEW) {
            // giroCard is null when the parent is not the container or its arguments hold no card,
            // and it is passed to the mapper unchanged.
            NewSubscriptionViewModelMapper(requireContext()).transform(giroCard)
        } else {
            CancelSubscriptionViewModelMapper(requireContext()).transform(giroCard)
        }

        // If the adapter is not a GirocardSubscriptionOverviewAdapter, the rows are built but
        // never shown. Clearing first replaces the list, so repeated calls do not duplicate rows.
        overviewAdapter?.apply {
            clearItems()
            addItems(items)
            notifyDataSetChanged()
        }
    }

    private val overviewAdapter: GirocardSubscriptionOverviewAdapter?
        get() = binding.recyclerView.adapter as? GirocardSubscriptionOverviewAdapter

    override fun createContentView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Passing false for attachToParent leaves the returned root for the caller to attach.
        _binding = SubscribeGirocardConfirmationFragmentBinding.inflate(inflater, parent, false)
        // This must follow the assignment above, because binding's getter throws while _binding is
        // still null.
        initializeViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (this.presenter == null) {
            // Callbacks run through a main-looper ViewExecutor, and each new presenter gets its
            // own single-thread background executor.
            this.presenter = GirocardSubscriptionConfirmationPresenter(
                ViewExecutor(Looper.getMainLooper()),
                Executors.newSingleThreadExecutor(),
            )
        }
        // The view is attached on every view creation, which pairs with detachView in
        // onDestroyView.
        this.presenter?.attachView(this)
    }

    override fun onDestroyView() {
        // The view is detached before the base class tears it down.
        this.presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Gets the current [GiroCard]
     * from the parent fragment [GirocardSubscriptionContainerFragment]
     */
    private val giroCard: GiroCard?
        get() = (parentFragment as? GirocardSubscriptionContainerFragment)?.getGiroCard()

    /**
     * Gets the current [CardSubscriptionType]
     * from the parent fragment [GirocardSubscriptionContainerFragment],
     * otherwise [CardSubscriptionType.NEW].
     */
    private val subscriptionType: CardSubscriptionType
        get() = (parentFragment as? GirocardSubscriptionContainerFragment)?.getSubscriptionType()
            ?: CardSubscriptionType.NEW

    companion object {
        /**
         * The instance is created without arguments, so the card and type are read from the parent
         * on each access.
         */
        fun createInstance() = GirocardSubscriptionConfirmationFragment()
    }
}
