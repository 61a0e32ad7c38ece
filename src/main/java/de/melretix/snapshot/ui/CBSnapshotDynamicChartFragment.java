/*
 * Shows a price chart for one security on a snapshot screen. Most types get today's prices at
 * five-minute resolution; funds and futures get one year of daily values. requestHistoryData asks
 * the shared market data mediator for history, and the answer comes back over the event bus as a
 * CBHistoryDataModel, which renderChart turns into axes and a gradient line series, plus a
 * previous-close baseline for intraday charts. Errors for this chart's component, or data that
 * cannot be drawn, switch to showEmptyChart, a gridded placeholder with hidden labels. The
 * ChartView is only created in onViewCreated, so the render and lifecycle paths expect that step
 * to have run with a security present.
 */
package de.melretix.snapshot.ui;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shinobicontrols.charts.Axis;
import com.shinobicontrols.charts.ChartUtils;
import com.shinobicontrols.charts.ChartView;
import com.shinobicontrols.charts.DataPoint;
import com.shinobicontrols.charts.DateFrequency;
import com.shinobicontrols.charts.DateRange;
import com.shinobicontrols.charts.DateTimeAxis;
import com.shinobicontrols.charts.LineSeries;
import com.shinobicontrols.charts.LineSeriesStyle;
import com.shinobicontrols.charts.NumberAxis;
import com.shinobicontrols.charts.NumberRange;
import com.shinobicontrols.charts.Series;
import com.shinobicontrols.charts.SeriesStyle;
import com.shinobicontrols.charts.ShinobiChart;
import com.shinobicontrols.charts.SimpleDataAdapter;
import com.shinobicontrols.charts.TickMark;

import de.melretix.core.eventbus.events.CCSnapshotDataEvent;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.messaging.CCUIEvent;
import de.melretix.module.marketdata.v2.CBMarketDataMediator;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams;
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.SecurityType;
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent;
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataItemModel;
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataModel;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.interactivechart.CBChartUtils;
import de.melretix.widgets.interactivechart.CBDuplicateFreeDataAdapter;
import de.melretix.widgets.interactivechart.CBInteractiveChartStyle;
import de.melretix.widgets.interactivechart.CBInteractiveChartStyleFactory;
import de.melretix.widgets.interactivechart.CCInteractiveChartSmartphoneActivity;
import de.melretix.widgets.popup.CCPopUpActivityContentFactory;
import de.melretix.widgets.popup.CCPopupActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Snapshot chart fragment showing an intraday chart or, for funds and futures, a one-year chart.
 */
public class CBSnapshotDynamicChartFragment extends CBSnapshotBaseFragment {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private String LOG_TAG = getClass().getSimpleName();
    /**
     * Filled in onCreate with FUNDS and FUTURES. Membership of the security type decides one-year
     * versus intraday in both the request parameters and the axis layout.
     */
    private List<SecurityType> longRangeTypes = new ArrayList<>();

    private ChartView mChartView;
    private ImageView mFullchartButton;
    /**
     * Taken when the fragment instance is constructed. The placeholder and empty-chart tick times
     * are built on this day, not on the day they are drawn.
     */
    private Date today = new Date();
    private CBInteractiveChartStyle chartStyle = CBInteractiveChartStyleFactory.createDefaultStyle();
    private ProgressBar progressbar;
    private CBMarketDataMediator marketDataMediator2 = CBMarketDataMediatorImpl.Companion.getInstance();
    private ViewGroup rootView;
    private TextView textView;
    private float labelTextSize = 16.0f;
    /**
     * Set by showEmptyChart and cleared by showChart. It tells the next history data event to hide
     * the empty message before drawing.
     */
    private boolean emptyChartShown = false;
    /**
     * Blocks repeated full-chart launches from quick taps. onResume resets it once the user
     * returns.
     */
    private boolean popupOpened = false;
    private SecurityType securityType = null;

    /**
     * Applies top/bottom padding of 10% of the span to the specified values.
     */
    private NumberRange createPaddedRange(double min, double max) {
        // Pads by a tenth of the span on each side: min 100 and max 110 give a pad of 1 and a
        // range of 99 to 111. Equal inputs give a zero-width range.
        double padIndex = (max - min) * 0.1d;
        Double newMin = min - padIndex;
        Double newMax = max + padIndex;
        return new NumberRange(newMin, newMax);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the bus before any request, so the history, error and UI events handled
        // below can reach this instance.
        registerEventBus();
        // The arguments must carry a CBMarketSecurity under "PRIMEDATA", as passed through
        // newInstance. Otherwise reading the security type on the next line throws.
        marketSecurity = (CBMarketSecurity) getArguments().getSerializable("PRIMEDATA");
        securityType = marketSecurity.getSecurityType();
        longRangeTypes.add(SecurityType.FUNDS);
        longRangeTypes.add(SecurityType.FUTURES);
    }

    /**
     * Installed per render with the security type name of the data being drawn. The name picks the
     * decimal places for the y-axis labels.
     */
    private class OnTickMarkDrawListener implements ShinobiChart.OnTickMarkDrawListener {

        private String securityTypeName = "";

        public OnTickMarkDrawListener(String securityTypeName) {
            super();
            this.securityTypeName = securityTypeName;
        }

        /**
         * Aligns the TickMark label and formats the y-axis values depending on the data range.
         */
        @Override
        public void onDrawTickMark(Canvas canvas, TickMark tickMark, Rect tickMarkRect,
                                   Rect labelRect, Axis<?, ?> axis) {

            // X labels are drawn left-aligned from the label centre, so each time label starts at
            // its tick instead of being centred on it.
            if (axis.getOrientation().equals(Axis.Orientation.HORIZONTAL)) {
                // Set align
                tickMark.getLabelPaint().setTextAlign(Paint.Align.LEFT);
                ChartUtils.drawText(canvas, tickMark.getLabelText(),
                        tickMark.getLabelCenter().x,
                        tickMark.getLabelCenter().y,
                        tickMark.getLabelPaint());
            } else {
                // Y labels are drawn right-aligned at the right edge of the canvas clip and raised
                // by half the tick rectangle's height.
                int yoffset = tickMarkRect.height() / 2;
                tickMark.getLabelPaint().setTextAlign(Paint.Align.RIGHT);

                // Any type named "index" (case ignored) gets whole numbers whatever the range.
                if (securityTypeName.equalsIgnoreCase("index")) {
                    // For indices, show no fraction digits
                    ChartUtils.drawText(canvas,
                            FormatterUtils.formatNumberWithFallback((Double) tickMark.getValue(), 0, 0, ""),
                            canvas.getClipBounds().right,
                            tickMark.getLabelCenter().y - yoffset,
                            tickMark.getLabelPaint());
                } else {
                    // Decimals depend on the span of the axis data range. Up to 2 gives two
                    // decimals, more than 2 and under 5 gives one, and 5 or more gives none. A
                    // span of 3.5 draws 101.25 as "101.3" (assuming the formatter rounds).
                    ChartUtils.drawText(canvas,
                            axis.getDataRange().getSpan() > 2 && axis.getDataRange().getSpan() < 5 ?
                                    FormatterUtils.formatNumberWithFallback((Double) tickMark.getValue(), 1, 1, "")
                                    : (axis.getDataRange().getSpan() <= 2 ?
                                    FormatterUtils.formatNumberWithFallback((Double) tickMark.getValue(), 2, 2, "")
                                    : FormatterUtils.formatNumberWithFallback((Double) tickMark.getValue(), 0, 0, "")),
                            canvas.getClipBounds().right,
                            tickMark.getLabelCenter().y - yoffset,
                            tickMark.getLabelPaint());
                }
            }
        }
    }

    /**
     * Removes all axes, series and annotations and resets the tick mark listeners.
     *
     * @param chart to clear
     */
    private void clearChart(ShinobiChart chart) {
        // A null chart is ignored, so callers may pass whatever the ChartView returns.
        if (chart == null) {
            return;
        }

        // Each render adds new axes, a series and annotations. Removing the old ones first keeps
        // repeated renders from stacking on top of each other.
        List xAxes = chart.getAllXAxes();
        if (xAxes != null) {
            for (Axis axis : (List<Axis>) xAxes) {
                chart.removeXAxis(axis);
            }
        }

        List yAxes = chart.getAllYAxes();
        if (yAxes != null) {
            for (Axis axis : (List<Axis>) yAxes) {
                chart.removeYAxis(axis);
            }
        }

        List series = chart.getSeries();
        if (series != null) {
            for (Series seriesItem : (List<Series>) series) {
                chart.removeSeries(seriesItem);
            }
        }

        chart.getAnnotationsManager().removeAllAnnotations();
        // Dropping the listeners stops a listener from an earlier render, built with that render's
        // security type name, from formatting the next chart.
        chart.setOnTickMarkDrawListener(null);
        chart.setOnTickMarkUpdateListener(null);
    }

    /**
     * Renders the given data as chart.
     */
    private void renderChart(CBHistoryDataModel result) {
        // No data or an empty item list falls back to the placeholder chart instead of an empty
        // axis.
        if (result == null || result.getHistoryDataItemModelList().isEmpty()) {
            showEmptyChart();
            return;
        }

        Date marketOpeningDate = result.getMarketOpeningDate();
        Date marketClosingDate = result.getMarketClosingDate();
        // if the closing date lies before the opening date, show an empty chart with dummy axes
        if (marketClosingDate.compareTo(marketOpeningDate) < 0) {
            showEmptyChart();
            return;
        }

        ShinobiChart chart = mChartView.getShinobiChart();

        // clear them from chart
        clearChart(chart);

        // A new listener each time, so the y-axis decimals follow the security type name carried
        // by this result.
        chart.setOnTickMarkDrawListener(new OnTickMarkDrawListener(result.getNameSecurityType()));

        // style background color
        chart.getStyle().setBackgroundColor(chartStyle.getBackgroundColor());
        chart.getStyle().setCanvasBackgroundColor(chartStyle.getBackgroundColor());
        chart.getStyle().setPlotAreaBackgroundColor(chartStyle.getBackgroundColor());

        LineSeries lineSeries = new LineSeries();
        // Animation is turned off here and on both axes, so a re-render replaces the chart at
        // once.
        lineSeries.enableAnimation(false);

        LineSeriesStyle lineStyle = lineSeries.getStyle();
        lineStyle.setFillStyle(SeriesStyle.FillStyle.GRADIENT);

        // create x-axis
        DateTimeAxis xAxis = new DateTimeAxis();
        xAxis.getStyle().setLineColor(chartStyle.getXAxisLineColor());
        xAxis.getStyle().getTickStyle().setLabelColor(chartStyle.getXAxisTickColor());
        xAxis.getStyle().getTickStyle().setLineColor(chartStyle.getXAxisTickColor());
        xAxis.getStyle().getTickStyle().setLabelTextSize(labelTextSize);
        xAxis.getStyle().getGridlineStyle().setGridlinesShown(true);
        xAxis.enableAnimation(false);
        xAxis.getStyle().getGridStripeStyle().setGridStripesShown(true);
        chart.setXAxis(xAxis);

        // determine min and max, use previousLast to check for new high/new low
        double yMin = result.getMinY().floatValue();
        // Min and max go through float, so they carry float precision even though they are held as
        // doubles.
        double yMax = result.getMaxY().floatValue();

        // The previous last price widens the range when it lies outside the day's values, so the
        // baseline stays on screen. Min 98, max 102 and previous last 97 give 97 to 102, padded to
        // 96.5 to 102.5.
        if (result.getPreviousLast() < yMin) {
            yMin = result.getPreviousLast();
        }
        if (result.getPreviousLast() > yMax) {
            yMax = result.getPreviousLast();
        }

        NumberRange numberRange = createPaddedRange(yMin, yMax);

        NumberAxis yAxis;
        // With a flat series the padded range would have zero width. The axis is then built
        // without a fixed range.
        if (yMin == yMax) {
            yAxis = new NumberAxis();
        } else {
            yAxis = new NumberAxis(numberRange);
        }

        yAxis.getStyle().setLineColor(chartStyle.getYAxisLineColor());
        yAxis.getStyle().getTickStyle().setLabelColor(chartStyle.getYAxisTickColor());
        yAxis.getStyle().getTickStyle().setLineColor(chartStyle.getYAxisTickColor());
        yAxis.getStyle().getTickStyle().setLabelTextSize(labelTextSize);
        yAxis.getStyle().getGridlineStyle().setGridlinesShown(true);
        yAxis.setPosition(Axis.Position.REVERSE);
        yAxis.enableAnimation(false);

        List<Double> majorTickValues = new ArrayList<Double>();
        // Ticks use the unpadded min and max. A span under 5 gets min, middle and max; otherwise
        // four ticks at 0, 33 and 66 percent and max. For 97 to 102 (span 5) that gives 97, 98.65,
        // 100.3 and 102. A zero span gives three identical ticks.
        double span = (yMax - yMin);
        if (span < 5) {
            majorTickValues.add(yMin * 1d);
            majorTickValues.add(yMin + (span * 0.5d));
            majorTickValues.add(yMax * 1d);
        } else {
            majorTickValues.add(yMin * 1d);
            majorTickValues.add(yMin + (span * 0.33d));
            majorTickValues.add(yMin + (span * 0.66d));
            majorTickValues.add(yMax * 1d);
        }

        yAxis.setMajorTickMarkValues(majorTickValues);
        // Stops the axis from keeping a previously displayed range when data updates, so the new
        // range takes effect.
        yAxis.setCurrentDisplayedRangePreservedOnUpdate(false);

        chart.setYAxis(yAxis);

        /* Ticks and width */

        if (longRangeTypes.contains(securityType)) {
            // Both width branches use the same screen fractions for either chart kind; only the
            // tick frequency differs.
            if (isConfigEnabled()) {
                // The y-axis width is a fraction of the screen width: 7% with config enabled, 18%
                // otherwise. For a width of 1920 this is 134.4 or 345.6.
                yAxis.setWidth(UiUtility.getScreenWidth() * 0.07f);
            } else {
                yAxis.setWidth(UiUtility.getScreenWidth() * 0.18f);
            }
            // Long-range charts also get explicit tick dates set further down, stepped by 3 or 4
            // months from the first data point.
            xAxis.setMajorTickFrequency(new DateFrequency(3, DateFrequency.Denomination.MONTHS));
        } else {
            if (isConfigEnabled()) {
                // Intraday ticks are every 3 hours with config enabled and every 4 hours without,
                // matching the narrower or wider y-axis.
                xAxis.setMajorTickFrequency(
                        new DateFrequency(3, DateFrequency.Denomination.HOURS));
                yAxis.setWidth(UiUtility.getScreenWidth() * 0.07f);
            } else {
                xAxis.setMajorTickFrequency(
                        new DateFrequency(4, DateFrequency.Denomination.HOURS));
                yAxis.setWidth(UiUtility.getScreenWidth() * 0.18f);
            }
        }

        /* Axis settings by type */

        if (!longRangeTypes.contains(securityType)) {
            // intraday charts
            SimpleDateFormat xAxisDateFormatter = new SimpleDateFormat("HH:mm", Locale.GERMAN);
            // Labels show market-local clock time whatever the device time zone.
            xAxisDateFormatter.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
            xAxis.setLabelFormat(xAxisDateFormatter);

            // set x-axis range to market open/close
            xAxis.setDefaultRange(new DateRange(marketOpeningDate, marketClosingDate));

            // baseline: previousLast
            Double baseline = null;
            // If reading the previous last price throws, the baseline stays null and the series
            // gets the plain line style.
            try {
                baseline = result.getPreviousLast();
            } catch (Exception e) {
                CCLogger.errorWithClass(null, this, "failed to convert previous price from String to double! No baseline will be available in chart.", null);
            }
            if (baseline != null) {
                // The baseline is used three times: on the series, as a 1.0-thick horizontal line
                // in the annotation colour, and through the shared chart helper.
                lineSeries.setBaseline(baseline);
                chart.getAnnotationsManager().addHorizontalLineAnnotation(
                        baseline, 1.0f, xAxis, yAxis).getStyle()
                        .setBackgroundColor(chartStyle.getAnnotationColor());
                CBChartUtils.addBaselineAnnotation(lineSeries, baseline, chart, chartStyle, xAxis, yAxis);
            } else {
                CBChartUtils.styleLineSeries(lineStyle, chartStyle);
            }
        } else {
            // mid/long chart: Style line series
            CBChartUtils.styleLineSeries(lineStyle, chartStyle);
            // ticks from the first date on, in steps of months
            xAxis.setLabelFormat(null);
            // Config enabled gives five ticks at 0, 3, 6, 9 and 12 months after the first date;
            // otherwise four ticks at 0, 4, 8 and 12. A first date of 15 January gives 15 April,
            // 15 July, 15 October and 15 January next year.
            List<Date> ticks = new ArrayList<Date>();
            // The calendar uses the default time zone, unlike the fixed zone of the intraday
            // labels.
            Calendar calendar = Calendar.getInstance(Locale.GERMAN);
            calendar.setTime(result.getMinX());
            ticks.add(result.getMinX());
            if (isConfigEnabled()) {
                calendar.add(Calendar.MONTH, 3);
                ticks.add(calendar.getTime());
                calendar.add(Calendar.MONTH, 3);
                ticks.add(calendar.getTime());
                calendar.add(Calendar.MONTH, 3);
                ticks.add(calendar.getTime());
                calendar.add(Calendar.MONTH, 3);
                ticks.add(calendar.getTime());
            } else {
                calendar.add(Calendar.MONTH, 4);
                ticks.add(calendar.getTime());
                calendar.add(Calendar.MONTH, 4);
                ticks.add(calendar.getTime());
                calendar.add(Calendar.MONTH, 4);
                ticks.add(calendar.getTime());
            }
            xAxis.setMajorTickMarkValues(ticks);
        }

        // add data and draw it
        CBDuplicateFreeDataAdapter duplicateFreeDataAdapter = new CBDuplicateFreeDataAdapter();
        for (CBHistoryDataItemModel h : result.getHistoryDataItemModelList()) {
            // Each point pairs the item's last-trade time with its open value, converted with
            // Float.valueOf.
            duplicateFreeDataAdapter.add(new DataPoint<Date, Float>(h.getDatetimeLast(), Float.valueOf(h.getOpen())));
        }

        lineSeries.setDataAdapter(duplicateFreeDataAdapter);
        chart.addSeries(lineSeries);

        // The view stays hidden from onViewCreated until the first real or empty render makes it
        // visible.
        mChartView.setVisibility(View.VISIBLE);
    }

    @Override
    public View createWidgetContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching. The ChartView is added to this root later, in onViewCreated.
        rootView = (ViewGroup) inflater.inflate(R.layout.cb_snapshot_dyn_chart_fragment,
                container, false);
        textView = rootView.findViewById(R.id.snapshot_chart_empty_msg);
        progressbar = rootView.findViewById(R.id.snapshot_chart_progress);

        mFullchartButton = rootView.findViewById(R.id.btn_chart_full);
        // The click is routed through openFullChart, so its popupOpened guard applies.
        mFullchartButton.setOnClickListener(v -> openFullChart(v));

        return rootView;
    }

    /**
     * Generates some "fake" data to create a placeholder chart.
     *
     * @return placeholder data
     */
    private SimpleDataAdapter<Date, Float> createPlaceholderAdapter() {
        SimpleDataAdapter<Date, Float> adapter = new SimpleDataAdapter<Date, Float>();
        Calendar start = Calendar.getInstance(Locale.GERMAN);
        // Date.getYear counts from 1900, hence the offset. Together with month and day this
        // rebuilds the captured date at 09:00.
        start.set(today.getYear() + 1900, today.getMonth(), today.getDate(), 9, 0, 0);
        Float zeroValue = 0f;
        adapter.add(new DataPoint(start.getTime(), zeroValue));
        // The second point is 18:00 on the same day. Both points have value 0, which only gives
        // the axes a time span.
        start.add(Calendar.HOUR, 9);
        adapter.add(new DataPoint(start.getTime(), zeroValue));

        return adapter;
    }

    /**
     * Creates a new instance of this fragment, using the given bundle as arguments.
     *
     * @param arguments for this fragment
     * @return new instance
     */
    public static CBSnapshotDynamicChartFragment newInstance(Bundle arguments) {
        CBSnapshotDynamicChartFragment f = new CBSnapshotDynamicChartFragment();
        f.setArguments(arguments);
        return f;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBMarketErrorEvent result) {
        // The progress bar is hidden for any error, even one for another component, before the
        // component check.
        progressbar.setVisibility(View.GONE);
        // Only errors for the component passed in requestHistoryData switch this chart to the
        // empty state.
        if (!result.getComponent().equals(CBMarketDataConst.COMPONENT.SNAPSHOT_CHART_STATIC)) {
            return;
        }
        CCLogger.errorWithClass(null, LOG_TAG, "HistoryDataError: " + result.getErrorMessage(), null);
        // visible is inherited state set to true before the chart is replaced.
        visible = true;
        showEmptyChart();
    }

    /**
     * Subscribes to event bus and reloads chart data on {@link CCSnapshotDataEvent}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCSnapshotDataEvent event) {
        progressbar.setVisibility(View.GONE);
        CCLogger.infoWithClass(null, LOG_TAG, "SnapshotDataEvent: " + event.getEventIdentifier());
        // The progress bar hidden here is shown again at once, because requestHistoryData makes it
        // visible while loading.
        visible = true;
        requestHistoryData();
    }

    /**
     * Calls specific drawing of UI elements based on received data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBHistoryDataModel result) {
        // if the empty chart is shown, switch back to the chart
        if (emptyChartShown) {
            // showChart also hides the empty message and resets emptyChartShown. renderChart may
            // set it again if this result is unusable too.
            showChart();
        } else {
            progressbar.setVisibility(View.GONE);
        }

        // The log line reads the item list, so a null result would fail here before renderChart's
        // own null check.
        CCLogger.verboseTagged(LOG_TAG, "HistoryDataModel: #items:" + result.getHistoryDataItemModelList().size());
        renderChart(result);
    }

    private void showChart() {
        textView.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        mChartView.setVisibility(View.VISIBLE);
        emptyChartShown = false;
    }

    @Override
    protected void onConnectionReady() {
        // Each time the connection becomes ready, a fresh history load starts.
        requestHistoryData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (marketSecurity != null) { // If we have a security
            // start with invisible chart
            mChartView = new ChartView(getActivity());
            mChartView.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            if (!isConfigEnabled()) {
                // The 30-pixel side padding applies only with config disabled, the same case that
                // uses the wider y-axis.
                mChartView.setPadding(30, 0, 30, 0);
            }
            // set layout params
            mChartView.setLayoutParams(lp);
            // add chart to root view
            rootView.addView(mChartView, 0); //make sure it is at the beginning

        } else { // else show empty Chart
            showEmptyChart();
        }
    }

    @Override
    protected void onExchangeChanged() {
        // clean any cached chart data
        marketDataMediator2.clearCache();
        // as well as empty current chart data
        clearChart(mChartView.getShinobiChart());
        // load new exchange
        requestHistoryData();
    }

    /**
     * Listening for ui relevant event from the state model
     *
     * @param event UI event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCUIEvent event) {
        // A null event or event type is ignored. Only SHOW_SPINNING_WHEEL has an effect, and it
        // only shows the progress bar.
        if (event != null && event.getEventType() != null) {
            switch (event.getEventType()) {
                case SHOW_SPINNING_WHEEL:
                    progressbar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void requestHistoryData() {
        // Every load shows the progress bar. It is hidden again by the data, snapshot-data or
        // error handlers, or by showChart.
        progressbar.setVisibility(View.VISIBLE);
        // Clearing the mediator cache before each request makes every load fetch fresh data.
        marketDataMediator2.clearCache();
        CBMarketDataParams params = new CBMarketDataParams();
        if (longRangeTypes.contains(securityType)) {
            // values for mid/long-term range
            // one year back
            params.put(CBMarketDataParams.PARAMETER.DAYS_BACK, 365);
            // this time daily resolution
            params.put(CBMarketDataParams.PARAMETER.RESOLUTION, CBMarketDataConst.RESOLUTION.Companion.getDay_1());
            // page size of 400
            params.put(CBMarketDataParams.PARAMETER.PAGE_SIZE, 400);
        } else {
            // values for short term range
            // current day only
            params.put(CBMarketDataParams.PARAMETER.DAYS_BACK, 0);
            // 5 min resolution
            params.put(CBMarketDataParams.PARAMETER.RESOLUTION, CBMarketDataConst.RESOLUTION.Companion.getMinutes_5());
            // page size of 500
            params.put(CBMarketDataParams.PARAMETER.PAGE_SIZE, 500);
        }

        // Without a security or a non-empty default notation id, no request is sent and the
        // progress bar is left visible.
        if (marketSecurity == null || marketSecurity.getDefaultIdnotation() == null || marketSecurity.getDefaultIdnotation().isEmpty()) {
            return;
        }

        params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION");
        params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, marketSecurity.getDefaultIdnotation());
        // Results come back asynchronously on the event bus, to the history data and error
        // handlers tagged with this same component.
        marketDataMediator2.requestMarketData(CBMarketDataConst.COMPONENT.SNAPSHOT_CHART_STATIC, params);
    }

    /**
     * Creates an empty chart with dummy axes and placeholder data.
     */
    private void showEmptyChart() {
        // Uses addXAxis and addYAxis where renderChart uses setXAxis and setYAxis. clearChart has
        // removed any earlier axes either way.
        progressbar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        // clear chart first
        ShinobiChart chart = mChartView.getShinobiChart();
        clearChart(chart);

        List<Date> ticks = new ArrayList<Date>();
        Calendar calendar = Calendar.getInstance(Locale.GERMAN);

        // Starts from 07:00 on the captured day and steps 2 hours six times, giving ticks at
        // 09:00, 11:00, 13:00, 15:00, 17:00 and 19:00. The line after the loop adds the 19:00 time
        // once more.
        calendar.set(today.getYear() + 1900, today.getMonth(), today.getDate(), 7, 0, 0);

        for (int i = 0; i < 6; i++) {
            calendar.add(Calendar.HOUR, 2);
            ticks.add(calendar.getTime());
        }
        ticks.add(calendar.getTime()); // last tick

        DateTimeAxis xAxis = new DateTimeAxis();

        SimpleDateFormat xAxisDateFormatter =
                new SimpleDateFormat("HH:mm", Locale.GERMAN);
        // Uses a fixed GMT+1 offset, while renderChart uses the Europe/Berlin zone.
        xAxisDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT+1"));
        xAxis.setLabelFormat(xAxisDateFormatter);

        xAxis.getStyle().getGridlineStyle().setGridlinesShown(false);
        xAxis.getStyle().getGridStripeStyle().setGridStripesShown(true);
        xAxis.getStyle().getGridStripeStyle().setAlternateStripeColor(chartStyle.getGridColor());
        // axis color
        xAxis.getStyle().setLineColor(chartStyle.getXAxisLineColor());
        // label text/line color
        xAxis.getStyle().getTickStyle().setLabelColor(chartStyle.getXAxisTickColor());
        xAxis.getStyle().getTickStyle().setLineColor(chartStyle.getXAxisTickColor());
        // Labels are hidden on both axes, so only the grid stripes and gridlines show behind the
        // empty message.
        xAxis.getStyle().getTickStyle().setLabelsShown(false);
        xAxis.enableAnimation(false);
        // set zoom true
        xAxis.enableGestureZooming(true);
        xAxis.setMajorTickMarkValues(ticks);

        chart.addXAxis(xAxis);

        // create yAxis
        NumberAxis yAxis = new NumberAxis();
        yAxis.setPosition(Axis.Position.REVERSE);
        yAxis.enableAnimation(false);
        yAxis.enableGestureZooming(false);
        // grid line
        yAxis.getStyle().getGridlineStyle().setGridlinesShown(true);
        yAxis.getStyle().getTickStyle().setLabelColor(chartStyle.getYAxisTickColor());
        yAxis.getStyle().getTickStyle().setLineColor(chartStyle.getYAxisTickColor());
        // label and line
        yAxis.getStyle().getTickStyle().setLabelsShown(false);

        chart.addYAxis(yAxis);

        // add fake data
        LineSeries lineSeries = new LineSeries();
        // The line is hidden; the two zero-value placeholder points only give the axes data to lay
        // out against.
        lineSeries.getStyle().setLineShown(false);
        SimpleDataAdapter<Date, Float> adapter = createPlaceholderAdapter();
        lineSeries.setDataAdapter(adapter);
        chart.addSeries(lineSeries);
        mChartView.setVisibility(View.VISIBLE);

        // Set last, so the next history data event calls showChart before rendering.
        emptyChartShown = true;
    }

    /**
     * Open Fullchart as Popupactivity
     */
    private void openFullChart(View v) {

        // popupOpened is set after the first tap even if no activity or security is present. It
        // stays set until onResume.
        if (!popupOpened) {
            if (marketSecurity != null) {
                if (getActivity() != null) {
                    // defaultScreenMode is inherited and picks the popup host with interactive
                    // chart content. Otherwise the smartphone chart activity gets the same
                    // security extra.
                    if (defaultScreenMode) {
                        Intent intent = new Intent(getActivity(),
                                CCPopupActivity.class);
                        intent.putExtra(
                                "POPUP_ACTIVITY_CONTENT",
                                CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.IACHART);
                        intent.putExtra(
                                "PRIMEDATA",
                                marketSecurity);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CCInteractiveChartSmartphoneActivity.class);
                        intent.putExtra(
                                "PRIMEDATA",
                                marketSecurity);
                        getActivity().startActivity(intent);
                    }
                }
            }
            popupOpened = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The ChartView gets lifecycle calls from here and from onPause, as the chart library asks
        // its host to do.
        mChartView.onResume();
        popupOpened = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mChartView.onPause();
        // The mediator cache is cleared on pause as well as before each request.
        marketDataMediator2.clearCache();
    }
}
