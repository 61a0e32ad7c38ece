/*
 * Toggles a list and a grid as two presentations of one data set. Only one of them is shown at a
 * time, and currentView tracks which one receives the adapter.
 */
package de.melretix.utils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.melretix.widgets.CCGridView;
import de.melretix.widgets.CCShowHideHeaderListView;

public class CCAbsListViewSwicher {

	private AbsListView currentView;
	private CCShowHideHeaderListView headerListView;
	private ListView listView;
	private CCGridView gridView;

	public CCAbsListViewSwicher(CCShowHideHeaderListView headerListView, CCGridView gridView) {
		this.headerListView = headerListView;
		this.listView = headerListView.getListView();
		this.gridView = gridView;
	}
	
	/**
	 * Detaching the adapter from the hidden view means setAdapter must be called again after every
	 * switch.
	 */
	private void resetView(AbsListView view) {
		view.setAdapter(null);
		view.setVisibility(View.GONE);
	}

	/**
	 * Requires showList, showGrid or switchView first; before that, currentView is null.
	 */
	public void setAdapter(ListAdapter adapter) {
		currentView.setAdapter(adapter);
	}

	public void switchView(boolean list) {
		if(list) {
			showList();
		} else {
			showGrid();
		}
	}
	
	public void showGrid() {
		resetView(listView);
		// The list lives inside headerListView, so the wrapper is hidden along with it.
		headerListView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		currentView = gridView;
	}
	
	public void showList() {
		resetView(gridView);
		headerListView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		currentView = listView;
	}

}
