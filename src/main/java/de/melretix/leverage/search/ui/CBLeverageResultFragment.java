/*
 * Shows the leverage products found for one underlying security and a gearing threshold, with a
 * header for that security and plus and minus buttons that step the threshold. Callers put the
 * security, exercise right and gearing into the arguments Bundle through the setters before the
 * view is built, and createContentView reads them back. onConnectionReady subscribes to live
 * quotes for the header and starts the result query. Each reload drops the previous result
 * subscription and subscribes again. CBLeverageEvent, service error and system error bus events,
 * handled on the main thread, then either install a new adapter or show the empty view, and they
 * hide the progress bar.
 */
package de.melretix.leverage.search.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.melretix.core.CCConfigBase;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.leverage.search.adapter.CBLeverageResultAdapter;
import de.melretix.leverage.search.model.CBLeverageSecuritySubscriber;
import de.melretix.module.leverage.CBLeverageFacade;
import de.melretix.module.leverage.MWExerciseRight;
import de.melretix.module.leverage.impl.CBLeverageFacadeImpl;
import de.melretix.module.leverage.model.CBLeverageResultItem;
import de.melretix.module.leverage.service.models.event.CBLeverageEvent;
import de.melretix.module.marketdata.v2.CBMarketDataUtils;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForLeverageSearch;
import de.melretix.tracking.types.action.ICCTrackingActionDataForLeverageSearchResultListItem;
import de.melretix.tracking.types.action.ICCTrackingActionDataForLeverageValueChange;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CBLeverageResultFragment extends CCBaseFragment implements CBLeverageSecuritySubscriber.onLeverageBindListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = CBLeverageResultFragment.class.getSimpleName();

    private ProgressBar progressBar;
    private ListView resultList;
    private CCTextView emptyText;
    private CCTextView nameText;
    private CCTextView percentText;
    private CCTextView priceText;
    private CCTextView gearingText;
    private ImageView plusButton;
    private ImageView minusButton;


    /**
     * The threshold sent with each result query. It is read from the arguments, stepped by 5 and
     * kept at or above 0 by clampGearing.
     */
    private double gearing;

    private CCEventBus eventBus;

    private CBLeverageFacade facade;

    /**
     * Set to CALL by the constructor, then replaced by the arguments value in createContentView.
     * It chooses the gearing and exercise right labels.
     */
    private MWExerciseRight exerciseRight;

    private CBLeverageSecuritySubscriber securitySubscriber ;

    private String gearingLabel;

    private CBMarketSecurity security;

    private CBLeverageResultAdapter resultAdapter;

    private String securityCode;

    private String exerciseRightLabel;

    /**
     * Reported as the tracking search source. It reads "no results" until initial data sets it to
     * the result size, for example "12".
     */
    private String resultCount;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Replaced by a new object on every tracking call. Its getters read the fragment's fields
     * (gearing, exerciseRightLabel, resultCount, security) at the moment the tracker asks.
     */
    private TrackingActions trackingActions;

    private void trackSearchProductTouched(String screenEventName, String isin) {
        trackingActions = new TrackingActions();
        trackingActions.setActionName(screenEventName);
        trackingActions.setIsin(isin);
        CCTrackingAdapter.getOmnitureTracking().trackLeverageSearchResultSelected(trackingActions);

    }
    private void trackResultsShown() {
        trackingActions = new TrackingActions();
        trackingActions.setActionName("HebelproduktsucheErgebnisse");
        CCTrackingAdapter.getOmnitureTracking().trackLeverageSearch(trackingActions);
    }

    private void trackValueChange(String screenEventName, String gearingValue) {
        trackingActions = new TrackingActions();
        trackingActions.setActionName(screenEventName);
        trackingActions.setValue(gearingValue);
        CCTrackingAdapter.getOmnitureTracking().trackLeverageValueChange(trackingActions);
    }


    public CBLeverageResultFragment() {
        this.eventBus = CCEventBusWrapperImpl.Companion.getInstance();
        this.exerciseRight = MWExerciseRight.CALL;
        this.facade = CBLeverageFacadeImpl.getInstance();
        this.securitySubscriber = CBLeverageSecuritySubscriber.getInstance();
        this.resultCount = "no results";

        // An empty Bundle is attached up front so setSecurity, setExerciseRight and setGearing can
        // write into it before the view exists.
        this.setArguments(new Bundle());
    }

    private void reloadResults() {
        CoreUiUtility.INSTANCE.showViews(progressBar);
        CoreUiUtility.INSTANCE.hideViews(emptyText);
        // Without a security code this returns with the progress bar already shown and the empty
        // text hidden.
        if (securityCode == null || securityCode.length() == 0)
            return;
        // The gearing is sent as a double string, for example 15.0 becomes "15.0".
        String gearingValue = String.valueOf(gearing);
        // The old adapter is removed and the old subscription dropped, so rows from the previous
        // threshold do not mix in. The list stays empty until a CBLeverageEvent with initial data
        // arrives.
        resultList.setAdapter(null);
        facade.unsubscribe(CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH_RESULT);
        facade.subscribeLeverageResults(securityCode, exerciseRight, null, gearingValue);
        CoreUiUtility.INSTANCE.showViews(resultList);
    }

    private void setUpListeners() {
        plusButton.setOnClickListener((v) -> this.onPlusClick(v));
        minusButton.setOnClickListener((v) -> this.onMinusClick(v));
        resultList.setOnItemClickListener((parent, view, position, id) ->
                this.onResultItemClick(parent, view, position, id));
    }

    private void showSecurity(CBMarketSecurity security) {
        if (security != null) {
            // The percent view is only written when the formatted change is not blank, so it keeps
            // its previous text otherwise.
            String fptChange = FormatterUtils.formatTwoDecimalsOrBlank(security.getPerfPercent());

            if (!FormatterUtils.isBlankOrNotAvailable(fptChange)) {
                CCColorUtil.INSTANCE.setSignedValueColoredAlt(percentText,fptChange,"%");
            }

            nameText.setText(security.getShortName());
            String txtBid = FormatterUtils.formatFourDecimals(security.getPrice());

            // Price is shown with four decimals plus the filtered currency when that is not empty.
            // A blank price clears the view.
            if (!FormatterUtils.isBlankOrNotAvailable(txtBid)) {
                priceText.setText(txtBid);
                String currency = CBMarketDataUtils.getFilteredCurrency(security.getSecurityType(), security.getUnitPrice(), security.getCurrency());
                if (!currency.isEmpty())
                    priceText.append(" " + currency);
                priceText.setRealTime(security.isRealTime());
            } else {
                priceText.setText("");
            }
        }
    }

    /**
     * "MINUS" negates the step. With an empty gearing view, a positive step becomes the gearing
     * (PLUS 5 gives 5) and a negative one gives 0. Otherwise the step is added and clamped, for
     * example 3 minus 5 gives -2, which is raised to 0, while 10 plus 5 gives 15.
     */
    private void changeGearing(String operation, int increment) {
        if (operation.equals("MINUS")) {
            increment = -increment;
        }

        if (CoreUiUtilityKt.getTextViewTrimmed(gearingText).isEmpty()) {
            if (increment > -1) {
                gearing = increment;
            } else {
                gearing = 0L;
            }
        } else {
            gearing += increment;
            clampGearing();
        }

        this.showGearing(gearingText, gearing, 0, 5);
    }

    private void onPlusClick(View v) {
        // Clicks are ignored while the progress bar is visible. It is hidden only when initial
        // results or an error event arrive, which keeps a single reload in flight.
        if (progressBar.getVisibility() != View.VISIBLE) {
            this.changeGearing("PLUS", 5);
            this.trackValueChange("ChangeLeverageValuePlusTouched", String.valueOf(this.gearing));
            this.reloadResults();
        }
    }


    private void onMinusClick(View v) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            this.changeGearing("MINUS", 5);
            this.trackValueChange("ChangeLeverageValueMinusTouched", String.valueOf(this.gearing));
            this.reloadResults();
        }
    }

    private void onResultItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The item comes from whatever adapter is currently set on the list. Its security is
        // passed to the snapshot under "PRIMEDATA" together with the previous-page marker.
        CBLeverageResultItem item = (CBLeverageResultItem) resultList.getAdapter().getItem(pos);

        Bundle args = new Bundle();
        args.putSerializable("PRIMEDATA", item.getSecurity());
        args.putString("SnapshotPreviousPage", "LEVERAGESEARCH");

        trackSearchProductTouched("LeverageSearchProductTouched", item.getSecurity().getIsin());

        // The result subscription is dropped before the snapshot replaces this fragment. Adding to
        // the back stack lets the back button return here.
        facade.unsubscribe(CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH_RESULT);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.main_container, CBSnapshotFragment.newInstance(args))
                .addToBackStack(CBSnapshotFragment.className).commit();
    }

    public static CBLeverageResultFragment newInstance() {
        return new CBLeverageResultFragment();
    }

    private void clampGearing(){
        if (gearing < 0) {
            gearing = 0;
        }
    }

    @SuppressLint("SetTextI18n")
    private void showGearing(CCTextView view, double gearing, int decimalsMin, int decimalsMax) {
        String value = FormatterUtils.formatWithDigits(gearing, decimalsMin, decimalsMax);
        view.setText(gearingLabel + " " + value);
    }

    public void setSecurity(CBMarketSecurity security) {
        // Must be called before the view is built, because createContentView reads "SECURITY" and
        // takes its security code from it.
        this.getArguments().putSerializable("SECURITY", security);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cb_leverage_result_fragment, container, false);
        this.nameText = view.findViewById(R.id.cb_leverage_result_name);
        this.percentText = view.findViewById(R.id.cb_leverage_result_percent);
        this.priceText = view.findViewById(R.id.cb_leverage_result_price);
        this.progressBar = view.findViewById(R.id.progress_bar);
        this.emptyText = view.findViewById(R.id.results_empty_view);
        this.gearingText = view.findViewById(R.id.cb_leverage_result_gearing);
        this.plusButton = view.findViewById(R.id.cb_leverage_result_plusButton);
        this.plusButton.setVisibility(View.VISIBLE);
        this.minusButton = view.findViewById(R.id.cb_leverage_result_minusButton);
        this.minusButton.setVisibility(View.VISIBLE);
        this.swipeRefresh = view.findViewById(R.id.SwipeRefreshLayout);
        this.swipeRefresh.setOnRefreshListener(this);
        this.resultList = view.findViewById(R.id.leveragePlatform_resultListView);
        // A missing gearing key yields 0.0. The exercise right is read back from what
        // setExerciseRight stored.
        this.gearing = this.getArguments().getDouble("LEVERAGE_PRODUCT_RESULTS_GEARING_VALUE");
        this.exerciseRight = (MWExerciseRight) this.getArguments().getSerializable("LEVERAGE_PRODUCT_RESULTS_EXCERCISERIGHT");

        if(!CCConfigBase.isTablet())
        getActivity().setTitle(R.string.LeveragePlatform_Results_Fragment_Title);
        // Listeners, labels and the initial gearing text are only set up while the fragment is
        // attached to an activity.
        if (getActivity() != null && isAdded()) {
            this.setUpListeners();
            // CALL uses the "at least" gearing label and the call results label. Any other
            // exercise right uses the "at most" and put labels.
            if (this.exerciseRight.equals(MWExerciseRight.CALL)) {
                this.gearingLabel = getString(R.string.LeveragePlatform_Gearing_AT_Least);
                this.exerciseRightLabel = getString(R.string.LeveragePlatform_ExcerciseRight_Results_Call);
            } else {
                this.gearingLabel = getString(R.string.LeveragePlatform_Gearing_AT_Most);
                this.exerciseRightLabel = getString(R.string.LeveragePlatform_ExcerciseRight_Results_Put);
            }
            this.showGearing(gearingText, this.gearing, 0, 5);
        }
        security = (CBMarketSecurity) getArguments().getSerializable("SECURITY");
        securityCode = security.getSecurityCode();
        this.showSecurity(security);

        return view;
    }

    @Override
    protected void onConnectionReady() {
        super.onConnectionReady();
        // Live quotes for the header come back through onSecurityInitial, onSecurityUpdated and
        // onError. The result query starts only after that subscription.
        securitySubscriber.subscribe(securityCode, security.getSecurityCodeType(), this);
        this.reloadResults();
    }

    @Override
    public void onSecurityUpdated(CBMarketSecurity security) {
        showSecurity(security);
    }

    @Override
    public void onSecurityInitial(CBMarketSecurity security) {
        // The progress dialog is hidden before the null check, so a missing security still clears
        // it, but the header views stay in their current visibility.
        hideProgressDialog();
        if (security == null)
            return;
        CoreUiUtility.INSTANCE.showViews(percentText,nameText, priceText);
    }

    @Override
    public void onError() {
        hideProgressDialog();
        CoreUiUtility.INSTANCE.showViews(percentText, nameText,priceText );
        // When quotes fail, the header falls back to the name of the security from the arguments.
        nameText.setText(security.getSecurityName());
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(CBLeverageEvent event) {
        // Stops the swipe spinner for every result event. Only initial data replaces the adapter,
        // updates the count, hides the progress bar and tracks the shown results, while later
        // events just refresh the existing adapter if one exists.
        swipeRefresh.setRefreshing(false);
        if (event.isInitialData()) {
            List<CBLeverageResultItem> leverageResults = event.getLeverageResults();
            if (leverageResults.isEmpty()) {
                CoreUiUtility.INSTANCE.showViews(emptyText);
            }
            resultAdapter = new CBLeverageResultAdapter(getActivity(),leverageResults);
            resultCount = String.valueOf(leverageResults.size());
            resultList.setAdapter(resultAdapter);
            CoreUiUtility.INSTANCE.hideViews(progressBar);
            this.trackResultsShown();
        } else if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        this.securitySubscriber.unsubscribe(this);
        this.eventBus.unregisterSubscriber(this);
        this.facade.unsubscribe(CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH_RESULT);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.eventBus.registerSubscriber(this);

    }


    @Override
    public void onRefresh() {
        this.reloadResults();
    }

    void setExerciseRight(MWExerciseRight exerciseRight) {
        // Read back in createContentView, so it has to be set before the view is created.
        this.getArguments().putSerializable("LEVERAGE_PRODUCT_RESULTS_EXCERCISERIGHT", exerciseRight);
    }

    void setGearing(Double gearing) {
        // Unboxes its argument, so a null Double throws a NullPointerException.
        this.getArguments().putDouble("LEVERAGE_PRODUCT_RESULTS_GEARING_VALUE", gearing.doubleValue());
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(CCServiceErrorEvent event) {
        // Both error handlers stop the spinner, hide the progress bar and the list, show the empty
        // text and still track the results screen.
        onServiceError(event);
        swipeRefresh.setRefreshing(false);
        CoreUiUtility.INSTANCE.hideViews(progressBar);
        CoreUiUtility.INSTANCE.showViews(emptyText);
        CoreUiUtility.INSTANCE.hideViews(resultList);
        this.trackResultsShown();

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(CCSystemErrorEvent event) {
        onSystemError(event);
        swipeRefresh.setRefreshing(false);
        CoreUiUtility.INSTANCE.hideViews(progressBar);
        CoreUiUtility.INSTANCE.showViews(emptyText);
        CoreUiUtility.INSTANCE.hideViews(resultList);
        this.trackResultsShown();
    }

    /**
     * A single object that serves all three tracking interfaces. Search-term, source, leverage
     * value and security name are taken live from the enclosing fragment rather than copied.
     */
    private final class TrackingActions implements ICCTrackingActionDataForLeverageSearch,
            ICCTrackingActionDataForLeverageValueChange,
            ICCTrackingActionDataForLeverageSearchResultListItem {
        private String actionName = "UNKNOWN";
        private String value = "";
        private String isin = "";

        @Override
        public String getResultItemName() {
            return isin;
        }

        @Override
        public String getSecurityName() {
            // Reads the fragment's security, which is set in createContentView.
            return security.getIsin();
        }

        @Override
        public String getScreenName() {
            return "HebelproduktsucheErgebnisse";
        }

        @Override
        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        void setValue(String value) {
            this.value = value;
        }

        void setIsin(String isin){this.isin = isin;}

        @Override
        public String getNewLeverageValue() {
            return value;
        }

        @Override
        public String getSearchTerm() {
            return exerciseRightLabel;
        }

        @Override
        public String getSearchSource() {
            return resultCount;
        }

        @Override
        public double getLeverageValue() {
            return gearing;
        }
    }

}
