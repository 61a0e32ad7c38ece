/*
 * Shows screener securities in a RecyclerView, one row per item with name, price, risk icon and
 * interest stars, plus performance, money and dividend columns on tablets. Items arrive through
 * addSecurities and are bound by position in onBindViewHolder. A tap on a row builds a minimal
 * CBMarketSecurity keyed by the item's notation id and hands it to the listener given to
 * setClickListener.
 */
package de.melretix.marketdataoverviewV2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.CCConfigBase
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.CCColorUtil
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.service.response.mov.CBSecurityScreenerItem

class CBMovAnalystRecoAdapter : RecyclerView.Adapter<CBMovAnalystRecoAdapter.VH>() {

    interface OnSecurityClickListener {
        fun onSecurityClick(security: CBMarketSecurity)
    }

    /**
     * Backing list for getItemCount and binding. It only grows, since addSecurities appends and
     * nothing removes items.
     */
    private var securities: MutableList<CBSecurityScreenerItem> = mutableListOf()
    private var clickListener: OnSecurityClickListener? = null
    private var context: Context? = null

    override fun getItemCount(): Int {
        return securities.size
    }

    /**
     * Appends after the existing items without deduplication. No notify call is made here.
     */
    fun addSecurities(securities: List<CBSecurityScreenerItem>) {
        this.securities.addAll(securities)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val security = securities[position]
        holder.nameView.text = security.nameSecurityShort
        // An item without a currency passes "", which formatWithCurrency shows as EUR.
        holder.priceView.text = FormatterUtils.formatWithCurrency(FormatterUtils.formatFourDecimals(
            security.priceRange?.toDouble()),
            security.isoCurrency ?: "")
        // Risk values -1, 0 and 1 map to the low, middle and high icons. A missing value hides the
        // icon with INVISIBLE, so the icon keeps its space, and shows the placeholder text view
        // instead.
        if (security.screenerRisk != null) {
            holder.riskIcon.visibility = View.VISIBLE
            holder.noRiskView.visibility = View.GONE
            when (security.screenerRisk) {
                -1 -> holder.riskIcon.setImageResource(R.drawable.cb_sec_risk_low)
                0 -> holder.riskIcon.setImageResource(R.drawable.cb_sec_risk_middle)
                1 -> holder.riskIcon.setImageResource(R.drawable.cb_sec_risk_high)
            }
        } else {
            holder.riskIcon.visibility = View.INVISIBLE
            holder.noRiskView.visibility = View.VISIBLE
        }
        // Interest is shown as the star rating, so 3 becomes 3.0f. Without a value the bar is
        // hidden the same way and its placeholder is shown.
        if (security.screenerInterest != null) {
            holder.interestBar.rating = security.screenerInterest!!.toFloat()
            holder.interestBar.visibility = View.VISIBLE
            holder.noInterestView.visibility = View.GONE
        } else {
            holder.interestBar.visibility = View.INVISIBLE
            holder.noInterestView.visibility = View.VISIBLE
        }
        // These columns and the long name are filled only on a tablet. Otherwise the
        // views keep the layout's text.
        if (CCConfigBase.isTablet) {
            holder.performanceView.text = CCColorUtil.formatSignedValue(security.performancePctRange?.toDouble(), false)
            holder.moneyView.text = FormatterUtils.formatMillions(security.moneyRange!!.toDouble(), security.isoCurrency!!, false)
            // A missing dividend yield shows the literal 'n.a.' instead of a percentage.
            if (security.dividendYieldPct != null) {
                holder.dividendView.text = FormatterUtils.formatPercent(security.dividendYieldPct?.toFloat()!!)
            } else {
                holder.dividendView.text = "n.a."
            }
            // Replaces the short name set at the start of binding with the full name.
            holder.nameView.text = security.nameSecurity
        }
        // The click passes only the notation id, with code type ID_NOTATION. If no listener has
        // been set, the tap does nothing.
        holder.itemView.setOnClickListener {
            val sec = CBMarketSecurity()
            sec.defaultIdnotation = security.idNotation
            sec.securityCodeType = "ID_NOTATION"
            clickListener?.onSecurityClick(sec)
        }
    }

    /**
     * Each holder inflates the same row layout without attaching it, since RecyclerView adds the
     * view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.cb_mov_analyst_reco_list_item, parent, false)
        context = parent.context
        return VH(view)
    }

    /**
     * Looks up all nine row views once per holder, so binding does not search the view tree again.
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.cb_sec_list_item_name)
        val priceView: TextView = itemView.findViewById(R.id.cb_sec_list_item_price)
        val riskIcon: ImageView = itemView.findViewById(R.id.cb_sec_list_item_risk_icon)
        val interestBar: RatingBar = itemView.findViewById(R.id.cb_sec_list_item_interest_stars)
        val noRiskView: TextView = itemView.findViewById(R.id.cb_sec_list_item_risk)
        val noInterestView: TextView = itemView.findViewById(R.id.cb_sec_list_item_interest)
        val performanceView: TextView = itemView.findViewById(R.id.cb_sec_list_item_performance_value)
        val moneyView: TextView = itemView.findViewById(R.id.cb_sec_list_item_money_in)
        val dividendView: TextView = itemView.findViewById(R.id.cb_sec_list_item_dividend)
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setClickListener(listener: OnSecurityClickListener) {
        this.clickListener = listener
    }
}
