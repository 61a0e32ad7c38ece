/*
 * Shows countries as chips in a RecyclerView, followed by one footer chip that switches between
 * the full list and the favourites only. The adapter both reads and changes the shared
 * CountriesVm: the footer flips isExpanded and reloads every row, while toggling a country chip
 * writes isBlacklisted on that CountryVm and then calls onFooterClick. Both row kinds use the same
 * layout and ViewHolder, so each bind method resets the chip's text, color, checkability and
 * listeners.
 */
package de.melretix.cct.view.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import de.melretix.R
import de.melretix.cct.presenter.model.CountriesVm
import de.melretix.cct.presenter.model.CountryVm
import de.melretix.coreui.ApplicationProvider
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.databinding.CctGeoControlCountryItemBinding

internal class CountriesListAdapter(private val countriesVm: CountriesVm) :
    RecyclerView.Adapter<CountriesListAdapter.ViewHolder>() {

    /**
     * Called after a country chip is toggled, not when the footer is clicked; when null, nothing
     * is notified.
     */
    var onFooterClick: (() -> Unit)? = null

    /**
     * Looked up once per adapter and applied to each holder as it is created.
     */
    private val typeface: Typeface? =
        ApplicationProvider.fontProvider.getTypefaceByStyle(1)

    /**
     * Maps a non-footer position to its country. When collapsed, the favourite at pos is matched
     * by code against countries, so every favourite code must exist in countries or the !! throws
     * a NullPointerException.
     */
    private fun getCountryAt(pos: Int): CountryVm {
        return if (countriesVm.isExpanded) {
            countriesVm.countries[pos]
        } else {
            countriesVm.countries.find { it.code == countriesVm.favouriteCountries[pos].code }!!
        }
    }

    private fun isFooterPosition(pos: Int): Boolean {
        return itemCount - 1 == pos
    }

    /**
     * The trailing + 1 applies to either branch and reserves the footer row, so an empty list
     * still yields 1 and only the footer shows. Example: 3 favourites while collapsed gives 4
     * rows, with the footer at position 3.
     */
    override fun getItemCount(): Int {
        return if (countriesVm.isExpanded) {
            countriesVm.countries.size
        } else {
            countriesVm.favouriteCountries.size
        } + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooterPosition(position)) FOOTER_VIEW_TYPE else COUNTRY_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == COUNTRY_VIEW_TYPE) {
            holder.bindCountry(country = getCountryAt(position), onFooterClick)
        } else {
            // Stores the new expansion state and reloads everything, because the row count and
            // every country position change.
            holder.bindFooter(countriesVm) {
                countriesVm.isExpanded = it
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = CctGeoControlCountryItemBinding.inflate(inflater, parent, false)
        return ViewHolder(binding, typeface)
    }

    class ViewHolder(
        private val binding: CctGeoControlCountryItemBinding,
        typeface: Typeface?
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.countriesChipItem.typeface = typeface
        }

        private fun onCountryCheckedChanged(
            country: CountryVm,
            onFooterClick: (() -> Unit)?,
            buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
            // A checked chip means the country is allowed, so unchecking it blacklists the
            // country.
            country.isBlacklisted = !isChecked
            onFooterClick?.invoke()
        }

        fun bindFooter(countriesVm: CountriesVm, onExpanded: (expanded: Boolean) -> Unit) {
            val chip = binding.countriesChipItem
            chip.apply {
                if (countriesVm.isExpanded) {
                    setText(R.string.cct_chip_collapse_label)
                } else {
                    setText(R.string.cct_chip_expand_label)
                }
                setChipBackgroundColorResource(de.melretix.coreui.R.color.cb_gray_dark)
                isCheckable = false
                // Clears any listener left from an earlier country binding, so this recycled chip
                // no longer writes to that country.
                setOnCheckedChangeListener(null)
                setOnSafeClickListener {
                    onExpanded.invoke(!countriesVm.isExpanded)
                }
            }
        }

        fun bindCountry(country: CountryVm, onFooterClick: (() -> Unit)?) {
            val chip = binding.countriesChipItem
            chip.apply {
                text = country.name
                setChipBackgroundColorResource(de.melretix.coreui.R.color.category_vector_1)
                isCheckable = true
                setCheckedSilently(!country.isBlacklisted)
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onCountryCheckedChanged(
                        country = country,
                        onFooterClick = onFooterClick,
                        buttonView = buttonView,
                        isChecked = isChecked
                    )
                }
            }
        }
    }

    companion object {
        private const val COUNTRY_VIEW_TYPE = 1
        private const val FOOTER_VIEW_TYPE = 0
    }
}
