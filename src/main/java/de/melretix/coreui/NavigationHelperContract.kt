package de.melretix.coreui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface NavigationHelperContract {

    /**
     * Non-null, unlike getTopFragment, so implementations must always have a fragment to return.
     */
    fun getCurrentFragment(): Fragment
    /**
     * restoreState requires a bundle, while saveState accepts null.
     */
    fun restoreState(savedInstanceState: Bundle)
    fun navigateBack()
    fun addFragment(fragment: Fragment)

    /**
     * Opens a modal window on top of the current screen; navigateBack closes it alone.
     */
    fun pushFragment(fragment: Fragment)
    fun replaceFragment(fragment: Fragment)
    fun goBack()
    fun popTo(state: Int)
    fun clearStack()

    /**
     * Closes every window on the back stack, e.g. after a logout.
     */
    fun closeAll()
    fun showFragment(fragment: Fragment)
    fun hideFragment(fragment: Fragment)
    fun clearBackStack()
    fun addFragmentWithTag(fragment: Fragment, tag: String)
    fun getHomeIntent(): Intent
    fun getLoginIntent(): Intent
    fun getTopFragment(): Fragment?
    fun popBackStack()
    fun onStart()
    fun onStop()
    fun canGoBack(): Boolean
    fun navigateHome()

    fun showNavBar()

    /**
     * Reloads the lists of a watchlist screen that is shown.
     */
    fun refreshWatchlists()

    fun hideNavBar()

    val activity: FragmentActivity

    /**
     * Null when no result has been produced.
     */
    fun getResultIntent(): Intent?

    fun startLoginForResult(requestCode: Int, fragment: Fragment)
    /**
     * The activity is nullable and the target is named only by its class name string.
     */
    fun launchActivity(activity: FragmentActivity?, activityClassName: String)
    fun runOnUiThread(block: Runnable)
    fun saveState(outState: Bundle?)
}
