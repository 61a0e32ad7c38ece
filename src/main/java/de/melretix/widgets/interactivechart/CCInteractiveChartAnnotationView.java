/*
 * A relative layout that, when constructed, inflates one fixed layout resource into itself as its
 * child and keeps the inflated root view in a field.
 */
package de.melretix.widgets.interactivechart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class CCInteractiveChartAnnotationView extends RelativeLayout {
	
	/**
	 * the inflater reference
	 */
	private LayoutInflater inflater;
	
	/**
	 * the layout id
	 */
	private final int layoutId = R.layout.cc_instruments_detail_settings;
	private final View view;

	public CCInteractiveChartAnnotationView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(layoutId, this,true);	
	}
	
	
	
}
