/*
 * Shows license terms in a modal window. onCreateView inflates the layout. onViewCreated then sets
 * up the header, the close button and the RecyclerView before it creates the presenter, attaches
 * this view and starts the load. Because of that order, recyclerView is ready before
 * showLicenseTerms runs. Each result installs a new adapter over the received list, and the
 * presenter is detached in onDestroy.
 */
package de.melretix.info.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.R
import de.melretix.core.licenseterms.model.LicenseBm
import de.melretix.core.licenseterms.service.LicenseTermsProviderImpl
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.widgets.CCTextView
import de.melretix.info.contract.LicenseTermsContract
import de.melretix.info.presenter.LicenseTermsPresenter

/**
 * Displays the license terms in a modal window
 */
class LicenseTermsFragment : CCModalWindowFragment(), LicenseTermsContract.View {

    private lateinit var presenter: LicenseTermsContract.Presenter
    private lateinit var recyclerView: RecyclerView

    private fun initViews(root: View) = with(root) {
        val headerText = findViewById<CCTextView>(R.id.cb_fragment_header_text)
        headerText.text = this@LicenseTermsFragment.resources.getString(R.string.cb_imprint_item_header)
        findViewById<ImageView>(R.id.cb_fragment_close).setOnClickListener { closeWindow() }

        recyclerView = findViewById(R.id.cb_licenses_recycler_view)
        // A LinearLayoutManager with default settings stacks the license rows vertically.
        recyclerView.layoutManager = LinearLayoutManager(this@LicenseTermsFragment.context)
    }

    override fun showLicenseTerms(licenses: List<LicenseBm>) {
        // The adapter is replaced rather than updated, so every delivery starts with all rows as
        // their items' expanded flags say.
        recyclerView.adapter = LicenseTermsAdapter(licenses)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cb_info_licenses_fragment, container, false)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initViews(root)

        // A new presenter with its own provider instance is created each time the view is created.
        presenter = LicenseTermsPresenter(LicenseTermsProviderImpl())
        presenter.attachView(this)
        presenter.loadLicenseTerms()
    }

}
