/*
 * Shows an interactive price chart with a volume chart beneath it for the security passed in the
 * fragment arguments. The user can switch between line and candle display, change the timespan,
 * and add analyses: one Bollinger band or up to three benchmarks. Each chart request goes through
 * the market data mediator and is also stored in chartRequests. The replies arrive later as
 * EventBus events and are matched to their requests by the same map keys. The shared fields
 * chartMode, selectedTimespan and selectedAnalyses are changed by the dialog and toggle callbacks,
 * which then re-send the requests. startLoading locks the controls until a reply or an error calls
 * stopLoading.
 */
package de.melretix.snapshot.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.shinobicontrols.charts.ChartView;
import com.shinobicontrols.charts.Tooltip;

import de.melretix.CCBaseActivity;
import de.melretix.core.CCConfigBase;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.marketdata.CBChartPool;
import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.cbnews.R;
import de.melretix.module.marketdata.v2.CBMarketDataMediator;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl;
import de.melretix.module.marketdata.v2.domain.models.CBChartRequest;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.SecurityType;
import de.melretix.module.marketdata.v2.domain.models.events.CBIACChartEvent;
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent;
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataModel;
import de.melretix.snapshot.ui.model.CBIACChartColor;
import de.melretix.snapshot.ui.model.CBSnapshotUtils;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.CBTokenizedTextView;
import de.melretix.widgets.chart.model.CBChartData;
import de.melretix.widgets.interactivechart.CBChartModes;
import de.melretix.widgets.interactivechart.CBPrimaryChart;
import de.melretix.widgets.interactivechart.CBVolumeChart;
import de.melretix.widgets.interactivechart.chartlistener.CBCrossHairStatus;
import de.melretix.widgets.interactivechart.chartlistener.CCOnCrosshairDrawListener;
import de.melretix.widgets.popup.CBMultiSelectDialog;
import de.melretix.widgets.popup.CBMultiSelectDialogItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for the analyse and timespan buttons, the selection dialogs, the chart
 * tooltip and the chart tracking screen.
 */
public class CBSnapshotInteractiveChartFragment extends CBSnapshotBaseFragment
        implements CBMultiSelectDialog.OnMultiCheckPopupClickListener, ICCTrackingScreenData, CCOnCrosshairDrawListener.CBTooltipChangeListener, View.OnClickListener {

    /**
     * Handles the two display toggles: line display is the primary chart's percent mode, and
     * candle display is its absolute mode. Both toggles are set explicitly, so exactly one stays
     * checked even when the checked one is tapped again. Data is cleared and reloaded only when
     * the mode really changes; otherwise the method returns before the reload.
     */
    private class ChartControlOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnLineChart:
                    CBSnapshotInteractiveChartFragment.this.lineToggle.setChecked(true);
                    CBSnapshotInteractiveChartFragment.this.candleToggle.setChecked(false);
                    // Tapping line while percent mode is already on returns without a reload.
                    if (!CBSnapshotInteractiveChartFragment.this.primaryChart.isPercentMode()) {
                        CBSnapshotInteractiveChartFragment.this.primaryChart.setPercentMode(true);
                        break;
                    } else {
                        return;
                    }
                case R.id.btnCandleChart:
                    CBSnapshotInteractiveChartFragment.this.lineToggle.setChecked(false);
                    CBSnapshotInteractiveChartFragment.this.candleToggle.setChecked(true);
                    // Tapping candle while already in absolute mode likewise returns without a
                    // reload.
                    if (!CBSnapshotInteractiveChartFragment.this.primaryChart.isPercentMode()) {
                        return;
                    }
                    CBSnapshotInteractiveChartFragment.this.primaryChart.setPercentMode(false);
                    break;
                default:
            }
            // Falls through only after a real mode switch. It flags a pending clear and re-sends
            // every stored request with the resolution for the new mode.
            CBSnapshotInteractiveChartFragment.this.primaryChart.setClearPending(true);
            CBSnapshotInteractiveChartFragment.this.reloadChartData();
        }
    }

    /**
     * Time frame label looked up in CBChartPool for the offset, resolutions, step and limit. It
     * stays null when no security was passed.
     */
    private String selectedTimespan;
    /**
     * Notation id from the last checked analysis item. In benchmark mode it picks the benchmark,
     * and it becomes the request's selected token; while null, chartMode is used as the token.
     */
    private String selectedNotation;
    protected String snapshotName = "";
    /**
     * Start of the last non-empty default-mode series (its minimum x). Every later request sends
     * it; it is null before the first reply.
     */
    private Date chartStartDate;

    private ViewGroup rootView14;
    private LinearLayout indicatorLayout;
    private ProgressBar progressBar;
    private TextView errorTextView;
    private CCTextView timespanView;

    private TextView analyseButton;
    private CBTokenizedTextView tokenTextView;

    private ToggleButton lineToggle;
    private ToggleButton candleToggle;

    private ChartView primaryChartView;
    private ChartView volumeChartView;

    /**
     * The mediator and both charts come from getInstance accessors. The charts are given this
     * fragment's chart views in createWidgetContentView.
     */
    private Context appContext = ApplicationContextHolder.getContext();
    private CBMarketDataMediator marketDataMediator3 = CBMarketDataMediatorImpl.Companion.getInstance();
    private CBPrimaryChart primaryChart = CBPrimaryChart.getInstance();
    private CBVolumeChart volumeChart = CBVolumeChart.getInstance();

    /**
     * One instance is reused for every event; trackEvent overwrites its action name before each
     * send.
     */
    private final TrackingActions trackingActions = new TrackingActions();

    /**
     * Keys of the active analyses in the order added: the Bollinger label, or a benchmark's
     * notation id. Entry i is drawn with analyseColors entry i in updateTokenView.
     */
    private List<String> selectedAnalyses = new ArrayList<>();
    /**
     * Dot drawable and line colour for each analysis slot, refilled by applyAnalyseColors whenever
     * the analysis kind changes.
     */
    private ArrayList<CBIACChartColor> analyseColors = new ArrayList();

    /**
     * Insertion-ordered requests. The default request sits under defaultModeLabel, and each
     * analysis sits under the same key it has in selectedAnalyses. reloadChartData re-sends them
     * all, and reply events are searched by these keys.
     */
    private LinkedHashMap<String, CBChartRequest> chartRequests = new LinkedHashMap<>();
    /**
     * Current analysis kind. It is the default label when no analysis is active, and
     * buildChartRequest and the chart listeners both depend on it.
     */
    private String chartMode = CBChartModes.defaultModeLabel;
    private List<SecurityType> restrictedSecurityTypes;

    private String logTag = getClass().getSimpleName();

    public CBSnapshotInteractiveChartFragment() {
        /* Security types that start with the one year timespan and offer no intraday chart */
        restrictedSecurityTypes = new ArrayList<>();
        restrictedSecurityTypes.add(SecurityType.FUNDS);
        restrictedSecurityTypes.add(SecurityType.FUTURES);
    }

    /**
     * The arguments must hold a CBMarketSecurity under "PRIMEDATA"; onCreate reads it from there.
     */
    public static CBSnapshotInteractiveChartFragment newInstance(Bundle args) {
        CBSnapshotInteractiveChartFragment fragment = new CBSnapshotInteractiveChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onExchangeChanged() {
    }

    /**
     * Registers for EventBus here, before any request can be sent, so that the chart replies reach
     * this fragment. visible is reset so the first onConnectionReady sends the default request.
     * Any exception while reading the arguments or building the type label is only logged, and
     * later code checks marketSecurity for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        visible = false;
        try {
            marketSecurity = (CBMarketSecurity) getArguments().getSerializable("PRIMEDATA");
            snapshotName = CBSnapshotUtils.getTypeLabel(marketSecurity);
            trackEvent("InteractiveChartOpened");
        } catch (Exception e) {
            CCLogger.errorWithClass(null, logTag, "Could not get extras from bundle! No security was passed!", null);
        }
    }

    /**
     * Inflates the layout and, on tablets, shows the security header and a dismiss button that
     * ends the host activity with RESULT_CANCELED. It then picks the first timespan: one year for
     * funds and futures, intraday for all other types. It locks the controls until the first
     * reply, starts in line (percent) mode, and attaches both chart views with the
     * exchange-specific date format.
     */
    @Override
    public View createWidgetContentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView14 = (ViewGroup) inflater.inflate(R.layout.fragment_chart_interactive, container, false);

        if (CCConfigBase.isTablet()) {
            ViewGroup securityContainer = rootView14.findViewById(R.id.logSecurityDetailsContainer);
            securityContainer.setVisibility(View.VISIBLE);
            showSecurityName();
            Button dismiss = rootView14.findViewById(R.id.dismiss);
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                    trackEvent("InteractiveChartClosed");
                }
            });
        }

        // Must run before the timespan text, the loading state and the chart setup below, because
        // all of them use views bound here.
        bindViews();

        if (marketSecurity != null) {
            if (restrictedSecurityTypes.contains(marketSecurity.getSecurityType())) {
                selectedTimespan = CBChartPool.label1Year;
            } else {
                selectedTimespan = CBChartPool.labelIntraday;
            }
        }

        timespanView.setText(selectedTimespan);

        startLoading();

        primaryChart.setPercentMode(true);
        primaryChart.setChartView(primaryChartView);
        if (marketSecurity != null) {
            primaryChart.setDateFormat(marketSecurity.getStockExchangeCode());
        }

        volumeChart.setChartView(volumeChartView);
        if (marketSecurity != null) {
            volumeChart.setDateFormat(marketSecurity.getStockExchangeCode());
        }

        // Runs after the root view exists, because the token container is looked up inside it.
        addTokenView(inflater);

        return rootView14;
    }

    /**
     * Shows coach mark 1 while the preference "COACH_MARK_1" is false or absent. The cast requires
     * the host activity to be a CCBaseActivity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        boolean tutorialViewed = CoreServiceFactory.INSTANCE.getPreferenceStorage().getBooleanOrFalse("COACH_MARK_1");
        if (!tutorialViewed) {
            ((CCBaseActivity) getActivity()).showCoachmark(1);
        }
    }

    /**
     * The analyse button opens a dialog with two items: Bollinger band with no sub-entries, and
     * benchmarks with the pool's benchmark names. The current mode is preselected unless it is the
     * default, along with the keys in selectedAnalyses, with a limit of 3 and dialog type 1. The
     * timespan button opens a single-selection dialog of type 2 with the current timespan
     * preselected.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btAnalyse) {

            ArrayList<CBMultiSelectDialogItem> analyseList = new ArrayList<>();

            CBMultiSelectDialogItem bollingerItem = new CBMultiSelectDialogItem(CBChartModes.bollingerBandModeLabel, null);
            CBMultiSelectDialogItem benchmarkItem = new CBMultiSelectDialogItem(CBChartModes.benchmarkModeLabel, CBChartPool.getBenchmarkNames());

            analyseList.add(bollingerItem);
            analyseList.add(benchmarkItem);

            showMultiSelectDialog(analyseList,
                    getResources().getString(R.string.analyse),
                    chartMode.equals(CBChartModes.defaultModeLabel) ? null : chartMode,
                    Arrays.copyOf(selectedAnalyses.toArray(), selectedAnalyses.size(), String[].class),
                    3, 1, false, false);

        } else if (v.getId() == R.id.btTimespanChange) {

            ArrayList<CBMultiSelectDialogItem> timeframeList = new ArrayList<>();

            String[] timeFrameNames;

            // Funds and futures are offered every time frame except intraday, matching their
            // one-year start in createWidgetContentView.
            if (marketSecurity != null && restrictedSecurityTypes.contains(marketSecurity.getSecurityType())) {
                timeFrameNames = CBChartPool.getTimeFrameNamesExcept(CBChartPool.labelIntraday);
            } else {
                timeFrameNames = CBChartPool.getTimeFrameNames();
            }

            for (String name : timeFrameNames) {
                CBMultiSelectDialogItem timeItem = new CBMultiSelectDialogItem(name, null);
                timeframeList.add(timeItem);
            }
            showMultiSelectDialog(timeframeList,
                    getResources().getString(R.string.iac_timespan_selector),
                    selectedTimespan, null, 0, 2, false, true);
        }
    }

    /**
     * Type 1 (analysis) checked: switching to a different analysis kind first resets the chart,
     * keeps only the default request, and clears the tokens and the selection. The new analysis is
     * then requested and stored. For example, going from one benchmark to Bollinger turns
     * {default, id} into {default, Bollinger}. Type 2 (timespan) checked: the new timespan is
     * reloaded. Type 1 unchecked: the analysis is removed.
     */
    @Override
    public void onCheckChanged(boolean isChecked, String label, String idNotation, int dialogType) {
        if (isChecked) {
            if (dialogType == 1) {

                // Fires whenever the current mode is already the benchmark mode, so adding a
                // further benchmark is tracked even though the block below is skipped.
                if (chartMode.equals(getResources().getString(R.string.iac_analyse_benchmark))) {
                    trackEvent("ChartAnalyseBenchmarksActivated");
                }
                if (!chartMode.equals(label)) {
                    if (label.equals(getResources().getString(R.string.iac_analyse_bollinger_band))) {
                        trackEvent("ChartAnalyseBollingerBandActivated");
                    } else if (label.equals(getResources().getString(R.string.iac_analyse_benchmark))) {
                        trackEvent("ChartAnalyseBenchmarksActivated");
                    }

                    primaryChart.clearData();
                    // The default request is read before clear() and put back, so the base series
                    // survives the switch and is reloaded with later timespan changes.
                    CBChartRequest defaultRequest = chartRequests.get(CBChartModes.defaultModeLabel);
                    chartRequests.clear();
                    chartRequests.put(CBChartModes.defaultModeLabel, defaultRequest);

                    tokenTextView.clearTokens();
                    selectedAnalyses.clear();
                    applyAnalyseColors(label);
                }

                chartMode = label;
                // The analyse button stays disabled while this request is in flight; stopLoading
                // enables it again when a reply arrives.
                analyseButton.setEnabled(false);
                selectedNotation = idNotation;

                // Benchmarks are keyed by notation id, so up to three can coexist. Bollinger uses
                // its label, so only one entry exists.
                String key = CBChartModes.benchmarkModeLabel.equals(chartMode) ? idNotation : label;
                selectedAnalyses.add(key);

                startLoading();

                // buildChartRequest reads chartMode and selectedNotation, so both must be assigned
                // above before this call.
                CBChartRequest request = buildChartRequest();
                marketDataMediator3.requestChartData(
                        CBMarketDataConst.COMPONENT.SNAPSHOT_CHART_INTERACTIVE,
                        request,
                        chartStartDate);

                chartRequests.put(key, request);
                indicatorLayout.setVisibility(View.VISIBLE);
            } else if (dialogType == 2) {
                // A timespan change keeps all stored analyses and re-sends them with the new time
                // frame.
                primaryChart.setClearPending(true);
                selectedTimespan = label;
                timespanView.setText(label);
                reloadChartData();
            }
        } else if (dialogType == 1) {
            if (label.equals(getResources().getString(R.string.iac_analyse_bollinger_band))) {
                trackEvent("ChartAnalyseBollingerBandDeactivated");
            } else if (label.equals(getResources().getString(R.string.iac_analyse_benchmark))) {
                trackEvent("ChartAnalyseBenchmarksDeactivated");
            }
            removeAnalysis(label, idNotation);
        }
    }

    /**
     * Adds the token strip under the chart and sets tokenTextView, which updateTokenView and the
     * analysis switch in onCheckChanged require.
     */
    private void addTokenView(LayoutInflater inflater) {
        LinearLayout containerLayout = rootView14.findViewById(R.id.tokenContainer);
        View tokeView = inflater.inflate(R.layout.cb_chart_token_layout, null);
        containerLayout.addView(tokeView);

        // The token area ends 8.5 % of the screen height from the edge on a tablet,
        // otherwise 11 %. On a 1080 px screen that is 91 px or 118 px after truncation.
        double endMarginFactor = CCConfigBase.isTablet() ? 0.085 : 0.11;
        int tokenMargin = (int) (UiUtility.getScreenHeight() * endMarginFactor);
        LinearLayout.LayoutParams tokenLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin of 13 and the computed end margin are raw pixels, not dp.
        tokenLp.setMargins(0, 13, tokenMargin, 0);

        containerLayout.setLayoutParams(tokenLp);

        tokenTextView = tokeView.findViewById(R.id.etTokenView);
    }

    /**
     * The target fragment is this fragment, so the dialog's callbacks (onCheckChanged,
     * onMaxReached) arrive here. dialogType tells onCheckChanged which of the two dialogs
     * answered.
     */
    private void showMultiSelectDialog(ArrayList<CBMultiSelectDialogItem> favoritList, String title, String category, String[] preselectedArray, int selectionLimit, int dialogType, boolean hasFooter, boolean isSingleSelection) {
        CBMultiSelectDialog dialog = CBMultiSelectDialog.newInstance();
        dialog.configure(favoritList, title, category, preselectedArray, 2, isSingleSelection);
        dialog.setSelectionLimit(selectionLimit);
        dialog.setDialogType(dialogType);
        dialog.setFooter(hasFooter);
        dialog.setTargetFragment(this, 0);
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Binds the controls and wires their listeners. Both chart views start hidden and are shown
     * only after a non-empty series arrives.
     */
    private void bindViews() {
        indicatorLayout = rootView14.findViewById(R.id.indicatorContainer);

        lineToggle = rootView14.findViewById(R.id.btnLineChart);
        lineToggle.setOnClickListener(new ChartControlOnClickListener());

        candleToggle = rootView14.findViewById(R.id.btnCandleChart);
        candleToggle.setOnClickListener(new ChartControlOnClickListener());

        analyseButton = rootView14.findViewById(R.id.btAnalyse);
        analyseButton.setOnClickListener(this);

        timespanView = rootView14.findViewById(R.id.btTimespanChange);
        timespanView.setOnClickListener(this);

        progressBar = rootView14.findViewById(R.id.progressIac);
        errorTextView = rootView14.findViewById(R.id.tvIacError);

        primaryChartView = rootView14.findViewById(R.id.primaryChart);
        UiUtility.hideViews(primaryChartView);

        volumeChartView = rootView14.findViewById(R.id.chartVolume);
        UiUtility.hideViews(volumeChartView);
    }

    /**
     * Shows the spinner and disables all four controls. The token click handler also treats a
     * visible spinner as a request in flight.
     */
    private void startLoading() {
        CoreUiUtility.INSTANCE.showViews(progressBar);
        UiUtility.setViewsEnabled(false, analyseButton, timespanView, lineToggle, candleToggle);
    }

    private void stopLoading() {
        CoreUiUtility.INSTANCE.hideViews(progressBar);
        UiUtility.setViewsEnabled(true, analyseButton, timespanView, lineToggle, candleToggle);
    }

    /**
     * Shows the error text and unlocks the controls, including the analyse button.
     */
    private void onError() {
        visible = true; // Don't try to reload again
        analyseButton.setEnabled(true);
        CoreUiUtility.INSTANCE.showViews(errorTextView);
        stopLoading();
    }

    /**
     * Falls back to the short name when the security name is null or empty.
     */
    private void showSecurityName() {
        TextView secuInfo = rootView14.findViewById(R.id.tvSecurityName);
        if (marketSecurity == null) {
            secuInfo.setText(getResources().getString(R.string.exception_security_is_null));
        } else {
            String name = marketSecurity.getSecurityName();
            if (name == null || name.isEmpty()) {
                name = marketSecurity.getShortName();
            }
            secuInfo.setText(name);
        }
    }

    /**
     * Sends the default request only while visible is false, that is, before any reply or error
     * has arrived. The request is stored under defaultModeLabel so both the reply lookup and later
     * reloads find it. On the first call chartStartDate is still null.
     */
    @Override
    protected void onConnectionReady() {
        if (visible) return;

        if (primaryChart != null) {
            volumeChart.register();
        }
        if (marketSecurity == null) {
            CCLogger.errorWithClass(null, this, "onResume(): security idNotation is nulL! ", null);
        } else {
            CCLogger.verboseTagged(this, "onResume(): security idNotation is " + marketSecurity.getDefaultIdnotation());
            startLoading();
            CBChartRequest request = buildChartRequest();
            marketDataMediator3.requestChartData(CBMarketDataConst.COMPONENT.SNAPSHOT_CHART_INTERACTIVE, request, chartStartDate);
            chartRequests.put(CBChartModes.defaultModeLabel, request);
        }
    }

    /**
     * Builds a request from the current timespan, mode and display. In default mode it uses the
     * security's own notation with 0 extra days. For benchmarks it uses the benchmark's notation.
     * For Bollinger it uses the security's notation plus extra days: the time frame's step in line
     * mode, its limit in candle mode. Default and Bollinger modes require a non-null
     * marketSecurity.
     */
    private CBChartRequest buildChartRequest() {

        CBChartPool.ChartTimeFrameData timeframeData = CBChartPool.getTimeFrame(selectedTimespan);

        String resolution;
        String id = null;
        int bonus = 0;

        if (CBChartModes.defaultModeLabel.equals(chartMode)) {
            id = marketSecurity.getDefaultIdnotation();
        } else if (CBChartModes.benchmarkModeLabel.equals(chartMode)) {
            // The benchmark's notation id is sent.
            id = CBChartPool.getBenchmark(selectedNotation).getIdNotation();
        } else if (CBChartModes.bollingerBandModeLabel.equals(chartMode)) {
            id = marketSecurity.getDefaultIdnotation();
            bonus = primaryChart.isPercentMode() ? timeframeData.getStep() : timeframeData.getLimit();
        }

        // Line and candle views use different resolutions from the same time frame.
        resolution = primaryChart.isPercentMode() ? timeframeData.getLineResolution() : timeframeData.getCandleStickResolution();

        return new CBChartRequest(chartMode,
                selectedNotation == null ? chartMode : selectedNotation,
                "ID_NOTATION",
                id,
                timeframeData.getOffset(),
                bonus,
                resolution,
                500);
    }

    /**
     * Updates every stored request in place with the current time frame, resolution and extra
     * days, then sends them all in one call. Bollinger extra days are recomputed because they
     * depend on the display mode. Callers set the clear-pending flag first.
     */
    private void reloadChartData() {
        primaryChart.clearData();

        CBChartPool.ChartTimeFrameData timeframeData = CBChartPool.getTimeFrame(selectedTimespan);

        startLoading();
        Iterator iterator = chartRequests.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            CBChartRequest request = (CBChartRequest) pair.getValue();
            request.setResolution(primaryChart.isPercentMode()
                    ? timeframeData.getLineResolution()
                    : timeframeData.getCandleStickResolution());
            request.setDaysBack(timeframeData.getOffset());
            request.setExtraDays(CBChartModes.bollingerBandModeLabel.equals(request.getMode()) ? (primaryChart.isPercentMode() ?
                    timeframeData.getStep() : timeframeData.getLimit()) : 0);
        }

        ArrayList<CBChartRequest> requests = new ArrayList(chartRequests.values());
        marketDataMediator3.requestChartData(CBMarketDataConst.COMPONENT.SNAPSHOT_CHART_INTERACTIVE, requests, chartStartDate);
    }

    /**
     * Removes an analysis from the chart, the selection and the stored requests. Both token and
     * mode are removed because the key is the notation id for a benchmark but the label for
     * Bollinger; removing a key that is absent changes nothing. When no analysis is left, the mode
     * falls back to default and the indicator area is hidden.
     */
    private void removeAnalysis(String mode, String token) {
        if (CBChartModes.benchmarkModeLabel.equals(mode)) {
            primaryChart.removeIndication(token, mode);
        } else if (CBChartModes.bollingerBandModeLabel.equals(mode)) {
            primaryChart.removeIndication(null, mode);
        }

        selectedAnalyses.remove(token);
        selectedAnalyses.remove(mode);
        chartRequests.remove(token);
        chartRequests.remove(mode);

        if (selectedAnalyses.isEmpty()) {
            chartMode = CBChartModes.defaultModeLabel;
            indicatorLayout.setVisibility(View.GONE);
        }

        primaryChart.configureListeners(primaryChartView.getShinobiChart(), chartMode, this);
        updateTokenView();
    }

    /**
     * Benchmarks get three colours, one for each of up to three slots, and Bollinger gets one. Any
     * other mode leaves the list empty.
     */
    private void applyAnalyseColors(String mode) {
        analyseColors.clear();

        if (CBChartModes.benchmarkModeLabel.equals(mode)) {
            analyseColors.add(new CBIACChartColor(R.drawable.background_analyse_dot_red, ContextCompat.getColor(appContext, R.color.analyse_red)));
            analyseColors.add(new CBIACChartColor(R.drawable.background_analyse_dot_yellow, ContextCompat.getColor(appContext, R.color.analyse_yellow)));
            analyseColors.add(new CBIACChartColor(R.drawable.background_analyse_dot_turquoise, ContextCompat.getColor(appContext, R.color.analyse_turquoise)));
        } else if (CBChartModes.bollingerBandModeLabel.equals(mode)) {
            analyseColors.add(new CBIACChartColor(R.drawable.background_analyse_dot_turquoise, ContextCompat.getColor(appContext, R.color.analyse_turquoise)));
        }

        primaryChart.setColors(analyseColors);
    }

    /**
     * Shows one token per selected analysis, with token i coloured by analyseColors entry i.
     * Tapping a token removes that analysis, but only while no request is loading. With no
     * selection the strip text is cleared.
     */
    public void updateTokenView() {
        if (selectedAnalyses != null && !selectedAnalyses.isEmpty()) {
            String[] strings = Arrays.copyOf(selectedAnalyses.toArray(), selectedAnalyses.size(), String[].class);
            int[] colors = new int[analyseColors.size()];

            for (int i = 0; i < selectedAnalyses.size(); i++) {
                colors[i] = analyseColors.get(i).getColor();
            }
            tokenTextView.setTokens(strings, colors);
            tokenTextView.clearComposingText();
            tokenTextView.setTokenListener(new CBTokenizedTextView.ICBTokenListener() {
                @Override
                public void onTokenClicked(String removedToken) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        removeAnalysis(chartMode, removedToken);
                        if (removedToken.equals(getResources().getString(R.string.iac_analyse_bollinger_band))) {
                            trackEvent("ChartAnalyseBollingerBandDeactivated");
                        } else {
                            trackEvent("ChartAnalyseBenchmarksDeactivated");
                        }
                    }
                }
            });
            return;
        }
        tokenTextView.setText("");
    }

    /**
     * Sends the named action together with this fragment's screen name.
     */
    public void trackEvent(String event) {
        this.trackingActions.setActionName(event);
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(this.trackingActions);
    }

    /**
     * Returns, for example, "Snapshot:UNKNOWN" when no type label was set.
     */
    @Override
    public String getScreenName() {
        return "Snapshot:" + (StringUtils.isEmpty(snapshotName) ? "UNKNOWN" : snapshotName);
    }


    @Override
    public String getSection() {
        return "InteractiveChart";
    }

    /**
     * Ignores errors meant for other components. For this one it unlocks the controls and blocks
     * any further automatic default request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBMarketErrorEvent event) {
        if (event.getComponent().equals(CBMarketDataConst.COMPONENT.SNAPSHOT_CHART_INTERACTIVE)) {
            CCLogger.errorWithClass(null, logTag, "HistoryDataError: " + event.getErrorMessage(), null);
            onError();
        }
    }

    /**
     * Looks up the reply under every stored key and handles each key that has data. It iterates
     * over a copy, because removeAnalysis can delete entries from chartRequests during the loop.
     * An empty default series hides both charts and disables analysis. An empty benchmark shows a
     * toast and drops that benchmark. Non-empty data builds price and volume series; default data
     * replaces both charts, while analysis data is added to the primary chart under its token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBIACChartEvent event) {
        Iterator iterator = new ArrayList<>(chartRequests.entrySet()).iterator();
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            CBHistoryDataModel historyData = (CBHistoryDataModel) event.getChartData((String) pair.getKey());
            if (historyData != null) {
                try {
                    String requestedMode = ((CBChartRequest) pair.getValue()).getMode();
                    String requestedToken = ((CBChartRequest) pair.getValue()).getSelectedToken();

                    visible = true; // Active state lock: onResume filter
                    int size = historyData.getHistoryDataItemModelList().size();
                    CCLogger.verboseTagged(logTag, "CBHistoryDataModel received! #items:" + size);
                    if (size == 0) {
                        stopLoading();
                        if (CBChartModes.defaultModeLabel.equals(requestedMode)) {
                            CoreUiUtility.INSTANCE.hideViews(primaryChartView, volumeChartView);
                            CoreUiUtility.INSTANCE.showViews(errorTextView);
                            analyseButton.setEnabled(false);
                        } else if (CBChartModes.benchmarkModeLabel.equals(requestedMode)) {
                            UiAlertUtility.showToastMessage(getString(R.string.iac_analyse_benchmark_error), true);
                            removeAnalysis(requestedMode, requestedToken);
                        }
                    } else {
                        CBChartData priceChartData = new CBChartData(historyData);
                        priceChartData.setPriceData(historyData);
                        priceChartData.setCurrency(marketSecurity.getCurrency() != null ? marketSecurity.getCurrency().value() : "");
                        priceChartData.setTimespan(selectedTimespan);
                        priceChartData.setMode(requestedMode);
                        priceChartData.processData();

                        CBChartData volumeChartData = new CBChartData(historyData);
                        volumeChartData.setVolumeData(historyData);
                        volumeChartData.setTimespan(selectedTimespan);
                        volumeChartData.setCurrency(marketSecurity.getCurrency() != null ? marketSecurity.getCurrency().value() : "");

                        if (CBChartModes.defaultModeLabel.equals(requestedMode)) {

                            // Saved so that every later request, including analyses and reloads,
                            // uses the start of the current base series.
                            chartStartDate = historyData.getMinX();

                            // The default series uses the same fixed opaque colour on both charts.
                            // Analysis series take their colours from analyseColors.
                            priceChartData.setColor(Color.argb(255, 57, 134, 165));
                            volumeChartData.setColor(Color.argb(255, 57, 134, 165));

                            primaryChart.setChartData(priceChartData);
                            volumeChart.setChartData(volumeChartData);

                            primaryChart.redraw();
                            volumeChart.refresh();
                        } else {
                            updateTokenView();
                            primaryChart.updateData(priceChartData, requestedToken);
                        }

                        stopLoading();
                        CoreUiUtility.INSTANCE.hideViews(errorTextView);
                        CoreUiUtility.INSTANCE.showViews(primaryChartView, volumeChartView);
                    }
                    // Listeners are reconfigured on every handled reply, including empty ones, so
                    // they always match the current chartMode.
                    primaryChart.configureListeners(primaryChartView.getShinobiChart(), chartMode, this);
                } catch (Exception e) {
                    // Any failure while handling the data only shows the error text; the spinner
                    // and disabled controls are left as they are.
                    errorTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Restores the indicator area to full opacity once the crosshair is inactive, undoing the fade
     * applied in onTooltipChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBCrossHairStatus event) {
        if (primaryChartView.getShinobiChart().getCrosshair() != null) {
            if (!primaryChartView.getShinobiChart().getCrosshair().isActive()) {
                indicatorLayout.setAlpha(1.0f);
            }
        }
    }

    /**
     * Resume is passed on to both chart views. They are still null if no view was ever created.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (primaryChartView != null) {
            primaryChartView.onResume();
        }

        if (volumeChartView != null) {
            volumeChartView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (primaryChartView != null) {
            primaryChartView.onPause();
        }

        if (volumeChartView != null) {
            volumeChartView.onPause();
        }
    }

    /**
     * Destroys each chart only if its view was bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (primaryChartView != null) {
            primaryChart.destroy();
        }
        if (volumeChartView != null) {
            volumeChart.destroy();
        }
    }

    @Override
    public void onMaxReached() {
        UiAlertUtility.showToastMessage(ApplicationContextHolder.getContext().getString(R.string.iac_analyse_max_3_error), false);
    }

    /**
     * Adds half the tooltip width to the x value and fades the indicator area to 20% once that
     * point reaches the area's left edge. For example, x 300 and width 200 give 400, which with
     * the area at x 380 means alpha 0.2.
     */
    @Override
    public void onTooltipChanged(Tooltip tooltip, float xValue, float yValue) {

        float configuredX = xValue + tooltip.getWidth() * 0.5f;

        if (configuredX >= indicatorLayout.getX()) {
            indicatorLayout.setAlpha(0.2f);
        } else {
            indicatorLayout.setAlpha(1f);
        }
    }

    /**
     * Reports the fragment's current screen name and the action name last set by trackEvent. The
     * action name stays "UNKNOWN" until trackEvent first sets it.
     */
    private final class TrackingActions implements ICCTrackingActionDataForTouchedOrPressed {

        private String actionName = "UNKNOWN";

        @Override
        public String getScreenName() {
            return CBSnapshotInteractiveChartFragment.this.getScreenName();
        }

        @Override
        public String getActionName() {
            return this.actionName;
        }

        public void setActionName(String name) {
            this.actionName = name;
        }
    }
}
