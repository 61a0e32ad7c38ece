/*
 * Shows one virtual portfolio: a header with value and KPI figures, a list of its items, and menus
 * to add securities, create, edit, delete or switch portfolios. It follows a presenter/view split:
 * the fragment forwards clicks, menu choices and dialog results to the presenter, and the
 * presenter calls back the contract methods that fill or hide views. The presenter is built once
 * per fragment instance and attached to each new view, so it outlives view recreation. App
 * background and foreground events stop and resume price updates, and the security search result
 * feeds the presenter's order dialog.
 */
package de.melretix.wlvp.ui.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.session.appstate.AppLifecycleObserver
import de.melretix.core.session.appstate.AppStateObserver
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.CCColorUtil
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.dialog.ListPickerDialogFragment
import de.melretix.coreui.dialog.ListPickerItem
import de.melretix.coreui.dialog.OnItemSelectedListener
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.utils.show
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.marketdata.v2.factory.MarketDataServicesFactory
import de.melretix.wlvp.base.WlvpEventHandlerFactory
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioItemBm
import de.melretix.wlvp.base.service.WlvpServiceFactory
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.contract.Action
import de.melretix.wlvp.ui.contract.VirtualPortfolioDetailsContract
import de.melretix.wlvp.ui.databinding.VirtualPortfolioDetailsViewBinding
import de.melretix.wlvp.ui.mapper.KpiPerformanceMapper
import de.melretix.wlvp.ui.model.KpiPerformanceModel
import de.melretix.wlvp.ui.model.KpiPerformanceType
import de.melretix.wlvp.ui.presenter.VirtualPortfolioDetailsPresenter
import kotlinx.coroutines.Dispatchers

/**
 * Acts as the contract view and also as listener for the create/update dialog, the item adapter's
 * row actions and app state changes, so all of these callbacks end up in the one presenter.
 */
class VirtualPortfolioDetailsFragment : CCBaseFragment(), VirtualPortfolioDetailsContract.View,
    VirtualPortfolioCreateUpdateFragment.VirtualPortfolioActionListener,
    VirtualPortfolioItemsAdapter.OnVpItemActionsListener, AppStateObserver {

    /**
     * Non-null only from createContentView until onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: VirtualPortfolioDetailsViewBinding? = null
    /**
     * Kept across view recreation; createContentView builds it only if it is not yet initialized.
     */
    private lateinit var presenter: VirtualPortfolioDetailsContract.Presenter
    private lateinit var itemsAdapter: VirtualPortfolioItemsAdapter

    /**
     * Set only when the host activity implements WlvpEventHandlerFactory; while null, the
     * navigation calls in openSecurityDetails and openSecurityByCode do nothing.
     */
    private var eventHandlerFactory: WlvpEventHandlerFactory? = null

    /**
     * Registered as a field initializer, since the Activity Result API requires registration
     * before the fragment is created.
     */
    private val securitySearchLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            // A missing extra or one of another type gives null; the presenter is still called,
            // with empty code type and code and a null security type.
            val security = intent?.getSerializableExtra("PRIMEDATA") as? CBMarketSecurity
            val securityIdentificationData = SecurityIdentificationData(
                    security?.securityCodeType ?: "",
                    security?.securityCode ?: "",
                    security?.securityType)
            presenter.openDefaultOrderDialog(securityIdentificationData)
        }
    }

    /**
     * The presenter stays alive for the next view; only the view reference and the binding are
     * dropped.
     */
    override fun onDestroyView() {
        binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * Ends the presenter and removes the app-state registration made in createContentView.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        AppLifecycleObserver.observable.removeObserver(this)
        super.onDestroy()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        binding = VirtualPortfolioDetailsViewBinding.inflate(inflater, container, false)
        // Registration lets onEnterBackground and onEnterForeground reach the presenter.
        AppLifecycleObserver.observable.addObserver(this);
        if (!::presenter.isInitialized) {
            presenter = createPresenter()
        }
        // Order matters: the view is attached before startPresenting so callbacks find it, and
        // setupViews runs first because showPortfolioItems and showError use the lateinit
        // itemsAdapter created there.
        presenter.attachView(this)
        setupViews()
        presenter.startPresenting()
        return requireBinding().root
    }

    /**
     * Item visibility comes from presenter state. showNoVirtualPortfolios and updateVirtualPortfolioSelection call
     * invalidateOptionsMenu so that this runs again.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.a, menu)
        val addSecurityMenuItem = menu.findItem(R.id.h0)
        addSecurityMenuItem.isVisible = presenter.hasVirtualPortfolios()
        val editPortfolioMenuItem = menu.findItem(R.id.Y1)
        editPortfolioMenuItem.isVisible = presenter.hasVirtualPortfoliosToEdit()
        val deletePortfolioMenuItem = menu.findItem(R.id.W1)
        deletePortfolioMenuItem.isVisible = presenter.hasVirtualPortfoliosToDelete()
    }

    /**
     * Returns the superclass result for every item, so handled items are still passed on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.h0) {
            launchSecuritySearch()
        } else if (id == R.id.V1) {
            showCreatePortfolioDialog()
        } else if (id == R.id.Y1) {
            presenter.editVirtualPortfolio()
        } else if (id == R.id.W1) {
            presenter.requestDeleteConfirmation()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun launchSecuritySearch() {
        // The intent comes from navigationHelper, which may be null.
        securitySearchLauncher.launch(navigationHelper?.getResultIntent())
    }

    /**
     * Create and edit share this tag and both go to the child fragment manager; their results
     * return through onVirtualPortfolioCreated and onVirtualPortfolioUpdated.
     */
    private fun showCreatePortfolioDialog() {
        VirtualPortfolioCreateUpdateFragment.newInstance(Action.Create)
            .show(childFragmentManager, "VirtualPortfolioCreateUpdateFragment");
    }

    override fun openEditVirtualPortfolio(portfolioId: Long) {
        VirtualPortfolioCreateUpdateFragment
            .newInstance(Action.Edit(portfolioId))
            .show(childFragmentManager, "VirtualPortfolioCreateUpdateFragment");
    }

    override fun showDeleteConfirmation(portfolioId: Long, virtualPortfolioName: String) {
        // Not cancelable, so only a button closes it; the positive button asks the presenter to
        // delete by id and name.
        AlertDialog.Builder(requireContext()).setTitle(R.string.t).setMessage(R.string.P0)
                .setPositiveButton(R.string.g0) { _, _ -> presenter.deleteVirtualPortfolio(portfolioId, virtualPortfolioName) }
                .setNegativeButton(R.string.T) { _, _ -> /* do nothing */ }.setCancelable(false).show()
    }

    override fun showDeleteFailure(portfolioId: Long, virtualPortfolioName: String) {
        val message = getString(R.string.l0, virtualPortfolioName)
        // The positive button repeats the same deletion with the same id and name.
        AlertDialog.Builder(requireContext()).setTitle(R.string.k0).setMessage(message)
                .setPositiveButton(R.string.X) { _, _ -> presenter.deleteVirtualPortfolio(portfolioId, virtualPortfolioName) }
                .setNegativeButton(R.string.h) { _, _ -> /* do nothing */ }.setCancelable(false).show()
    }

    /**
     * Both cost and total come from virtualPortfolioTotalValue, return from
     * sumOfTotalValueAndLiquidity; each is formatted with two decimals and followed by a space and
     * the currency string.
     */
    override fun showSelectedKpi(virtualPortfolio: VirtualPortfolioBm, selectedPerformance: KpiPerformanceModel) {
        requireBinding().appBar.setVisible(true)
        val euroStr = getString(R.string.u)
        val cost = FormatterUtils.formatTwoDecimals(virtualPortfolio.virtualPortfolioTotalValue) + " " + euroStr
        requireBinding().costView.text = cost
        val retoure = FormatterUtils.formatTwoDecimals(virtualPortfolio.sumOfTotalValueAndLiquidity) + " " + euroStr
        requireBinding().returnView.text = retoure
        requireBinding().totalView.text = FormatterUtils.formatTwoDecimals(virtualPortfolio.virtualPortfolioTotalValue) + " " + euroStr
        showPerformance(selectedPerformance)
    }

    /**
     * There are three cases: the literal "N/A" is shown as is, invested capital as plain text with
     * its indicator, and any other KPI goes to CCColorUtil.setSignedAmount with value and
     * indicator.
     */
    private fun showPerformance(kpiPerformance: KpiPerformanceModel) {
        requireBinding().profitView.text = kpiPerformance.performanceName
        if (kpiPerformance.performanceValue == "N/A") {
            requireBinding().vpPerformanceValue.text = kpiPerformance.performanceValue
        } else if (kpiPerformance.id == KpiPerformanceType.INVESTED_CAPITAL) {
            requireBinding().vpPerformanceValue.text = kpiPerformance.performanceValue + " " + kpiPerformance.valueIndicator
        } else {
            CCColorUtil.setSignedAmount(
                requireBinding().vpPerformanceValue,
                kpiPerformance.performanceValue,
                kpiPerformance.valueIndicator)
        }
    }

    private fun requireBinding(): VirtualPortfolioDetailsViewBinding = binding!!

    /**
     * Empty state: shows the create button and teaser, hides header, list and error text.
     */
    override fun showNoVirtualPortfolios() {
        activity?.invalidateOptionsMenu()
        requireBinding().createVpButton.show()
        requireBinding().vpTeaserText.show()
        requireBinding().appBar.hide()
        requireBinding().vpItems.hide()
        requireBinding().errorMessage.hide()
    }

    /**
     * Leaves list and error visibility alone; showPortfolioItems or showError decide those
     * afterwards.
     */
    override fun updateVirtualPortfolioSelection() {
        activity?.invalidateOptionsMenu()
        requireBinding().createVpButton.hide()
        requireBinding().vpTeaserText.hide()
        requireBinding().appBar.show()
    }

    /**
     * Only replaces the adapter data; if the list is hidden by an error it stays hidden.
     */
    override fun updateItemPrices(vpItems: List<VirtualPortfolioItemBm>) {
        itemsAdapter.submitList(vpItems)
    }

    override fun showPortfolioItems(vpItems: List<VirtualPortfolioItemBm>) {
        requireBinding().vpItems.show()
        requireBinding().errorMessage.hide()
        itemsAdapter.submitList(vpItems)
    }

    override fun showError(errorMessage: String) {
        requireBinding().errorMessage.show()
        requireBinding().vpItems.hide()
        requireBinding().errorMessage.text = errorMessage
        // Clearing the adapter keeps old rows from reappearing when the list is shown again.
        itemsAdapter.submitList(ArrayList())
    }

    override fun setItemsLoading(progressVisible: Boolean) {
        requireBinding().progressbar.setVisible(progressVisible)
    }

    /**
     * Unlike showError, the adapter keeps its rows, and a long toast also appears, centered
     * horizontally at the top, 50 pixels down.
     */
    override fun showItemsError(errorMessage: String) {
        requireBinding().errorMessage.show()
        requireBinding().vpItems.hide()
        requireBinding().errorMessage.text = errorMessage
        val toast = Toast.makeText(context, errorMessage, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP, 0, 50)
        toast.show()
    }

    override fun createKpiPerformanceModels(portfolio: VirtualPortfolioBm?,
        lastSelectedPerformance: KpiPerformanceType): List<KpiPerformanceModel> {
        // The presenter asks the view because the mapper is built with a Context; the last
        // selected type is passed along to the mapper.
        return KpiPerformanceMapper(requireContext(), lastSelectedPerformance)
            .transform(portfolio)
    }

    override fun showItemsEmpty() {
        // Goes through showError, so the empty case also clears the adapter and hides the list.
        showError(getString(R.string.Q))
    }

    override fun showVirtualPortfolioPicker(selectorItems: List<ListPickerItem>) {
        val dialog = ListPickerDialogFragment()
        dialog.setItems(selectorItems)
        dialog.setTitle(getString(R.string.o0))
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.a)
        dialog.setOnItemSelectedListener(object: OnItemSelectedListener {
            override fun onItemSelected(item: ListPickerItem) {
                dialog.dismiss()
                // The picker items must carry the VirtualPortfolioBm as their id; any other id
                // type fails this cast.
                presenter.selectVirtualPortfolio(item.id as VirtualPortfolioBm)
            }
        })
        // Shown on the parent fragment manager, unlike the create/edit dialog.
        dialog.show(parentFragmentManager, "vpSelectorTag")
    }

    override fun showKpiPerformanceModels(kpiPerformanceList: List<KpiPerformanceModel>) {
        val dialog = WlvpPerformanceSelectorDialog()
        dialog.setItems(kpiPerformanceList)
        dialog.title = getString(R.string.f0)
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.a)
        dialog.setListener(object: OnPerformanceSelectedListener {
            override fun onPerformanceSelected(performanceModel: KpiPerformanceModel) {
                dialog.dismiss()
                presenter.selectKpiPerformance(performanceModel)
            }
        })
        dialog.show(parentFragmentManager, "vpPerfSelectorTag")
    }

    override fun updateSelectedKpi(selectedPerformance: KpiPerformanceModel) {
        showPerformance(selectedPerformance)
    }

    private fun createPresenter(): VirtualPortfolioDetailsPresenter {
        // Services come from the module factories; the presenter also receives Dispatchers.IO and
        // Dispatchers.Main.
        return VirtualPortfolioDetailsPresenter(
                WlvpServiceFactory.virtualPortfolioService,
                AppConfiguration,
                MarketDataServicesFactory.marketDataMediator,
                CoreServiceFactory.getPreferenceStorage(),
                Dispatchers.IO,
                Dispatchers.Main)
    }

    /**
     * The adapter's add action starts the same security search as the menu item.
     */
    override fun onAddClicked() {
        launchSecuritySearch()
    }

    override fun openOrderDialog(orderSecurityInfo: SecurityIdentificationData, virtualPortfolioData: VirtualPortfolioBm, isBuyOrder: Boolean, pieces: String) {
        navigationHelper?.addFragmentWithTag(
                VirtualPortfolioOrderMaskFragment.newInstance(orderSecurityInfo, virtualPortfolioData, isBuyOrder, pieces),
                "VirtualPortfolioOrderMaskFragment")
    }

    override fun showGenericError() {
        // Routed through showItemsError, so a generic error also hides the list and shows a toast.
        showItemsError(getString(R.string.n0))
    }

    override fun onVirtualPortfolioCreated(virtualPortfolioBm: VirtualPortfolioBm) {
        // Dialog callbacks are forwarded unchanged; an update reaches the presenter as
        // onVirtualPortfolioEdited.
        presenter.onVirtualPortfolioCreated(virtualPortfolioBm)
    }

    override fun showVirtualPortfolioDeleted(virtualPortfolioName: String) {
        val message = getString(R.string.m0, virtualPortfolioName)
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Maps onto the base class progress dialog, separate from the in-layout progress bar in
     * setItemsLoading.
     */
    override fun setActivityIndicator(visible: Boolean) {
        if (visible) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun onVirtualPortfolioUpdated(virtualPortfolioBm: VirtualPortfolioBm) {
        presenter.onVirtualPortfolioEdited(virtualPortfolioBm)
    }

    override fun setVirtualPortfolioName(portfolioName: String) {
        // The name goes into currencyView, which setupViews also makes the click target for the
        // portfolio picker.
        requireBinding().currencyView.text = portfolioName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        eventHandlerFactory = context as? WlvpEventHandlerFactory
    }

    private fun setupViews() {
        // Header clicks only ask the presenter; it decides whether to show the picker or the KPI
        // selector through the view methods.
        requireBinding().currencyView.setOnClickListener {
            presenter.showVirtualPortfolioPicker()
        }

        requireBinding().profitView.setOnClickListener {
            presenter.loadKpiPerformanceModels()
        }

        requireBinding().vpItems.layoutManager = LinearLayoutManager(context)
        itemsAdapter = VirtualPortfolioItemsAdapter()
        requireBinding().vpItems.adapter = itemsAdapter
        // Needed so onAddClicked and onMoreMenuClicked reach this fragment.
        itemsAdapter.listener = this
        requireBinding().createVpButton.setOnClickListener {
            showCreatePortfolioDialog()
        }
    }

    override fun onMoreMenuClicked(view: View, virtualPortfolioItemBm: VirtualPortfolioItemBm) {
        val popupMenu = PopupMenu(context, view, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.b, popupMenu.menu)
        // Known items return true to consume the click; unknown ids return false.
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.d -> {
                    // Opens details by WKN and ISIN, while the next branch opens the security by
                    // WKN alone.
                    openSecurityDetails(virtualPortfolioItemBm.wkn, virtualPortfolioItemBm.isin)
                    true
                }
                R.id.g -> {
                    openSecurityByCode(virtualPortfolioItemBm.wkn)
                    true
                }
                R.id.j -> {
                    true
                }
                R.id.e -> {
                    // Built with two arguments here, while the search result passes a security
                    // type as well.
                    presenter.openDefaultOrderDialog(SecurityIdentificationData(virtualPortfolioItemBm.instrumentIdType, virtualPortfolioItemBm.instrumentId))
                    true
                }
                R.id.l -> {
                    // Same as the default order, plus the row's securityNominalAmount.
                    presenter.openOrderDialogForAmount(SecurityIdentificationData(virtualPortfolioItemBm.instrumentIdType, virtualPortfolioItemBm.instrumentId),
                            virtualPortfolioItemBm.securityNominalAmount)
                    true
                }
                else -> false
            }
        }
        popupMenu.show()
    }

    override fun onDetach() {
        super.onDetach()
        this.eventHandlerFactory = null
    }

    override fun onEnterBackground() {
        // Paired with onEnterForeground: prices stop while the app is in the background and are
        // subscribed again on return.
        presenter.stopPriceSubscription()
    }

    override fun onEnterForeground() {
        presenter.resubscribePrices()
    }

    private fun openSecurityDetails(wkn: String, isin: String) {
        // Only ISIN and WKN, as homeCode, are set on the security passed to the navigation
        // handler.
        val security = CBMarketSecurity(isin = isin, homeCode = wkn)
        activity?.supportFragmentManager?.let {
            fragmentManager ->
            eventHandlerFactory?.navigationHandler?.openSecurity(fragmentManager, security)
        }
    }

    private fun openSecurityByCode(wkn: String) {
        // The string resource is passed through unchanged as the third argument.
        val expiryDate = getString(R.string.b)
        activity?.supportFragmentManager?.let { fragmentManager ->
            eventHandlerFactory?.navigationHandler?.openSecurityByCode(
                fragmentManager,
                wkn,
                expiryDate
            )
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(): VirtualPortfolioDetailsFragment {
            return VirtualPortfolioDetailsFragment()
        }
    }


}
