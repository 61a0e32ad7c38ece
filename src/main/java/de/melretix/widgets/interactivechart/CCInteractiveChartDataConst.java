/*
 * Holds only an empty nested TIMESPAN interface, with no constants.
 */
package de.melretix.widgets.interactivechart;

public class CCInteractiveChartDataConst {
	
	public static interface TIMESPAN {
	}
	
	

}
