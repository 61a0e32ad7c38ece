/*
 * Builds the default chart style: a white background, grey ticks and annotation line, transparent
 * axis lines and grids, and one of two palettes for primary, rising and falling colors chosen by
 * CCConfigBase.isWmApp().
 */
package de.melretix.widgets.interactivechart;

import android.graphics.Color;

import de.melretix.core.CCConfigBase;

public class CBInteractiveChartStyleFactory {

	public static CBInteractiveChartStyle createDefaultStyle() {
		final CBInteractiveChartStyle out = new CBInteractiveChartStyle();

		// The area colors below read these alphas back from the style, so they must be set first:
		// 200 makes the top of an area fill mostly opaque and 51 fades its gradient end.
		out.setAlphaHigh(200);
		out.setAlphaLow(51);
		out.setBackgroundColor(Color.argb(255, 255, 255, 255));

		if (CCConfigBase.isWmApp()) {
			out.setPrimaryColor(Color.argb(255, 0, 129, 109));
			out.setAreaColor(Color.argb(out.getAlphaHigh(), 0, 51, 43));
			out.setAreaColorGradient(Color.argb(out.getAlphaLow(), 0, 51, 43));
		} else {
			out.setPrimaryColor(Color.argb(255, 57, 134, 165));
			out.setAreaColor(Color.argb(out.getAlphaHigh(), 62, 93, 106));
			out.setAreaColorGradient(Color.argb(out.getAlphaLow(), 62, 93, 106));
		}

		out.setGridColor(Color.argb(255, 250, 250, 250));
		out.setAnnotationColor(Color.argb(255, 199, 199, 199));
		
		if (CCConfigBase.isWmApp()) {
			// In this palette the rising colors equal the primary and area colors set above, so
			// plain and baseline charts share them.
			out.setRisingColor(Color.argb(255, 0, 129, 109));
			out.setRisingAreaColor(Color.argb(out.getAlphaHigh(), 0, 51, 43));
			out.setRisingAreaColorGradient(Color.argb(out.getAlphaLow(), 0, 51, 43));
			
			out.setFallingColor(Color.argb(255, 150, 79, 76));
			out.setFallingAreaColor(Color.argb(out.getAlphaHigh(), 59, 31, 30));
			out.setFallingAreaColorGradient(Color.argb(out.getAlphaLow(), 59, 31, 30));
		} else {
			out.setRisingColor(Color.argb(255, 0, 145, 94));
			out.setRisingAreaColor(Color.argb(out.getAlphaHigh(), 34, 101, 74));
			out.setRisingAreaColorGradient(Color.argb(out.getAlphaLow(), 34, 101, 74));

			out.setFallingColor(Color.argb(255, 228, 46, 73));
			out.setFallingAreaColor(Color.argb(out.getAlphaHigh(), 211, 44, 62));
			out.setFallingAreaColorGradient(Color.argb(out.getAlphaLow(), 211, 44, 62));
		}

		// Alpha 0 makes the axis lines and grids fully transparent, leaving only the grey ticks
		// visible.
		out.setXAxisLineColor(Color.argb(0, 0, 0, 0));
		out.setXAxisGridColor(Color.argb(0, 0, 0, 0));
		out.setXAxisTickColor(Color.argb(255, 199, 199, 199));

		out.setYAxisLineColor(Color.argb(0, 0, 0, 0));
		out.setYAxisGridColor(Color.argb(0, 0, 0, 0));
		out.setYAxisTickColor(Color.argb(255, 199, 199, 199));

		return out;
	}
}
