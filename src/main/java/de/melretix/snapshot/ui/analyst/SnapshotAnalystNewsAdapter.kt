/*
 * RecyclerView adapter that lists analyst studies with date, title and author, and hands the
 * tapped study to a single listener. setItems replaces the whole list and redraws every row. The
 * listener is read when a row is bound, so rows bound before setOnItemClickListener keep the old
 * listener until they are bound again.
 */
package de.melretix.snapshot.ui.analyst

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.melretix.R
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.coreui.widgets.CCTextView
import de.melretix.module.marketdata.v2.domain.models.snapshot.AnalystOption
import java.util.Locale

class SnapshotAnalystNewsAdapter : RecyclerView.Adapter<SnapshotAnalystNewsAdapter.NewsViewHolder>() {

    private var onItemClickListener: ((AnalystOption) -> Unit)? = null
    /**
     * Elements are copied in here, so later changes to the caller's list do not show until
     * setItems is called again.
     */
    private val items = mutableListOf<AnalystOption>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        holder.bind(items[position], onItemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        return NewsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.snapshot_analyst_opinion_news_item,
                parent, false
            )
        )
    }

    /**
     * An empty list clears all rows.
     */
    fun setItems(newItems: List<AnalystOption>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ((AnalystOption) -> Unit)?) {
        onItemClickListener = listener
    }

    class NewsViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val dateView: CCTextView = view.findViewById(R.id.typeNewsTabOhne)
        private val titleView: CCTextView = view.findViewById(R.id.typeTextForTab0)
        private val authorView: CCTextView = view.findViewById(R.id.titleForType0)


        /**
         * The click handler is set again on every bind, so a recycled view reports the study it
         * currently shows.
         */
        fun bind(
            news: AnalystOption,
            onItemClickListener: ((AnalystOption) -> Unit)?
        ) {
            dateView.text = formatDate(news.formattedPubDate)
            titleView.text = news.title
            authorView.text = news.author

            view.setOnClickListener {
                onItemClickListener?.invoke(news)
            }
        }

        /**
         * The input is parsed with English day and month names in the given pattern and
         * reformatted as day and month only, as "dd.MM".
         */
        private fun formatDate(date: String): String {
            return CCDateFormatter.formatParsedDate(
                "E, d MMM yyyy HH:mm:ss Z",
                "dd.MM",
                date,
                locale = Locale.ENGLISH
            )
        }
    }
}
