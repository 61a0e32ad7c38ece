/*
 * Shows the user's active alerts in a list and switches between the list, an empty-state group and
 * an error text as ActiveAlertsPresenter calls back through ActiveAlertsContract.View.
 * createContentView binds the views, builds the adapter, then creates a presenter and attaches
 * this view before any load, so callbacks only reach views that are already bound. Tapping an
 * alert opens AlertEditFragment in the activity's container, and that screen's listener sets
 * dataLoaded and may reload. The options menu toggles an edit mode that changes the visible menu
 * items, the action bar's home button, the adapter and a label margin.
 */
package de.melretix.mdalerts.ui.alertcenter.activealerts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ProgressBar
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCTextView
import de.melretix.mdalerts.R
import de.melretix.mdalerts.contract.ActiveAlertsContract
import de.melretix.mdalerts.model.AlertCenterPresentationModel
import de.melretix.mdalerts.presenter.ActiveAlertsPresenter
import de.melretix.mdalerts.ui.alertcenter.adapters.AlertCenterAdapter
import de.melretix.mdalerts.ui.createeditalert.AlertEditFragment
import de.melretix.mdalerts.ui.createeditalert.OnAlertActionListener
import de.melretix.module.mdalerts.factory.MDAlertsServicesFactory
import de.melretix.utils.setGroupClickListener
import de.melretix.widgets.popup.CCPopUpActivityContentFactory
import de.melretix.widgets.popup.CCPopupActivity

/**
 * The presenter drives every visible state through the contract methods below, and this class
 * forwards taps and menu actions back to it.
 */
class ActiveAlertsFragment : CCBaseFragment(), ActiveAlertsContract.View {

    private lateinit var activeAlertsRecycler: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var errorMessage: CCTextView
    private lateinit var newAlarmGroup: Group
    private lateinit var isinLabel: CCTextView

    /**
     * A new presenter is created in each createContentView call, so calls made before the first
     * view creation go through a null reference and do nothing.
     */
    private var presenter: ActiveAlertsPresenter? = null
    private var adapter: AlertCenterAdapter? = null
    /**
     * Other classes can read this flag but can only change it through setEditMode, which keeps the
     * menu, action bar, adapter and label layout in step with it.
     */
    var isEditMode: Boolean = false
        private set
    /**
     * The edit menu item is visible only when this flag is true and edit mode is off.
     */
    private var canAddAlert: Boolean = false

    // Set while an alert edit is open so the list is not reloaded when the view is recreated
    private var dataLoaded = false

    override fun setCanAddAlert(canClickAddButton: Boolean) {
        canAddAlert = canClickAddButton
        // Invalidating the menu makes onPrepareOptionsMenu run again, so the edit item's
        // visibility picks up the new value.
        activity?.invalidateOptionsMenu()
    }

    override fun setActivityIndicator(isProgress: Boolean) {
        progressBar.visibility = if (isProgress) View.VISIBLE else View.GONE
    }

    /**
     * bm is ignored, so every error shows the same text while the list and the empty-state group
     * are hidden.
     */
    override fun showError(bm: ErrorResponseBm?) {
        errorMessage.show()
        activeAlertsRecycler.hide()
        newAlarmGroup.hide()
    }

    /**
     * showAlerts, showNoAlerts and showError each make exactly one of the recycler, the
     * empty-state group and the error text visible and hide the other two.
     */
    override fun showAlerts(result: List<AlertCenterPresentationModel>) {
        activeAlertsRecycler.show()
        newAlarmGroup.hide()
        errorMessage.hide()
        adapter?.setAlerts(result)
    }

    override fun removeAlert(alertId: Long) {
        adapter?.updateAlertState(alertId)
    }

    /**
     * Only a toast is shown here, and which views are visible stays as it was.
     */
    override fun showEmptyState() {
        Toast.makeText(context, R.string.alert_center_delete_last_alert_hint, Toast.LENGTH_LONG)
            .show()
    }

    override fun showNoAlerts() {
        newAlarmGroup.show()
        activeAlertsRecycler.hide()
        errorMessage.hide()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The views must exist before bindViews and setUpRecyclerView run, and both of those must
        // finish before the presenter can call back into them.
        rootView = inflater.inflate(de.melretix.mdalerts.R.layout.fragment_alertcenter, container, false)
        bindViews()
        setUpRecyclerView()
        val backgroundExecutor = AppExecutors.backgroundExecutor
        val uiExecutor = AppExecutors.uiExecutor
        val alertService = MDAlertsServicesFactory.mdAlertsService
        // attachView comes before loadActiveAlerts so that the load's results have a view to
        // reach.
        presenter = ActiveAlertsPresenter(alertService, backgroundExecutor, uiExecutor).also {
            it.attachView(this)
        }
        // dataLoaded is true only after the edit screen reported onAlertUpdated, and in that case
        // no load is requested when the view is rebuilt.
        if (!dataLoaded) {
            presenter?.loadActiveAlerts(true)
        }
        return rootView
    }

    private fun bindViews() {
        activeAlertsRecycler = rootView.findViewById(de.melretix.mdalerts.R.id.recycler_view_alerts)
        isinLabel = rootView.findViewById(de.melretix.mdalerts.R.id.tv_isin)
        errorMessage = rootView.findViewById(de.melretix.mdalerts.R.id.tv_error_message)
        progressBar = rootView.findViewById(de.melretix.mdalerts.R.id.pb_loading_data)
        newAlarmGroup = rootView.findViewById(de.melretix.mdalerts.R.id.cg_new_alert_indicators)
        // A tap on any view in the empty-state group opens the search popup.
        newAlarmGroup.setGroupClickListener {
            openSearchPopup()
        }
    }

    private fun setUpRecyclerView() {
        activeAlertsRecycler.layoutManager = LinearLayoutManager(context)
        adapter = AlertCenterAdapter().also {
            activeAlertsRecycler.adapter = it
            it.setItemClickListener(object : AlertCenterAdapter.AlertCenterActionListener {
                override fun onNewAlertClicked() {
                    openSearchPopup()
                }

                override fun onAlertActionClicked(alertCenterModel: AlertCenterPresentationModel) {
                    // The alert is deleted by its id alone, and the rest of the model is not used.
                    presenter?.deleteAlert(alertCenterModel.alertId)
                }

                override fun onAlertClicked(alertCenterModel: AlertCenterPresentationModel) {
                    // Taps on alerts are ignored while edit mode is on.
                    if (!isEditMode) {
                        val editFragment = AlertEditFragment.newInstance(
                            alertCenterModel.securityIdData,
                            alertCenterModel.alertId, alertCenterModel.targetQuote
                        )
                        editFragment.setOnEditAlertListener(object : OnAlertActionListener {
                            // Only the flag is set here, so the next createContentView skips
                            // loading.
                            override fun onAlertUpdated() {
                                dataLoaded = true
                            }

                            override fun onAlertDeleted() {
                                context?.let { Toast.makeText(it, R.string.alert_successfully_deleted, Toast.LENGTH_LONG).show() }
                                // A delete or cancel clears the flag and reloads at once with
                                // false, whereas the first load in createContentView passes true.
                                dataLoaded = false
                                presenter?.loadActiveAlerts(false)
                            }

                            override fun onAlertCancelled() {
                                dataLoaded = false
                                presenter?.loadActiveAlerts(false)
                            }
                        })
                        // The edit screen goes into the activity's main_container and onto
                        // the back stack as "EditAlert", so Back returns to this list.
                        activity?.supportFragmentManager?.beginTransaction()
                            ?.replace(
                                R.id.main_container,
                                editFragment
                            )
                            ?.addToBackStack("EditAlert")
                            ?.commit()
                    }
                }
            })
        }
    }

    private fun openSearchPopup() {
        val intent = Intent(activity, CCPopupActivity::class.java)
        intent.putExtra(
            "POPUP_ACTIVITY_CONTENT",
            CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.SEARCH
        )
        // The request is started on the host activity, so the result goes to the activity's
        // onActivityResult and not to this fragment.
        activity?.startActivityForResult(intent, 34)
        activity?.overridePendingTransition(R.anim.cc_slide_in_top, R.anim.cc_slide_in_down)
    }

    /**
     * For example, with editMode true the adapter gets setCanLoadMore(true), the up button is
     * hidden, only the delete menu item remains, and the label's left margin becomes the edit-mode
     * image size while its top margin stays at l_spacing.
     */
    fun setEditMode(editMode: Boolean) {
        this.isEditMode = editMode
        adapter?.setCanLoadMore(editMode)
        actionBar.setDisplayHomeAsUpEnabled(!editMode)
        actionBar.setHomeButtonEnabled(!editMode)
        activity?.invalidateOptionsMenu()
        val layoutParams = isinLabel.getLayoutParams() as? MarginLayoutParams
        layoutParams?.setMargins(
            if (editMode)
                resources.getDimensionPixelSize(R.dimen.consors_search_edit_mode_image_size)
            else 0,
            resources.getDimensionPixelSize(R.dimen.l_spacing),
            0,
            0
        )
        isinLabel.setLayoutParams(layoutParams)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_alerts, menu)
    }

    /**
     * In edit mode only delete is visible. Otherwise search is visible, and edit is also visible
     * when canAddAlert is true.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.delete).isVisible = isEditMode
        menu.findItem(R.id.edit).isVisible = !isEditMode && canAddAlert
        menu.findItem(R.id.search).isVisible = !isEditMode
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached only when the fragment is destroyed, not when its view is, so
        // it stays attached while this fragment sits on the back stack.
        presenter?.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.search -> {
                openSearchPopup()
                true
            }
            // Edit turns edit mode on and delete turns it off again. Both consume the event, and
            // unknown items go to the superclass.
            R.id.edit -> {
                setEditMode(true)
                true
            }
            R.id.delete -> {
                setEditMode(false)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {

        fun newInstance(): ActiveAlertsFragment = ActiveAlertsFragment()
    }
}
