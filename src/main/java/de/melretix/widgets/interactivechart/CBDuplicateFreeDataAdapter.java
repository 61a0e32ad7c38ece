package de.melretix.widgets.interactivechart;

import com.shinobicontrols.charts.Data;
import com.shinobicontrols.charts.DataAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * {@link DataAdapter} implementation which skips entries whose x value has
 * already been added. Fires an update after every ten added entries.
 * 
 * @param <Tx>
 *            type of the x values
 * @param <Ty>
 *            type of the y values
 */
public class CBDuplicateFreeDataAdapter<Tx, Ty> extends DataAdapter<Tx, Ty> {

	private int pendingUpdateCount = 0;
	private Set<Tx> seenKeys = new HashSet<Tx>();
	
	@Override
	public boolean add(Data<Tx, Ty> data) {
		// An entry whose x was already seen is dropped. The x is recorded even when super.add
		// rejects the entry, so that x is never retried.
		if (seenKeys.contains(data.getX())) {
			return false;
		}
		
		boolean result = super.add(data);
		if (result) {
			pendingUpdateCount++;
		}
		
		// Fires on every tenth accepted entry. Up to nine trailing entries are not announced here.
		if (pendingUpdateCount >= 10) {
			fireUpdateHandler();
			pendingUpdateCount = 0;
		}
		
		seenKeys.add(data.getX());
		return result;
	}	
}
