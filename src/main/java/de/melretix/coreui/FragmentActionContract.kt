/*
 * Contract for an activity that lets fragments register Fragmentable entries and find fragments by
 * instance id. It also exposes the active fragment and content view, and reports whether back
 * navigation is possible.
 */
package de.melretix.coreui

import android.view.View
import androidx.fragment.app.Fragment

interface FragmentActionContract {

    /**
     * Takes a nullable entry, so implementations must handle null.
     */
    fun registerFragmentable(fragmentable: ActivityFragments.Fragmentable?)

    fun unregisterFragmentable(fragmentable: ActivityFragments.Fragmentable?)

    fun getActiveFragment(): Fragment?

    fun getContentView(): View?

    /**
     * Activities without a navigation bar keep this no-op.
     */
    fun setNavBarVisible(visible: Boolean) {}

    fun findFragment(instanceId: String?): Fragment?

    fun canGoBack(): Boolean

}
