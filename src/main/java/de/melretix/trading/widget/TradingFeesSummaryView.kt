/*
 * A fee summary widget. At construction it reads an integer layout choice from its XML attributes,
 * inflates the matching layout into itself and keeps that layout's fees_info text view in a
 * ViewStore. setFees then writes cost lines into that view. bind makes the view clickable and,
 * inside a FragmentActivity, sets a login hint and a click listener that calls
 * TradingUtils.downloadPdfForAccount.
 */
package de.melretix.trading.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import de.melretix.R
import de.melretix.trading.utils.CBTradingUtils
import de.melretix.trading.utils.TradingUtils

class TradingFeesSummaryView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


	/**
	 * The order of the constants is the mapping from the XML integer, because initLayout picks a
	 * constant by ordinal. For example, value 2 selects ORDER_CONFIRMATION, so reordering the
	 * constants changes what existing XML selects. The last three constants reuse the summary
	 * layout.
	 */
	private enum class LayoutType {
		ORDER_ADD {
			override fun getLayout(): Int {
				return R.layout.view_trading_fees_summary_order_add_layout
			}
		},
		ORDER_SUMMARY {
			override fun getLayout(): Int {
				return R.layout.view_trading_fees_summary_layout
			}
		},
		ORDER_CONFIRMATION {
			override fun getLayout(): Int {
				return R.layout.view_trading_fees_summary_confirmation_layout
			}
		},
		ORDER_DETAILS {
			override fun getLayout(): Int {
				return ORDER_SUMMARY.getLayout()
			}
		},
		ORDER_EDIT {
			override fun getLayout(): Int {
				return ORDER_SUMMARY.getLayout()
			}
		},
		ORDER_CANCEL {
			override fun getLayout(): Int {
				return ORDER_SUMMARY.getLayout()
			}
		};

		abstract fun getLayout(): Int
	}

	init {
		initLayout(context, attrs)
	}

	/**
	 * This method reads the layout type from the xml attributes
	 * and inflates the matching layout
	 */
	private fun initLayout(
		context: Context,
		attrs: AttributeSet?
	) {
		val typedArray =
			context.obtainStyledAttributes(
				attrs,
				R.styleable.TradingFeesSummaryView
			)

		// Index 0 reads the styleable's first attribute. With no attribute set, the default 0
		// picks ORDER_ADD.
		val feesLayoutType =
			typedArray.getInt(
				0,
				0
			)
		typedArray.recycle()

		val layoutTypes = LayoutType.values()
		// A value past the last constant, e.g. 7 with six constants, falls back to ORDER_SUMMARY.
		val layoutType = if (feesLayoutType < layoutTypes.size) layoutTypes[feesLayoutType] else LayoutType.ORDER_SUMMARY
		inflate(
			context,
			layoutType.getLayout(),
			this
		)
		// This must come after inflate, because ViewStore looks up fees_info as it is built. Every
		// layout type therefore needs that view, or the assignment to the non-null field throws.
		viewStore = ViewStore()
	}

	private inner class ViewStore {
		val feesView: TextView = findViewById(R.id.fees_info)
	}

	private lateinit var viewStore: ViewStore

	private fun onFeeClick(
		view: TradingFeesSummaryView,
		rwaExpectedTransactionId: String?,
		depotNumber: String,
		maxFee: String?,
		v: View
	) {
		// The cast holds because bind only installs this handler when the context is a
		// FragmentActivity.
		TradingUtils
		.downloadPdfForAccount(
			view.context as FragmentActivity,
			rwaExpectedTransactionId,
			depotNumber,
			maxFee
		)
	}


	/**
	 * Shows the order's costs, one line each for those given: the order fees, the external fees
	 * and the total.
	 */
	fun setFees(orderFees: String?, externalFees: String?, totalFees: String?) {
		// Example: orderFees "1,50", externalFees null and totalFees "2,00" give two lines, the
		// order label followed by 1,50 and then the total label followed by 2,00. If all three are
		// null, the view gets no text.
		viewStore.feesView.text = listOf(
			R.string.trading_fees_order to orderFees,
			R.string.trading_fees_external to externalFees,
			R.string.trading_fees_total to totalFees
		).filter { it.second != null }.joinToString("\n") { context.getString(it.first) + " " + it.second }
	}

	fun bind(rwaExpectedTransactionId: String?, depotNumber: String, maxFee: String?) {
		// Clickable is set even when the context is not a FragmentActivity, and in that case no
		// hint or listener is attached.
		viewStore.feesView.isClickable = true
		if (context is FragmentActivity) {
			CBTradingUtils.updateLoginHint(
				viewStore.feesView,
				context as FragmentActivity,
				rwaExpectedTransactionId
			)
			viewStore.feesView.setOnClickListener { view -> onFeeClick(this, rwaExpectedTransactionId, depotNumber, maxFee, view) }
		}
	}
}
