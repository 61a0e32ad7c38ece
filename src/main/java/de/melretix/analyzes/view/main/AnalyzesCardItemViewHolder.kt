/*
 * Fills one analysis card in a RecyclerView from an AnalyzesItemVm. bind is the only entry point.
 * It sets the title and logo, then passes each item field to a helper that writes the value and
 * shows its label and value pair, or hides both when there is nothing to show. A list of
 * AnalyzesDisplayOption decides whether the chart logo and the country, sector, kgv and dividend
 * rows can appear, and properties missing from that list count as shown. Clicks on the card and on
 * three of its views are passed to the optional item click listener.
 */
package de.melretix.analyzes.view.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.NetworkImageView
import de.melretix.analyzes.R
import de.melretix.analyzes.model.AnalyzesDisplayOption
import de.melretix.analyzes.model.AnalyzesItemVm
import de.melretix.core.imaging.CCImageLoader
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.module.analyzes.model.business.AnalystOpinion
import de.melretix.module.analyzes.model.business.AnalyzesProperty
import de.melretix.module.analyzes.model.business.DistributionType

/**
 * Every view is looked up once when the holder is created, so each bind on a recycled holder only
 * writes data and visibility.
 */
internal class AnalyzesCardItemViewHolder(
    view: View,
    private val imageLoader: CCImageLoader
) : RecyclerView.ViewHolder(view) {

    /**
     * Kept for the Context that formatYesNo needs and as the target of the whole-card click
     * listener.
     */
    private val rootView = view

    private val logoImage: NetworkImageView = view.findViewById(R.id.analyze_card_logo)
    private val logoContainer: View = view.findViewById(R.id.analyze_card_logo_container)
    private val titleText: TextView = view.findViewById(R.id.analyzes_main_card_title)
    private val infoIcon: ImageView = view.findViewById(R.id.analyzes_info_icon)

    private val firstLabel: TextView = view.findViewById(R.id.first_row_label)
    private val secondLabel: TextView = view.findViewById(R.id.second_row_label)
    private val thirdLabel: TextView = view.findViewById(R.id.third_row_label)
    private val recommendationLabel: TextView = view.findViewById(R.id.recommendation_label)
    private val fourthLabel: TextView = view.findViewById(R.id.fourth_row_label)
    private val distributionLabel: TextView = view.findViewById(R.id.distribution_label)
    private val fifthLabel: TextView = view.findViewById(R.id.fifth_row_label)
    private val detailsLink: TextView = view.findViewById(R.id.details_row_label)
    private val landLabel: TextView = view.findViewById(R.id.land_label)
    private val branchLabel: TextView = view.findViewById(R.id.branch_label)
    private val kgvLabel: TextView = view.findViewById(R.id.kgv_label)
    private val dividendYieldLabel: TextView = view.findViewById(R.id.dividend_yield_label)

    private val seventhLabel: TextView = view.findViewById(R.id.seventh_row_label)
    private val eighthLabel: TextView = view.findViewById(R.id.eighth_row_label)
    private val actionLink: TextView = view.findViewById(R.id.action_row_label)
    private val ninthLabel: TextView = view.findViewById(R.id.ninth_row_label)

    private val firstValue: TextView = view.findViewById(R.id.first_row_value)
    private val secondValue: TextView = view.findViewById(R.id.second_row_value)
    private val thirdValue: TextView = view.findViewById(R.id.third_row_value)
    private val recommendationValue: TextView = view.findViewById(R.id.recommendation_value)
    private val fourthValue: TextView = view.findViewById(R.id.fourth_row_value)
    private val distributionValue: TextView = view.findViewById(R.id.distribution_value)
    private val fifthValue: TextView = view.findViewById(R.id.fifth_row_value)
    private val detailsValue: TextView = view.findViewById(R.id.details_row_value)
    private val landValue: TextView = view.findViewById(R.id.land_value)
    private val branchValue: TextView = view.findViewById(R.id.branch_value)
    private val kgvValue: TextView = view.findViewById(R.id.kgv_value)
    private val dividendYieldValue: TextView = view.findViewById(R.id.dividend_yield_value)

    private val seventhValue: TextView = view.findViewById(R.id.seventh_row_value)
    private val eighthValue: TextView = view.findViewById(R.id.eighth_row_value)
    private val actionValue: TextView = view.findViewById(R.id.action_row_value)
    private val ninthValue: TextView = view.findViewById(R.id.ninth_row_value)

    /**
     * Uses the same show or hide rule as bindText, but the DistributionType writes its own text
     * into the value view.
     */
    private fun bindDistributionType(
        distributionType: DistributionType?,
        label: TextView,
        value: TextView
    ) {
        if (distributionType == null) {
            value.hide()
            label.hide()
        } else {
            distributionType.bindDistributionType(value)
            value.show()
            label.show()
        }
    }

    /**
     * Uses the same show or hide rule as bindText, but the AnalystOpinion writes its own text into
     * the value view.
     */
    private fun bindAnalystOpinion(opinion: AnalystOpinion?, label: TextView, value: TextView) {
        if (opinion == null) {
            value.hide()
            label.hide()
        } else {
            opinion.bindOpinion(value)
            value.show()
            label.show()
        }
    }

    /**
     * A null text hides label and value together, so the card never shows an empty row. An empty
     * string is not null, so it still shows the row with a blank value. Both views are shown again
     * in the else branch because a recycled holder may have hidden them for an earlier item.
     */
    private fun bindText(text: String?, label: TextView, value: TextView) {
        if (text == null) {
            value.hide()
            label.hide()
        } else {
            value.text = text
            value.show()
            label.show()
        }
    }

    /**
     * The container and the image are shown or hidden as a pair. No image load starts while the
     * logo is switched off.
     */
    private fun bindLogo(showLogo: Boolean, imageUrl: String?) {
        if (showLogo) {
            logoContainer.show()
            logoImage.show()
            imageLoader.loadImage(logoImage, imageUrl, null, R.drawable.ic_analyzes_not_found)
        } else {
            logoImage.hide()
            logoContainer.hide()
        }
    }

    /**
     * Maps the three-state flag to a localized yes or no text. A null flag stays null, so bindText
     * hides the row.
     */
    private fun formatYesNo(value: Boolean?): String? {
        return when (value) {
            null -> null
            true -> rootView.context.getString(R.string.analyzes_yes_option_label)
            else -> rootView.context.getString(R.string.analyzes_no_option_label)
        }
    }

    // Options that are not in the list count as enabled
    private fun isOptionEnabled(options: List<AnalyzesDisplayOption>, property: AnalyzesProperty): Boolean {
        // find returns the first match, so a duplicate entry after it has no effect. Example: if
        // the options hold only CHART with isPresentable false, CHART gives false and LAND gives
        // true because LAND is absent.
        return options.find { it.propertyType == property }?.isPresentable ?: true
    }

    fun bind(
        analyzesItem: AnalyzesItemVm,
        displayOption: List<AnalyzesDisplayOption>,
        itemClickListener: AnalyzesItemsAdapter.ItemClickListener?
    ) {
        // bind common views
        titleText.text = analyzesItem.name
        // Only the CHART option controls the logo. The other properties in this method control
        // text rows.
        bindLogo(isOptionEnabled(displayOption, AnalyzesProperty.CHART), analyzesItem.chartImageUrl)

        bindText(analyzesItem.assetClass, firstLabel, firstValue)
        bindText(analyzesItem.wkn, secondLabel, secondValue)
        bindText(analyzesItem.isin, thirdLabel, thirdValue)
        // The savings-plan flag is shown as yes or no text in the recommendation row.
        bindText(formatYesNo(analyzesItem.savingsPlanCapable), recommendationLabel, recommendationValue)
        bindText(analyzesItem.currency, fourthLabel, fourthValue)
        bindText(analyzesItem.replicationType, fifthLabel, fifthValue)
        bindText(analyzesItem.date, detailsLink, detailsValue)

        // takeIf turns the value into null when its display option is off, so a disabled property
        // is hidden the same way as a missing value. Example: with LAND set to isPresentable
        // false, a non-null country still gives null here and hides both land views.
        bindText(
            analyzesItem.country.takeIf { isOptionEnabled(displayOption, AnalyzesProperty.LAND) },
            landLabel,
            landValue
        )
        bindText(
            analyzesItem.industrySector.takeIf { isOptionEnabled(displayOption, AnalyzesProperty.BRANCH) },
            branchLabel,
            branchValue
        )
        bindText(
            analyzesItem.kgv.takeIf { isOptionEnabled(displayOption, AnalyzesProperty.KGV) },
            kgvLabel,
            kgvValue
        )
        bindText(
            analyzesItem.divReturn.takeIf { isOptionEnabled(displayOption, AnalyzesProperty.DIVIDEND_YIELD) },
            dividendYieldLabel,
            dividendYieldValue
        )

        bindText(analyzesItem.purchasePrice, seventhLabel, seventhValue)
        bindText(analyzesItem.stopLossPrice, eighthLabel, eighthValue)
        bindText(analyzesItem.targetPrice, ninthLabel, ninthValue)

        bindAnalystOpinion(analyzesItem.opinion, actionLink, actionValue)
        bindDistributionType(analyzesItem.distributionType, distributionLabel, distributionValue)

        // bind listeners
        rootView.setOnClickListener { itemClickListener?.onItemClick(analyzesItem) }
        // Like the card listener, these listeners are set again on every bind, and
        // setOnClickListener replaces the previous one. A recycled holder therefore never reports
        // an item it showed earlier.
        detailsLink.setOnClickListener { itemClickListener?.onRetry() }
        actionLink.setOnClickListener { itemClickListener?.onLoadMore() }
        infoIcon.setOnClickListener { itemClickListener?.onImageClick(analyzesItem) }
    }
}
