/*
 * Asks whether the user has trading experience and, if the answer is yes, shows a survey
 * questionnaire; then it submits both for validation. The presenter comes from
 * OpenProductAssembler and drives the screen through showSurvey, setActivityIndicator,
 * showSurveyLoadError, showSurveyIncomplete and saveAndProceed. ViewStore holds the views and is
 * built in onViewCreated before the presenter starts, so presenter callbacks can use it. On
 * submit, the radio answer and the adapter's questionnaire are packed into a
 * TradingExperienceModel. A valid model is stored on the assembler before the parent moves on.
 */
package de.melretix.product.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.widgets.CBButton
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.contract.TradingExperienceContract
import de.melretix.product.model.SurveyQuestionnaireVm
import de.melretix.product.model.TradingExperienceModel
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.product.view.adapter.MifidSurveyListAdapter
import de.melretix.product.view.dialog.OpenProductDialogFactory
import de.melretix.product.view.dialog.OpenProductDialogModel
import de.melretix.product.view.dialog.OpenProductDismissibleDialog
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData

class TradingExperienceFragment : CCBaseFragment(), TradingExperienceContract.View,
    CBSimpleDialogFragment.CBDialogListener {
    /**
     * Accessing this before initViews runs throws, because it is lateinit.
     */
    private lateinit var viewStore: ViewStore
    private var presenter: TradingExperienceContract.Presenter? = null
    /**
     * Null means no answer is chosen. Only onRadioChanged sets it, and clearSelection resets it.
     */
    private var status: TradingExperienceContract.Status? = null
    private fun bindQuestionnaire(vm: SurveyQuestionnaireVm) {
        getSurveyAdapter()?.apply {
            setQuestions(vm.questions)
            notifyItemRangeChanged(0, vm.questions.size)
        }
        // The content and submit button start hidden and are hidden again by setActivityIndicator.
        // They reappear only here.
        viewStore.contentLayout.fadeIn {}
        viewStore.submitButton.fadeIn {}
    }

    private fun clearSelection() {
        viewStore.radioGroup.clearCheck()
        status = null
    }

    /**
     * The dialog has title m2, the given text and a single l2 button, with no other actions.
     */
    private fun showErrorDialog(text: String) {
        val model = OpenProductDialogModel(
            getString(R.string.m2),
            text,
            getString(R.string.l2),
            null,
            null,
            false
        )
        OpenProductDismissibleDialog
            .newInstance(model)
            .show(childFragmentManager, "OpenProductDialogFragment")
    }

    private fun getSurveyAdapter(): MifidSurveyListAdapter? {
        return (viewStore.questionList.adapter) as? MifidSurveyListAdapter
    }

    private val tracking: ICCTracking
        get() = TrackingAdapter.ccTracking

    /**
     * A fresh object is built on each access, with a fixed section and a screen name under that
     * section.
     */
    private val screenTrackingInfo: ICCTrackingScreenData
        get() = object : ICCTrackingScreenData {
            private val screenTitle = "DepotEro\u0308ffnen"
            override val section: String get() {
                return screenTitle
            }

            override val screenName: String get() {
                return "DepotEro\u0308ffnen:KenntnisseUndErfahrungen"
            }
        }

    private fun buildModel(): TradingExperienceModel {
        // The questionnaire is null if the list has no survey adapter. Judging completeness is
        // left to the presenter.
        return TradingExperienceModel(status, getSurveyAdapter()?.buildQuestionnaire())
    }

    private fun setupList(view: RecyclerView) {
        val layoutManager = LinearLayoutManager(
            view.context,
            LinearLayoutManager.VERTICAL,
            false
        )
        view.apply {
            setLayoutManager(layoutManager)
            isNestedScrollingEnabled = false
            adapter = MifidSurveyListAdapter()
        }
    }

    private fun initViews(view: View) {
        viewStore = ViewStore(view)
        // Registered before clearSelection runs. Clearing reports the id -1, which matches neither
        // branch, so clearSelection resets status itself.
        viewStore.radioGroup.setOnCheckedChangeListener { group: RadioGroup, i: Int ->
            onRadioChanged(
                group,
                i
            )
        }
        viewStore.submitButton.setOnClickListener { view: View ->
            onSubmitClicked(
                view
            )
        }
        setupList(viewStore.questionList)
        clearSelection()
    }

    private fun onRadioChanged(group: RadioGroup, checkedId: Int) {
        // YES reveals the expand panel. NO hides it and refreshes the adapter's holders. Any other
        // id, such as -1 from clearing, changes nothing.
        if (checkedId == R.id.W1) {
            status = TradingExperienceContract.Status.YES
            viewStore.expandPanel.fadeIn {}
        } else if (checkedId == R.id.t0) {
            status = TradingExperienceContract.Status.NO
            viewStore.expandPanel.hide()
            getSurveyAdapter()?.refreshHolders()
        }
    }

    private fun onSubmitClicked(view: View) {
        presenter?.saveSurvey(buildModel())
    }

    override fun showSurveyLoadError() {
        // Request code 0 routes this dialog's buttons back to onPositive and onNegative. Positive
        // navigates back and negative retries loading.
        context?.let {
            OpenProductDialogFactory
                .showInfoDialog(it, childFragmentManager, this, 0)
        }
    }

    /**
     * Any positive answer reported to this fragment asks the parent to go back. Nothing happens if
     * the parent is not a navigation listener.
     */
    override fun onPositive(requestCode: Int) {
        (parentFragment as? OpenProductNavigationListener)?.onBackRequested()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.open_product_trading_experience_fragment, container, false)
    }

    override fun showSurvey(model: TradingExperienceModel) {
        // Clearing first matters because RadioGroup.check ignores an id that is already checked.
        // For example, if the model says NO, the reset sets status to null, and check(t0) then
        // fires onRadioChanged, which sets status to NO and hides the panel.
        clearSelection()
        model.questionnaireVm?.let { bindQuestionnaire(it) }
        val status = model.hasTradingExperience
        if (status != null) {
            when (status) {
                TradingExperienceContract.Status.YES -> viewStore.radioGroup.check(R.id.W1)
                TradingExperienceContract.Status.NO -> viewStore.radioGroup.check(R.id.t0)
            }
        }
    }

    override fun saveAndProceed(model: TradingExperienceModel) {
        // Unlike the other parent lookups, this cast is hard and throws ClassCastException if the
        // parent is not a navigation listener.
        OpenProductAssembler.instance.tradingExperience = model
        (parentFragment as OpenProductNavigationListener).proceedToNextAction()
    }

    override fun showSurveyIncomplete(status: TradingExperienceContract.Status?) {
        // An answered radio question with an incomplete survey shows text k2. With no answer
        // chosen (null), text o2 is shown instead.
        showErrorDialog(
            if (status != null) getString(R.string.k2) else getString(
                R.string.o2
            )
        )
    }

    override fun onNegative(requestCode: Int) {
        // Only the error dialog from showSurveyLoadError uses code 0. Other dialogs do not
        // restart the presenter.
        if (requestCode == 0) {
            presenter?.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is detached but the presenter reference is kept. onViewCreated fetches a
        // presenter again when a new view is created.
        presenter?.detachView()
    }

    override fun onResume() {
        super.onResume()
        // The screen is tracked on resume only when isBackHandled, inherited from the base
        // fragment, is false.
        if (!isBackHandled) {
            tracking.trackScreen(screenTrackingInfo)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        presenter = OpenProductAssembler.instance.tradingExperiencePresenter
        presenter?.apply {
            attachView(this@TradingExperienceFragment)
            start()
        }
    }

    override fun setActivityIndicator(active: Boolean) {
        // The content and button are hidden whether active is true or false. Only the progress
        // view follows active, and bindQuestionnaire is what brings the content back.
        viewStore.contentLayout.hide()
        viewStore.submitButton.hide()
        viewStore.progressView.setVisible(active)
    }

    private class ViewStore(root: View) {
        val radioGroup: RadioGroup = root.findViewById(R.id.f)
        val contentLayout: LinearLayout = root.findViewById(R.id.X)
        val submitButton: CBButton = root.findViewById(R.id.s)
        val questionList: RecyclerView = root.findViewById(R.id.q1)
        val progressView: View = root.findViewById(R.id.k1)
        val expandPanel: LinearLayout = root.findViewById(R.id.n1)

        init {
            // The panel appears only after a YES answer, and the button appears only once a
            // questionnaire is bound.
            expandPanel.hide()
            submitButton.hide()
        }
    }

    companion object {
        /**
         * No arguments are passed. The survey comes from the presenter.
         */
        fun create() = TradingExperienceFragment()
    }
}
