package de.melretix.trading.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.R
import de.melretix.core.CCConfigBase
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.widgets.popup.CCCustomDialog
import de.melretix.databinding.DepotAccountSelectorBinding
import de.melretix.databinding.DepotSelectorAccountNameBinding
import de.melretix.databinding.DepotSelectorItemBinding
import de.melretix.trading.contract.DepotSelectorContract
import de.melretix.trading.model.DepotInfoVm
import de.melretix.trading.presenter.DepotSelectorPresenter
import de.melretix.tradingcore.base.model.business.response.DepotInfoBm

/**
 * A dialog which shows all requested accounts. Title rows cannot be selected.
 * This dialog is used in Order context.
 *
 * @property presenter presenter
 * @property binding used for accessing xml views
 * @property adapter account list adapter
 * @property selectionListener external listener for passing out a selected account
 */
class DepotSelectorDialog : CCCustomDialog(), DepotSelectorContract.View {

    private lateinit var presenter: DepotSelectorContract.Presenter
    private var _binding: DepotAccountSelectorBinding? = null

    /**
     * Throws unless called between onCreateView and onDestroyView, since _binding is null outside
     * that span.
     */
    private val binding
        get() = _binding!!

    private var adapter: DepotListAdapter? = null
    private var selectionListener: OnDepotSelectionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = DepotAccountSelectorBinding.inflate(inflater, container, false)

        // Arguments are absent unless the dialog came from newInstance; then the selected depot is
        // null, isSellOrder false and instrumentType null.
        val selectedStockAccount = arguments?.getParcelable<DepotInfoBm>(BUNDLE_SELECTED_DEPOT)

        val instrumentsTitle = getString(R.string.tx_order_select_account_title)
        val descriptionText = getString(R.string.tx_depot_selection_msg)
        val isSellOrder = arguments?.getBoolean(BUNDLE_IS_SELL_ORDER)?:false
        val instrumentType = arguments?.getString(BUNDLE_STOCK_TYPE)

        // The presenter already exists here because onCreate runs before onCreateView.
        presenter.requestDepotSelection(
            selectedStockAccount, instrumentsTitle, descriptionText, isSellOrder, instrumentType)

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The size is only set on a tablet. Multiplying before the integer division
        // keeps precision, e.g. 1080 * 4 / 5 = 864 and 1920 * 2 / 3 = 1280.
        if (CCConfigBase.isTablet) {
            setDialogSize(screenWidth * 4 / 5, screenHeight * 2 / 3)
        }

        // May be null; it is passed to the presenter unchanged.
        val stockAccList = arguments?.getParcelableArrayList<DepotInfoBm>(BUNDLE_DEPOT_LIST)

        val appExecutors = AppExecutors
        presenter = DepotSelectorPresenter(
            stockAccList, appExecutors.backgroundExecutor, appExecutors.uiExecutor)
        // Paired with detachView in onDestroyView.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // The binding is released before the presenter is detached, so the destroyed view is no
        // longer held.
        _binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    override fun closeDialog() {
        dismiss()
    }

    /**
     * Passing null removes the listener. It lives only in this instance, so a dialog the system
     * recreates starts without one.
     */
    fun setSelectionListener(selectionListener: OnDepotSelectionListener?) {
        this.selectionListener = selectionListener
    }

    /**
     * The selection may be null and is forwarded as is; nothing happens without a listener.
     */
    override fun showSelectedDepot(selectedStockAcc: DepotInfoBm?) {
        selectionListener?.onDepotSelected(selectedStockAcc)
    }

    /**
     * Has no effect while adapter is null, which holds until setUpDepotList has run; lists delivered
     * before that are dropped.
     */
    override fun showDepotList(depotItemVm: List<DepotInfoVm>) {
        adapter?.setDepotItems(depotItemVm)
    }

    /**
     * Creates the adapter and attaches it to the list; only after this can showDepotList fill
     * rows.
     */
    override fun setUpDepotList() {
        adapter = DepotListAdapter(presenter)
        binding.accountList.layoutManager = LinearLayoutManager(context)
        binding.accountList.adapter = adapter
    }

    /**
     * DepotSelectorDialog adapter
     *
     * @param presenter presenter parameter
     * @property depotItems model for depotItems
     */
    class DepotListAdapter constructor(
        private val presenter: DepotSelectorContract.Presenter
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var depotItems: List<DepotInfoVm>? = null

        /**
         * Zero rows until setDepotItems has been called.
         */
        override fun getItemCount() = depotItems?.size ?: 0

        /**
         * A missing model also yields 0, so it is shown as a title row.
         */
        override fun getItemViewType(position: Int): Int {
            val depotItemVm = depotItems?.get(position)
            return depotItemVm?.type ?: 0
        }

        /**
         * Sets the depot items and refreshes the list
         *
         * @param depotItemVm depotItemVm
         */
        fun setDepotItems(depotItemVm: List<DepotInfoVm>) {
            depotItems = depotItemVm
            // Rebinds the whole list; no per-item change is computed.
            notifyDataSetChanged()
        }

        /**
         * Only item rows get a click listener, so title rows can never select a depot.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is DepotItem) {
                val depotItemVm = depotItems?.get(position)
                depotItemVm?.let {
                    holder.bind(it)
                    holder.setClickListener(it)
                }
            } else if (holder is DepotTitle) {
                val depotItemVm = depotItems?.get(position)
                depotItemVm?.let {
                    holder.bind(it)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 0 builds a title row; any other value builds a selectable depot row.
            return if (viewType == 0) {
                val binding = DepotSelectorAccountNameBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
                DepotTitle(binding)
            } else {
                val binding = DepotSelectorItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
                DepotItem(binding, presenter)
            }
        }

        /**
         * Depot selector item class
         *
         * @param binding binding
         * @param presenter presenter
         */
        class DepotItem constructor(
            private val binding: DepotSelectorItemBinding,
            private val presenter: DepotSelectorContract.Presenter
        ) : RecyclerView.ViewHolder(binding.root) {

            /**
             * Bind information to depot selector item view
             *
             * @param depotInfoVm depot Information model
             */
            fun bind(depotInfoVm: DepotInfoVm) = with(binding) {
                // The balance is shown only when shouldShowBalance is exactly true; null or false
                // falls back to the nominal amount.
                balanceText.text = if (depotInfoVm.shouldShowBalance == true)
                    depotInfoVm.depotBalance else depotInfoVm.nominalAmountText
                nameText.text = depotInfoVm.accountText
                // A null selected flag hides the selection marker.
                depotSelector.setVisible(depotInfoVm.isSelected ?: false)
                itemDelimiter.setVisible(depotInfoVm.shouldShowDelimiter)
            }

            /**
             * Set click listener which selects the depot
             *
             * @param depotInfoVm depotInfoVm parameter
             */
            fun setClickListener(depotInfoVm: DepotInfoVm) {
                // The lambda captures this row's model; a recycled holder gets a new listener on
                // rebind, so a click always selects the row currently shown.
                binding.root.setOnClickListener { presenter.selectDepot(depotInfoVm) }
            }
        }

        /**
         * Depot title class
         *
         * @param binding binding
         */
        class DepotTitle constructor(
            private val binding: DepotSelectorAccountNameBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            /**
             * Bind information to depot account name
             *
             * @param depotInfoVm depot information model
             */
            fun bind(depotInfoVm: DepotInfoVm) {
                binding.accountNameText.text = depotInfoVm.ownerName
            }
        }
    }

    /**
     * Listener for the depot selection
     */
    interface OnDepotSelectionListener {

        /**
         * Called with the selected depot
         *
         * @param depot depot parameter
         */
        fun onDepotSelected(depot: DepotInfoBm?)
    }

    /**
     * These keys are shared by newInstance and the readers in onCreate and onCreateView; both
     * sides must use the same string.
     */
    companion object {
        private const val BUNDLE_DEPOT_LIST = "depotListTag"
        private const val BUNDLE_SELECTED_DEPOT = "selectedDepotTag"
        private const val BUNDLE_IS_SELL_ORDER = "isSellOrderTag"
        private const val BUNDLE_STOCK_TYPE = "stockTypeTag"

        /**
         * Creates a depot selector dialog
         *
         * @param depotInfo depotInfo parameter
         * @param isSellOrder isSellOrder parameter
         * @param stockType stockType parameter
         * @param selectedDepot selectedDepot parameter
         * @return the depot selector dialog
         */
        @JvmStatic
        fun newInstance(
            depotInfo: ArrayList<DepotInfoBm>,
            isSellOrder: Boolean,
            stockType: String,
            selectedDepot: DepotInfoBm
        ) = DepotSelectorDialog().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(BUNDLE_DEPOT_LIST, depotInfo)
                putBoolean(BUNDLE_IS_SELL_ORDER, isSellOrder)
                putString(BUNDLE_STOCK_TYPE, stockType)
                putParcelable(BUNDLE_SELECTED_DEPOT, selectedDepot)
            }
        }
    }
}
