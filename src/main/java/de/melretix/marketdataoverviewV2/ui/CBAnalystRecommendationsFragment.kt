/*
 * Shows a paged list of securities for one selected index, requested through the market data
 * mediator and delivered back as event bus events. Scrolling to the end of the list requests the
 * next page, and choosing an index or a sort option from a popup dialog clears the list and starts
 * again from page zero. Requests and responses are matched only by counting: staleResponses
 * records replies still owed to abandoned requests so they are dropped on arrival. The fragment
 * subscribes in onResume and unsubscribes in onPause, so onResume either resumes or restarts
 * loading.
 */
package de.melretix.marketdataoverviewV2.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.handshake.model.service.response.CBIndex
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.widgets.popup.CCCustomDialog
import de.melretix.coreui.widgets.popup.CCRowItem
import de.melretix.coreui.widgets.popup.CCSelectedItems
import de.melretix.coreui.widgets.popup.OnPopUpItemListener
import de.melretix.coreui.widgets.popup.WidgetModel
import de.melretix.marketdataoverviewV2.adapter.CBMovAnalystRecoAdapter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent
import de.melretix.module.marketdata.v2.service.events.CBMovSecurityScreenerEvent
import de.melretix.widgets.CCFrameLayout
import de.melretix.widgets.popup.CCItemFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CBAnalystRecommendationsFragment : CCBaseFragment(), OnPopUpItemListener, CBMovAnalystRecoAdapter.OnSecurityClickListener {

	private var adapter: CBMovAnalystRecoAdapter? = null
	private var layoutManager: LinearLayoutManager? = null
	private var dialog: CCCustomDialog? = null
	private var isLoading = false
	/**
	 * Count of responses still expected from requests that were abandoned; while it is positive,
	 * each screener or error event decrements it and is otherwise ignored. For example, a reset
	 * during a page load sets it to 1, and the next event is discarded.
	 */
	private var staleResponses = 0
	private var isEndReached = false
	/**
	 * Zero-based index of the next page to request; after each response it is set to the
	 * response's pageIndex plus one.
	 */
	private var page = 0
	private var indexId: String? = null
	private var frameLayout: CCFrameLayout? = null
	private var recyclerView: RecyclerView? = null
	private val eventBus = CCEventBusWrapperImpl.getInstance()
	private var marketDataMediator: CBMarketDataMediator = CBMarketDataMediatorImpl.getInstance()
	/**
	 * Sort choice as two identifier parts: the first selects the field (1 performance, 2 name, 3
	 * volume), the second the direction ("1" ascending). The defaults "2", "1" match the
	 * name-ascending field and order below.
	 */
	private var sortParams = listOf("2", "1")
	private var sortField = "NAME_SECURITY_SHORT"
	private var sortOrder = "asc"

	private fun createIndexBundle(): Bundle {
		val widget = WidgetModel()
		// Each configured index becomes one selectable row; the !! throws if no indices are
		// configured.
		val rows: MutableList<CCRowItem> = CBConfigHelper.getInstance().indices?.map { createIndexRow(it) }!!.toMutableList()
		widget.rowList.addAll(rows)
		widget.resid = 79
		widget.identifiers = indexId

		val args = Bundle()
		args.putSerializable("widget", widget)
		return args
	}

	private fun createSortBundle(): Bundle {
		val items = CCItemFactory.createResourceWidgets4(activity, sortParams[0], sortParams[1])
		val args = Bundle()
		args.putSerializable("widgets", items)

		return args
	}

	/**
	 * isLoading is set before sending so the scroll listener cannot issue a second request; the
	 * result arrives later in onEventMainThread. indexId must already be set, either by
	 * createContentView or by an index selection.
	 */
	private fun requestSecurities() {
		isLoading = true

		val params = CBMarketDataParams()
		params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION")
		params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, indexId!!)
		params.put(CBMarketDataParams.PARAMETER.PAGE, page.toString())
		params.put(CBMarketDataParams.PARAMETER.PAGE_SIZE, VISIBLE_THRESHOLD.toString() + "")
		params.put(CBMarketDataParams.PARAMETER.SORT_BY, sortField)
		params.put(CBMarketDataParams.PARAMETER.SORT_ORDER, sortOrder)
		params.put(CBMarketDataParams.PARAMETER.RANGE, CBMarketDataConst.RANGE.INTRADAY)
		marketDataMediator.requestMarketData(CBMarketDataConst.COMPONENT.MOV_SECURITY_SCREENER, params, false)
	}

	private fun resetState() {
		// A request still in flight will answer anyway; counting it here makes the event handler
		// drop that answer instead of appending rows from the old index or sort order to the new
		// list.
		if (isLoading) staleResponses++
		page = 0
		// Clearing the adapter makes the next response build a fresh one, so the list starts
		// empty.
		recyclerView?.adapter = null
		adapter = null
		isEndReached = false
	}

	private fun showDialog(args: Bundle, wrap: Boolean) {
		dialog = CCCustomDialog.newInstance(args)
		// Only the sort dialog passes wrap as true, so it sizes to its content.
		if (wrap && dialog != null) {
			dialog!!.setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
		}
		dialog?.setItemListener(this)
		dialog?.show(childFragmentManager, "dialog")
	}

	protected override fun shouldShowOptionsMenu(): Boolean {
		return false
	}

	private fun createIndexRow(index: CBIndex): CCRowItem {
		val row = CCRowItem()
		row.title = index.name
		row.sortfield = index.idNotation
		row.isItemDismissClickEnabled = true
		row.widgetType = "INDEX"
		return row
	}

	override fun hideProgressBar() {
		frameLayout?.hideProgressBar()
	}

	@SuppressLint("InflateParams")
	override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		rootView = inflater.inflate(R.layout.cb_analyst_reco, container, false)

		frameLayout = rootView.findViewById<View>(R.id.frame_container) as CCFrameLayout?
		frameLayout?.emptyView = LayoutInflater.from(activity).inflate(R.layout.cc_empty_view_indizes, null, false)

		recyclerView = rootView.findViewById(R.id.cb_reco_recycler_view)
		layoutManager = LinearLayoutManager(context)
		recyclerView?.layoutManager = layoutManager

		val dividerItemDecoration = DividerItemDecoration(context, layoutManager!!.orientation)
		recyclerView?.setHasFixedSize(true)
		recyclerView?.addItemDecoration(dividerItemDecoration)

		recyclerView?.addOnScrollListener(scrollListener)

		// Defaults to the first configured index only when none is set; a selection made earlier
		// is kept when the view is recreated, because indexId is a field.
		if (indexId == null) {
			indexId = CBConfigHelper.getInstance().indices?.first()!!.idNotation
		}

		return rootView
	}

	override fun onSecurityClick(security: CBMarketSecurity) {
		val bundle = Bundle()
		bundle.putSerializable("PRIMEDATA", security)
		navigationHelper?.restoreState(bundle)
	}

	private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			super.onScrolled(recyclerView, dx, dy)
			val visibleItemCount = layoutManager!!.childCount
			val totalItemCount = layoutManager!!.itemCount
			val firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
			if (!isLoading && !isEndReached) {
				// Loads more only when the last visible row reaches the end of the list. For
				// example, with 15 items, first visible 5 and 10 visible children, 15 >= 15
				// triggers. firstVisibleItem >= 0 excludes the empty-list position -1, and a list
				// shorter than one page is never extended.
				if (visibleItemCount + firstVisibleItem >= totalItemCount) {
					if (firstVisibleItem >= 0 && totalItemCount >= VISIBLE_THRESHOLD) {
						showProgress()
						requestSecurities()
					}
				}
			}
		}
	}

	protected override fun onPendingConnectionRestored() {
		requestSecurities()
	}

	override fun onItemSelected2(items: CCSelectedItems?) {
		dialog?.dismiss()
		dialog = null
		resetState()

		// Index rows carry widgetType "INDEX"; any other selection is treated as a sort choice.
		if ("INDEX" == items?.widgetType) {
			indexId = items?.identifiers
			showProgress()
			requestSecurities()
		} else {
			// For example, "3-1" splits into ["3", "1"], giving VOLUME_RANGE ascending. A second
			// part other than "1" means descending, and an unknown first part leaves sortField
			// unchanged.
			sortParams = items?.identifiers?.split("-".toRegex(), 0)!!
			when (sortParams.get(0)) {
				"1" -> sortField = "PERFORMANCE_PCT_RANGE"
				"2" -> sortField = "NAME_SECURITY_SHORT"
				"3" -> sortField = "VOLUME_RANGE"
			}
			sortOrder = if ((sortParams.get(1) == "1")) "asc" else "desc"
			showProgress()
			requestSecurities()
		}
	}

	override fun showProgress(vararg exceptViews: View?) {
		frameLayout?.showProgressBar()
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.menu_opt_indizes, menu)
		super.onCreateOptionsMenu(menu, inflater)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEventMainThread(securityScreenerEvent: CBMovSecurityScreenerEvent) {
		val response = securityScreenerEvent.mResponse
		if (staleResponses > 0) {
			staleResponses--
			return
		}
		isLoading = false
		if (adapter == null) {
			adapter = CBMovAnalystRecoAdapter()
			recyclerView?.adapter = adapter
			adapter?.setClickListener(this)
		}
		if (response.items != null) {
			adapter?.addSecurities(response.items!!)
			adapter?.notifyDataSetChanged()
			// For example, with totalAmount 40, pages of 15, 15 and 10 bring itemCount to 40, and
			// scrolling stops requesting. pageIndex!! throws if the response lacks it.
			isEndReached = response.totalAmount != null && adapter!!.itemCount == response.totalAmount
			page = response.pageIndex!! + 1
		} else if (response.items == null && adapter?.itemCount == 0) {
			frameLayout?.show()
		}
		hideProgressBar()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.menu_filter -> showDialog(createIndexBundle(), false)
			R.id.menu_sort -> showDialog(createSortBundle(), true)
			R.id.menu_info -> {
				navigationHelper?.showFragment(CBAnalystRecommedInfo())
			}
			else -> return super.onOptionsItemSelected(item)
		}
		return true
	}

	override fun onPause() {
		super.onPause()
		// Unregistering means events posted while paused never arrive, which is why onResume
		// requests again.
		dialog?.dismiss()
		eventBus.unregisterSubscriber(this)
	}

	override fun onResume() {
		super.onResume()
		eventBus.registerSubscriber(this)
		// When returning with data, the existing adapter is reattached, and a page that was still
		// loading is requested again. Otherwise loading restarts, but only when a network is
		// available. Responses missed while paused are no longer counted as stale.
		adapter?.let {
			recyclerView?.adapter = it
			it.setClickListener(this)
			if (isLoading && isNetworkConnected) {
				staleResponses = 0
				requestSecurities()
			}
		} ?: run {
			showProgress()
			if (isNetworkConnected) {
				staleResponses = 0
				requestSecurities()
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEventMainThread(errorEvent: CBMarketErrorEvent) {
		CCLogger.errorWithClass(CBAnalystRecommendationsFragment::class.java, TAG, "Market data error. " + errorEvent.errorMessage)
		if (staleResponses > 0) {
			staleResponses--
			return
		}
		// Clearing isLoading lets scrolling retry the failed page; the empty view appears only
		// when no page has loaded since the last reset.
		isLoading = false
		hideProgressBar()
		adapter?.let {
		} ?: run {
			frameLayout?.show()
		}
	}

	companion object {
		private val TAG = CBAnalystRecommendationsFragment::class.java.name
		/**
		 * Serves both as the page size sent to the server and as the minimum item count before the
		 * list is extended.
		 */
		private const val VISIBLE_THRESHOLD = 15

		@JvmStatic
		fun newInstance(): CBAnalystRecommendationsFragment {
			return CBAnalystRecommendationsFragment()
		}
	}
}
