/*
 * Builds the filter fields for the analyzes list and turns a field's current selection into a
 * summary string. getFilterFields picks one of two fixed field sets by category. Each field's
 * values come from a pair of string-array resources, matched by index in createFilterValues.
 * getFilterSummary first checks whether all or none of a field's values are selected and then
 * picks the wording. To do that, each summary builder maps the field identifier back to
 * AnalyzesFilterField through parseFilterField, so the enum name given as identifier at creation
 * drives the wording later.
 */
package de.melretix.analyzes.view

import android.content.Context
import de.melretix.analyzes.R
import de.melretix.analyzes.model.AnalyzesCategory
import de.melretix.analyzes.model.AnalyzesFilterField
import de.melretix.filter.model.GenericFilterFieldVm
import de.melretix.filter.model.GenericFilterValueVm
import java.util.Locale

/**
 * Creates list of filter fields: opinion, region, sector for Desk Notes category.
 */
private fun createOpinionFilters(context: Context): ArrayList<GenericFilterFieldVm> {
    val filters = ArrayList<GenericFilterFieldVm>()

    val opinionFilterValues = createFilterValues(
        context,
        R.array.analyzes_opinion_identifiers,
        R.array.analyzes_opinion_values
    )

    // Each field uses its enum name as identifier so the summary builders can map it back with
    // valueOf.
    filters.add(
        GenericFilterFieldVm(
            AnalyzesFilterField.OPINION.name,
            context.getString(R.string.analyzes_opinion),
            "",
            false,
            opinionFilterValues
        )
    )

    val regionFilterValues = createFilterValues(
        context,
        R.array.analyzes_region_identifiers,
        R.array.analyzes_region_values
    )

    filters.add(
        GenericFilterFieldVm(
            AnalyzesFilterField.REGION.name,
            context.getString(R.string.analyzes_region),
            "",
            false,
            regionFilterValues
        )
    )

    val sectorFilterValues = createFilterValues(
        context,
        R.array.analyzes_sector_identifiers,
        R.array.analyzes_sector_values
    )

    filters.add(
        GenericFilterFieldVm(
            AnalyzesFilterField.SECTOR.name,
            context.getString(R.string.analyzes_sector),
            "",
            false,
            sectorFilterValues
        )
    )

    return filters
}

/**
 * Creates list of filter fields: distribution type, asset class for all categories, except Desk Notes.
 */
private fun createProductFilters(context: Context): ArrayList<GenericFilterFieldVm> {
    val filters = ArrayList<GenericFilterFieldVm>()

    val distributionTypeFilterValues = createFilterValues(
        context,
        R.array.analyzes_distribution_type_identifiers,
        R.array.analyzes_distribution_type_values
    )

    // Same pattern as the opinion fields: the enum name is the identifier and the values come from
    // a paired identifier and label array.
    filters.add(
        GenericFilterFieldVm(
            AnalyzesFilterField.DISTRIBUTION_TYPE.name,
            context.getString(R.string.analyze_distribution_type),
            "",
            false,
            distributionTypeFilterValues
        )
    )

    val assetClassFilterValues = createFilterValues(
        context,
        R.array.analyzes_asset_class_identifiers,
        R.array.analyzes_asset_class_values
    )

    filters.add(
        GenericFilterFieldVm(
            AnalyzesFilterField.ASSET_CLASS.name,
            context.getString(R.string.analyzes_asset_class),
            "",
            false,
            assetClassFilterValues
        )
    )

    return filters
}

/**
 * Creates filter fields of required [AnalyzesCategory].
 */
fun getFilterFields(context: Context, category: AnalyzesCategory): ArrayList<GenericFilterFieldVm> {
    // Only DESK_NOTES gets the opinion, region and sector fields; every other category falls to
    // the distribution type and asset class fields.
    return if (category == AnalyzesCategory.DESK_NOTES) {
        createOpinionFilters(context)
    } else {
        createProductFilters(context)
    }
}

/**
 * Builds filter field summary.
 */
fun getFilterSummary(context: Context, filterFieldVm: GenericFilterFieldVm): String {
    return when {
        // This check runs first. all() on an empty list is true, so a field with no values, such
        // as one whose resource arrays differ in length, gets the all-values title rather than the
        // none-selected text.
        isAllSelected(filterFieldVm) -> buildFilterTitle(context, filterFieldVm)
        isNoneSelected(filterFieldVm) -> buildNoneSelectedText(context, filterFieldVm)
        else -> buildSelectionText(context, filterFieldVm)
    }
}

private fun createFilterValues(
    context: Context,
    identifierRes: Int,
    labelRes: Int
): List<GenericFilterValueVm> {
    // The two arrays are paired by index, so identifier i belongs to label i.
    val identifiers: Array<out String> = context.resources.getStringArray(identifierRes)
    val labels: Array<out String> = context.resources.getStringArray(labelRes)
    val filtersValues = ArrayList<GenericFilterValueVm>()
    // If the lengths differ, no values are built and the field gets an empty list; nothing is
    // paired partially.
    if (identifiers.size == labels.size) {
        identifiers.indices.forEach {
            filtersValues.add(GenericFilterValueVm(identifiers[it], labels[it]))
        }
    }
    return filtersValues
}

private fun parseFilterField(identifier: String?): AnalyzesFilterField {
    return try {
        // A null identifier becomes an empty name, which valueOf rejects. Identifiers made from
        // enum names are already upper case, so the upper-casing only changes other input.
        val enumValue = identifier?.toUpperCase(Locale.GERMAN) ?: ""
        AnalyzesFilterField.valueOf(enumValue)
    } catch (e: Exception) {
        AnalyzesFilterField.OPINION
    }
}

private fun buildSelectionText(
    context: Context,
    filterFieldVm: GenericFilterFieldVm
): String {
    val enumValue = parseFilterField(filterFieldVm.identifier)
    // Only the sector field shows selected and total counts; every other field lists the selected
    // labels.
    return when (enumValue) {
        AnalyzesFilterField.SECTOR ->
            buildSelectedCountText(context, filterFieldVm)

        else ->
            joinSelectedValues(context, filterFieldVm)
    }
}

private fun isAllSelected(filterFieldVm: GenericFilterFieldVm) =
    filterFieldVm.values.all { it.isSelected }

private fun isNoneSelected(filterFieldVm: GenericFilterFieldVm) =
    filterFieldVm.values.none { it.isSelected }

private fun buildNoneSelectedText(context: Context, filterFieldVm: GenericFilterFieldVm): String {
    val enumValue = parseFilterField(filterFieldVm.identifier)
    // The when covers every enum entry, and COUNTRY shares the region label.
    val plural = when (enumValue) {
        AnalyzesFilterField.OPINION ->
            context.getString(R.string.analyzes_opinion)

        AnalyzesFilterField.SECTOR ->
            context.getString(R.string.analyzes_sector)

        AnalyzesFilterField.DISTRIBUTION_TYPE ->
            context.getString(R.string.analyze_distribution_type)

        AnalyzesFilterField.ASSET_CLASS ->
            context.getString(R.string.analyzes_asset_class)

        AnalyzesFilterField.REGION,
        AnalyzesFilterField.COUNTRY ->
            context.getString(R.string.analyzes_region)
    }
    return context.getString(R.string.analyzes_none_selected, plural)
}

private fun buildSelectedCountText(context: Context, filterFieldVm: GenericFilterFieldVm): String {
    // Example: 3 of 12 sector values selected passes 3, 12 and the sector genitive text into the
    // analyzes_selected_from format.
    val selectedQuantity = filterFieldVm.values.count { it.isSelected }
    val quantity = filterFieldVm.values.count()
    val enumValue = parseFilterField(filterFieldVm.identifier)
    // Only SECTOR reaches this method from buildSelectionText, so the empty fallback is not used
    // by that caller.
    val genitiveForm = when (enumValue) {
        AnalyzesFilterField.SECTOR ->
            context.getString(R.string.analyzes_of_sectors)

        else -> ""
    }

    return context.getString(
        R.string.analyzes_selected_from, selectedQuantity, quantity, genitiveForm
    )
}

private fun joinSelectedValues(context: Context, filterFieldVm: GenericFilterFieldVm): String {
    // This is reached only when at least one value, but not all, is selected, so the list is never
    // empty here.
    return buildString {
        val selectedValues = filterFieldVm.values.filter { it.isSelected }

        selectedValues.forEach { filterValueVm ->
            val isLast = selectedValues.last() == filterValueVm
            // isNotEmpty checks the builder, so no connector comes before the first label. Later
            // labels get the "or" text, except the last of several, which gets "and". Example: A,
            // B, C gives A, or-text, B, and-text, C.
            if (isNotEmpty()) {
                if (selectedValues.size > 1 && isLast) {
                    append(context.getString(R.string.analyzes_and))
                } else {
                    append(context.getString(R.string.analyzes_or))
                }
            }
            append(
                context.getString(
                    R.string.analyzes_bold, filterValueVm.label
                )
            )
        }
        // The separator is added once after all labels, even when only one is selected.
        append(
            context.getString(R.string.analyzes_separator)
        )
    }
}

private fun buildFilterTitle(context: Context, filterFieldVm: GenericFilterFieldVm): String {
    val enumValue = parseFilterField(filterFieldVm.identifier)
    val filterName = when (enumValue) {
        AnalyzesFilterField.OPINION ->
            context.getString(R.string.analyzes_of_opinions)

        AnalyzesFilterField.SECTOR ->
            context.getString(R.string.analyzes_of_sectors)

        AnalyzesFilterField.DISTRIBUTION_TYPE ->
            context.getString(R.string.analyzes_of_productTypes)

        AnalyzesFilterField.ASSET_CLASS ->
            context.getString(R.string.analyzes_of_productCategories)

        AnalyzesFilterField.REGION,
        AnalyzesFilterField.COUNTRY ->
            context.getString(R.string.analyzes_of_regions)

    }
    // The "all" format gets the genitive plural name, for example the sectors text for SECTOR.
    return context.getString(R.string.all_filter_values, filterName)
}
