/*
 * Supplies the toolbar and its title view, plus an ActionBar that may be null.
 */
package de.melretix.coreui

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import de.melretix.coreui.widgets.CCTextView

interface UiElementsProvider {

    fun getToolbar(): Toolbar

    fun getTitleView(): CCTextView

    fun getAppActionBar(): ActionBar?

}
