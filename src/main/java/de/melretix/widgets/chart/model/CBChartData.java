package de.melretix.widgets.chart.model;

import com.shinobicontrols.charts.Data;
import com.shinobicontrols.charts.DataPoint;
import com.shinobicontrols.charts.MultiValueDataPoint;

import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataItemModel;
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One series of the interactive chart, built from a history answer: its points, value range,
 * reference value (the previous close) and the dates it spans. The start date is the latest and
 * the end date the earliest point; for intraday data they are the market's closing and opening.
 */
public class CBChartData {

    private List<CBHistoryDataItemModel> historyItems;
    private List<Data> dataPoints = new ArrayList<>();
    private List<Data> indicationDataPoints = new ArrayList<>();
    private List<MultiValueDataPoint<Date, Float>> candlestickPoints = new ArrayList<>();
    private Float minValue;
    private Float maxValue;
    private Double referenceValue;
    private Date startDate;
    private Date endDate;
    private Date intradayStartDate;
    private Date intradayEndDate;
    private String timespan;
    private String mode;
    private String currency;
    private Object key;
    private Object indication;
    private int color;

    public CBChartData(CBHistoryDataModel historyData) {
        historyItems = historyData.getHistoryDataItemModelList();
        key = historyData.getDataType();
        startDate = historyData.getMaxX();
        endDate = historyData.getMinX();
        intradayStartDate = historyData.getMarketClosingDate() != null ? historyData.getMarketClosingDate() : startDate;
        intradayEndDate = historyData.getMarketOpeningDate() != null ? historyData.getMarketOpeningDate() : endDate;
    }

    /**
     * A copy whose point lists can be replaced without touching the origin.
     */
    public CBChartData(CBChartData origin) {
        historyItems = origin.historyItems;
        dataPoints = new ArrayList<>(origin.dataPoints);
        indicationDataPoints = new ArrayList<>(origin.indicationDataPoints);
        candlestickPoints = new ArrayList<>(origin.candlestickPoints);
        minValue = origin.minValue;
        maxValue = origin.maxValue;
        referenceValue = origin.referenceValue;
        startDate = origin.startDate;
        endDate = origin.endDate;
        intradayStartDate = origin.intradayStartDate;
        intradayEndDate = origin.intradayEndDate;
        timespan = origin.timespan;
        mode = origin.mode;
        currency = origin.currency;
        key = origin.key;
        indication = origin.indication;
        color = origin.color;
    }

    /**
     * Makes this a price series: its reference value is the previous close. {@link #processData()}
     * builds the points.
     */
    public void setPriceData(CBHistoryDataModel historyData) {
        historyItems = historyData.getHistoryDataItemModelList();
        referenceValue = historyData.getPreviousLast();
    }

    /**
     * Builds the close price points and the candlesticks of the history items, then the range.
     */
    public void processData() {
        dataPoints = new ArrayList<>();
        candlestickPoints = new ArrayList<>();
        for (CBHistoryDataItemModel item : historyItems) {
            dataPoints.add(new DataPoint<>(item.getDatetimeLast(), item.getClose()));
            candlestickPoints.add(new MultiValueDataPoint<>(item.getDatetimeLast(), item.getLow(), item.getHigh(),
                    item.getOpen(), item.getClose()));
        }
        refresh();
    }

    /**
     * Makes this the volume series (key VOLUME) with one point of total volume per history item.
     */
    public void setVolumeData(CBHistoryDataModel historyData) {
        historyItems = historyData.getHistoryDataItemModelList();
        key = CBHistoryDataModel.eDATA_TYPE.VOLUME;
        dataPoints = new ArrayList<>();
        for (CBHistoryDataItemModel item : historyItems) {
            dataPoints.add(new DataPoint<>(item.getDatetimeLast(), item.getTotalVolume()));
        }
        refresh();
    }

    /**
     * Sets the value range to the smallest and largest y value of the points.
     */
    public void refresh() {
        minValue = null;
        maxValue = null;
        for (Data point : dataPoints) {
            float y = ((Number) point.getY()).floatValue();
            if (minValue == null || y < minValue) {
                minValue = y;
            }
            if (maxValue == null || y > maxValue) {
                maxValue = y;
            }
        }
    }

    /**
     * @param subIndex the series of a multi-series chart the points belong to; this data holds one
     *                 series, whose points they become
     */
    public void setSubDataPoints(List<Data> points, int subIndex) {
        dataPoints = points;
    }

    public boolean isReferenceLineEnabled() {
        return referenceValue != null;
    }

    public List<CBHistoryDataItemModel> getHistoryItems() {
        return historyItems;
    }

    public List<Data> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(List<Data> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public List<Data> getIndicationDataPoints() {
        return indicationDataPoints;
    }

    public void setIndicationDataPoints(List<Data> indicationDataPoints) {
        this.indicationDataPoints = indicationDataPoints;
    }

    public List<MultiValueDataPoint<Date, Float>> getCandlestickPoints() {
        return candlestickPoints;
    }

    public void setCandlestickPoints(List<MultiValueDataPoint<Date, Float>> candlestickPoints) {
        this.candlestickPoints = candlestickPoints;
    }

    public Float getMinValue() {
        return minValue;
    }

    public void setMinValue(Float minValue) {
        this.minValue = minValue;
    }

    public Float getMaxValue() {
        return maxValue;
    }

    /**
     * The largest total volume of the history items, whichever series this data holds; 0 without
     * items.
     */
    public float getVolumeMax() {
        float volumeMax = 0;
        for (CBHistoryDataItemModel item : historyItems) {
            volumeMax = Math.max(volumeMax, item.getTotalVolume());
        }
        return volumeMax;
    }

    public void setMaxValue(Float maxValue) {
        this.maxValue = maxValue;
    }

    public Double getReferenceValue() {
        return referenceValue;
    }

    public void setReferenceValue(Double referenceValue) {
        this.referenceValue = referenceValue;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getIntradayStartDate() {
        return intradayStartDate;
    }

    public Date getIntradayEndDate() {
        return intradayEndDate;
    }

    public String getTimespan() {
        return timespan;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public void setIndication(Object indication) {
        this.indication = indication;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
