/*
 * Keeps process-wide screen state in a singleton: the activity last passed to setCurrentActivity,
 * which context exposes, and a list of fragments that attachFragment and detachFragment add and
 * remove, logging the list size after each change.
 */
package de.melretix.coreui.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.google.common.collect.Lists
import de.melretix.core.logging.CCLogger

/** Common Class to track currently displayed Activity and the attached fragments */
@SuppressLint("StaticFieldLeak")
object ScreenHelper {

    private var currentActivity: Activity? = null
    /**
     * Throws IllegalStateException whenever currentActivity is null, which is before any
     * setCurrentActivity call or after one with null.
     */
    val context: Context
        get() = currentActivity
            ?: throw IllegalStateException("Set activity context by calling setCurrentScreen")

    /**
     * This is a list, not a set, so attaching the same fragment twice stores it twice and the
     * logged size rises by two.
     */
    private val attachedFragments: MutableList<Fragment> = Lists.newArrayList()

    fun attachFragment(fragment: Fragment) {
        CCLogger.verboseTagged("CCScreenHelper", "onAttach :$fragment")
        attachedFragments.add(fragment)
        CCLogger.verboseTagged("CCScreenHelper", "attached size:${attachedFragments.size}")
    }

    fun detachFragment(fragment: Fragment) {
        CCLogger.verboseTagged("CCScreenHelper", "onDetach :$fragment")
        // remove drops only the first matching entry, so a fragment attached twice needs two
        // detaches; a fragment never attached leaves the list unchanged.
        attachedFragments.remove(fragment)
        CCLogger.verboseTagged("CCScreenHelper", "attached size:${attachedFragments.size}")
    }

    /**
     * The activity stays referenced here until this is called again, with null or with another
     * activity.
     */
    fun setCurrentActivity(activity: Activity?) {
        currentActivity = activity
    }

}
