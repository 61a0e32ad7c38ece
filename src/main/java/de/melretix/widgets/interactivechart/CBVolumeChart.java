/*
 * Draws one column series of volume data onto a chart view and keeps a black vertical line
 * annotation in step with date events from the event bus. Callers set the chart view, chart data
 * and date format, then call refresh, which removes the old series and draws the column series. A
 * Date event moves the line, while crosshair and tooltip status events decide which line stays or
 * whether all are cleared; a tooltip flag is shared between these handlers. Events arrive only
 * after register, and destroy unregisters, destroys the view and drops the singleton.
 */
package de.melretix.widgets.interactivechart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.shinobicontrols.charts.Annotation;
import com.shinobicontrols.charts.AnnotationsManager;
import com.shinobicontrols.charts.Axis;
import com.shinobicontrols.charts.ChartUtils;
import com.shinobicontrols.charts.ChartView;
import com.shinobicontrols.charts.ColumnSeries;
import com.shinobicontrols.charts.ColumnSeriesStyle;
import com.shinobicontrols.charts.DateTimeAxis;
import com.shinobicontrols.charts.NumberAxis;
import com.shinobicontrols.charts.Series;
import com.shinobicontrols.charts.SeriesStyle;
import com.shinobicontrols.charts.ShinobiChart;
import com.shinobicontrols.charts.TickMark;

import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.widgets.chart.model.CBChartData;
import de.melretix.widgets.interactivechart.chartlistener.CBCrossHairStatus;
import de.melretix.widgets.interactivechart.chartlistener.CBTooltipStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class represents the volume bar chart.
 */
public class CBVolumeChart {

	/**
	 * singleton instance
	 */
	private static CBVolumeChart instance = null;
	/**
	 * Passed to applyTradingHoursSkip for the x-axis, so it must be set before refresh.
	 */
	private String dateFormat;

	private ChartView chartView;
	/**
	 * The data drawn by refresh.
	 */
	private CBChartData chartData; //this contains the primary chart data
	private String logTag = getClass().getSimpleName();
	private CBInteractiveChartStyle chartStyle = CBInteractiveChartStyleFactory.createDefaultStyle();

	/**
	 * refresh draws chartData only while this list is empty.
	 */
	private ArrayList<CBChartData> chartDataList = new ArrayList<CBChartData>(); 

	/**
	 * Series currently on the chart, keyed by their data key, so refresh can remove them before
	 * drawing again.
	 */
	private HashMap<Object,Series> seriesByKey = new HashMap<Object,Series>();
	/**
	 * Set by CBTooltipStatus events; decides whether a Date event keeps the first existing line or
	 * clears all lines.
	 */
	private boolean tooltipActive = false;	
	private CCEventBus eventBus;

	private CBVolumeChart(){
		// Only held here; subscription starts with register.
		this.eventBus = CCEventBusWrapperImpl.Companion.getInstance();
	}

	/**
	 * This method draws a vertical annotation line over a given date on the x-axis in the volume chart 
	 * @param date {@link Date}
	 */
	private void addVerticalLine(Date date){

		// Returns without drawing if there is no manager or no date.
		AnnotationsManager annotationsManager = chartView.getShinobiChart().getAnnotationsManager();
		if(annotationsManager==null){
			return;
		}

		if(date==null){
			return;
		}

		// Uses the chart's current axes, so a series must have been drawn first for the line to be
		// placed.
		Annotation verticalLineAnnotation = annotationsManager.addVerticalLineAnnotation(date, 1.0f, chartView.getShinobiChart().getXAxis(), chartView.getShinobiChart().getYAxis());
		verticalLineAnnotation.getStyle().setBackgroundColor(Color.BLACK);
		chartView.getShinobiChart().redrawChart();

	}

	/**
	 * This method draws the column chart from the given data. 
	 * @param updatedInstrumentData {@link CBChartData} the data to draw
	 */
	private void drawVolumeChart(final CBChartData updatedInstrumentData){
		// The key is needed for seriesByKey; without it the chart stays empty after refresh
		// removed the old series.
		if(updatedInstrumentData == null || updatedInstrumentData.getKey() == null) {
			return;
		}
		final ShinobiChart newGraphView = chartView.getShinobiChart();
		final CBDuplicateFreeDataAdapter<Date,Float> dataAdapterDatasets = CBChartUtils.buildAdapter(updatedInstrumentData.getDataPoints());
		//Initializing an XAxis object	
		DateTimeAxis xAxisDateTime = new DateTimeAxis();
		xAxisDateTime.enableAnimation(false);
		// Same x-axis setup as the price chart, with this data serving as both series and
		// reference for the default range.
		CBChartUtils.addWeekendSkipRange(xAxisDateTime);
		CBChartUtils.applyTradingHoursSkip(xAxisDateTime, updatedInstrumentData, dateFormat);
		CBChartUtils.applyDefaultRange(updatedInstrumentData, xAxisDateTime, updatedInstrumentData);
		CBChartUtils.applyLabelFormat(xAxisDateTime, updatedInstrumentData);

		newGraphView.setXAxis(xAxisDateTime);
		// A new y-axis on every draw, its ticks derived from this data's volumes.
		final NumberAxis yAxis = new NumberAxis();
		CBChartUtils.setVolumeTicks(yAxis, updatedInstrumentData);
		newGraphView.setYAxis(yAxis);
		// create a series
		final ColumnSeries newSeries = new ColumnSeries();
		newSeries.enableAnimation(false);
		// The crosshair stays off; this chart follows the date events instead.
		newSeries.setCrosshairEnabled(false);
		newSeries.setDataAdapter(dataAdapterDatasets);
		ColumnSeriesStyle cStyle = (ColumnSeriesStyle) newSeries.getStyle();
		// Line, area and gradient all take the data's one color, with a flat fill.
		cStyle.setLineColor(updatedInstrumentData.getColor());
		cStyle.setAreaColor(updatedInstrumentData.getColor());
		cStyle.setAreaColorGradient(updatedInstrumentData.getColor());
		cStyle.setFillStyle(SeriesStyle.FillStyle.FLAT);
		CBChartUtils.applyChartStyle(newGraphView, chartStyle);
		// add the series
		newGraphView.addSeries(newSeries);
		CBChartUtils.applyChartStyle(newGraphView, chartStyle);
		// Recorded so the next refresh can remove this series.
		seriesByKey.put(updatedInstrumentData.getKey(), newSeries);
	}

	/**
	 * Singleton instance
	 * @return {@link CBVolumeChart} A singleton instance for {@link CBVolumeChart} class
	 */
	public static CBVolumeChart getInstance(){
		// Created on first call; after destroy sets it to null, the next call builds a new
		// instance that must be registered again.
		if(instance == null){
			instance = new CBVolumeChart();
		}
		return instance;
	}

	/**
	 * This method selects the indexed annotation in an annotation array list to cause AnnotationsManager to draw a line
	 * on that annotation position.
	 * 
	 * @param dataPointIndex array index of an annotation to select it
	 */
	private void selectAnnotation(int dataPointIndex) {
		AnnotationsManager annotationsManager = chartView.getShinobiChart().getAnnotationsManager();
		if(annotationsManager==null){
			Log.e(logTag, "AnnotationManager is null!");
			return;
		} 
		List<Annotation> annotations = annotationsManager.getAnnotations();

		if(annotations==null){
			Log.e(logTag,"annotations are null!!");
			return;
		}


		// An index outside the list, such as -1, clears every line; with one line, index 1 also
		// clears it, since 1 >= size 1.
		if(dataPointIndex>=annotations.size() || dataPointIndex<0){
			Log.w(logTag,"removing all annotations!");
			annotationsManager.removeAllAnnotations();
		} else {
			// Keeps the chosen line's date, clears all lines, then re-adds one line there; with
			// lines at A and B, index 0 leaves one line at A.
			Date xValue = (Date)annotations.get(dataPointIndex).getXValue();
			annotationsManager.removeAllAnnotations();
			Annotation verticalLineAnnotation = annotationsManager.addVerticalLineAnnotation(xValue, 1.0f, chartView.getShinobiChart().getXAxis(), chartView.getShinobiChart().getYAxis());
			verticalLineAnnotation.getStyle().setBackgroundColor(Color.BLACK);
		}
	}

	/**
	 * refreshes the volume chart by redrawing based on new series
	 */
	public void refresh() {
		final ShinobiChart sc = chartView.getShinobiChart();
		// The tick listener is set again on every refresh.
		sc.setOnTickMarkDrawListener(new VolumeOnTickMarkDrawListener());
		//remove all previous series

		for (Series series : seriesByKey.values()) {
			sc.removeSeries(series);
		}

		// Cleared only after each series was removed from the chart.
		seriesByKey.clear();
		if(chartDataList.isEmpty()) {
			drawVolumeChart(chartData);
		}
	}
	/**
	 * Method to destroy the shinobi chart view
	 */
	public void destroy(){
		// Unregistered first so no event reaches a destroyed view.
		eventBus.unregisterSubscriber(this);
		chartView.onDestroy();
		instance = null;
	}

	public void register() {
		// Needed before any of the Subscribe handlers below receive events.
		eventBus.registerSubscriber(this);
	}
	/**
	 * this method sets the date format
	 * @param dateformat
	 */
	public void setDateFormat(String dateformat) {
		this.dateFormat = dateformat;
	}

	/**
	 * set the chart view object
	 * @param volumeChartView {@link ChartView}  
	 */
	public void setChartView(ChartView volumeChartView){
		this.chartView = volumeChartView;
	}

	/**
	 * this sets local chart data object
	 * @param primaryChartData
	 */
	public void setChartData(CBChartData primaryChartData) {
		this.chartData = primaryChartData;
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Date xValue) {

		// With the tooltip active, the first line stays and a new one is added: a line at A plus
		// event B gives lines A and B.
		if(tooltipActive){
			selectAnnotation(0);
		} else {
			selectAnnotation(-1);
		}

		addVerticalLine(xValue);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CBCrossHairStatus status){
		// Turning the crosshair off clears every line.
		if(!status.isActive()){
			selectAnnotation(-1);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CBTooltipStatus status){
		if(status.isActive()){
			tooltipActive=true;
		} else {
			// Keeps the second line when at least two exist (lines A, B leave only B); with fewer,
			// all lines are cleared.
			selectAnnotation(1);
			tooltipActive = false;
		}
	}

	private class VolumeOnTickMarkDrawListener implements ShinobiChart.OnTickMarkDrawListener {
		public void onDrawTickMark(Canvas canvas, TickMark tick, Rect axisArea,
				Rect plotArea, Axis<?, ?> axis) {
			if(axis.getOrientation().equals(Axis.Orientation.HORIZONTAL)) {
				// Date labels are drawn left-aligned at their usual center.
				tick.getLabelPaint().setTextAlign(Paint.Align.LEFT);
				ChartUtils.drawText(canvas, 
						tick.getLabelText(), 
						tick.getLabelCenter().x, 
						tick.getLabelCenter().y, 
						tick.getLabelPaint());
			} else {
				try {
					Double dValueDouble = ((Double) tick.getValue());
					
					// Zero gets a fixed label; 100000 and above is shown in millions, e.g. 2500000
					// is formatted as 2.5 with " Mio".
					if(dValueDouble.doubleValue() == 0) {
						tick.setLabelText("0,00");
					} else if (dValueDouble.doubleValue() >= 100000){
						tick.setLabelText(FormatterUtils.formatGermanDecimal(dValueDouble * 1e-6) + " " +"Mio");
					} else {
						tick.setLabelText(FormatterUtils.formatGermanDecimal((Double)tick.getValue()));
					}
				} catch (Exception e) {
					// keep the current label text
				}
				// Volume labels are drawn at the right edge of the clip bounds, raised by three
				// quarters of the axis area's height.
				int delta = (axisArea.height() * 3) / 4;
				tick.getLabelPaint().setTextAlign(Paint.Align.RIGHT);
				int right = canvas.getClipBounds().right;

				ChartUtils.drawText(canvas, 
						tick.getLabelText(), 
						right, 
						tick.getLabelCenter().y - delta, 
						tick.getLabelPaint());
			}
			// The tick line is drawn for both axes.
			ChartUtils.drawTickMarkLine(canvas,tick);
		}
	}
}
