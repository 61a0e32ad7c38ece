/*
 * Base adapter for table rows with five text columns. For each position, getItemView inflates
 * row_consors_table and stores a CCRowViewHolder of column0 to column4 as the row's tag. It then
 * hands the item, row and position to the subclass's bindRow. A null item list counts as zero
 * rows.
 */
package de.melretix.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.melretix.R;
import de.melretix.coreui.generic.adapter.CBOptimizedBaseAdapter;
import de.melretix.coreui.widgets.CCTextView;

import java.util.ArrayList;

public abstract class CBBaseTableAdapter<T> extends CBOptimizedBaseAdapter implements CBTableAdapter {

	private Context context;
	private ArrayList<T> items;
	
	public CBBaseTableAdapter(Context context, ArrayList<T> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getItemView(int position, View row, ViewGroup parent) {
		
		// A new row is inflated on every call, and the recycled view passed in is overwritten.
		// Each row therefore gets a fresh holder from initViewHolder.
		row = LayoutInflater.from(context).inflate(R.layout.row_consors_table, parent, false);
		initViewHolder(row);
		
		if(items != null) {
			bindRow(items.get(position), row, position);
		}
		
		return row;
	}

	public void initViewHolder(View v) {
		CCRowViewHolder viewHolder = new CCRowViewHolder();
		
		viewHolder.putView(0, (CCTextView) v.findViewById(R.id.column0));
		viewHolder.putView(1, (CCTextView) v.findViewById(R.id.column1));
		viewHolder.putView(2, (CCTextView) v.findViewById(R.id.column2));
		viewHolder.putView(3, (CCTextView) v.findViewById(R.id.column3));
		viewHolder.putView(4, (CCTextView) v.findViewById(R.id.column4));
		
		// The tag is a CCRowViewHolder, so such a row cannot also go through
		// CBViewHolder.findView, which casts the tag to a SparseArray.
		v.setTag(viewHolder);
	}
	
	@Override
	public int getCount() {
		if(items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * binding row to table
	 * @param data item shown in the row
	 * @param row view representing a single row to be inflated
	 * @param position of the row
	 */
	public abstract void bindRow(T data, View row, int position);

}
