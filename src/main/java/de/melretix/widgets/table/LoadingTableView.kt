/*
 * A FrameLayout that inflates a table layout into itself and switches among its list, progress bar
 * and empty-state text. showState leaves exactly one of the three visible for each State, and the
 * LayoutTransition animates those visibility changes.
 */
package de.melretix.widgets.table

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCTextView

class LoadingTableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

	/**
	 * Bound in init, so all three are set once construction finishes; the ids must exist in
	 * widget_loading_table_view.
	 */
	lateinit var recyclerView: RecyclerView
	lateinit var progressBar: ProgressBar
	lateinit var noDataTextView: CCTextView

	init {
		inflateViews(context)
	}

	private fun inflateViews(context: Context) {
		this.layoutTransition = LayoutTransition()
		// Because attachToRoot is true, inflate returns this view itself, and findViewById
		// searches the children that were just added.
		with(LayoutInflater.from(context).inflate(R.layout.widget_loading_table_view, this, true)) {
			recyclerView = findViewById(R.id.table_content_recycler_view)
			progressBar = findViewById(R.id.table_content_progress_view)
			noDataTextView = findViewById(R.id.table_content_empty_view)
		}
	}

	fun showState(toState: State) {
		when (toState) {
			State.LOADING -> {
				recyclerView.hide()
				noDataTextView.hide()
				progressBar.show()
			}
			State.LOADED -> {
				noDataTextView.hide()
				progressBar.hide()
				recyclerView.show()
			}
			State.NO_DATA -> {
				recyclerView.hide()
				progressBar.hide()
				noDataTextView.show()
			}
		}
	}

	enum class State {
		LOADING,
		LOADED,
		NO_DATA,
	}

}
