package de.melretix.bankingui.girocard.mapper

import android.content.Context
import androidx.annotation.StringRes
import de.melretix.coreui.model.LabelValuePair

/**
 * Creates a LabelValuePair with the label and its value are defined through their ids.
 */
internal fun createResourcePair(
    context: Context,
    @StringRes labelResId: Int,
    @StringRes valueResId: Int
) = LabelValuePair(
    labelText = context.getString(labelResId),
    valueText = context.getString(valueResId)
)

/**
 * Creates a LabelValuePair with label is defined through label id and value is defined as string.
 */
internal fun createTextPair(
    context: Context,
    labelResId: Int,
    valueText: String
) = LabelValuePair(
    labelText = context.getString(labelResId),
    valueText = valueText
)
