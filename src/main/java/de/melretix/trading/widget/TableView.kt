package de.melretix.trading.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import de.melretix.databinding.TableRowBinding

class TableView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : LinearLayout(
	context,
	attrs,
	defStyleAttr
) {
	
	private var rows: List<Pair<String, String>>? = null
	
	init {
		orientation = VERTICAL
	}
	
	private fun inflateRows() {
		// Clearing first makes setData replace the rows; without it each call would append to the
		// rows already shown.
		removeAllViews()
		
		val inflater = LayoutInflater.from(context)
		
		// Before setData runs, rows is null and nothing is inflated. An empty list leaves the view
		// with no children.
		rows?.forEach {
			val table = TableRowBinding.inflate(
				inflater,
				this,
				true
			)
			
			table.run {
				firstText.text = it.first
				secondText.text = it.second
			}
		}
	}
	
	/**
	 * @param dataSet one row per pair, first item goes to the row's first text and second item to its second text
	 */
	fun setData(dataSet: List<Pair<String, String>>) {
		this.rows = dataSet
		inflateRows()
	}
	
}
