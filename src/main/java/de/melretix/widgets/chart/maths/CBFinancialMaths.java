package de.melretix.widgets.chart.maths;

import com.google.common.collect.Lists;
import com.shinobicontrols.charts.Data;
import com.shinobicontrols.charts.DataPoint;
import com.shinobicontrols.charts.MultiValueDataPoint;

import de.melretix.core.logging.CCLogger;
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataItemModel;
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataModel;
import de.melretix.widgets.chart.model.CBChartData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CBFinancialMaths
{
	//----------------------------------------------------------------------------------------------
	//													CLASS MEMBER
	//----------------------------------------------------------------------------------------------
	private static String logTag = CBFinancialMaths.class.getSimpleName();

	/**
	 * This method calculates the bollinger bands for the current data
	 *
	 * @param cbChartData The chart data the bands are calculated from.
	 * @param nSubIndex Some chart types like candle stick charts require multiple series. This index is used to indicate the series
	 *                  for which the band shall be calculated.
	 * @return A list of data series (lower band, center bollinger, upper band)
	 */
	public static List<CBChartData> bollingerBands( CBChartData cbChartData, int nSubIndex )
	{
		// 1. Initialization
		List<CBChartData> listReturn = new ArrayList<>();
		List<Data> listDataPointLow = new ArrayList<>();
		List<Data> listDataPointCenter = new ArrayList<>();
		List<Data> listDataPointUpper = new ArrayList<>();
		// Window length: each output point uses this many consecutive input points.
		int nPeriods = 20;

		// 2. Calculation
		List<Data> listDataPoint = Lists.newLinkedList( cbChartData.getDataPoints() );
		// The window spans indices i-19 to i, so the output starts at input index 19. With fewer
		// than 20 points all three lists stay empty.
		for ( int i = nPeriods - 1; i < listDataPoint.size(); i++ )
		{
			double dblMean = 0;
			for ( int j = 0; j < nPeriods; j++ )
			{
				// Y values must be Float; any other type throws ClassCastException here.
				dblMean += (Float) listDataPoint.get( i - j ).getY();
			}
			dblMean = dblMean / nPeriods;
			Date xDate = (Date) listDataPoint.get( i ).getX();
			listDataPointCenter.add( new DataPoint<>( xDate, dblMean ) );

			double variance = 0;
			for ( int j = 0; j < nPeriods; j++ )
			{
				variance += Math.pow( (Float) listDataPoint.get( i - j ).getY() - dblMean, 2f );
			}
			// Dividing by nPeriods gives the population variance, not the sample variance.
			variance = variance / nPeriods;

			double standardDeviation = Math.sqrt( variance );
			// Bands lie two standard deviations from the mean. For example, a mean of 100 and a
			// deviation of 1.5 give 97 and 103.
			listDataPointLow.add( new DataPoint<>( xDate, dblMean - ( standardDeviation * 2 ) ) );
			listDataPointUpper.add( new DataPoint<>( xDate, dblMean + ( standardDeviation * 2 ) ) );
		}

		// Each band is a copy of the input with its sub series at nSubIndex replaced. All three
		// share the same x dates.
		CBChartData cbLow = new CBChartData( cbChartData );
		cbLow.setSubDataPoints( listDataPointLow, nSubIndex );
		cbLow.refresh();
		cbLow.setIndication( CBHistoryDataModel.eDATA_TYPE.SUB_BOLLINGER_LOW );
		listReturn.add( cbLow );

		CBChartData cbMid = new CBChartData( cbChartData );
		cbMid.setSubDataPoints( listDataPointCenter, nSubIndex );
		cbMid.refresh();
		cbMid.setIndication( CBHistoryDataModel.eDATA_TYPE.SUB_BOLLINGER_MID );
		listReturn.add( cbMid );

		CBChartData cbHigh = new CBChartData( cbChartData );
		cbHigh.setSubDataPoints( listDataPointUpper, nSubIndex );
		cbHigh.refresh();
		cbHigh.setIndication( CBHistoryDataModel.eDATA_TYPE.SUB_BOLLINGER_HIGH );
		listReturn.add( cbHigh );


		return listReturn;
	}

	/**
	 * Converts the values of the CBChartData to benchmark percentage values.
	 *
	 * @param origin The chart data to convert.
	 * @param indication The indication set on the converted data.
	 *
	 * @return A copy of the chart data with percentage values.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public static CBChartData toBenchmarkPercentage( CBChartData origin, Object indication )
	{
		CBChartData cbChartData = new CBChartData( origin );
		List<Data> listData = origin.getDataPoints();
		try
		{
			List<Data> listDataPercent = new ArrayList<>();
			// The base is the last data point, and every value becomes its percentage of it: a
			// base of 50 and a value of 55 give 110. Y must be a Float for this unboxing cast.
			float fltFirstValue = (float) listData.get( listData.size() - 1 ).getY();

			for ( int i = 0; i < listData.size(); i++ )
			{
				float closePrice = (float) listData.get( i ).getY();
				// Float division by a zero base yields Infinity or NaN rather than an exception.
				float closePercentage = 100 * closePrice / fltFirstValue;
				DataPoint<Date, Float> dataPoint = new DataPoint<>( (Date) listData.get( i ).getX(),
															  closePercentage );
				listDataPercent.add( dataPoint );

				CCLogger.verboseTagged( logTag, "percent: oldest" + fltFirstValue + "current" + closePrice + "closePercentage" +
						closePercentage );
				CCLogger.verboseTagged( logTag, "convertDataPointsToBenchmarkPercentage: " +
						dataPoint.toString() );
			}

			// Min and max are scaled by the same base so the axis range matches the converted
			// points.
			cbChartData.setMaxValue( cbChartData.getMaxValue() * 100 /
							fltFirstValue );
			cbChartData.setMinValue( cbChartData.getMinValue() * 100 /
							fltFirstValue );
			if ( origin.getReferenceValue() != null )
			{
				double dblLKP = origin.getReferenceValue().floatValue() * 100 / fltFirstValue;
				cbChartData.setReferenceValue( new Double( dblLKP ) );
			}

			cbChartData.setIndication( indication );
			cbChartData.setDataPoints( listDataPercent );
		}
		catch ( Exception exc )
		{
			// On any failure, such as an empty list, the copy is still returned, but without the
			// percentage data points.
			CCLogger.errorWithClass( null,
										logTag,
										"convertDataPointsToBenchmarkPercentage: unable to calculate indication!",
										null );
		}

		return cbChartData;
	}

	/**
	 * Converts the open values of the CBChartData history items to percentage values relative to the last item's open value.
	 *
	 * @param origin The chart data to convert.
	 * @param indication The indication set on the converted data.
	 *
	 * @return A copy of the chart data with percentage values.
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	public static CBChartData toOpenPercentage( CBChartData origin, Object indication )
	{
		CBChartData cbChartData = new CBChartData( origin );

		try
		{
			List<Data> listDataPercent = new ArrayList<>();
			List<CBHistoryDataItemModel> listData = origin.getHistoryItems();
			// The base is the open of the last history item. Only open values are converted, and
			// they are stored as the open series.
			float fltFirstValue = listData.get( listData.size() - 1 ).getOpen();

			for ( int i = 0; i < listData.size(); i++ )
			{
				float openPrice = listData.get( i ).getOpen();
				float openPercentage = 100 * openPrice / fltFirstValue;
				Date dateXAxis = listData.get( i ).getDatetimeLast();
			    listDataPercent.add( new DataPoint<>(dateXAxis, openPercentage ) );

			}

			cbChartData.setMaxValue( cbChartData.getMaxValue() * 100 /
							fltFirstValue );
			cbChartData.setMinValue( cbChartData.getMinValue() * 100 /
							fltFirstValue );
			if ( origin.getReferenceValue() != null )
			{
				double dblLKP = origin.getReferenceValue().floatValue() * 100 / fltFirstValue;
				cbChartData.setReferenceValue( new Double( dblLKP ) );
			}

			cbChartData.setIndication( indication );
			cbChartData.setIndicationDataPoints( listDataPercent );
		}
		catch ( Exception exc )
		{
			// Failures such as an empty history list leave the returned copy without converted
			// open points.
			CCLogger.errorWithClass( null,
										logTag,
										"convertDataPointsToBenchmarkPercentage: unable to calculate indication!",
										null );
		}

		return cbChartData;
	}

	/**
	 * Converts the low, high, open and close values of the CBChartData history items to benchmark percentage values.
	 *
	 * @param origin The chart data to convert.
	 * @param indication The indication set on the converted data.
	 *
	 * @return A copy of the chart data with percentage values.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public static CBChartData toMultiValuePercentage( CBChartData origin, Object indication )
	{
		CBChartData cbChartData = new CBChartData( origin );
		List<CBHistoryDataItemModel> listData = origin.getHistoryItems();

		try
		{
			List<MultiValueDataPoint<Date, Float>> listDataPercent = new ArrayList<>();
			// Each field is scaled by the same field of the last history item: a low of 44 against
			// a last low of 40 becomes 110.
			float fltFirstValueLow = listData.get( listData.size() - 1 )
												 .getLow();
			float fltFirstValueHigh = listData.get( listData.size() - 1 )
											  .getHigh();
			float fltFirstValueOpen = listData.get( listData.size() - 1 )
											  .getOpen();
			float fltFirstValueClose = listData.get( listData.size() - 1 )
											  .getClose();

			for ( int i = 0; i < listData.size(); i++ )
			{
				float fltCurrentLow = listData.get( i ).getLow();
				float fltCurrentHigh = listData.get( i ).getHigh();
				float fltCurrentOpen = listData.get( i ).getOpen();
				float fltCurrentClose = listData.get( i ).getClose();

				float closePercentage = 100 * fltCurrentClose / fltFirstValueClose;
				Date dateXAxis = listData.get( i ).getDatetimeLast();
				MultiValueDataPoint<Date, Float> dataPoint = new MultiValueDataPoint<>(
						dateXAxis,
						fltCurrentLow * 100 /
								fltFirstValueLow,
						fltCurrentHigh * 100 /
								fltFirstValueHigh,
						fltCurrentOpen * 100 /
								fltFirstValueOpen,
						closePercentage );
				listDataPercent.add( dataPoint );

				CCLogger.verboseTagged( logTag, "percent: oldest" + fltFirstValueClose + "current" + fltCurrentClose + "closePercentage" +
						closePercentage );
				CCLogger.verboseTagged( logTag, "convertDataPointsToBenchmarkPercentage: " +
						dataPoint.toString() );
			}

			// Min, max and reference value use a different base, the last entry of the plain data
			// points rather than the history items.
			float fltFirstValue = (float) origin.getDataPoints()
												 .get(
												origin.getDataPoints()
													  .size() - 1 )
												 .getY();
			cbChartData.setMaxValue( cbChartData.getMaxValue() * 100 /
							fltFirstValue );
			cbChartData.setMinValue( cbChartData.getMinValue() * 100 /
							fltFirstValue );
			if ( origin.getReferenceValue() != null )
			{
				double dblLKP = origin.getReferenceValue().floatValue() * 100 / fltFirstValue;
				cbChartData.setReferenceValue( new Double( dblLKP ) );
			}

			cbChartData.setIndication( indication );
			cbChartData.setCandlestickPoints( listDataPercent );
		}
		catch ( Exception exc )
		{
			// Failures such as an empty history list leave the returned copy without multi-value
			// points.
			CCLogger.errorWithClass( null,
										logTag,
										"convertMultiValueDataPointsToBenchmarkPercentage: unable to calculate indication!",
										null );
		}

		return cbChartData;
	}
}
