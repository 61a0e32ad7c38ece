/*
 * Runs navigation for one FragmentActivity. It moves fragments in main_container, adds tagged
 * back-stack entries named "modalWindow" and "navWindow", and starts CCPopupActivity with a
 * content type extra for login, search, order detail or the in-app browser. Build an instance with
 * create, then call attach before use. While not attached, most methods return early or return
 * null. detach turns them off again. getLoginIntent, launchActivity, startLoginForResult and
 * getActivity do not check attached.
 */
package de.melretix.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.melretix.CCMainActivity;
import de.melretix.CCMainFrontFragment;
import de.melretix.R;
import de.melretix.core.CCConfigBase;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.watchlist.ui.CBWatchlistFragment;
import de.melretix.widgets.popup.CCPopUpActivityContentFactory;
import de.melretix.widgets.popup.CCPopupActivity;

import javax.annotation.Nullable;

public final class CCNavigationHelper implements NavigationHelperContract {

    /**
     * The activity passed to create, used to build intents, launch popups and obtain the fragment
     * manager.
     */
    private final FragmentActivity activity;

    /**
     * Set by attach and cleared by detach; guarded methods return early while false.
     */
    private boolean attached = false;

    /**
     * Null before attach and after detach. Every read is behind an attached check, except in
     * showNavBar, which checks for null itself.
     */
    private FragmentManager fragmentManager;

    private CCNavigationHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CCNavigationHelper create(FragmentActivity activity) {
        return new CCNavigationHelper(activity);
    }

    /**
     * Pops the named entry together with everything above it. A call from off the main thread is
     * reported through CCUtils.fail before the attached check.
     */
    private void popBackStackByName(String backStack) {
        if (!CCUtils.INSTANCE.isMainThread()) {
            CCUtils.fail("Calling from wrong thread.");
        }
        if (!attached)
            return;

        fragmentManager.popBackStack(backStack, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Static, so it works on any fragment manager regardless of attach. The fragment is added by
     * tag without a container view and put on the back stack under that same tag, so popping the
     * tag removes it.
     */
    public static void addModalWindow(CCModalWindowFragment fragment, FragmentManager fragmentManager, String tag) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                .add(fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Only in the main activity: main_container gets a snapshot fragment built from the saved
     * state, recorded on the back stack as "snapShot".
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (!attached)
            return;

        if (activity instanceof CCMainActivity) {
            CBSnapshotFragment mainFragment = CBSnapshotFragment.newInstance(savedInstanceState);
            fragmentManager.beginTransaction().replace(R.id.main_container, mainFragment).addToBackStack("snapShot").commit();
        }
    }

    @Override
    public boolean canGoBack() {
        // True exactly while attached.
        return attached;
    }

    @Override
    public void popBackStack() {
        // Removes the entries that replaceFragment adds.
        popBackStackByName("navWindow");
    }

    @Override
    public void navigateHome() {
        // Empty main_container or a detached helper gives null here, which takes the warning
        // branch.
        Fragment fragment = getContentFragment();
        if (fragment != null && fragment instanceof CCBaseFragment) {
            ((CCBaseFragment) fragment).showProgress();
        } else {
            CCLogger.warnWithClass(null, CCNavigationHelper.class.getSimpleName(), fragment + " must be an instance of BaseFragment", null);
        }
    }

    @Override
    public void addFragment(Fragment fragment) {
        addFragmentWithTag(fragment, null);
    }

    @Override
    public void pushFragment(Fragment fragment) {
        // Unlike showFragment, it does not pop an existing "modalWindow" entry first, so repeated
        // calls stack entries.
        if (!attached || fragment == null) {
            return;
        }
        // Under the "modalWindow" name that navigateBack pops.
        fragmentManager.beginTransaction().add(fragment, "modalWindow").addToBackStack("modalWindow").commit();
    }

    @Override
    public void clearBackStack() {
        // Only asks the content fragment to show its fallback views; the back stack is left
        // unchanged.
        Fragment fragment = getContentFragment();
        if (fragment instanceof CCBaseFragment) {
            ((CCBaseFragment) fragment).showFallbackViews();
        }
    }

    @Override
    public void goBack() {
        // Same as saveState(null): in the main activity, main_container gets a fresh front
        // fragment and the "FINANCE" menu item is selected.
        saveState(null);
    }

    @Override
    public void showNavBar() {
        // Clears the whole back stack. It checks fragmentManager for null instead of the attached
        // flag.
        if (fragmentManager != null) {
            CBFragmentUtils.clearBackStackImmediately(fragmentManager);
        }
    }

    @Override
    public void refreshWatchlists() {
        if (!attached)
            return;

        // Only a watchlist screen that is shown reloads here; one opened later loads its own lists.
        for (Fragment fragment : fragmentManager.getFragments()) {
            // A fragment that is no longer added is skipped, even if the fragment manager still
            // lists it.
            if (fragment instanceof CBWatchlistFragment && fragment.isAdded()) {
                ((CBWatchlistFragment) fragment).refreshWatchlists();
            }
        }
    }

    @Override
    public void hideNavBar() {
        // The same pop as navigateBack, written out with its own thread and attach checks.
        if (!CCUtils.INSTANCE.isMainThread()) {
            CCUtils.fail("Calling from wrong thread.");
        }
        if (!attached)
            return;

        fragmentManager.popBackStack("modalWindow", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        if (!attached || fragment == null) {
            return;
        }
        // Added by tag without a container and recorded as "navWindow", so popBackStack undoes it.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right_acc, R.anim.slide_out_to_left_acc)
                .add(fragment, "navWindow")
                .addToBackStack("navWindow").commit();

    }

    @Override
    public Intent getHomeIntent() {
        // Returns null when detached, so callers must check the result before starting it.
        if (!attached)
            return null;

        CCKeyBoardStatus.hideKeyboard(activity);
        Intent intent = new Intent(activity, CCPopupActivity.class);
        intent.putExtra("POPUP_ACTIVITY_CONTENT", CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.LOGIN);
        // With this flag, an existing CCPopupActivity in the task is brought forward instead of a
        // new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public Intent getLoginIntent() {
        // Builds the same login popup intent as getHomeIntent, but does not check attached or hide
        // the keyboard.
        Intent intent = new Intent(activity,
                CCPopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("POPUP_ACTIVITY_CONTENT", CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.LOGIN);
        return intent;
    }

    @Override
    public void addFragmentWithTag(Fragment fragment, String tag) {
        if (!attached)
            return;

        // Only the main activity owns main_container; other activities ignore the call.
        if (activity instanceof CCMainActivity) {
            CBFragmentUtils.replaceFragmentWithBackStack(fragmentManager, R.id.main_container, fragment, tag);
        }
    }

    @Override
    public void saveState(@Nullable Bundle savedInstanceState) {
        // savedInstanceState may be null, as goBack passes it; it goes straight into the front
        // fragment's arguments and the menu selection.
        if (!attached)
            return;

        if (activity instanceof CCMainActivity) {

            // replace fragment container
            CCMainFrontFragment mainFragment = CCMainFrontFragment.createWithArguments(savedInstanceState);
            CBFragmentUtils.replaceFragmentByClassName(fragmentManager, R.id.main_container, mainFragment);
            ((CCMainActivity) activity).onMenuItemSelected("FINANCE", savedInstanceState);
        }
    }

    @Override
    public void popTo(int tabId) {
        // tabId is used only as the request code for the login popup; -1 starts it without
        // expecting a result.
        startPopup(tabId, null);
    }

    @Override
    public void launchActivity(@androidx.annotation.Nullable final FragmentActivity activity, @NonNull String url) {
        // Uses the activity parameter, not the attached one, so it works whether or not this
        // helper is attached.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CCPopupActivity.class);
        intent.putExtra("POPUP_ACTIVITY_CONTENT", CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.INAPP_BROWSER);
        Bundle bundle = new Bundle();
        // The target URL travels in the "GENERIC_WEB_CONTENTURL" extra of the in-app browser
        // popup.
        bundle.putString("GENERIC_WEB_CONTENTURL", url);
        intent.putExtras(bundle);
        if (activity != null) {
            activity.startActivity(intent);
        }

        if (activity != null && CCConfigBase.isTablet()) {
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold_still);
        }
    }

    @Override
    public void startLoginForResult(int requestCode, Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(),
                CCPopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("POPUP_ACTIVITY_CONTENT", CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.LOGIN);
        // The result comes back to the given fragment with this request code.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public Intent getResultIntent() {
        if (!attached)
            return null;

        CCKeyBoardStatus.hideKeyboard(activity);

        Intent resultIntent = new Intent(activity, CCPopupActivity.class);
        resultIntent.putExtra("POPUP_ACTIVITY_CONTENT", CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.SEARCH);
        // The search popup carries the CLOSE result action; the intent is null when detached.
        resultIntent.putExtra("RESULT_ACTION", CCPopUpActivityContentFactory.ResultAction.CLOSE);
        return resultIntent;
    }

    public void attach(FragmentActivity activity) {
        // The fragment manager always comes from the activity given to create, so transactions run
        // against that activity.
        fragmentManager = this.activity.getSupportFragmentManager();
        attached = true;
    }

    public void detach() {
        attached = false;
        // After this, getContentFragment returns null, and navigateHome and onStop take their
        // warning branches.
        fragmentManager = null;
    }

    @Override
    public CCBaseFragment getCurrentFragment() {
        Fragment fragment = getContentFragment();
        // instanceof also filters out the null that getContentFragment returns when detached or
        // empty.
        if (fragment instanceof CCBaseFragment) {
            return ((CCBaseFragment) fragment);
        }

        return null;
    }

    public Fragment getContentFragment() {
        if (!attached)
            return null;

        // May be null when main_container is empty.
        return fragmentManager.findFragmentById(R.id.main_container);
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    public void startPopup(int requestCode, Bundle extras) {
        if (!attached)
            return;

        Intent intent = getLoginIntent();
        if (extras != null) {
            // Caller extras are merged over the login intent's own extras.
            intent.putExtras(extras);
        }
        if (requestCode == -1) {
            // start PopUp without result expectation
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        // On tablets the popup slides in from the right while the screen below holds still. The
        // same applies in openOrderDetail and openSearchPopup.
        if (CCConfigBase.isTablet()) {
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold_still);
        }
    }

    public void openOrderDetail() {
        if (!attached)
            return;

        Intent detailIntent = new Intent(activity, CCPopupActivity.class);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        detailIntent.putExtra("POPUP_ACTIVITY_CONTENT", CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.ORDER_DETAIL);
        // Uses request code 34, the same code clearStack passes to openSearchPopup.
        activity.startActivityForResult(detailIntent, 34);
        if (CCConfigBase.isTablet()) {
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold_still);
        }
    }

    public void openSearchPopup(int requestCode) {
        if (!attached)
            return;

        // The keyboard is hidden before the search popup opens.
        CCKeyBoardStatus.hideKeyboard(activity);
        Intent searchIntent = new Intent(activity, CCPopupActivity.class);
        searchIntent.putExtra("POPUP_ACTIVITY_CONTENT", CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.SEARCH);

        activity.startActivityForResult(searchIntent, requestCode);
        if (CCConfigBase.isTablet()) {
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold_still);
        }
    }

    @Override
    public void onStart() {
        // Each call, while attached, opens the login popup without expecting a result.
        startPopup(-1, null);
    }

    @Override
    public void onStop() {
        Fragment fragment = getContentFragment();
        // Any fragment other than a CCBaseFragment, including none, is logged instead of asked to
        // hide its progress bar.
        if (fragment != null && fragment instanceof CCBaseFragment) {
            ((CCBaseFragment) fragment).hideProgressBar();
        } else {
            CCLogger.warnWithClass(null, CCNavigationHelper.class.getSimpleName(), fragment + " must implement CCIProgressbarHandle.", null);
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        if (!attached || fragment == null) {
            return;
        }

        // The pop and the add are queued in that order, so the new fragment replaces any current
        // modal entry.
        navigateBack();

        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                .add(fragment, "modalWindow")
                .addToBackStack("modalWindow")
                .commitAllowingStateLoss();
    }

    @Override
    @Nullable
    public Fragment getTopFragment() {
        if (!attached)
            return null;

        // Looks up the fragment tagged "modalWindow", the tag used by showFragment, pushFragment
        // and hideFragment.
        return fragmentManager.findFragmentByTag("modalWindow");
    }

    @Override
    public void hideFragment(Fragment fragment) {
        if (!attached || fragment == null)
            return;
        navigateBack();
        // Same as showFragment without the animations, and with a plain commit, which throws if
        // the activity has already saved its state.
        fragmentManager.beginTransaction().add(fragment, "modalWindow").addToBackStack("modalWindow").commit();
    }

    @Override
    public void navigateBack() {
        // Removes every entry from the lowest "modalWindow" entry upward.
        popBackStackByName("modalWindow");
    }

    @Override
    public void runOnUiThread(final Runnable runnable) {
        // A runnable posted while detached is dropped, not queued.
        if (!attached)
            return;

        activity.runOnUiThread(runnable);
    }


    @Override
    public void clearStack() {
        int requestCode = 34;
        // Opens the search popup for a result with request code 34; the back stack is left
        // unchanged.
        openSearchPopup(requestCode);
    }

    @Override
    public void closeAll() {
        if (!attached)
            return;

        // Clears the whole back stack; does nothing while detached.
        CBFragmentUtils.clearBackStackImmediately(fragmentManager);
    }
}
