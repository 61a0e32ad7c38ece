/*
 * Marker type over ListAdapter with no members of its own; CBBaseTableAdapter implements it.
 */
package de.melretix.utils;

import android.widget.ListAdapter;

public interface CBTableAdapter extends ListAdapter{

	
}
