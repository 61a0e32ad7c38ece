/*
 * Hosts the login teaser and login form as child fragments, then hands main_container to another
 * screen once the user is logged in. onCreate reads the target screen from the arguments, and
 * onActivityCreated adds the two children. onResume registers for bus and auth events and then
 * takes one of two paths. If the user is already logged in it navigates at once; otherwise it
 * tracks the screen and starts watching the keyboard. onPause removes those registrations again.
 * When the keyboard appears, the scroll view is animated so that the login input comes into view.
 */
package de.melretix;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;

import de.melretix.analyzes.view.AnalyzesContainerFragment;
import de.melretix.authentication.CCPXLoginTeaserFragment;
import de.melretix.cbauthenticationui.login.view.CCLoginFragment;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.coreui.CBKeyboardEvent;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.finance.ui.CBFinanceMainFragment;
import de.melretix.module.search.v2.service.dao.impl.CBSearchHistoryDaoImpl;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;

import org.jetbrains.annotations.NotNull;

/**
 * Home screen hosting the parallax login teaser and login form. Once logged in, it replaces itself
 * in main_container with the analyses, finance or settings screen.
 */
public class CCMainFrontFragment extends CCBaseFragment implements AuthenticationListener, ICCTrackingScreenData, CBKeyboardEvent.KeyboardListener {

    /**
     * Key that createForScreen writes and onCreate reads back into targetScreen.
     */
    private static final String ARG_TARGET_SCREEN = "argTargetScreen";
    /**
     * Stays 0 when there are no arguments or the key is absent, because Bundle.getInt returns 0 by
     * default. showMainContent then picks the finance main screen, since only 10 selects the
     * analyses container.
     */
    private int targetScreen;
    /**
     * Null until onActivityCreated finds or creates the login child, which is why onKeyboardShown
     * checks it before scrolling.
     */
    private CCLoginFragment loginFragment;
    private ScrollView scrollView;
    /**
     * Built in createContentView over the scroll view's first child. It is started in onResume
     * only when logged out, but stopped on every onPause.
     */
    private CBKeyboardEvent keyboardEvent;

    /**
     * Wraps the int in a fresh bundle. createWithArguments instead keeps the caller's bundle,
     * which showMainContent later forwards unchanged to CBFinanceMainFragment.
     */
    public static CCMainFrontFragment createForScreen(int targetLeftSideBarItem) {
        Bundle args = new Bundle();
        args.putInt(ARG_TARGET_SCREEN, targetLeftSideBarItem);
        CCMainFrontFragment f = new CCMainFrontFragment();
        f.setArguments(args);
        return f;
    }

    public static CCMainFrontFragment createWithArguments(Bundle bundle) {
        CCMainFrontFragment f = new CCMainFrontFragment();
        f.setArguments(bundle);
        return f;
    }

    @NotNull
    @Override
    public String getScreenName() {
        return "Home";
    }

    @Override
    protected boolean isTransparentBackground() {
        return true;
    }

    @Override
    protected boolean shouldShowActionBar() {
        // The action bar is shown only when a callback fragment is present.
        return getCallbackFragment() != null;
    }

    @Override
    public void onKeyboardShown() {
        if (scrollView == null || loginFragment == null) {
            return;
        }

        // The scroll is deferred to a later message on the current thread's looper, so it runs
        // after the keyboard callback has returned rather than inside it.
        new Handler().post(this::scrollToTarget);

    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public boolean requiresLogin() {
        // With no target fragment, the base class decides.
        if (getTargetFragment() == null) {
            return super.requiresLogin();
        } else {
            // When a target fragment is set, it takes over main_container and true is reported.
            CBFragmentUtils.replaceFragmentByClassName(getFragmentManager(), R.id.main_container, getTargetFragment());
            return true;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.cc_front_fragment, container, false);
        scrollView = result.findViewById(R.id.scrollView);
        keyboardEvent = new CBKeyboardEvent(getActivity(), scrollView.getChildAt(0), this);
        eventBus.registerSubscriber(this);
        return result;
    }

    @Override
    public String getSection() {
        return "Home";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Child fragments are looked up by tag first, so a recreated instance reuses the children
        // its child manager restored instead of adding duplicates. The add call and the lookup
        // must use the same tag string.
        FragmentManager fragmentManager = getChildFragmentManager();
        // add parallex teaser
        if (fragmentManager.findFragmentByTag("pxLoginTeaserFragment") == null) {
            CCPXLoginTeaserFragment teaserFragment = new CCPXLoginTeaserFragment();
            CBFragmentUtils.addFragmentWithTag(fragmentManager, R.id.parallex_teaser_fragment_container, teaserFragment, "pxLoginTeaserFragment");
        }
        // add login
        loginFragment = (CCLoginFragment) fragmentManager.findFragmentByTag("pxloginFrament");
        if (loginFragment == null) {
            Bundle loginfragmentBundle = new Bundle();
            // Tells the login fragment it is embedded in this parallax layout.
            loginfragmentBundle.putBoolean("IS_PARALLEX_LOGIN", true);
            loginFragment = CCLoginFragment.newInstance(loginfragmentBundle);
            CBFragmentUtils.addFragmentWithTag(fragmentManager, R.id.parallex_login_fragment_container, loginFragment, "pxloginFrament");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            targetScreen = getArguments().getInt(ARG_TARGET_SCREEN);
        }

        CBSearchHistoryDaoImpl.getDefault(CoreServiceFactory.INSTANCE.getPreferenceStorage());

        // Hides any open keyboard and clears the activity title before the home screen shows.
        CCKeyBoardStatus.hideKeyboard(getActivity());
        getActivity().setTitle("");
    }

    @Override
    public void onLogIn() {
        // Auth callbacks can arrive off the main thread, so navigation is moved onto the UI
        // thread. onResume also calls this method directly when the user is already logged in.
        runOnUiThread(this::navigateAfterLogin);
    }

    @Override
    public void onPause() {
        super.onPause();

        eventBus.unregisterSubscriber(this);
        // Paired with addAuthListener in onResume, so login callbacks only reach this fragment
        // while it is resumed.
        removeAuthListener(this);

        // stop the keyboard listener
        keyboardEvent.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();

        eventBus.registerSubscriber(this);
        addAuthListener(this);

        getActivity().invalidateOptionsMenu();
        // An already logged-in user is sent on at once, and screen tracking and keyboard listening
        // are skipped.
        if (isLoggedIn()) {
            onLogIn();
        } else {
            // The screen is tracked only when this resume does not come from handling a back
            // press.
            if (!isBackHandled()) {
                CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
            }

            // start listening for the changes
            keyboardEvent.startListening();
        }
    }

    private void navigateAfterLogin() {
        // A refresh token equal to this marker, ignoring case, routes to the settings archive
        // instead of the main content.
        if (CBLoginCredentials.getRefreshToken().equalsIgnoreCase("CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED")) {
            showSettingsArchive();
        } else {
            showMainContent();
        }
    }

    private void scrollToTarget() {
        int inputBottom = loginFragment.getInputBottom();
        // -1 means the login fragment has no input position to report, so nothing scrolls.
        if (inputBottom == -1) {
            return;
        }

        // Animates scrollY from its current value to the input's bottom; for example, a value of
        // 640 is reached linearly over 200 ms.
        ObjectAnimator animation = ObjectAnimator.ofInt(scrollView, "scrollY", inputBottom);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(200).start();
    }

    private void showMainContent() {
        CCBaseFragment targetFragment;
        // 10 selects the finance analysis screen
        if (targetScreen == 10) {
            targetFragment = AnalyzesContainerFragment.newInstance();
        } else {
            targetFragment = CBFinanceMainFragment.newInstance(getArguments());
        }

        // Uses the activity's fragment manager rather than the child manager, so this whole
        // fragment is replaced inside main_container.
        CBFragmentUtils.replaceFragmentByClassName(requireActivity().getSupportFragmentManager(), R.id.main_container, targetFragment);
    }

    private void showSettingsArchive() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_ONLINE_ARCHIVE", true);

        // Opens the SETTINGS bottom-menu entry with the online archive flag set.
        navigateToBottomMenu("SETTINGS", bundle);
    }

    @Override
    public void onLogOut() {
        // nothing special to do
    }
}
