/*
 * Holds the colors for an interactive chart as ARGB ints, plus two alpha levels, through plain
 * getters and setters with no checks. CBInteractiveChartStyleFactory fills it and CBChartUtils
 * reads it when styling backgrounds, axes, area series, the baseline annotation and candlesticks.
 * Every field is a boxed Integer, so a getter returns null for anything whose setter never ran.
 */
package de.melretix.widgets.interactivechart;

public class CBInteractiveChartStyle {

	/**
	 * Alpha value the factory passes to Color.argb for the strong end of area fills; nothing here
	 * limits it to 0 to 255.
	 */
	private Integer alphaHigh;
	
	/**
	 * Alpha value for the faint gradient end of area fills.
	 */
	private Integer alphaLow;
	
	private Integer backgroundColor;

	private Integer primaryColor;

	private Integer areaColor;

	private Integer areaColorGradient;

	private Integer gridColor;

	private Integer annotationColor;

	/**
	 * Used above a baseline by addBaselineAnnotation and for rising candles by styleCandlestick.
	 */
	private Integer risingColor;

	/**
	 * Fill and gradient colors under the line where values lie above the baseline.
	 */
	private Integer risingAreaColor;

	private Integer risingAreaColorGradient;

	/**
	 * Used below a baseline and for falling candles, mirroring the rising colors.
	 */
	private Integer fallingColor;

	private Integer fallingAreaColor;

	private Integer fallingAreaColorGradient;

	/**
	 * Axis line colors, which the factory makes fully transparent.
	 */
	private Integer xAxisLineColor;

	private Integer xAxisGridColor;

	/**
	 * Color of tick labels and tick lines on the x axis; yAxisTickColor does the same for the y
	 * axis.
	 */
	private Integer xAxisTickColor;

	private Integer yAxisLineColor;

	private Integer yAxisGridColor;

	private Integer yAxisTickColor;

	public void setGridColor(Integer gridColor) {
		this.gridColor = gridColor;
	}

	public void setAreaColor(Integer areaColor) {
		this.areaColor = areaColor;
	}

	public void setBackgroundColor(Integer backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setAnnotationColor(Integer annotationColor) {
		this.annotationColor = annotationColor;
	}

	public void setRisingAreaColor(Integer risingAreaColor) {
		this.risingAreaColor = risingAreaColor;
	}

	public void setRisingAreaColorGradient(Integer risingAreaColorGradient) {
		this.risingAreaColorGradient = risingAreaColorGradient;
	}

	public void setRisingColor(Integer risingColor) {
		this.risingColor = risingColor;
	}

	public void setFallingAreaColor(Integer fallingAreaColor) {
		this.fallingAreaColor = fallingAreaColor;
	}

	public void setFallingAreaColorGradient(Integer fallingAreaColorGradient) {
		this.fallingAreaColorGradient = fallingAreaColorGradient;
	}

	public void setFallingColor(Integer fallingColor) {
		this.fallingColor = fallingColor;
	}

	public void setAreaColorGradient(Integer areaColorGradient) {
		this.areaColorGradient = areaColorGradient;
	}

	public void setPrimaryColor(Integer primaryColor) {
		this.primaryColor = primaryColor;
	}

	public Integer getAlphaHigh() {
		return alphaHigh;
	}

	public Integer getAlphaLow() {
		return alphaLow;
	}

	public Integer getXAxisLineColor() {
		return xAxisLineColor;
	}

	public Integer getXAxisTickColor() {
		return xAxisTickColor;
	}

	public Integer getYAxisLineColor() {
		return yAxisLineColor;
	}

	public Integer getYAxisTickColor() {
		return yAxisTickColor;
	}

	public Integer getGridColor() {
		return gridColor;
	}

	public Integer getAreaColor() {
		return areaColor;
	}

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public Integer getAnnotationColor() {
		return annotationColor;
	}

	public Integer getRisingAreaColor() {
		return risingAreaColor;
	}

	public Integer getRisingAreaColorGradient() {
		return risingAreaColorGradient;
	}

	public Integer getRisingColor() {
		return risingColor;
	}

	public Integer getFallingAreaColor() {
		return fallingAreaColor;
	}

	public Integer getFallingAreaColorGradient() {
		return fallingAreaColorGradient;
	}

	public Integer getFallingColor() {
		return fallingColor;
	}

	public Integer getAreaColorGradient() {
		return areaColorGradient;
	}

	public Integer getPrimaryColor() {
		return primaryColor;
	}

	public void setAlphaHigh(Integer value) {
		this.alphaHigh = value;
	}

	public void setAlphaLow(Integer value) {
		this.alphaLow = value;
	}

	public void setXAxisLineColor(Integer value) {
		this.xAxisLineColor = value;
	}

	public void setXAxisGridColor(Integer value) {
		this.xAxisGridColor = value;
	}

	public void setXAxisTickColor(Integer value) {
		this.xAxisTickColor = value;
	}

	public void setYAxisLineColor(Integer value) {
		this.yAxisLineColor = value;
	}

	public void setYAxisGridColor(Integer value) {
		this.yAxisGridColor = value;
	}

	public void setYAxisTickColor(Integer value) {
		this.yAxisTickColor = value;
	}
}
