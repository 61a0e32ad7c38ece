/*
 * Three mode labels, looked up once from the application's string resources when the interface is
 * first initialized, so the global context must already be set by then.
 */
package de.melretix.widgets.interactivechart;

import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.module.cbnews.R;

public interface CBChartModes {

	String defaultModeLabel = ApplicationContextHolder.getContext().getResources().getString(
			R.string.iac_default);
	
	String benchmarkModeLabel = ApplicationContextHolder.getContext().getResources().getString(
			R.string.iac_analyse_benchmark);
	
	String bollingerBandModeLabel = ApplicationContextHolder.getContext().getResources().getString(
			R.string.iac_analyse_bollinger_band);
}
