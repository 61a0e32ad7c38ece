/*
 * Serializable popup configuration: optional resource id and identifiers, a row list, and a class
 * name defaulting to CCNavigationPopup's qualified name.
 */
package de.melretix.coreui.widgets.popup

import java.io.Serializable

data class WidgetModel(
    var resid: Int? = null,
    val rowList: ArrayList<CCRowItem> = arrayListOf(),
    var identifiers: String? = null,
    var className: String = CCNavigationPopup::class.java.name
    ) : Serializable
