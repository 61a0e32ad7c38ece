/*
 * Maps column indices to their text views; CBBaseTableAdapter fills indices 0 to 4 and stores the
 * holder as each row's tag.
 */
package de.melretix.utils;

import android.util.SparseArray;

import de.melretix.coreui.widgets.CCTextView;

public class CCRowViewHolder {
	
	private SparseArray<CCTextView> views;
	
	public CCRowViewHolder() {
		views = new SparseArray<CCTextView>();
	}
	
	public void putView(int index, CCTextView view) {
		views.put(index, view);
	}
}
