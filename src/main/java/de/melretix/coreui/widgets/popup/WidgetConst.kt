/*
 * Declares an empty singleton object with no members or state.
 */
package de.melretix.coreui.widgets.popup

object WidgetConst
