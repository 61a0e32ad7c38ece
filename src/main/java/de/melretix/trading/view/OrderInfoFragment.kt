/*
 * Shows a paged list of orders and hands all data logic to an OrderInfoPresenter. onCreate reads
 * the fragment arguments and builds the presenter. onViewCreated attaches this view, installs the
 * list adapter and paging hook, and then starts presenting. The presenter calls back through the
 * contract methods, and those forward to the adapter or the error text. Menu items ask the
 * presenter for the filter or sort dialog, and each dialog's choice comes back through
 * onItemSelected2. Tapping an order opens its detail in a popup activity for a result, and that
 * result is passed back to the presenter.
 */
package de.melretix.trading.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import de.melretix.R
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.databinding.OrderInfoFragmentBinding
import de.melretix.depot.ui.CCTrackingActionHelper
import de.melretix.tracking.CCTrackingAdapter
import de.melretix.tracking.ICCTracking
import de.melretix.trading.contract.OrderInfoContract
import de.melretix.trading.presenter.OrderInfoPresenter
import de.melretix.trading.view.adapters.OrderInfoAdapter
import de.melretix.tradingcore.base.factory.TradingServicesFactory
import de.melretix.tradingcore.base.model.business.OrderItemBm
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.widgets.popup.CCItemFactory
import de.melretix.widgets.popup.CCPopUpActivityContentFactory
import de.melretix.widgets.popup.CCPopupActivity
import de.melretix.coreui.widgets.popup.CCCustomDialog
import de.melretix.coreui.widgets.popup.CCSelectedItems
import de.melretix.coreui.widgets.popup.OnPopUpItemListener

class OrderInfoFragment : CCBaseFragment(), OrderInfoContract.View, OnPopUpItemListener {

    /**
     * Keeps the most recently shown dialog so onItemSelected2 can dismiss it. Each showDialog call
     * overwrites it.
     */
    private var dialog: CCCustomDialog? = null
    private var _binding: OrderInfoFragmentBinding? = null

    private lateinit var presenter: OrderInfoPresenter
    private val trackingActionHelper = CCTrackingActionHelper()
    private val trackScreenData = OrderInfoScreenData()

    private val tracking: ICCTracking
        get() = CCTrackingAdapter.omnitureTracking

    /**
     * Only valid between createContentView and onDestroyView. Any contract callback that arrives
     * outside that window would throw here.
     */
    private val binding get() = _binding!!

    /**
     * Every call builds a new dialog and registers this fragment as its item listener, so the
     * selection always returns through onItemSelected2. The dialog is shown in the child fragment
     * manager and sized to wrap its content.
     */
    private fun showDialog(bundle: Bundle) {
        val fragmentManager: FragmentManager = childFragmentManager
        dialog = CCCustomDialog.newInstance(bundle)
        dialog?.setItemListener(this)
        dialog?.setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show(fragmentManager, "dialog")
    }

    override fun scrollToPosition(position: Int) {
        // An offset of 0 puts the requested item at the top edge of the list.
        binding.list.scrollToPositionWithOffset(position, 0)
    }

    override fun showSortDialog(sortField: String, sortOrder: String) {
        val ccItem =
            CCItemFactory.createResourceWidgets2(activity, sortField, sortOrder)
        val bundle = Bundle()
        bundle.putSerializable("widgets", ccItem)
        showDialog(bundle)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OrderInfoFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Replaces the adapter contents, whereas showOrderHistory appends to them. If the adapter is
     * not an OrderInfoAdapter, the call is silently ignored.
     */
    override fun showOrders(responseBm: List<OrderItemBm>) {
        (binding.list.adapter as? OrderInfoAdapter)?.setOrders(responseBm)
    }

    override fun clear() {
        (binding.list.adapter as? OrderInfoAdapter)?.clearItems()
    }

    /**
     * The dialog is dismissed on every callback. A null selection applies nothing and records no
     * tracking action.
     */
    override fun onItemSelected2(widgets: CCSelectedItems?) {
        dialog?.dismiss()
        if (widgets != null) {
            presenter.applySelectedItems(widgets)
            tracking.trackTouchedOrPressed(trackingActionHelper)
        }
    }

    override fun hideErrorText() {
        binding.orderInfoErrorText.hide()
    }

    override fun showOrderItem(order: OrderItemBm, depotNumber: String?, contractGroup: String?) {
        // While isBackHandled is set, the tap is ignored entirely. nextOrderNumber is only put
        // into the bundle when the order has one, so the popup must tolerate its absence.
        if (!isBackHandled) {
            val bundle = Bundle()
            bundle.putString("depotNumber", depotNumber)
            bundle.putString("contractGroup", contractGroup)
            bundle.putString("orderNumber", order.orderNo.toString())
            if (order.nextOrderNo != null) {
                bundle.putString("nextOrderNumber", order.nextOrderNo.toString())
            }
            bundle.putBoolean("isBuyOrderTag", order.orderType == OrderType.BUY)
            bundle.putString("unitNotePercent", order.unitNote)
            bundle.putSerializable(
                "POPUP_ACTIVITY_CONTENT", CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.ORDER_DETAIL
            )
            val intent = Intent(activity, CCPopupActivity::class.java)
            intent.putExtras(bundle)
            // The request code RESULT_CODE_TRADING comes back in onActivityResult, which passes it
            // on to the presenter.
            startActivityForResult(intent, RESULT_CODE_TRADING)
            // The default screen mode slides the detail in from the right. Any other mode switches
            // off the transition animation.
            if (defaultScreenMode) {
                activity?.overridePendingTransition(R.anim.enter_from_right, R.anim.no_animation)
            } else {
                activity?.overridePendingTransition(0, 0)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request and result codes reach the presenter. The returned data intent is not
        // passed on.
        presenter.onActivityResult(requestCode, resultCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val accountNumber = arguments?.getString(ARGUMENT_ACCOUNT_NUMBER)
        val contractGroup = arguments?.getString(ARGUMENT_CONTRACT_GROUP)
        // If the key is absent, getLong yields 0, and a null arguments bundle makes this null.
        // createFragment always stores a value, using -1 when there is no id.
        val transactionId = arguments?.getLong(ARGUMENT_TRANSACTION_ID)
        setHasOptionsMenu(true)
        // The presenter is lateinit and must exist before onViewCreated attaches the view, so it
        // is built here.
        presenter = createPresenter(accountNumber, transactionId, contractGroup)
        trackingActionHelper.setActionName("SortActivatedTouched")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.order_info_menu, menu)
    }

    override fun onDestroyView() {
        // The presenter is detached before the binding is cleared, so it no longer holds a view
        // whose binding is gone.
        presenter.detachView()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Handled items return true. Any other item falls through to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.home -> presenter.showFilterSelection()
            R.id.action_sort -> presenter.showSortOptions()
            R.id.direct_close -> navigationHelper?.clearStack()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        if (!isBackHandled) {
            // Screen tracking is skipped while isBackHandled is set, but the highlighted index is
            // still requested on every resume.
            tracking.trackScreen(trackScreenData)
        }
        presenter.showHighlightedIndex()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // The list methods cast the adapter with as? and do nothing if it is missing, so the
        // adapter must be set before startPresenting delivers results.
        binding.list.adapter = OrderInfoAdapter(
            requireContext(),
            object : OrderInfoAdapter.ItemClickListener {
                override fun onItemClick(item: OrderItemBm) {
                    presenter.openOrderDetail(item)
                }
            }
        )
        // Fired by the list when it wants another page. Loading that page is left entirely to the
        // presenter.
        binding.list.onMoreDataRequired = {
            presenter.loadNextPage()
        }
        presenter.startPresenting()
    }

    override fun setActivityIndicator(isActive: Boolean) {
        (binding.list.adapter as? OrderInfoAdapter)?.setLoading(isActive)
    }

    override fun showErrorText() {
        binding.orderInfoErrorText.show()
    }

    override fun showFilterDialog(filterType: String, filterBy: String) {
        val ccItem =
            CCItemFactory.createParsedWidgets(activity, filterType, filterBy)
        val bundle = Bundle()
        bundle.putSerializable("widgets", ccItem)
        showDialog(bundle)
    }

    override fun showOrderHistory(responseBm: List<OrderItemBm>) {
        (binding.list.adapter as? OrderInfoAdapter)?.appendOrders(responseBm)
    }

    companion object {
        /**
         * Used as the request code for the order detail activity.
         */
        private const val RESULT_CODE_TRADING = 110
        /**
         * The page size the presenter is given for loading orders.
         */
        private const val PAGE_SIZE = 30

        private const val ARGUMENT_ACCOUNT_NUMBER = "AccountNumber"
        private const val ARGUMENT_CONTRACT_GROUP = "contractGroup"
        private const val ARGUMENT_TRANSACTION_ID = "TransactionId"

        /**
         * Exposed as a static method so Java callers can use it without naming Companion.
         */
        @JvmStatic
        fun createFragment(
            accountNumber: String?,
            contractGroup: String?,
            transactionId: Long?
        ): OrderInfoFragment {
            val fragment = OrderInfoFragment()
            val args = Bundle().apply {
                putString(ARGUMENT_ACCOUNT_NUMBER, accountNumber)
                putString(ARGUMENT_CONTRACT_GROUP, contractGroup)
                // -1 stands for a missing transaction id
                putLong(ARGUMENT_TRANSACTION_ID, transactionId ?: -1L)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Wires the presenter to the shared trading facade and preference storage. It also gets a
         * background executor and a UI executor, so the presenter can move work off the main
         * thread and deliver results back onto it.
         */
        private fun createPresenter(
            accountNumber: String?,
            transactionId: Long?,
            contractGroup: String?
        ): OrderInfoPresenter {
            val tradingService = TradingServicesFactory.tradingFacade
            val preferences = CoreServiceFactory.getPreferenceStorage()
            return OrderInfoPresenter(
                tradingService,
                accountNumber,
                contractGroup,
                PAGE_SIZE,
                transactionId,
                preferences,
                AppExecutors.backgroundExecutor,
                AppExecutors.uiExecutor
            )
        }
    }

}
