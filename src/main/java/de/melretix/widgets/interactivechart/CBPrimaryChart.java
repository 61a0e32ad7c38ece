package de.melretix.widgets.interactivechart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.shinobicontrols.charts.Axis;
import com.shinobicontrols.charts.CandlestickSeries;
import com.shinobicontrols.charts.CandlestickSeriesStyle;
import com.shinobicontrols.charts.ChartUtils;
import com.shinobicontrols.charts.ChartView;
import com.shinobicontrols.charts.Crosshair;
import com.shinobicontrols.charts.DataAdapter;
import com.shinobicontrols.charts.DataPoint;
import com.shinobicontrols.charts.DateTimeAxis;
import com.shinobicontrols.charts.LineSeries;
import com.shinobicontrols.charts.LineSeriesStyle;
import com.shinobicontrols.charts.NumberAxis;
import com.shinobicontrols.charts.NumberRange;
import com.shinobicontrols.charts.Series;
import com.shinobicontrols.charts.SeriesStyle;
import com.shinobicontrols.charts.ShinobiChart;
import com.shinobicontrols.charts.TickMark;

import de.eltatro.network.utils.CBLogger;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.marketdata.CBChartPool;
import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataItemModel;
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataModel.eDATA_TYPE;
import de.melretix.snapshot.ui.model.CBIACChartColor;
import de.melretix.widgets.chart.maths.CBFinancialMaths;
import de.melretix.widgets.chart.model.CBChartData;
import de.melretix.widgets.interactivechart.chartlistener.CBOnTrackingInfoChangedForTooltipListener;
import de.melretix.widgets.interactivechart.chartlistener.CCOnCrosshairActivationStateChanged;
import de.melretix.widgets.interactivechart.chartlistener.CCOnCrosshairDrawListener;
import de.melretix.widgets.interactivechart.chartlistener.CCTooltipLockOnClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents the primary chart.
 *
 */
public class CBPrimaryChart {

	/**
	 * singleton instance
	 */
	private static CBPrimaryChart instance = null;
	private String dateFormat;
	
	/**
	 * When set, the next updateData call empties chartDataList before adding anything, and the
	 * flag is reset there.
	 */
	public void setClearPending(boolean clearPending) {
		this.clearPending = clearPending;
	}


	private ChartView chartView;
	private NumberAxis yAxis;
	private boolean indicationMode; //true while benchmark indications are shown; the intraday prime series then uses the indication data points
	private CBChartData chartData; //this contains the primary chart data
	private boolean percentMode;
	private String logTag = getClass().getSimpleName();
	private CBInteractiveChartStyle chartStyle = CBInteractiveChartStyleFactory.createDefaultStyle();
	
	/**
	 * Holds every series this class added to the chart, so redraw can remove exactly those before
	 * drawing again.
	 */
	private HashMap<Object,Series> seriesByKey = new HashMap<Object,Series>();
	private boolean clearPending;
	private ArrayList<Integer> colors = new ArrayList<Integer>();
	/**
	 * Points into colors for the next benchmark series. redraw resets it to 0, so colors are
	 * handed out in list order on every redraw.
	 */
	private int seriesIndex;
	private ArrayList<CBChartData> chartDataList = new ArrayList<CBChartData>(); 
	private LineSeries lineSeries;
	/**
	 * Set only while drawing the default-mode series as a line. Until then no reference line is
	 * drawn.
	 */
	private Double referenceValue;
	/**
	 * constructor
	 */
	private CBPrimaryChart(){}
	
	/**
	 * This method draws the reference value line on the chart if it is enabled for the data
	 * @param sc {@link ShinobiChart}
	 * @param data {@link CBChartData}
	 */
	private void drawReferenceLine(ShinobiChart sc, CBChartData data) {
		// The baseline is attached to lineSeries, the last default-mode line series drawn.
		if(data.isReferenceLineEnabled() && referenceValue != null) {
			CBChartUtils.addBaselineAnnotation(lineSeries,referenceValue,sc,chartStyle,(DateTimeAxis)sc.getXAxis(), (NumberAxis) sc.getYAxis());
		}
	}
	
	/**
	 * This method derives the axes range from an instruments data object 
	 * @param data
	 * @param yAxis
	 */
	private void applyAxisRange(final CBChartData data, final NumberAxis yAxis) {
		// Without an axis there is nothing to range, so this returns.
		if (yAxis == null) {
			return;
		}
		//get yaxis range
		Double reference = data.getReferenceValue();
		Float min = data.getMinValue();
		Float max = data.getMaxValue();


		// Widens the range to take in the reference value, so the baseline stays in view.
		if (reference != null) {
			if (reference < min) min = reference.floatValue();
			if (reference > max) max = reference.floatValue();
		}
		double adj = 0;

		// Pads 10% of the span below and 30% above. For example, min 90 and max 110 give an adj of
		// 2 and a range of 88 to 116.
		if (min != null && max != null) {
			adj = (max - min) * 0.1;
		}

		double tMin = min.doubleValue() - adj;
		double tMax = max.doubleValue() + adj * 3;
		// Flat data gives an empty range. For example, min = max = 50 gives 50 to 60.
		if (tMin == tMax) {
			tMax += 10;
		}

		final NumberRange desiredRange = new NumberRange(tMin, tMax);
		yAxis.setDefaultRange(desiredRange);
		// Without this the axis would keep its old displayed range, and the request below would
		// not show.
		yAxis.setCurrentDisplayedRangePreservedOnUpdate(false);
		yAxis.requestCurrentDisplayedRange(desiredRange.getMinimum(), desiredRange.getMaximum());
	}
	
	/**
	 * This method sets the configuration for the crosshair when the user touches the chart
	 * @param newGraphView {@link ShinobiChart}
	 */
	private void configureCrosshair(ShinobiChart newGraphView) {
		
		//We don't want to notify on non discrete data
		newGraphView.getCrosshair().setLineSeriesInterpolationEnabled(false);
		
		// Keeps the crosshair at the plot edge when the touch leaves the data range, so it is not
		// dropped.
		newGraphView.getCrosshair().setOutOfRangeBehavior(Crosshair.OutOfRangeBehavior.KEEP_AT_EDGE);
		
		//customize the tooltip
		View tooltip = newGraphView.getCrosshair().getTooltip();

		// Customizes the tooltip only when the chart supplies one.
		if(tooltip != null){
			newGraphView.getCrosshair().getTooltip().setView(new CCInteractiveChartTooltipView(ApplicationContextHolder.getContextOrNull()));

			newGraphView.getCrosshair().getTooltip().setBackgroundColor(Color.TRANSPARENT);

			// The lock toggle and click area are looked up after the custom view is set, so they
			// come from that view.
			final ToggleButton toggleButton = newGraphView.getCrosshair().getTooltip().findViewById(R.id.cc_chart_tool_tip_locker);

			toggleButton.setOnCheckedChangeListener(new CCTooltipLockOnClickListener(newGraphView));

			final ViewGroup clickArea = tooltip.findViewById(R.id.cc_chart_tooltip_click_area);

			// Tapping anywhere in the click area toggles the lock, just as the button does.
			clickArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					toggleButton.toggle();
				}
			});

		}
	}


	/**
	 * This method does the calculation of indication data depending on retrieved model and mode. 
	 * @param siblingIndication {@link CBChartData}
	 * @param benchmarkModel {@link eDATA_TYPE}
	 * @param mode {@link String}
	 */
	private CBChartData calculateIndication(CBChartData siblingIndication, 
			Object benchmarkModel, String mode) {
		// Stays null when neither the model nor the mode is a benchmark, or when the calculation
		// throws. The caller skips a null result.
		CBChartData result = null;
		try {
			
			if (eDATA_TYPE.INDICATION_PRIMEDATA.equals(benchmarkModel) || CBChartModes.benchmarkModeLabel.equals(mode)) {
				// Percent mode uses the benchmark percentage. Otherwise the multi-value percentage
				// is used.
				if (percentMode) {
					result = CBFinancialMaths.toBenchmarkPercentage(siblingIndication,benchmarkModel);

				} else {
					result = CBFinancialMaths.toMultiValuePercentage(siblingIndication, benchmarkModel);
				}
			}
		} catch (Exception e) {
			CBLogger.INSTANCE.e(logTag,"failed to calculate indication for benchmark "+benchmarkModel);
		}
		return result;
	}

	/**
	 * Calculate the Bollinger series and return it as a new series set.
	 * @param primeData {@link CBChartData}
	 * @param bollingerModel {@link eDATA_TYPE}
	 */
	private List<CBChartData> calculateBollingerBands(
			CBChartData primeData, Object bollingerModel) {
		
		// Returns an empty list for any model other than BOLLINGER and on failure, so callers can
		// always addAll.
		List<CBChartData> result = new ArrayList<CBChartData>();
		try {
			if (!eDATA_TYPE.BOLLINGER.equals(bollingerModel)) {
				return result;
			}

			// The window size is the point count of the stored primary data, not of primeData.
			List<CBChartData> bands = CBFinancialMaths.bollingerBands(primeData, chartData.getDataPoints().size());

			if (bands != null) {
				for(CBChartData band : bands) {
					// Each band takes the timespan and color of the prime data.
					band.setTimespan(primeData.getTimespan());
					band.setColor((primeData.getColor()));
					result.add(band);
				}
			}
		} catch (Exception e) {
			CBLogger.INSTANCE.e(logTag,"failed to calculate indication for "+bollingerModel);
		}
		return result;
	}

	
	/**
	 * This method draws a candlestick chart on the {@link #chartView}.
	 * @param chartData {@link CBChartData}
	 * @param index the position of the series in the drawing order
	 */
	@SuppressWarnings("rawtypes")
	private void drawCandlestickChart(ShinobiChart sc, CBChartData chartData, int index) {
		
		// The adapter drops duplicate points before they reach the series.
		DataAdapter adapter = new CBDuplicateFreeDataAdapter();
		adapter.addAll(chartData.getCandlestickPoints());
		
		// Sets a new x axis on the chart for each series drawn. The one drawn last stays.
		this.configureAxes(sc, chartData, index);
		// create a series
		final CandlestickSeries series = new CandlestickSeries();
		//Note: applying the style to the series
		CandlestickSeriesStyle style = series.getStyle();
		
		CBChartUtils.applyChartStyle(sc, chartStyle);
		series.setStyle(style);
		

		// Registered before drawing so the next redraw removes it.
		seriesByKey.put(chartData.getKey(), series);
		this.drawReferenceLine(sc, chartData);
		
		// Benchmark candlesticks take the next entry in colors. colors needs at least one entry
		// per benchmark series.
		if (CBChartModes.benchmarkModeLabel.equals(chartData.getMode())) {
			CBChartUtils.styleCandlestickWithColor(style,colors.get(seriesIndex).intValue());
			seriesIndex++;
		} else {
			CBChartUtils.styleCandlestick(style, chartStyle);
		}

		series.setDataAdapter(adapter);

			
		//set axes range for the primary series
		if(CBChartModes.defaultModeLabel.equals(chartData.getMode())){
			applyAxisRange(chartData, (NumberAxis) sc.getYAxis());		
		}	
		sc.addSeries(series);

	}

	/**
	 * This method draws a line chart on the {@link #chartView}.
	 * 
	 * @param chartData {@link CBChartData} the indication data
	 * @param index the position of the series in the drawing order
	 */
	@SuppressWarnings("rawtypes")
	private void drawMountainChart2(ShinobiChart sc, CBChartData chartData, int index) { 

		CBLogger.INSTANCE.v(logTag, "drawMountainChart(): start");
		try {

			configureAxes(sc, chartData, index);
			// create a series
			final LineSeries lineSeries = new LineSeries();
			lineSeries.enableAnimation(false);
			LineSeriesStyle style = (LineSeriesStyle) lineSeries.getStyle();
			
			CBChartUtils.styleLineSeries(style, chartStyle);
			CBChartUtils.applyChartStyle(sc, chartStyle);

			// indication series get a line color, the primary series a gradient fill
			if(CBChartModes.bollingerBandModeLabel.equals(chartData.getMode())){
				// All Bollinger bands share the first color.
				final int color = (int)colors.get(0);
				style.setLineColor(color);
			} else if (CBChartModes.benchmarkModeLabel.equals(chartData.getMode())) {
				// Each benchmark line takes the next color in order.
				final int color = (int) colors.get(seriesIndex);
				style.setLineColor(color);
				seriesIndex++;
			} else {
				// The primary series gets a gradient fill instead of a line color.
				style.setFillStyle(SeriesStyle.FillStyle.GRADIENT);
			}

			lineSeries.setStyle(style);

			seriesByKey.put(chartData.getKey(), lineSeries);
			//the primary series gets the axis range, the crosshair and the reference value
			if(CBChartModes.defaultModeLabel.equals(chartData.getMode())){
				applyAxisRange(chartData, (NumberAxis) sc.getYAxis());		
				
				configureCrosshair(sc);
				
				lineSeries.setCrosshairEnabled(true);
				// Kept for drawReferenceLine, which attaches the baseline to this series.
				this.lineSeries=lineSeries;
				referenceValue = chartData.getReferenceValue();
			} 
			
			// Runs after referenceValue is set above, so the primary series gets its line on the
			// same pass.
			this.drawReferenceLine(sc, chartData);
			CBDuplicateFreeDataAdapter adapter;
			// For the first intraday series, plain mode plots the open price at each item's
			// last-trade time. In indication mode the precomputed indication points are used
			// instead.
			if(chartData.getTimespan().equals(CBChartPool.labelIntraday)&& index == 0) {
				if(!indicationMode) {
					adapter = new CBDuplicateFreeDataAdapter<Date,Float>();
					for (final CBHistoryDataItemModel itemModel : chartData.getHistoryItems()) {
						adapter.add(new DataPoint(itemModel.getDatetimeLast(),itemModel.getOpen()));
					}
				} else {
					adapter = CBChartUtils.buildAdapter(chartData.getIndicationDataPoints());
				}
			} else {
				adapter = CBChartUtils.buildAdapter(chartData.getDataPoints());
			}
			lineSeries.setDataAdapter(adapter);
			sc.addSeries(lineSeries);
		} catch(Exception e) {
			CBLogger.INSTANCE.e(logTag, "drawOnSecondaryChartView(): failed to draw series for "+chartData.getKey());
		}
		CBLogger.INSTANCE.v(logTag, "drawMountainChart(): end");
	}

	/**
	 * Singleton instance
	 * @return a singleton instance for {@link CBPrimaryChart} class
	 */
	public static CBPrimaryChart getInstance(){
		// Created lazily. destroy() clears it, so the next call builds a new instance.
		if(instance == null){
			instance = new CBPrimaryChart();
		}
		return instance;
	}

	/**
	 * this method sets up the X- axis and the shared Y- axis for the given data
	 * @param sc {@link ShinobiChart}
	 * @param chartData {@link CBChartData}
	 * @param index the position of the series in the drawing order
	 */
	private void configureAxes(ShinobiChart sc, CBChartData chartData, 
			int index) {
		
		DateTimeAxis xAxis = new DateTimeAxis();
		xAxis.enableAnimation(false);
		CBChartUtils.addWeekendSkipRange(xAxis);
		CBChartUtils.applyTradingHoursSkip(xAxis, chartData, dateFormat);
		CBChartUtils.applyDefaultRange(chartData,xAxis, this.chartData);
		
		xAxis.getStyle().getTickStyle().setLabelsShown(false);
		

		CBChartUtils.applyLabelFormat(xAxis, chartData);

		sc.setXAxis(xAxis);
		
		// One y axis is shared by all series and kept across redraws. Each series only updates its
		// range.
		if(yAxis == null) {
			yAxis = new NumberAxis();
		}
		CBChartUtils.updateYAxisRange(yAxis,chartData, index);
		
		// Attached only when the chart has no y axis yet.
		if(sc.getYAxis() == null) {
			sc.setYAxis(yAxis);
		}

	}
	
	
	/**
	 * This method checks if no series data is stored in {@link #chartDataList}
	 * @return
	 */
	private boolean isDataEmpty() {
		return chartDataList.isEmpty();
	}
	
	
	
	/**
	 * This method decides and draws the corresponding series on the chart view based on the provided mode
	 * @param chartData {@link CBChartData}
	 */
	private void drawSeries(CBChartData chartData, int index) {
		// chartView must be set before any drawing.
		final ShinobiChart sc = chartView.getShinobiChart();
		
		if(chartData==null) {
			return;
		}
		
		// The tick listener is replaced per series, so the mode of the last drawn series sets the
		// label format.
		sc.setOnTickMarkDrawListener(new DefaultOnTickMarkDrawListener(chartData.getMode()));
		
		// In percent mode every series is a line. Otherwise benchmark and Bollinger overlays after
		// index 0 are lines, and everything else is a candlestick.
		if (percentMode || ((chartData.getMode().equals(CBChartModes.benchmarkModeLabel) || (chartData.getMode().equals(CBChartModes.bollingerBandModeLabel))) && index > 0)){
			drawMountainChart2(sc, chartData,index);
		} else {
			this.drawCandlestickChart(sc, chartData, index);
		}
	}
	
	/**
	 * this method updates the displayed chart based on the passed parameters.<br>
	 * @param chartData {@link CBChartData} contains the new data used for a new indication 
	 * @param mode {@link String}
	 */
	public void updateData(CBChartData chartData, String mode) {
		// A pending clear runs before the new data is merged.
		if(clearPending) {
			chartDataList.clear();
			clearPending = false;
		}
		
		try {
		
			// The list is rebuilt as the prime data followed by its bands. Earlier entries are
			// dropped.
			if(CBChartModes.bollingerBandModeLabel.equals(chartData.getMode())){
				indicationMode= false;
				//save bollinger dataRetrieved into local chartData objects
				List<CBChartData> bollingerBands = calculateBollingerBands(chartData, eDATA_TYPE.BOLLINGER);
				//mark the primary chart data as prime data
				this.chartData.setKey(eDATA_TYPE.PRIMEDATA);
				//remove all existing data
				chartDataList.clear();
				//put the new bollinger data
				chartDataList.add(this.chartData);
				chartDataList.addAll(bollingerBands);
			} else if (CBChartModes.benchmarkModeLabel.equals(chartData.getMode())) {	
				//if no series is stored yet, calculate the indication data for the base chart first
				// A single raw entry left by redraw outside indication mode is replaced by the base series.
				if (!indicationMode && chartDataList.size() == 1) {
					chartDataList.clear();
				}
				indicationMode = true;
				// The base series is computed only once, when the list is empty. Later benchmarks
				// are only appended after it.
				if (isDataEmpty()) {
					CBChartData calculatedResult = this.chartData;
					if(chartData.getTimespan().equals(CBChartPool.labelIntraday) ) {
						
						if (eDATA_TYPE.INDICATION_PRIMEDATA.equals(eDATA_TYPE.INDICATION_PRIMEDATA) || CBChartModes.benchmarkModeLabel.equals(chartData.getMode())) {
							if(percentMode){
								// Intraday percent mode measures against the open value.
								calculatedResult = CBFinancialMaths.toOpenPercentage(this.chartData,mode);
							}else {
								calculatedResult = CBFinancialMaths.toMultiValuePercentage(this.chartData,mode);
							}

						}
					} else { 
						
						 // A null result here leaves no base entry. The benchmark series is still
						 // appended.
						 calculatedResult = calculateIndication(this.chartData,
									eDATA_TYPE.INDICATION_PRIMEDATA,chartData.getMode());
					}

					if (calculatedResult != null) {	

						calculatedResult.setKey(eDATA_TYPE.INDICATION_PRIMEDATA);
						chartDataList.add(calculatedResult);
					}
				} 
				// The series key is the mode argument. removeIndication matches on this key.
				CBChartData series = CBFinancialMaths.toBenchmarkPercentage(chartData,mode);
				series.setKey(mode);
				chartDataList.add(series);
			} 

		}catch(Exception e) {
			CBLogger.INSTANCE.e(logTag, "failed to convert primary data to percentage values (the base series for charts with indications)");
		}
		redraw();
	}
	

	/**
	 * this will redraw the chart using the stored series data<br>
	 */
	public void redraw() {

		CBLogger.INSTANCE.v(logTag, "draw(): start");

		try{

			ShinobiChart sc = chartView.getShinobiChart();
			//remove all previous series
			for (Series series : seriesByKey.values()) {
				// Removes only series added here, not annotations or axes.
				sc.removeSeries(series);
			}
			seriesByKey.clear(); 
			lineSeries = null;
			referenceValue = null;
			//draw the stored series in order
			//if there no indication to be drawn
			if(chartDataList.isEmpty()) {
				CBLogger.INSTANCE.v(logTag, "draw(): refresh primary chart by drawing prime data only");
				indicationMode = false;
				chartDataList.add(chartData);
				drawSeries(chartData,0);				
				
			} else {
				//draw indications
				CBLogger.INSTANCE.v(logTag, "draw(): there are #"+chartDataList.size()+" indications to draw on primary chart");
				// Resets the color cursor so every redraw hands out colors in the same order.
				seriesIndex = 0;
				// Index 0 is the base series. drawSeries uses the index to choose line or
				// candlestick.
				for(int i =0; i < chartDataList.size();i++) {
					CBChartData tempData = chartDataList.get(i);
					CBLogger.INSTANCE.v(logTag, "draw: drawing "+tempData.getKey());
					drawSeries(tempData,i);
				}
			}
		} catch(Exception e) {
			CBLogger.INSTANCE.e(logTag, "draw(): exception! "+e);
		}
	}

	/**
	 * This method returns true if percent mode is activated and false if open value mode is activated
	 * @return boolean
	 */
	public boolean isPercentMode() {
		return percentMode;
	}
	/**
	 * Method to destroy the shinobi chart view
	 */
	public void destroy(){
		// chartView must be set. After this, getInstance returns a new instance with empty state.
		chartView.onDestroy();
		instance=null;
	}


	/**
	 * this method clears the stored series data {@link #chartDataList}
	 */
	public void clearData() {
		chartDataList.clear();
	}

	/**
	 * This method removes benchmark series from the local data
	 * @param key the key of the series to remove
	 * @param mode {@link String}
	 */
	public void removeIndication(Object key, String mode) {
		// Removes every stored series whose key matches.
		if(mode.equals(CBChartModes.benchmarkModeLabel)){
			Iterator<CBChartData> it = chartDataList.iterator();
			while(it.hasNext()) {
				
				CBChartData identifier = it.next();
				if(key.equals(identifier.getKey())) {
					it.remove();
				}
			}
			// If only the base series is left, the list is cleared so redraw falls back to the
			// primary data alone.
			if(chartDataList.size() == 1){
				chartDataList.clear();
			}
		} else {
			// Any other mode drops all stored series.
			chartDataList.clear();
		}
		redraw();
	}


	/**
	 * Configure listeners for the interaction between the chart and the end user.
	 * @param newGraphView {@link ShinobiChart}
	 */
	public void configureListeners(final ShinobiChart newGraphView, String mode, CCOnCrosshairDrawListener.CBTooltipChangeListener tooltipListener) {
		// setChartData must have been called first.
		String unit = chartData.getCurrency();
		
		// Benchmark values are percentages, so the crosshair shows "%" instead of the instrument
		// unit.
		if(mode.equals(CBChartModes.benchmarkModeLabel)){
			unit = "%";
		}
		newGraphView.setOnCrosshairDrawListener(new CCOnCrosshairDrawListener(unit,chartData.getTimespan(),tooltipListener));
		newGraphView.setOnCrosshairActivationStateChangedListener(new CCOnCrosshairActivationStateChanged());
		newGraphView.setOnTickMarkDrawListener(new DefaultOnTickMarkDrawListener(mode));

		newGraphView.setOnTrackingInfoChangedForTooltipListener(new CBOnTrackingInfoChangedForTooltipListener());

		
	}

	/**
	 * Replaces the palette. Its order is the order in which benchmark series receive colors.
	 */
	public void setColors(ArrayList<CBIACChartColor> colors2) {
		this.colors.clear();
		for (int i =0; i < colors2.size();i++) {
			colors.add(colors2.get(i).getColor());
		}
	}

	public void setPercentMode(boolean b) {
		percentMode = b;
	}
	/**
	 * this method sets primary chart data 
	 * @param primaryChartData
	 */
	public void setChartData(CBChartData primaryChartData) {
		this.chartData = primaryChartData;
	}
	
	
	
	public void setDateFormat(String df) {
		this.dateFormat = df;
		
	}

	/**
	 * set the chart view object
	 * @param chartView {@link ChartView}
	 */
	public void setChartView(ChartView chartView) {
		this.chartView = chartView;
	}

	private class DefaultOnTickMarkDrawListener implements ShinobiChart.OnTickMarkDrawListener {
		String mode;
		DefaultOnTickMarkDrawListener(String mode) {
			this.mode = mode;
		}
		public void onDrawTickMark(Canvas canvas, TickMark tick, Rect axisArea,
				Rect plotArea, Axis<?, ?> axis) {
			// Horizontal labels are drawn as empty text, which hides the date labels.
			if(axis.getOrientation().equals(Axis.Orientation.HORIZONTAL)) {
				ChartUtils.drawText(canvas, "", tick.getLabelCenter().x, tick.getLabelCenter().y, tick.getLabelPaint());
			} else {
				// Value labels are right-aligned at the clip edge and raised by half the axis
				// height.
				int delta = axisArea.height() / 2; 
				tick.getLabelPaint().setTextAlign(Paint.Align.RIGHT);
				int right = canvas.getClipBounds().right;
				// Benchmark mode adds "%" to the formatted value. The tick value must be a Double.
				ChartUtils.drawText(canvas, 
						CBChartModes.benchmarkModeLabel.equals(mode)?FormatterUtils.formatGermanDecimal((Double)tick.getValue())+"%":FormatterUtils.formatGermanDecimal((Double)tick.getValue()), right, tick.getLabelCenter().y - delta, tick.getLabelPaint());
				ChartUtils.drawTickMarkLine(canvas,tick);
			}
		}
	}



	
}
