/*
 * Holds one label and value row, each given as a resource id or text, with copy, info-icon and
 * section-header flags.
 */
package de.melretix.coreui.model

data class LabelValuePair @JvmOverloads
constructor(
    val labelResourceId: Int = 0,
    val valueResourceId: Int? = 0,
    val labelText: String = "",
    var valueText: String? = null,
    val allowCopyToClipboard: Boolean = false,
    val showLabelInfoIcon: Boolean? = false,
    val infoIconMessage: String? = null,
    val isSectionHeaderLabel: Boolean = false
)
