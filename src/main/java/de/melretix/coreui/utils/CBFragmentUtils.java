package de.melretix.coreui.utils;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.FragmentActionContract;

/**
 * Fragment utility class, used for adding/removing fragments to fragment manager.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class CBFragmentUtils {

    // The tag is CoreUiUtility's class name, so warnings from removeFragment are logged under that
    // name and not under this class.
    private static final String logTag = CoreUiUtility.class.getName();

    // Only static members exist; the private constructor keeps the class from being instantiated.
    private CBFragmentUtils() {
        // Not instantiable
    }

    /**
     * Add a new fragment to a given container in the fragment manager but do not replace the view.
     *
     * @param fm            The fragment manager which is used for the fragment addition.
     * @param containerId   Resource id of the container where the fragment should be added.
     * @param fragment      The fragment which should be added to a ui container.
     */
    public static void addFragment(final FragmentManager fm, final int containerId, final Fragment fragment) {
        // A null manager returns silently. The container id and fragment are not checked.
        if (fm == null) {
            return;
        }

        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(containerId, fragment);
        transaction.commit();
    }

    /**
     * Add a new fragment to a given container in the fragment manager but do not replace the view.
     *
     * @param fm            The fragment manager which is used for the fragment addition.
     * @param containerId   resource id of the container where the fragment should be added.
     * @param fragment      The fragment which should be added to a ui container.
     * @param tag           The tag of the fragment.
     */
    public static void addFragmentWithTag(final FragmentManager fm, final int containerId,
            final Fragment fragment, final String tag) {
        // A null manager returns silently, as in addFragment. The tag is passed on unchecked.
        if (fm == null) {
            return;
        }
        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(containerId, fragment, tag);
        transaction.commit();
    }

    /**
     * Remove all fragments from the backstack.
     *
     * @param fm The fragment manager which holds the backstack.
     */
    public static void clearBackStack(final FragmentManager fm) {
        // There is no null check here; a null manager throws NullPointerException. The count is
        // read once, so the loop runs exactly that many d1 calls. For example, 3 entries means 3
        // calls, even if the count changes meanwhile.
        final int backStackCount = fm.getBackStackEntryCount();
        for (int backStackEntry = 0; backStackEntry < backStackCount; backStackEntry++) {
            fm.popBackStackImmediate();
        }
    }

    /**
     * Remove all fragments from the backstack.
     *
     * @param fm The fragment manager which holds the backstack.
     */
    public static void clearBackStackImmediately(final FragmentManager fm) {
        // Same loop as clearBackStack, but it calls a1 instead of d1. A null manager throws
        // NullPointerException.
        final int backStackCount = fm.getBackStackEntryCount();
        for (int backStackEntry = 0; backStackEntry < backStackCount; backStackEntry++) {
            fm.popBackStack();
        }
    }

    /**
     * Pops all entries from the back stack of the activity's support fragment manager. An activity
     * implementing {@link FragmentActionContract} is notified before and after.
     *
     * @param activity activity to clean fragments of
     */
    public static void clearActivityBackStack(FragmentActivity activity) {
        // instanceof is false for null, so a null activity skips both callbacks and the loop
        // without throwing.
        final boolean isFragmentActionContractImpl = activity instanceof FragmentActionContract;
        // An implementer always gets setNavBarVisible(true) before the loop and
        // setNavBarVisible(false) after it, even when there was nothing to pop.
        if (isFragmentActionContractImpl) {
            ((FragmentActionContract) activity).setNavBarVisible(true);
        }
        // With a count of 0 the loop is skipped, but the callbacks still run.
        if (activity != null && activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            final int backStackCount = fragmentManager.getBackStackEntryCount();
            for (int backStackEntry = 0; backStackEntry < backStackCount; backStackEntry++) {
                fragmentManager.popBackStackImmediate();
            }
        }
        if (isFragmentActionContractImpl) {
            ((FragmentActionContract) activity).setNavBarVisible(false);
        }
    }

    /**
     * Copies the given bundle and removes the instance id from the copy.
     *
     * @param bundle the parameters which are used for fragment instantiation
     * @return a copy of the passed in bundle without the instance id, or an empty bundle if none
     *         was passed in.
     */
    public static Bundle copyBundleWithoutInstanceId(final Bundle bundle) {
        // This never returns null; a null input gives a new empty bundle.
        if (bundle != null) {
            // Bundle.clone copies the map but not the values, so mutable values are still shared
            // with the caller's bundle. Only the key removal below is limited to the copy.
            final Bundle newBundle = (Bundle) bundle.clone();
            newBundle.remove("INSTANCE_ID");
            return newBundle;
        } else {
            return new Bundle();
        }
    }

    /**
     * Finds the fragment with the given id.
     *
     * @param fragmentManager the fragment manager
     * @param viewId          the container view resource id
     * @return the fragment or null if no fragment is available for this id.
     */
    public static <T extends Fragment> T findFragmentById(final FragmentManager fragmentManager,
            int viewId) {
        // The cast is unchecked. A wrong T does not fail here; it throws ClassCastException where
        // the caller assigns the result.
        return (T) fragmentManager.findFragmentById(viewId);
    }

    /**
     * Responds exactly like pressing the back button.
     *
     * @param fragmentManager the fragment manager
     */
    public static void popBackStack(final FragmentManager fragmentManager) {
        // There is no null check; a null manager throws NullPointerException.
        fragmentManager.popBackStack();
    }

    /**
     * Pops the back stack to a specific fragment.
     *
     * @param fragmentManager the fragment manager
     * @param name The optional name of the back stack state to pop
     */
    public static void popBackStackToName(FragmentManager fragmentManager, String name) {
        // The name is passed together with FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named
        // entry is included.
        fragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pops the back stack if a fragment manager is given.
     *
     * @param fragmentManager the fragment manager
     * @return whether something was popped
     */
    public static boolean popBackStackIfPossible(final FragmentManager fragmentManager) {
        // A null manager gives false without calling d1; otherwise the result of d1 is returned.
        return fragmentManager != null && fragmentManager.popBackStackImmediate();
    }

    /**
     * Removes a fragment from its container view.
     *
     * @param fragmentManager the fragment manager
     * @param viewId          the container view resource id
     */
    public static void removeFragment(final FragmentManager fragmentManager, int viewId) {
        final Fragment fragment = fragmentManager.findFragmentById(viewId);
        if (fragment == null) {
            // A missing fragment only produces a warning; nothing is thrown and no transaction is
            // created.
            CCLogger.warnWithClass(null, logTag, "no fragment available for this id.", null);
        } else {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment).commit();
        }
    }

    /**
     * Replace a fragment by acquiring the SupportFragmentManager from the context.
     *
     * @param context  the used activity context to extract the fragment manager
     * @param viewId   identifier of the container view by resource id
     * @param fragment the fragment to be injected
     * @param tag      fragment tag
     */
    public static void replaceFragmentInActivity(
            final FragmentActivity context,
            int viewId,
            final Fragment fragment,
            final String tag) {
        // A null activity, manager or fragment makes this a no-op. The tag reaches g as the back
        // stack name, not s.
        if (context != null && context.getSupportFragmentManager() != null && fragment != null) {
            replaceFragmentWithBackStack(context.getSupportFragmentManager(), viewId, fragment, tag);
        }
    }

    /**
     * Creates a new transaction and inserts the fragment into the container view.
     *
     * @param fragmentManager the fragment manager
     * @param viewId          the container view resource id
     * @param fragment        the fragment to be injected
     * @param tagKey          the name which is added to the back stack with the transaction
     */
    public static void replaceFragmentWithBackStack(final FragmentManager fragmentManager,
            int viewId, final Fragment fragment, final String tagKey) {
        // There is no null check. tagKey goes only to g and is not passed to s. Use
        // replaceFragmentWithTag to tag the fragment itself.
        fragmentManager.beginTransaction()
                .replace(viewId, fragment)
                .addToBackStack(tagKey)
                .commit();
    }

    /**
     * Replaces a fragment within the corresponding view hierarchy. Fragment tag will be created
     * implicitly based on fragment class name.
     *
     * @param fragmentManager the fragment manager which holds the transaction
     * @param viewId          the upper view container id
     * @param fragment        the fragment which should be added to/replace the given view
     */
    public static void replaceFragmentByClassName(@Nullable final FragmentManager fragmentManager,
            int viewId, final Fragment fragment) {
        // Only the manager is checked. A null fragment throws NullPointerException at getClass.
        if (fragmentManager == null) {
            return;
        }
        // The tag is the simple class name: an AccountFragment instance gets the tag
        // "AccountFragment". All instances of one class therefore share a tag.
        fragmentManager.beginTransaction()
                .replace(viewId, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Replaces a fragment by the one provided on the given container id inside of the corresponding
     * activity.
     *
     * @param fragmentManager the fragment manager which holds the fragment transaction
     * @param viewId          the upper view container id
     * @param fragment        the fragment which should be added to/replace the given view
     * @param tag             the tag of the fragment.
     */
    public static void replaceFragmentWithTag(final FragmentManager fragmentManager, int viewId,
            final Fragment fragment, final String tag) {
        // There is no null check on the manager, unlike replaceFragmentByClassName.
        fragmentManager.beginTransaction()
                .replace(viewId, fragment, tag)
                .commit();
    }

    /**
     * Replaces a fragment by the one provided on the given container id inside of the corresponding
     * activity. The fragment tag is the simple class name of the fragment.
     *
     * @param manager     the fragment manager which holds the transaction
     * @param viewId      the upper view container id
     * @param newFragment the fragment which should be added to/replace the given view
     */
    public static void replaceFragmentNowByClassName(final FragmentManager manager,
            final int viewId, final Fragment newFragment) {
        // newFragment must not be null, because getClass is called before anything else.
        replaceFragmentNow(manager, viewId, newFragment, newFragment.getClass().getSimpleName());
    }

    /**
     * Replaces a fragment by the one provided on the given container id inside of the corresponding
     * activity.
     *
     * @param manager     the fragment manager which holds the transaction
     * @param viewId      the upper view container id
     * @param newFragment the fragment which should be added to/replace the given view
     * @param tag         the tag of the fragment.
     */
    public static void replaceFragmentNow(final FragmentManager manager, int viewId,
            final Fragment newFragment, final String tag) {
        // This chain ends in j, while every other transaction here ends in i.
        manager.beginTransaction().replace(viewId, newFragment, tag).commitAllowingStateLoss();
    }
}
