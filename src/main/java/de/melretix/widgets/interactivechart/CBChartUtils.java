/*
 * Static helpers that set up a ShinobiChart for the interactive chart widgets. They style the
 * chart, line series, candlesticks and baseline annotation from a CBInteractiveChartStyle, and
 * pick x-axis label formats and major ticks for each CBChartPool timespan key. They also hide
 * non-trading hours and weekends on the date axis and fit the y axis to the data. updateYAxisRange
 * keeps running extremes in a static map shared by every call, so each redraw must call it with
 * dataIndex 0 first and then with the other series, letting the final range cover all of them.
 */
package de.melretix.widgets.interactivechart;

import com.shinobicontrols.charts.Annotation;
import com.shinobicontrols.charts.Axis;
import com.shinobicontrols.charts.CandlestickSeriesStyle;
import com.shinobicontrols.charts.Data;
import com.shinobicontrols.charts.DateFrequency;
import com.shinobicontrols.charts.DateRange;
import com.shinobicontrols.charts.DateTimeAxis;
import com.shinobicontrols.charts.LineSeries;
import com.shinobicontrols.charts.LineSeriesStyle;
import com.shinobicontrols.charts.NumberAxis;
import com.shinobicontrols.charts.NumberRange;
import com.shinobicontrols.charts.RepeatedTimePeriod;
import com.shinobicontrols.charts.ShinobiChart;

import de.melretix.core.CCConfigBase;
import de.melretix.core.marketdata.CBChartPool;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.chart.model.CBChartData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

/**
 * Utility methods for interactive charts.
 */
public class CBChartUtils {

    /**
     * Every date format built here renders in Berlin time, whatever the device's zone is.
     */
    private static final TimeZone BERLIN_ZONE = TimeZone.getTimeZone("Europe/Berlin");

    /**
     * Running "yMax" and "yMin" over all series passed to updateYAxisRange since the last call
     * with dataIndex 0; being static, it is shared by every chart in the process.
     */
    private static final HashMap<String, Float> yRangeCache = new HashMap<String, Float>();

    private CBChartUtils() {

    }

    /**
     * Creates a new CBDuplicateFreeDataAdapter object holding the passed data.
     * 
     * @param data
     *            the source
     * @return the result
     */
    public static CBDuplicateFreeDataAdapter<Date, Float> buildAdapter(List<Data> data) {
        // Entries go through the adapter's duplicate check one by one in list order, so for a
        // repeated x value the first entry wins and later ones are dropped; an empty list gives an
        // empty adapter.
        CBDuplicateFreeDataAdapter<Date, Float> builtAdapter = new CBDuplicateFreeDataAdapter();
        for (Data mData : data) {
            builtAdapter.add(mData);
        }

        return builtAdapter;
    }

    /**
     * Each call returns a new instance with German month names and the Berlin zone; setTickMarks
     * compares such instances by value, not identity.
     */
    private static SimpleDateFormat createFormat(String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.GERMAN);
        format.setTimeZone(BERLIN_ZONE);
        return format;
    }

    private static SimpleDateFormat createDayMonthFormat() {
        return createFormat("dd MMM");
    }

    private static SimpleDateFormat createTimeFormat() {
        return createFormat("HH:mm");
    }

    private static SimpleDateFormat createMonthYearFormat() {
        return createFormat("MMM yy");
    }

    /**
     * 
     * @param market
     *            the market
     * @return an integer array where [0] is start [1] is end
     */
    private static int[] getTradingHours(String market) {
        // Returns {openHour, closeHour}. The market code is tested as a substring of each
        // comma-joined list in turn, so "NYS" yields 15 and 22; an empty or null code gets 9 to
        // 22, and a code found in no list leaves both at 0.
        final int[] out = new int[2];

        if (StringUtils.isEmpty(market)) {
            out[0] = 9;
            out[1] = 22;
        } else if ("GAT,STU".contains(market)) {
            out[0] = 8;
            out[1] = 22;
        } else if ("MUN,FRA,HAM,DUS,BER,HAN".contains(market)) {
            out[0] = 8;
            out[1] = 20;
        } else if ("NMS,NYS".contains(market)) {
            out[0] = 15;
            out[1] = 22;
        } else if ("GER,SWX,LST,LSE,LIS,BRU,AMS,PAR".contains(market)) {
            out[0] = 9;
            out[1] = 18;
        }

        return out;
    }

    private static SimpleDateFormat createYearFormat() {
        return createFormat("yyyy");
    }

    public static void applyTradingHoursSkip(DateTimeAxis chartXAxis, CBChartData data,
            String marketCode) {

        final CBChartPool.ChartTimeFrameData ctf = CBChartPool.getTimeFrame(data
                .getTimespan());

        // Only intraday time frames other than labelIntraday itself get the skip; every other
        // frame returns with the axis unchanged.
        final boolean isIntraday = !CBChartPool.labelIntraday.equals(data.getTimespan())
                && ctf.isIntraday();

        if (!isIntraday) {
            return;
        }

        final int[] tradHours = getTradingHours(marketCode);

        final Calendar cal = Calendar.getInstance();
        cal.clear();
        // The anchor is the closing hour on a fixed day, built in the device's default zone with
        // minutes, seconds and milliseconds cleared; only its time of day matters because the
        // period repeats daily.
        cal.set(2000, Calendar.JANUARY, 3, tradHours[1], 0, 0);

        // The gap is the closed part of the day: for 8 to 20 it is (24 - 12) % 24 = 12 hours, from
        // 20:00 to 08:00. The modulo turns a 24-hour gap into 0, which is what a code matched by
        // no list (0 and 0) produces.
        final DateFrequency skipFrom = new DateFrequency((24 - (tradHours[1] - tradHours[0])) % 24,
                DateFrequency.Denomination.HOURS);
        final DateFrequency skipUntil = new DateFrequency(1, DateFrequency.Denomination.DAYS);

        final RepeatedTimePeriod rtp = new RepeatedTimePeriod(cal.getTime(), skipFrom, skipUntil);

        try {
            chartXAxis.addRepeatedSkipRange(rtp);
        } catch (Exception e) {
            // adding failed, remove the skip range instead
            chartXAxis.removeRepeatedSkipRange(rtp);
        }
    }

    public static void addWeekendSkipRange(DateTimeAxis chartXAxis) {
        final Calendar cal = Calendar.getInstance();
        cal.clear();
        // Hides Saturdays and Sundays: 2 January 2010 at midnight is a Saturday, and the period
        // skips two days from it, repeating every week; the anchor is built in the device's
        // default zone.
        cal.set(2010, Calendar.JANUARY, 2, 0, 0, 0);

        final DateFrequency skipFrom = new DateFrequency(2, DateFrequency.Denomination.DAYS);
        final DateFrequency skipUntil = new DateFrequency(1, DateFrequency.Denomination.WEEKS);

        final RepeatedTimePeriod rtp = new RepeatedTimePeriod(cal.getTime(), skipFrom, skipUntil);

        try {
            chartXAxis.addRepeatedSkipRange(rtp);
        } catch (Exception e) {
            // adding failed, remove the skip range instead
            chartXAxis.removeRepeatedSkipRange(rtp);
        }
    }

    /**
     * Draws a horizontal line at the baseline value in the annotation color and, when a series is
     * passed, colors that series with the rising colors above the baseline and the falling colors
     * below it. Returns the annotation added through the chart's annotations manager.
     */
    public static Annotation addBaselineAnnotation(LineSeries series, Double baseline,
            ShinobiChart chart, CBInteractiveChartStyle style, DateTimeAxis xAxis, NumberAxis yAxis) {

        final Annotation ba = chart.getAnnotationsManager().addHorizontalLineAnnotation(baseline,
                1f, xAxis, yAxis);
        ba.getStyle().setBackgroundColor(style.getAnnotationColor());

        if (series != null) {
            series.setBaseline(baseline);
            final LineSeriesStyle ms2 = series.getStyle();

            // Allgemeiner Style
            ms2.setAreaLineColor(style.getRisingColor());
            ms2.setAreaColor(style.getRisingAreaColor());
            ms2.setAreaColorGradient(style.getRisingAreaColorGradient());

            ms2.setAreaLineColorBelowBaseline(style.getFallingColor());
            ms2.setAreaColorBelowBaseline(style.getFallingAreaColor());
            ms2.setAreaColorGradientBelowBaseline(style.getFallingAreaColorGradient());

            series.setBaseline(baseline);
        }

        return ba;
    }

    /**
     * Each gradient gets the same color as its body, so candles are filled solid, rising ones in
     * the rising color and falling ones in the falling color, with a thin outline in the
     * annotation color.
     */
    public static void styleCandlestick(CandlestickSeriesStyle s, CBInteractiveChartStyle style) {
        s.setRisingColor(style.getRisingColor());
        s.setRisingColorGradient(style.getRisingColor());
        s.setFallingColor(style.getFallingColor());
        s.setFallingColorGradient(style.getFallingColor());
        s.setOutlineColor(style.getAnnotationColor());
        s.setOutlineWidth(0.2f);
        s.setStickWidth(1f);
    }

    /**
     * Paints every part of a candle in one color, so rising and falling candles look the same.
     */
    public static void styleCandlestickWithColor(CandlestickSeriesStyle s, int color) {
        s.setStickColor(color);
        s.setFallingColor(color);
        s.setRisingColor(color);
        s.setOutlineColor(color);
        s.setFallingColorGradient(color);
        s.setRisingColorGradient(color);
        s.setOutlineWidth(0.2f);
        s.setStickWidth(1f);
    }

    /**
     * Styles an area line with the primary and area colors, with no rising or falling split.
     */
    public static void styleLineSeries(LineSeriesStyle s, CBInteractiveChartStyle style) {
        s.setAreaLineColor(style.getPrimaryColor());
        s.setAreaColor(style.getAreaColor());
        s.setAreaColorGradient(style.getAreaColorGradient());
    }

    /**
     * Replaces the axis ticks with explicit dates. Callers pass a Calendar field and step, e.g.
     * Calendar.MONTH and 3, plus the day, and for yearly labels the month, that each tick is
     * snapped to.
     */
    private static void setTickMarks(DateTimeAxis axis, CBChartData data, int dateUnit,
            int intervalSize, int rangeEndMonth, int rangeEndDate) {
        Date startDate = null;
        Date endDate = null;

        if (CBChartPool.labelIntraday.equals(data.getTimespan())) {
            startDate = data.getIntradayStartDate();
            endDate = data.getIntradayEndDate();
        } else {
            startDate = data.getStartDate();
            endDate = data.getEndDate();
        }

        // calculate major tickmark date values
        final Calendar start = Calendar.getInstance();
        start.clear();
        start.setTime(endDate);

        Calendar end = Calendar.getInstance();
        end.clear();
        end.setTime(startDate);

        // dynamically calculate the next tickmark using calendar's add method
        final List<Date> tickDates = new ArrayList<>();
        while (start.before(end)) {
            // add specified interval
            start.add(dateUnit, intervalSize);

            // SimpleDateFormat equality compares pattern and settings, so a fresh yearly format
            // matches the one applyLabelFormat set on the axis; then both month and day are
            // snapped (January 1 for the callers here), otherwise only the day is snapped and the
            // month kept.
            if (createYearFormat().equals(axis.getLabelFormat())) {
                start.set(start.get(Calendar.YEAR), rangeEndMonth, rangeEndDate);
            } else {
                start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), rangeEndDate);
            }

            tickDates.add(start.getTime());
        }

        axis.setMajorTickMarkValues(tickDates);
    }

    /**
     * Maps the timespan key to a label pattern plus either a fixed tick frequency (intraday every
     * 4 hours, 3 days and 1 week daily, 1 month weekly) or explicit ticks from setTickMarks for
     * longer spans; an unknown key leaves the axis unchanged.
     */
    public static void applyLabelFormat(DateTimeAxis axis, CBChartData data) {

        if (axis == null) {
            return;
        }

        final String timeFrameKey = data.getTimespan();

        final Calendar cal = Calendar.getInstance();
        cal.clear();
        // This runs before the try block, so a missing intraday end date throws to the caller
        // instead of being swallowed.
        cal.setTime(data.getIntradayEndDate());

        // Exceptions from the axis calls are swallowed, so a failure can leave the new label
        // format in place without the matching ticks.
        try {
            if (CBChartPool.labelIntraday.equals(timeFrameKey)) {
                axis.setLabelFormat(createTimeFormat());
                axis.setMajorTickFrequency(new DateFrequency(4, DateFrequency.Denomination.HOURS));
            } else if (CBChartPool.label3Days.equals(timeFrameKey)) {
                axis.setLabelFormat(createDayMonthFormat());
                axis.setMajorTickFrequency(new DateFrequency(1, DateFrequency.Denomination.DAYS));
            } else if (CBChartPool.label1Week.equals(timeFrameKey)) {
                axis.setLabelFormat(createDayMonthFormat());
                axis.setMajorTickFrequency(new DateFrequency(1, DateFrequency.Denomination.DAYS));
            } else if (CBChartPool.label1Month.equals(timeFrameKey)) {
                axis.setLabelFormat(createDayMonthFormat());
                axis.setMajorTickFrequency(new DateFrequency(1, DateFrequency.Denomination.WEEKS));
            } else if (CBChartPool.label3Month.equals(timeFrameKey)
                    || CBChartPool.label6Month.equals(timeFrameKey)) {
                axis.setLabelFormat(createMonthYearFormat());
                setTickMarks(axis, data, Calendar.MONTH, 1, cal.get(Calendar.MONTH), 1);
            } else if (CBChartPool.label9Month.equals(timeFrameKey)) {
                axis.setLabelFormat(createMonthYearFormat());
                setTickMarks(axis, data, Calendar.MONTH, 2, cal.get(Calendar.MONTH), 1);
            } else if (CBChartPool.label1Year.equals(timeFrameKey)) {
                axis.setLabelFormat(createMonthYearFormat());
                setTickMarks(axis, data, Calendar.MONTH, 3, cal.get(Calendar.MONTH), 1);
            } else if (CBChartPool.label3Year.equals(timeFrameKey)
                    || CBChartPool.label5Year.equals(timeFrameKey)) {
                axis.setLabelFormat(createYearFormat());
                setTickMarks(axis, data, Calendar.YEAR, 1, 0, 1);
            } else if (CBChartPool.label10Year.equals(timeFrameKey)) {
                axis.setLabelFormat(createYearFormat());
                setTickMarks(axis, data, Calendar.YEAR, 2, 0, 1);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Dynamically adjust y axis range at passed chart axis and its Y-values at
     * passed chart data
     * 
     * @param chartYAxis
     *            the axis
     * @param data
     *            the data
     * @param dataIndex
     *            chart data index in the collection of data series
     */
    public static void updateYAxisRange(NumberAxis chartYAxis, CBChartData data, int dataIndex) {
        if (chartYAxis == null) {
            return;
        }

        Float yMax = data.getMaxValue();
        Float yMin = data.getMinValue();

        // Index 0 resets the cache, so it must come first in every pass; a first call with any
        // other index finds no cached entries and fails when unboxing them.
        if (dataIndex == 0) {
            yRangeCache.clear();

            // set initial data
            yRangeCache.put("yMax", yMax);
            yRangeCache.put("yMin", yMin);
        }

        // determine maximum yMax/yMin currently visible on chart
        // step 1: adjust yMax
        if (yRangeCache.get("yMax") > yMax) {
            yMax = yRangeCache.get("yMax");
        } else {
            // store updated maximum
            yRangeCache.put("yMax", yMax);
        }

        // step 2: adjust yMin
        if (yRangeCache.get("yMin") < yMin) {
            yMin = yRangeCache.get("yMin");
        } else {
            // store updated minimum
            yRangeCache.put("yMin", yMin);
        }

        // A reference value outside the range extends only the side it lies beyond, e.g. 85 with
        // 90 to 120 lowers yMin to 85; it is not written back to the cache.
        if (data.getReferenceValue() != null) {
            if (data.getReferenceValue() < yMin) {
                yMin = data.getReferenceValue().floatValue();
            } else if (data.getReferenceValue() > yMax) {
                yMax = data.getReferenceValue().floatValue();
            }
        }

        final double yRange = yMax - yMin;

        final List<Double> tickValues = new ArrayList<Double>();
        // Four ticks at 0, 33, 66 and 100 percent of the span: for 85 to 120 (span 35) they are
        // 85, 96.55, 108.1 and 120. Multiplying by 1.0 turns the Float into a double for the list.
        tickValues.add(1.0 * yMin);
        tickValues.add(yMin + 0.33 * yRange);
        tickValues.add(yMin + 0.66 * yRange);
        tickValues.add(1.0 * yMax);
        chartYAxis.setMajorTickMarkValues(tickValues);

        double defaultMinimum = yMin;
        double defaultMaximum = yMax;

        // add spacer to minimum/maximum used when calculating the default range
        double diff = (yMax - yMin) * 0.10;
        // Headroom is 10 percent of the span below and 30 percent above, so 85 to 120 becomes 81.5
        // to 130.5.
        defaultMinimum = defaultMinimum - diff;
        defaultMaximum = defaultMaximum + 3 * diff;

        // if still identical, altogether add a spacer of 10
        if (defaultMinimum == defaultMaximum) {
            // A flat series such as 50 to 50 has a diff of 0 and ends up with 50 to 60.
            defaultMaximum = defaultMaximum + 10;
        }

        final NumberRange range = new NumberRange(defaultMinimum, defaultMaximum);
        chartYAxis.setDefaultRange(range);
        // Without preservation each update replaces the displayed range with this one, and the
        // request shows it right away.
        chartYAxis.setCurrentDisplayedRangePreservedOnUpdate(false);
        chartYAxis.requestCurrentDisplayedRange(range.getMinimum(), range.getMaximum());
    }

    public static void setVolumeTicks(final NumberAxis volumeAxis, final CBChartData data) {
        // set ticks for volume area being 50% of max
        float volval = data.getVolumeMax();
        final List<Double> ticks = new ArrayList<Double>();
        ticks.add(0.0);
        // A volume maximum of 2,000,000 yields ticks at 0 and 1,000,000.
        ticks.add(volval * 0.5);
        volumeAxis.setMajorTickMarkValues(ticks);
    }

    /**
     * Styles background, both axes' lines, tick labels and gridlines, and switches off animation,
     * panning and zooming on both axes, so the view only moves when code sets a range. Only the
     * axes the chart holds at call time are styled, and a null style throws at the first color
     * read.
     */
    public static void applyChartStyle(final ShinobiChart chart, final CBInteractiveChartStyle style) {
        if (chart == null) {
            throw new IllegalArgumentException(
                    "Passed argument 'chart' must not be null!");
        }

        float textSize = 14f;

        if (CCConfigBase.isLargeFontEnabled()) {
            textSize = 17f;
        }

        // Chart styling
        chart.getStyle().setBackgroundColor(style.getBackgroundColor());
        chart.getStyle().setCanvasBackgroundColor(style.getBackgroundColor());
        chart.getStyle().setPlotAreaBackgroundColor(style.getBackgroundColor());

        // X-Achse Styling
        chart.getXAxis().getStyle().setLineColor(style.getXAxisLineColor());
        chart.getXAxis().getStyle().getTickStyle().setLabelColor(style.getXAxisTickColor());
        chart.getXAxis().getStyle().getTickStyle().setLineColor(style.getXAxisTickColor());
        chart.getXAxis().getStyle().getTickStyle().setLabelTextSize(textSize);
        chart.getXAxis().getStyle().getGridlineStyle().setGridlinesShown(true);

        // X-Achse Chart-Controller
        chart.getXAxis().enableAnimation(false);
        chart.getXAxis().enableGesturePanning(false);
        chart.getXAxis().enableGestureZooming(false);
        chart.getXAxis().enableMomentumPanning(false);
        chart.getXAxis().enableMomentumZooming(false);

        chart.getXAxis().getStyle().getGridStripeStyle().setGridStripesShown(true);

        // Y-Achse Styling
        chart.getYAxis().getStyle().setLineColor(style.getYAxisLineColor());
        chart.getYAxis().getStyle().getTickStyle().setLabelColor(style.getYAxisTickColor());
        chart.getYAxis().getStyle().getTickStyle().setLineColor(style.getYAxisTickColor());
        chart.getYAxis().getStyle().getTickStyle().setLabelTextSize(textSize);
        chart.getYAxis().getStyle().getGridlineStyle().setGridlinesShown(true);
        // REVERSE puts the y axis on the side opposite its default position.
        chart.getYAxis().setPosition(Axis.Position.REVERSE);

        // no chart animation
        chart.getYAxis().enableAnimation(false);

        // y axis width relative to the screen width
        chart.getYAxis().setWidth(UiUtility.getScreenWidth() * 0.14f);

        // Y-Achse Charts-Controller
        chart.getYAxis().enableGesturePanning(false);
        chart.getYAxis().enableGestureZooming(false);
        chart.getYAxis().enableMomentumPanning(false);
        chart.getYAxis().enableMomentumZooming(false);
    }

    /**
     * Branches on data's timespan but reads the dates from selectedData. The range runs from the
     * end date up to the start date, the same order setTickMarks walks; when both dates are equal,
     * the upper bound becomes the current time so the range is not empty.
     */
    public static void applyDefaultRange(CBChartData data, DateTimeAxis axis, CBChartData selectedData) {
        DateRange defaultRange = null;
        if (CBChartPool.labelIntraday.equals(data.getTimespan())) {
            defaultRange = new DateRange(selectedData.getIntradayEndDate(),
                    selectedData.getIntradayStartDate());
        } else {
            Date endDate = selectedData.getEndDate();
            Date startDate = selectedData.getStartDate();
            if (endDate.getTime() == startDate.getTime()) {
                startDate = new Date();
            }
            defaultRange = new DateRange(endDate, startDate);
        }
        axis.setDefaultRange(defaultRange);
        axis.requestCurrentDisplayedRange(defaultRange.getMinimum(),
                defaultRange.getMaximum());
    }

}
