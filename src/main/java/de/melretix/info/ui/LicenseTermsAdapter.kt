/*
 * Lists licenses as expandable rows. Each row shows the name and license name, and while expanded
 * it also shows the website and a license body. The expanded flag is stored on the LicenseBm item
 * itself, so it survives view recycling. Tapping the expand icon flips that flag, updates the row
 * at once and then asks the adapter to rebind that position.
 */
package de.melretix.info.ui

import android.content.Context
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import de.melretix.R
import de.melretix.core.licenseterms.model.LicenseBm
import de.melretix.core.licenseterms.model.LicenseType
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCTextView

internal class LicenseTermsAdapter(private val items: List<LicenseBm>) :
    RecyclerView.Adapter<LicenseTermsAdapter.CollapsedViewHolder>() {

    class CollapsedViewHolder(view: ConstraintLayout): RecyclerView.ViewHolder(view) {
        private val context: Context = view.context

        private val titleText: CCTextView = view.findViewById(R.id.cb_license_item_title)
        private val summaryText: CCTextView = view.findViewById(R.id.cb_license_item_summary)
        private val detailsText: CCTextView = view.findViewById(R.id.cb_license_item_detail)
        private val bodyText: CCTextView = view.findViewById(R.id.cb_license_item_body)
        private val expandIcon: ImageView = view.findViewById(R.id.cb_license_item_expand_icon)

        companion object

        /**
         * Body and website are visible only while expanded. The icon is turned 180 degrees when
         * expanded and back to 0 when collapsed.
         */
        private fun updateExpanded(expanded: Boolean) {
            if (expanded) {
                bodyText.show()
                detailsText.show()
                expandIcon.rotation = 180f
            } else {
                bodyText.hide()
                detailsText.hide()
                expandIcon.rotation = 0f
            }
        }

        fun bind(item: LicenseBm, clickListener: () -> Unit) {
            titleText.text = item.name
            summaryText.text = item.licenseName
            detailsText.text = item.websiteUrl
            // Known license types map to a string resource that is formatted with year and
            // developers, then parsed as HTML. UNKNOWN gives null, and the body falls back to the
            // plain license URL.
            val info = when (item.type) {
                LicenseType.APACHE -> R.string.cb_license_info_apache
                LicenseType.MIT -> R.string.cb_license_info_mit
                LicenseType.UNKNOWN -> null
                LicenseType.ASDKL -> R.string.cb_license_info_asdkl
            }
            if (info != null) {
                bodyText.text = context.getString(info, item.year, item.developers).parseHtml()
            } else {
                bodyText.text = item.licenseUrl
            }
            // Runs after the text is set because Linkify scans the current text, turning web URLs
            // in the body and website into tappable links.
            Linkify.addLinks(bodyText, Linkify.WEB_URLS)
            Linkify.addLinks(detailsText, Linkify.WEB_URLS)

            updateExpanded(item.expanded)

            // The item is flipped in place, so the next bind of this position reads the new state.
            expandIcon.setOnClickListener {
                item.expanded = !item.expanded
                updateExpanded(item.expanded)
                clickListener()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollapsedViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.cb_info_license_item, parent, false) as ConstraintLayout

        return CollapsedViewHolder(layout)
    }

    override fun onBindViewHolder(holder: CollapsedViewHolder, position: Int) {
        // The callback captures the position at bind time and rebinds that position after the row
        // has already toggled itself.
        holder.bind(items[position]) {
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = items.size
}
