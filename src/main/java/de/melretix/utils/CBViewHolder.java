/*
 * Caches child view lookups per parent in a SparseArray kept as the parent's tag, so repeated
 * calls for one id skip findViewById. The parent's tag must be null or such an array.
 */
package de.melretix.utils;

import android.util.SparseArray;
import android.view.View;

public class CBViewHolder {
	
	private CBViewHolder() {}
	
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View parent, int childId) {
		SparseArray<View> viewHolder = (SparseArray<View>) parent.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			parent.setTag(viewHolder);
		}

		View childView = viewHolder.get(childId);
		if (childView == null) {
			childView = parent.findViewById(childId);
			viewHolder.put(childId, childView);
		}

		return (T) childView;
	}
}
