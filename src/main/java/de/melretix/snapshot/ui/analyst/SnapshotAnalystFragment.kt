/*
 * Shows analyst studies for a security in a table, with a footer and no-data text when there are
 * none, and opens a study's detail page on tap. createWidgetContentView registers the event bus,
 * builds a new presenter and inflates the binding. onViewCreated then wires the views, reads the
 * security from "PRIMEDATA" and attaches the view. Each onResume asks the presenter to load
 * studies for the security's ISIN with the current login state, and adds the auth listener that
 * onPause removes. onConnectionReady also triggers loadAnalystData. The presenter answers through
 * showAnalysts, showTable, showNoData and setActivityIndicator.
 */
package de.melretix.snapshot.ui.analyst

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.R
import de.melretix.core.AuthenticationListener
import de.melretix.core.CBLoginCredentials
import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.databinding.SnapshotAnalystOpinionFragmentBinding
import de.melretix.module.cbnews.model.daoHelper.CBNews
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.AnalystOption
import de.melretix.news.ui.CBNewsDetailFragment
import de.melretix.snapshot.presenter.SnapshotAnalystPresenter
import de.melretix.snapshot.contract.SnapshotAnalystContract
import de.melretix.snapshot.ui.CBSnapshotBaseFragment
import de.melretix.widgets.table.LoadingTableView

class SnapshotAnalystFragment : CBSnapshotBaseFragment(), SnapshotAnalystContract.View,
    AuthenticationListener {

    /**
     * Created in initViews, so it exists only after onViewCreated.
     */
    private lateinit var newsAdapter: SnapshotAnalystNewsAdapter
    /**
     * Null until initViews runs, so showTable and showNoData leave the text unchanged before that.
     */
    private var emptyText: TextView? = null

    /**
     * After onDestroyView clears this, the null-safe calls in the presenter callbacks do nothing.
     */
    private var binding: SnapshotAnalystOpinionFragmentBinding? = null
    /**
     * Replaced with a new instance each time the view is created, and detached in onDestroyView.
     */
    private lateinit var presenter: SnapshotAnalystContract.Presenter

    private fun initViews(binding: SnapshotAnalystOpinionFragmentBinding) {
        newsAdapter = SnapshotAnalystNewsAdapter()
        newsAdapter.setOnItemClickListener {
            openNewsDetail(it)
        }
        binding.tableView.recyclerView.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = newsAdapter
        }
        // The agreement block is always hidden, and the tab title view is reused as the status
        // text that showTable and showNoData switch.
        binding.leftContainer.findViewById<View>(R.id.container_agreement_marketdata).hide()
        emptyText = binding.leftContainer.findViewById(R.id.titleTab)

        // In that app variant the depot link is hidden, but its click listener below is still set.
        if (CCConfigBase.isWmApp) {
            binding.snapshotAnalystDepotLink.hide()
        }

        binding.footerText.setOnClickListener {
            // Does nothing when no navigation helper is present.
            navigationHelper?.onStart()
        }

        binding.snapshotAnalystDepotLink.setOnClickListener {
            // The link target comes from the handshake value "URL_EXPO_WEB_DEPOT".
            CoreUiUtility.openUrlInBrowser(
                activity,
                CBConfigHelper.getInstance().getHandshakeValue("URL_EXPO_WEB_DEPOT")
            )
        }
    }

    override fun createWidgetContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, not once per fragment.
        registerEventBus()
        // Gets the mediator plus the background and UI executors.
        presenter = SnapshotAnalystPresenter(
            marketDataMediator,
            AppExecutors.backgroundExecutor,
            AppExecutors.uiExecutor
        )
        binding =
            SnapshotAnalystOpinionFragmentBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so the assertion holds here.
        return binding!!.root
    }

    override fun showTable() {
        // This shows the table and hides the footer. showNoData does the reverse and swaps in
        // the no-data text.
        emptyText?.text = getString(R.string.analyst_studie)

        binding?.footerContainer?.hide()
        binding?.tableView?.show()
    }

    override fun showNoData() {
        emptyText?.text = getString(R.string.marketdata_no_data)
        binding?.footerContainer?.show()
        binding?.tableView?.hide()
    }

    /**
     * Hiding the indicator shows the NO_DATA state; showAnalysts later switches to LOADED.
     */
    override fun setActivityIndicator(visible: Boolean) {
        if (visible) {
            binding?.tableView?.showState(LoadingTableView.State.LOADING)
        } else {
            binding?.tableView?.showState(LoadingTableView.State.NO_DATA)
        }
    }

    override fun onExchangeChanged() {
        /*bypass*/
    }

    override fun onDestroyView() {
        // The presenter is detached before the binding goes away.
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding is non-null here because createWidgetContentView always runs before this.
        initViews(binding!!)

        // The nullable cast lets a missing argument through as null, but an argument of another
        // type throws ClassCastException.
        marketSecurity = (arguments?.getSerializable(
            "PRIMEDATA"
        ) as CBMarketSecurity?)

        // Attached only after marketSecurity is set, so loads that follow can use it.
        presenter.attachView(this)
    }

    override fun onConnectionReady() {
        presenter.loadAnalystData()
    }

    override fun showAnalysts(news: List<AnalystOption>) {
        newsAdapter.setItems(news)
        // The adapter is filled before the table switches to LOADED, so rows are ready when it
        // shows.
        binding?.tableView?.showState(LoadingTableView.State.LOADED)
    }

    override fun onLogIn() {
        /*bypass*/
    }

    override fun onLogOut() {
        // Login does nothing here; data returns at the next onResume, which reloads with the new
        // login state.
        showNoData()
    }

    override fun onPause() {
        // The listener is removed here and added in onResume, so auth changes arrive only while
        // the fragment is resumed.
        removeAuthListener(this)
        super.onPause()
    }

    override fun onResume() {
        // onResume runs after onViewCreated, so the presenter and marketSecurity are already set,
        // and the load repeats on every resume.
        val authenticated = CBLoginCredentials.isAuthenticated
        presenter.loadAnalysts(
            authenticated,
            marketSecurity.isin
        )
        super.onResume()
        addAuthListener(this)
    }

    private fun openNewsDetail(news: AnalystOption) {
        // Opens the study with the analyst title and registers the fragment under the tag "news".
        val fragment = CBNewsDetailFragment.newInstanceWithType(
            CBNews(news),
            getString(R.string.analyst_studie),
            -1
        )
        navigationHelper?.addFragmentWithTag(fragment, "news")
    }

    companion object {

        @JvmStatic
        fun newInstance(args: Bundle): SnapshotAnalystFragment {
            return SnapshotAnalystFragment().also { it.arguments = args }
        }
    }
}
