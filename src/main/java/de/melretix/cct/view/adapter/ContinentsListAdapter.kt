/*
 * Lays out a list of continents and their countries for choosing which countries to block, and
 * acts as the SectionHeaderBuilder for a sticky-header decoration. Rows are interleaved. Position
 * 0 is a note naming the card type, each odd position is a continent header with a
 * select-all/reset action and a blocked-count summary, and the even position after it holds a
 * wrapping list of that continent's countries. Selection lives in the isBlacklisted flags of the
 * shared ContinentVm objects, so the header buttons and the country lists edit the same state and
 * then call notify methods to redraw each other. getSelectedCountries reads those flags back out.
 */
package de.melretix.cct.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import de.melretix.R
import de.melretix.cct.presenter.model.ContinentVm
import de.melretix.cct.presenter.model.CountriesVm
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.databinding.CctGeoControlContinentItemBinding
import de.melretix.databinding.CctGeoControlContinentSectionBinding
import de.melretix.databinding.CctGeoControlViewHeaderBinding
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.view.cards.helper.CardUtils
import java.util.Locale
import kotlin.math.ceil

internal class ContinentsListAdapter(
    private var cardType: CardTypes
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    SectionHeaderItemDecoration.SectionHeaderBuilder<ContinentsListAdapter.SectionHeaderViewHolder> {

    private val continents: MutableList<ContinentVm> = mutableListOf()

    /**
     * Takes a 1-based continent index, so index 1 returns continents[0].
     */
    private fun getContinent(position: Int) = continents[position - 1]

    private fun isTopHeaderPosition(position: Int): Boolean {
        return position == 0
    }

    private fun isDividerPosition(position: Int): Boolean {
        // Tests the lowest bit, so positions 1, 3 and 5 are section headers. Position 0 is handled
        // earlier by isTopHeaderPosition.
        return position and 0x01 != 0
    }

    /**
     * One note row plus a section header and a country list per continent, so 3 continents give 7
     * rows.
     */
    override fun getItemCount() = (continents.size * 2) + 1

    // Position 0 is the list header, odd positions are continent section headers,
    // even positions hold the countries of the continent above them.
    override fun getItemViewType(position: Int): Int {
        return if (isTopHeaderPosition(position)) {
            0
        } else if (isDividerPosition(position)) {
            1
        } else {
            2
        }
    }

    /**
     * For a country list row, the header is the row directly above it, so row 4 maps to 3. Headers
     * and the top note return -1.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        return if (isTopHeaderPosition(itemPosition) || isDividerPosition(itemPosition)) {
            -1
        }
        else
            itemPosition - 1
    }

    override fun isHeaderPosition(position: Int) = isDividerPosition(position)

    /**
     * Appends without notifying RecyclerView. clearContinents behaves the same way, so a notify
     * call must follow either one.
     */
    fun addContinents(continents: List<ContinentVm>) {
        this.continents += continents
    }

    /**
     * Binds the sticky copy as a normal section header and then shows the divider, which
     * bindSectionHeader hides on the in-list rows.
     */
    override fun bindHeaderView(header: SectionHeaderViewHolder, position: Int) {
        onBindViewHolder(header, position)
        val divider = header.binding.viewHeaderDivider
        divider.show()
    }

    fun clearContinents() {
        continents.clear()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // A country list at position 2k uses index k, so position 4 gives getContinent(2),
            // which is continents[1].
            2 -> {
                (holder as? ItemViewHolder)?.bindItem(getContinent(position / 2))
            }
            // A section header at position 2k-1 rounds up to k. Position 3 gives ceil(1.5) = 2,
            // which is continents[1], the same continent as the list at position 4.
            1 -> {
                (holder as? SectionHeaderViewHolder)?.bindSectionHeader(getContinent(ceil(position / 2f).toInt()))
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The viewType is passed back into getItemViewType. For 0, 1 and 2 this returns the same
        // value, so each type gets its own layout.
        return when (getItemViewType(viewType)) {
            0 -> {
                // The note text is set only once, when the holder is created, using cardType at
                // that moment; onBindViewHolder never rebinds position 0.
                CctGeoControlViewHeaderBinding.inflate(inflater, parent, false).run {
                    val cardTypeName = CardUtils.Companion.getCardTypeName(cardType, root.context)
                    titleText.text = root.context.getString(
                        R.string.card_management_geo_control_activation_note,
                        cardTypeName
                    ).parseHtml()
                    HeaderViewHolder(root)
                }
            }
            2 -> {
                CctGeoControlContinentItemBinding.inflate(
                    inflater,
                    parent,
                    false
                ).run { ItemViewHolder(this) }
            }
            else -> {
                CctGeoControlContinentSectionBinding.inflate(
                    inflater,
                    parent,
                    false
                ).run { SectionHeaderViewHolder(this) }
            }
        }
    }

    companion object {}

    inner class ItemViewHolder(private val binding: CctGeoControlContinentItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindItem(continent: ContinentVm) {

            // A new adapter is created on every bind from the continent's CountriesVm, so a
            // recycled holder never keeps another continent's countries.
            val countriesAdapter = CountriesListAdapter(continent.countries)
            // The section header sits one row above this list, so a footer click refreshes that
            // header's blocked-count summary.
            countriesAdapter.onFooterClick = {
                notifyItemChanged(layoutPosition-1)
            }

            binding.countriesList.apply {
                // Keeps the inner list from scrolling by itself, so scroll gestures reach the
                // outer list.
                setNestedScrollingEnabled(false)
                val layoutManager = FlexboxLayoutManager(context)
                layoutManager.setFlexDirection(0)
                layoutManager.setJustifyContent(0)
                layoutManager.setFlexWrap(1)
                setLayoutManager(layoutManager)
                adapter = countriesAdapter
                show()
            }
        }
    }

    inner class SectionHeaderViewHolder(val binding: CctGeoControlContinentSectionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindSectionHeader(continent: ContinentVm) {
            with(binding) {
                firstText.text = continent.name
                secondText.text = continent.description

                updateCountSummary(continent.countries, noCountriesSelected(continent))

                // When nothing is blocked, the action blocks every country of the continent. Any
                // other state, including a partial selection, clears all of them.
                textContinentSelectAll.setOnSafeClickListener {
                    if (noCountriesSelected(continent)) selectAll(continent) else deselectAll(
                        continent
                    )
                    updateCountSummary(continent.countries, noCountriesSelected(continent))
                    // Redraws every row, so the country list below shows the changed flags.
                    notifyDataSetChanged()
                }

                viewHeaderDivider.hide()
            }
        }

        private fun updateCountSummary(vm: CountriesVm, noneSelected: Boolean) {
            val action = if (noneSelected) {
                binding.root.context.getString(R.string.select_all)
            } else {
                binding.root.context.getString(R.string.reset_selection)
            }.lowercase(Locale.getDefault())

            // For 2 blocked countries out of 10, this passes 2 and 10 into the
            // restricted_countries string.
            val selectedCount = vm.countries.count { it.isBlacklisted }
            val totalCount = vm.countries.size
            binding.textContinentSelectAll.text = action
            binding.thirdText.text = binding.thirdText.context.getString(R.string.restricted_countries, selectedCount, totalCount)
        }

        private fun selectAll(vm: ContinentVm) {
            vm.countries.countries.forEach { it.isBlacklisted = true }
        }

        private fun noCountriesSelected(vm: ContinentVm): Boolean {
            return vm.countries.countries.none { it.isBlacklisted }
        }

        private fun deselectAll(vm: ContinentVm) {
            vm.countries.countries.forEach { it.isBlacklisted = false }
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun createHeaderViewHolder(
        position: Int,
        parent: RecyclerView
    ): SectionHeaderViewHolder {
        return CctGeoControlContinentSectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).run {
            // The sticky copy hides the select-all action. bindSectionHeader never changes that
            // visibility, so the action stays hidden after rebinding.
            textContinentSelectAll.hide()
            SectionHeaderViewHolder(this)
        }
    }

    /**
     * Returns the blocked countries of all continents, in continent order and then in list order
     * within each continent.
     */
    fun getSelectedCountries() = continents.flatMap { continent -> continent.countries.countries.filter { it.isBlacklisted } }
}
