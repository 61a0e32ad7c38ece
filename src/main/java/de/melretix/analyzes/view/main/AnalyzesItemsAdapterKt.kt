/*
 * Extension helpers that write localized labels for analyst opinions and distribution types into a
 * TextView, which the list row uses to fill its badge. Opinions also set the text colour, while
 * distribution types change only the text.
 */
@file:JvmName("AnalyzesItemsAdapterKt")

package de.melretix.analyzes.view.main

import android.widget.TextView
import androidx.core.content.ContextCompat
import de.melretix.module.analyzes.model.business.AnalystOpinion
import de.melretix.module.analyzes.model.business.DistributionType

fun AnalystOpinion.bindOpinion(textView: TextView) {
    val context = textView.context
    val opinionName: String
    val opinionColor: Int
    // The when has a branch for each opinion and no else, so both vals are assigned exactly once:
    // BUY maps to green, SELL and REDUCE to red, and HOLD to orange.
    when (this) {
        AnalystOpinion.BUY -> {
            opinionName = context.getString(R.string.analyzes_opinion_buy)
            opinionColor = R.color.text_green
        }
        AnalystOpinion.SELL -> {
            opinionColor = R.color.text_red
            opinionName = context.getString(R.string.analyzes_opinion_sell)
        }
        AnalystOpinion.REDUCE -> {
            opinionColor = R.color.text_red
            opinionName = context.getString(R.string.analyzes_opinion_reduce)
        }
        AnalystOpinion.HOLD -> {
            opinionName = context.getString(R.string.analyzes_opinion_hold)
            opinionColor = R.color.text_orange
        }
    }
    textView.text = opinionName
    textView.setTextColor(ContextCompat.getColor(context, opinionColor))
}

fun DistributionType.bindDistributionType(textView: TextView) {
    val context = textView.context
    // Any type other than REINVEST or DISTRIBUTE sets empty text, so a reused badge shows no
    // earlier label.
    val typeText = when (this) {
        DistributionType.REINVEST -> context.getString(R.string.analyzes_reinvesting)
        DistributionType.DISTRIBUTE -> context.getString(R.string.analyzes_distribution)
        else -> ""
    }
    textView.text = typeText
}
