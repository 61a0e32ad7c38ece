/*
 * Shows a paged alert history. On creation the fragment builds its views and adapter, creates an
 * AlertsHistoryPresenter on background and UI executors, attaches itself as its view and asks for
 * the first page. Scrolling near the end shows a loading footer and requests the next page,
 * guarded by the presenter's isLoading and isEndReached flags. Each page arrives through
 * showHistory, which clears the footer and appends the rows. Tapping an alert opens a snapshot
 * screen for its security, and error or empty results replace the list with a message.
 */
package de.melretix.mdalerts.ui.alertcenter.alertshistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCTextView
import de.melretix.mdalerts.R
import de.melretix.mdalerts.contract.AlertsHistoryContract
import de.melretix.mdalerts.model.AlertCenterPresentationModel
import de.melretix.mdalerts.presenter.AlertsHistoryPresenter
import de.melretix.mdalerts.ui.alertcenter.adapters.AlertCenterAdapter
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.mdalerts.factory.MDAlertsServicesFactory
import de.melretix.snapshot.ui.CBSnapshotFragment

class AlertsHistoryFragment : CCBaseFragment(), AlertsHistoryContract.View {

    private lateinit var userMessage: CCTextView
    private lateinit var presenter: AlertsHistoryPresenter
    private lateinit var historyAlertsRecycler: RecyclerView
    private lateinit var alertCenterAdapter: AlertCenterAdapter
    private lateinit var progressBar: ProgressBar

    companion object {

        fun newInstance(): AlertsHistoryFragment {
            return AlertsHistoryFragment()
        }
    }

    private fun bindViews() {
        historyAlertsRecycler = rootView.findViewById(R.id.rv_historyAlerts)
        userMessage = rootView.findViewById(R.id.txt_user_message)
        progressBar = rootView.findViewById(R.id.progress_bar)
    }

    private fun setUpRecyclerView() {
        val manager = LinearLayoutManager(context)
        historyAlertsRecycler.layoutManager = manager
        historyAlertsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount: Int = manager.getChildCount()
                val totalItemCount: Int = manager.getItemCount()
                // Counts three rows past the last visible one so loading starts just before the
                // end. For example, first visible 10 with 8 children gives 21, which passes the
                // check when the total is 22.
                val lastVisibleItem = manager.findFirstVisibleItemPosition() + visibleItemCount + 3
                // Near the end of the list: show the loading footer and request the next page
                if (lastVisibleItem >= totalItemCount - 1 && !presenter.isLoading && !presenter.isEndReached) {
                    // Posted because RecyclerView rejects adapter change notifications made inside
                    // a scroll callback.
                    recyclerView.post {
                        alertCenterAdapter.setLoadingFooterVisible(true)
                    }
                    presenter.loadNextPage()
                }
            }
        })

        alertCenterAdapter = AlertCenterAdapter()
        historyAlertsRecycler.adapter = alertCenterAdapter
        // Only the plain item-click interface is given here, so the adapter forwards no
        // detail-button or add-alert clicks to this fragment.
        alertCenterAdapter.setItemClickListener(object : AlertCenterAdapter.AlertCenterItemClickListener {
            override fun onAlertClicked(alertCenterModel: AlertCenterPresentationModel) {
                val cbMarketSecurity = CBMarketSecurity()
                // An ID_NOTATION code is passed as the default notation; any other code type sends
                // the ISIN and WKN instead.
                if (alertCenterModel.securityIdData.securityCodeType == "ID_NOTATION") {
                    cbMarketSecurity.defaultIdnotation = alertCenterModel.securityIdData.securityCode
                } else {
                    cbMarketSecurity.isin = alertCenterModel.securityIdData.isin
                    cbMarketSecurity.homeCode = alertCenterModel.securityIdData.wkn
                }
                cbMarketSecurity.securityName = alertCenterModel.securityIdData.securityName
                val bundle = Bundle()
                // The security is passed as a Serializable under the PRIMEDATA key to
                // CBSnapshotFragment.newInstance.
                bundle.putSerializable("PRIMEDATA", cbMarketSecurity)
                // Launching Snapshot
                activity!!.supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.main_container,
                        CBSnapshotFragment.newInstance(bundle)
                    )
                    .addToBackStack("SnapshotStack").commit()
            }
        })
    }

    /**
     * The error body is not read, so every error shows the same generic message.
     */
    override fun showError(bm: ErrorResponseBm?) {
        userMessage.text = getString(R.string.error_something_went_wrong)
        userMessage.show()
        historyAlertsRecycler.hide()
    }

    override fun showEmptyList() {
        userMessage.text = getString(R.string.list_is_empty)
        userMessage.show()
        historyAlertsRecycler.hide()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(
            R.layout.fragment_batch_alerts,
            container,
            false
        )

        // bindViews must run first because setUpRecyclerView uses the recycler it finds. The
        // presenter is attached before the first load so its results have a view to reach.
        bindViews()
        setUpRecyclerView()
        presenter =
            AlertsHistoryPresenter(
                MDAlertsServicesFactory.mdAlertsService,
                AppExecutors.backgroundExecutor,
                AppExecutors.uiExecutor
            )
        presenter.attachView(this)
        presenter.loadNextPage()
        return rootView
    }

    override fun showHistory(result: List<AlertCenterPresentationModel>) {
        historyAlertsRecycler.show()
        userMessage.hide()
        // The footer is removed before appending so the new page follows the existing rows rather
        // than the footer.
        alertCenterAdapter.setLoadingFooterVisible(false)
        alertCenterAdapter.addAlerts(result)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in createContentView.
        presenter.detachView()
    }

    override fun setActivityIndicator(showProgress: Boolean) {
        progressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
    }
}
