package de.melretix.coreui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.eltatro.network.base.CBConnectionState;
import de.melretix.core.AuthenticationEventContract;
import de.melretix.core.AuthenticationEventProvider;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.SessionManagementContract;
import de.melretix.core.cache.CCCachable;
import de.melretix.core.cache.CCCache;
import de.melretix.core.cache.CCCacheManager;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.network.CBErrorResponse;
import de.melretix.core.network.connection.CBNetworkConnector;
import de.melretix.core.network.connection.ConnectionConfigHelper;
import de.melretix.core.network.connection.ConnectionFactory;
import de.melretix.core.toggles.CBFeatures;
import de.melretix.core.utilities.CCReflectionUtils;
import de.melretix.coreui.permissions.PermissionConstrainedTaskHelper;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.coreui.utils.ScreenHelper;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCTextView;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base class for fragment to create content views and execute backend service calls.
 */
public abstract class CCBaseFragment extends BaseFragment implements ActivityFragments.Fragmentable, CBFeatures.FEATURES, INavigationHelper {


    /**
     * Bundle key under which onSaveInstanceState stores targetId and onActivityCreated reads it
     * back.
     */
    protected static final String TARGET_ID = "TARGET_ID";
    /**
     * Bundle key for targetRequestCode; a bundle without it restores -1.
     */
    protected static final String REQUEST_CODE = "TARGET_REQ_CODE";

    /**
     * Passed to CCCacheManager.createCache in onCreate and to deleteCache in onDestroy. A subclass
     * has to assign it before super.onCreate runs, for example in a field initializer, or the
     * cache is created under the empty key.
     */
    protected String cacheKey = "";
    /**
     * True from onSaveInstanceState until the next onCreate, onActivityCreated or onResume. While
     * it is true, onDestroy keeps the cache so that the CCCachable members can be restored.
     */
    protected boolean savingInstanceState;
    /**
     * Copied from CCConfigBase.isTablet() in onAttach.
     */
    protected boolean defaultScreenMode;
    protected PermissionConstrainedTaskHelper permissionHelper;
    protected AuthenticationEventContract authenticationEvents;
    protected SessionManagementContract sessionManagement;
    /**
     * Set by isNetworkConnected() when the connector is not connected. The next CONNECTED event
     * clears it and then calls onPendingConnectionRestored().
     */
    protected boolean needsNetworkRetry;
    /**
     * Resolved once, when the fragment is constructed, from the stored connection config. onResume
     * looks up a connector again instead of reading this field.
     */
    protected CBNetworkConnector networkConnector = ConnectionFactory.getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());


    /**
     * Layout resource ID of layout to show on empty view. If this is not set default layout
     * {@link R.layout#h} is shown on empty view.
     */
    protected int emptyLayoutId = -1;

    /**
     * Event bus obtained from the {@link CCEventBusWrapperImpl}.
     */
    protected CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();

    /**
     * This is the root view that is returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * This way, this fragment can always access his own content view.
     */
    protected View rootView;

    /**
     * Listener for navigation bar visibility change. Replaced by the attached context if it
     * implements {@link NavBarVisibilityHandler}.
     */
    protected NavBarVisibilityHandler navBarVisibilityHandler = CCBaseFragment::onNavBarVisibilityChanged;

    /**
     * Flag to determine whether the fragment's empty state is shown.
     */
    private boolean emptyViewShown = false;
    /**
     * Holds the result of dismissFragmentByTag. When it is true, the next onResume calls
     * hideProgressDialog once more.
     */
    private boolean pendingRestore = false;
    /**
     * Limits executeInitialNetworkRequests to once per start. onStop resets it, so the requests
     * run again after the fragment comes back from the stopped state.
     */
    protected boolean initialRequestsSent = false;
    /**
     * Assigned in onAttach. toString does not use it; it reads the INSTANCE_ID argument instead.
     */
    private String instanceId;
    /**
     * Only set when the target is a CCBaseFragment. It survives recreation through the saved
     * bundle and is null when no target was set.
     */
    private String targetId;
    /**
     * Defaults to 0 and is -1 after a restore from a bundle that has no request code.
     */
    private int targetRequestCode;
    private CCCache cache;
    /**
     * Cached by hasActionBar(). It keeps its previous value whenever the activity is not a
     * UiElementsProvider.
     */
    private ActionBar actionBar;
    /**
     * Cached by hasToolbar(). Like actionBar, it is only refreshed when the activity is a
     * UiElementsProvider.
     */
    private Toolbar toolbar;
    /**
     * Read from the theme in onCreate and used only for the transparent chrome. It stays 0 if
     * there was no context at that point.
     */
    private int textColor;
    /**
     * Reference to the navigation helper interface implementation provided by the activity which
     * does the navigation between fragments
     */
    @Nullable
    protected NavigationHelperContract navigationHelper;

    /**
     * Default navigation bar visibility listener which does nothing.
     *
     * @param visible the requested visibility
     */
    private static void onNavBarVisibilityChanged(final boolean visible) {
    }

    /**
     * Runs the initial network requests if the connector is connected and they were not already sent during this life-cycle.
     */
    private void sendInitialRequestsIfConnected() {
        if (!this.initialRequestsSent) {
            // Returns without setting the flag, so a later onResume or CONNECTED event can still
            // send the requests.
            if (this.networkConnector == null) {
                return;
            }
            if (!this.networkConnector.isConnected()) {
                return;
            }
            // Set before the call, so any call that reaches this point again before onStop returns
            // early.
            this.initialRequestsSent = true;
            executeInitialNetworkRequests();
        }
    }

    /**
     * Executes all network requests to fetch the necessary app data. This is invoked once the network connector
     * is connected, at most once between {@link #onResume()} and {@link #onStop()}.
     */
    protected void executeInitialNetworkRequests() {
        logLifecycle("#NW# executeInitialNetworkRequests");
    }

    /**
     * Finds a view in the root view returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * Returns {@code null} if the view with the specified ID cannot be found.
     *
     * @param id the view ID to search for
     * @return found view or {@code null} if no view with the specified ID was found
     */
    protected <T extends View> T findViewById2(final int id) {
        // Only valid after onCreateView has assigned rootView.
        return this.rootView.findViewById(id);
    }

    /**
     * Writes a verbose log message for this life-cycle event.
     * The log message is composed by the given message and the prefix {@code '#lifeCycle#'}.
     *
     * @param message the name of the life-cycle event
     */
    private void logLifecycle(final String message) {
        CCLogger.verboseTagged(getClass().getSimpleName(), "#lifeCycle# " + message + "()");
    }

    /**
     * Dismisses the child fragments tagged with this class name and remembers whether this has to be
     * repeated on the next {@link #onResume()}.
     */
    protected void hideProgressDialog() {

        // Uses the class name as the tag, the same tag that showProgressDialog gives the progress
        // dialog.
        pendingRestore = CoreUiUtility.INSTANCE.dismissFragmentByTag(getChildFragmentManager(), savingInstanceState, getClass().getName());
    }

    /**
     * Restores the members of this class and its superclasses which
     * have been annotated with the annotation {@link CCCachable}.
     *
     * @param cls the class whose annotated fields should be restored or reloaded
     */
    private void restoreCachableMembers(Class<?> cls) {
        // The walk stops at Fragment, so Fragment's fields and those of its superclasses are never
        // read. For MyFragment -> CCBaseFragment -> BaseFragment -> Fragment, three classes are
        // scanned.
        if (cls.equals(Fragment.class)) {
            return;
        }
        // Before onCreate creates the cache there is nothing to restore from.
        if (cache == null) {
            return;
        }
        Field[] declaredFields = cls.getDeclaredFields();
        boolean cacheableMembers = false;
        for (Field field : declaredFields) {
            if (field.isAnnotationPresent(CCCachable.class)) {
                // The key is the bare field name. A CCCachable field in a subclass and one with
                // the same name in a superclass therefore share one cache entry.
                String key = field.getName();
                CCLogger.verbose(this, "key: " + key);
                try {
                    Object cacheResult = cache.get(key);
                    // A missing entry leaves the field at its initial value.
                    if (cacheResult != null) {
                        cacheableMembers = true;
                        CCReflectionUtils.setFieldValue(field, this, cacheResult);
                    }
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    // A failure on one field is logged and the remaining fields are still
                    // restored.
                    CCLogger.warnWithClass(null, getClass().getSimpleName(), "restoreSavedInstanceState", e);
                }
            }
        }
        if (cls.equals(Fragment.class)) {
            return;
        }
        // Subclass fields are handled before the fields of their superclasses.
        this.restoreCachableMembers(cls.getSuperclass());
        if (cacheableMembers) {
            CCLogger.verboseTagged(this, "restored Cachable members");
        }
    }

    /**
     * Loads the text color from the theme and stores it in {@link #textColor}, falling back to white.
     */
    private void loadTextColorFromTheme() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // One theme attribute is looked up; if the theme does not define it, index 0 falls back to
        // white.
        int[] resources = new int[]{R.attr.a};
        TypedArray typeArray = context.obtainStyledAttributes(resources);
        textColor = typeArray.getColor(0, ContextCompat.getColor(context, android.R.color.white));
        // Returns the TypedArray to the system pool; it must not be read after this call.
        typeArray.recycle();
    }

    /**
     * Saves the members of this class and its superclasses which
     * have been annotated with the annotation {@link CCCachable}.
     *
     * @param cls the class whose annotated fields should be written to memory
     */
    private void saveCachableMembers(Class<?> cls) {
        // Same walk as restoreCachableMembers, so both cover exactly the same fields.
        if (cls.equals(Fragment.class)) {
            return;
        }
        Field[] declaredFields = cls.getDeclaredFields();
        boolean cacheableMembers = false;
        for (Field field : declaredFields) {
            if (field.isAnnotationPresent(CCCachable.class)) {
                String key = field.getName();
                try {
                    Object value = CCReflectionUtils.getFieldValue(field, this);
                    // A null field writes nothing, so an earlier entry under the same key remains
                    // and will be restored later.
                    if (value != null) {
                        cacheableMembers = true;
                        // Relies on the cache that onCreate created.
                        cache.put(key, value);
                    }
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    // The failure is logged and the remaining fields are still saved.
                    CCLogger.errorWithClass(null, this, "saveCachableMembers", null);
                }
            }
        }
        if (cls.equals(Fragment.class)) {
            return;
        }
        this.saveCachableMembers(cls.getSuperclass());
        if (cacheableMembers) {
            CCLogger.verboseTagged(this, "saved Cachable members");
        }
    }

    /**
     * Whether the fragment's options menu should be inflated.
     *
     * @return true if the options menu should be inflated
     */
    protected boolean shouldShowOptionsMenu() {
        return false;
    }


    /**
     * The name of the screen.
     *
     * @return The name of the Screen, empty by default
     */
    public String getScreenName() {
        return "";
    }

    /**
     * Fetches the toolbar from the activity and reports whether one is available.
     *
     * @return whether the activity provides a toolbar
     */
    public boolean hasToolbar() {
        // A detached fragment reports no toolbar and leaves the cached one untouched.
        if (getActivity() == null) {
            return false;
        }
        if (getActivity() instanceof UiElementsProvider) {
            toolbar = ((UiElementsProvider) getActivity()).getToolbar();
        }
        return (toolbar != null);
    }

    /**
     * Applies given values for a {@link CCTextView}, {@link ActionBar} and {@link Toolbar}.
     *
     * @param transparent
     * @param showToolbar
     * @param showActionBar
     * @param view
     * @param activity
     */
    private void applyFragmentChrome(final boolean transparent, final boolean showToolbar,
                                     final boolean showActionBar, final View view, final Activity
                                             activity) {

        // Does nothing unless the toolbar, the action bar and the container view all exist. These
        // checks also refresh the cached toolbar and actionBar fields.
        if (!hasToolbar() || !hasActionBar() || view == null) {
            return;
        }

        // set colors according to fragment rules
        ColorDrawable colorDrawable;
        int textColorInternal;
        // A transparent bar lets the content start at the top, behind the toolbar. Otherwise the
        // content is padded down by the action bar height; for example, with a 168 px bar the
        // content begins 168 px down.
        if (transparent) {
            colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            textColorInternal = textColor;
            view.setPadding(0, 0, 0, 0);
        } else {
            colorDrawable = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.c));
            textColorInternal = ContextCompat.getColor(getActivity(), R.color.g);
            final int actionBarHeight = CoreUiUtilityKt.getActionBarHeight(activity);
            view.setPadding(0, actionBarHeight, 0, 0);
        }

        // set visibility according to fragment rules
        if (showToolbar) {
            CoreUiUtility.INSTANCE.hideViews(toolbar);
        } else {
            CoreUiUtility.INSTANCE.showViews(toolbar);
        }
        if (showActionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // The background is applied whatever visibility was chosen above.
        toolbar.setBackgroundDrawable(colorDrawable);

        // The title color is only applied when the activity provides a title view.
        if (getTitleView() != null) {
            getTitleView().setTextColor(textColorInternal);
        }
    }

    /**
     * Indicates whether the user is logged in.
     *
     * @return {@code true} if the login credentials report a logged in user, {@code false} if not
     */
    public boolean isLoggedIn() {
        return CBLoginCredentials.isAuthenticated();
    }

    /**
     * Some fragments may want to hide logout buttons.
     */
    protected void hideLogoutButton() {
        if (getActivity() instanceof LogoutActionContract) {
            ((LogoutActionContract) getActivity()).setLogoutEnabled(false);
        }
    }


    /**
     * Shows the loading progress indicators for all given views respectively.
     *
     * @param views the views which loading indicators should be shown
     */
    public void showProgress(final View... views) {
        // Progress only works when the root view implements ProgressbarHandle; otherwise the call
        // just logs an error.
        if (rootView != null && rootView instanceof ProgressbarHandle) {
            ((ProgressbarHandle) rootView).setLoadingViews(views);
        } else {
            CCLogger.errorWithClass(null, this, "No ProgressHandler found ! " + this.getClass().getSimpleName(), null);
        }
    }


    /**
     * Sets a new empty indicator view with the specified empty view in the layout.
     *
     * @param content the text to show in the empty view
     */
    protected void showFallbackText(final CharSequence content) {
        View v = rootView;
        // -1 means unset. The first call stores R.layout.cc_empty_view here, so later calls reuse that layout.
        if (emptyLayoutId == -1) {
            emptyLayoutId = R.layout.cc_empty_view;
        }
        if (v != null && v instanceof FallbackHandle) {
            FallbackHandle resView = (FallbackHandle) v;
            // A fresh empty view is inflated on every call, without a parent.
            View emptyView = LayoutInflater.from(getActivity()).inflate(emptyLayoutId, null, false);
            // The text is only replaced for a TextView and non-blank content; otherwise the
            // layout's own text stays.
            if (emptyView instanceof TextView && content != null && !content.toString().trim().isEmpty()) {
                TextView tv = (TextView) emptyView;
                tv.setText(content);
            }
            resView.setEmptyView(emptyView);
            resView.show();
        }
    }

    /**
     * Used to set the text in the empty view indicator if it has already been set. This can be
     * used for example if the error description is not known yet when showing the empty view.
     *
     * @param text the new text to update the already set text
     */
    public void setFallbackText(final CharSequence text) {
        View rootView = this.rootView;
        if (rootView != null && rootView instanceof FallbackHandle) {
            View emptyView = ((FallbackHandle) rootView).getEmptyView();
            // Only an empty view that is a CCTextView is updated. Before an empty view has been
            // set, this does nothing.
            if (emptyView != null && emptyView instanceof CCTextView) {
                ((CCTextView) emptyView).setText(text);
            }
        }
    }

    /**
     * Sets the flag whether the empty view is shown.
     */
    protected void setEmptyViewShown(final boolean emptyViewShown) {
        this.emptyViewShown = emptyViewShown;
    }

    /**
     * Hide all views that where visible in fallback state and remove the empty view.
     */
    public void hideFallbackView() {
        // Does nothing unless the root view implements FallbackHandle.
        if (rootView == null || !(rootView instanceof FallbackHandle)) {
            return;
        }
        FallbackHandle lv = (FallbackHandle) rootView;
        lv.hide();
    }

    /**
     * Shows the fallback view instead of the specified views.
     *
     * @param hideViews views that should be hidden when fallback view is shown
     */
    public void showFallbackViews(final View... hideViews) {
        // Same lazy default as showFallbackText; unlike that method, no text is applied.
        if (emptyLayoutId == -1) {
            emptyLayoutId = R.layout.cc_empty_view;
        }
        if (rootView == null || !(rootView instanceof FallbackHandle)) {
            return;
        }
        FallbackHandle resView = (FallbackHandle) rootView;
        View emptyView = LayoutInflater.from(getActivity()).inflate(emptyLayoutId, null, false);
        resView.setEmptyView(emptyView);
        resView.show(hideViews);
    }

    /**
     * Adds a listener to authentication events which interrupt fragmentActions like a session invalidation.
     * Make sure to remove it when the listener is not needed any more to avoid memory leaks.
     *
     * @param listener the listener which is interested in authentication events of this fragment
     */
    protected void addAuthListener(final AuthenticationListener listener) {
        // Only usable after onCreate, which assigns authenticationEvents.
        authenticationEvents.addSecuredListener(listener);
    }

    /**
     * Removes a listener for authentication events which interrupt fragmentActions like a session invalidation.
     *
     * @param listener the listener which is to be removed
     */
    protected void removeAuthListener(final AuthenticationListener listener) {
        // Pair each addAuthListener call with this one.
        authenticationEvents.removeSecuredListeners(listener);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logLifecycle("onActivityCreated");

        // Restoring here relies on onCreate having already created the cache.
        savingInstanceState = false;
        restoreCachableMembers(getClass());

        if (savedInstanceState != null) {
            targetId = savedInstanceState.getString(TARGET_ID, null);
            // -1 marks that no request code was saved.
            targetRequestCode = savedInstanceState.getInt(REQUEST_CODE, -1);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Must be assigned before setTargetFragment reads it from this fragment as a target.
        instanceId = super.getInstanceId();
        if (context instanceof FragmentActionContract) {
            ((FragmentActionContract) context).registerFragmentable(this);
        }
        // Later fallback for the screen mode.
        defaultScreenMode = CCConfigBase.isTablet();
        ScreenHelper.INSTANCE.attachFragment(this);

        // register the navigation helper from the activity in the local variable in order to forward
        // the navigation calls to it
        if (context instanceof INavigationHelper) {
            this.navigationHelper = ((INavigationHelper) context).getNavigationHelper();
        }

        // use the context as navigation bar visibility handler if it supports it
        if (context instanceof NavBarVisibilityHandler) {
            // Replaces the default no-op handler for the rest of the fragment's life.
            navBarVisibilityHandler = (NavBarVisibilityHandler) context;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        savingInstanceState = false;
        // The cache lookup depends on cacheKey already having its final value.
        cache = CCCacheManager.createCache(cacheKey);
        authenticationEvents = AuthenticationEventProvider.INSTANCE.getAuthManager();
        sessionManagement = AuthenticationEventProvider.INSTANCE.getSessionManager();
        permissionHelper = new PermissionConstrainedTaskHelper(this);

        loadTextColorFromTheme();
        // Always requested; whether the menu is actually inflated is decided by
        // shouldShowOptionsMenu().
        setHasOptionsMenu(true);

        logLifecycle("onCreate");
    }

    /**
     * Use {@link #createContentView(LayoutInflater, ViewGroup, Bundle)} for generating the content of fragment. Do <b>NOT</b>
     * implement this method in custom class.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        logLifecycle("onCreateView");

        // Get active fragment to check for toolbar availability
        FragmentActivity activity = getActivity();
        activity.getSupportFragmentManager();
        if (getActivity() instanceof FragmentActionContract) {
            // The chrome follows the activity's active fragment, which is not necessarily this
            // one.
            Fragment activeFragment = ((FragmentActionContract) getActivity()).getActiveFragment();
            View fragmentContainer = ((FragmentActionContract) getActivity()).getContentView();
            if (activeFragment instanceof CCBaseFragment) {
                CCBaseFragment frg = (CCBaseFragment) activeFragment;
                applyFragmentChrome(frg.isTransparentBackground(),
                        frg.useCustomToolbar(), frg.shouldShowActionBar(), fragmentContainer, activity);
                if (this.navBarVisibilityHandler != null) {
                    // Receives the negated value: shouldShowNavBar() returning true passes false.
                    this.navBarVisibilityHandler.setNavBarVisible(!frg.shouldShowNavBar());
                }
            }
        }
        // createContentView returns null by default. In that case rootView is null and the
        // progress and fallback helpers do nothing.
        rootView = createContentView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The menu is only inflated for a non-null menu and only when a subclass opts in.
        if (shouldShowOptionsMenu() && (menu != null)) {
            inflater.inflate(R.menu.a, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When state was saved the cache is kept for the recreated fragment; otherwise it is
        // emptied and removed.
        if (!this.savingInstanceState) {
            cache.clear();
            CCCacheManager.deleteCache(this.cacheKey);
        }
        logLifecycle("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logLifecycle("onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ScreenHelper.INSTANCE.detachFragment(this);
        if (getActivity() instanceof FragmentActionContract) {
            ((FragmentActionContract) getActivity()).unregisterFragmentable(this);
        }

        // release the navigation helper of the activity
        this.navigationHelper = null;

        logLifecycle("onDetach");
    }

    /**
     * Receives service connection state and executes initial requests in case of connection state {@link CBConnectionState#CONNECTED}.
     *
     * @param event state of service connection
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBConnectionState event) {
        // The int state is compared with the enum's ordinal.
        if (event != null && event.getConnectionState() == CBConnectionState.CONNECTED.ordinal()) {

            logLifecycle("#NW# state connected now");

            // The order is initial requests first, then onConnectionReady, then the retry hook.
            sendInitialRequestsIfConnected();

            // Delegate to classes here
            onConnectionReady();

            if (this.needsNetworkRetry) {
                // execute the needed requests again as the connection had been lost
                this.needsNetworkRetry = false;
                // trigger again
                onPendingConnectionRestored();
            }

        }
    }

    /**
     * Is called when the connection is established again after {@link #isNetworkConnected()} found
     * no network connection.
     */
    protected void onPendingConnectionRestored() {
    }

    /**
     * This is called whenever an option in this fragments action menu item is pressed.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // This item is consumed even when the activity is not a CoreActionProvider.
        if (item.getItemId() == R.id.v0) {
            if (getActivity() instanceof CoreActionProvider) {
                ((CoreActionProvider) getActivity()).getEventConsumer().consume();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logLifecycle("onPause");
    }

    /**
     * Forwards this request to the {@link PermissionConstrainedTaskHelper} instance of this base
     * class.
     *
     * @param requestCode  the code for the request
     * @param permissions  all necessary permissions
     * @param grantResults the grant state for all permissions above
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results go to the helper created in onCreate.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        savingInstanceState = false;
        logLifecycle("onResume");
        // The flag is cleared after the call, so what this retry reports is not repeated on a
        // later resume.
        if (pendingRestore) {
            hideProgressDialog();
            pendingRestore = false;
        }

        // Besides this call, onConnectionReady can run again below and on every CONNECTED event,
        // so overrides must tolerate repeated calls.
        sendInitialRequestsIfConnected();

        // Check for active connection. If service did not respond yet we proceed directly with requesting data.
        CBNetworkConnector connector = ConnectionFactory
                .getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());
        if (connector != null && connector.isConnected()) {
            CCLogger.debugWithClass(null, this.getClass().getSimpleName(),
                    "Service is connected. Proceeding directly with requesting data!");
            onConnectionReady();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        logLifecycle("onSaveInstanceState");
        // Set before the members are saved, so a following onDestroy keeps the cache.
        savingInstanceState = true;

        // Writes the CCCachable members into the cache; only the target id and request code go
        // into the bundle.
        saveCachableMembers(getClass());

        // save attached fragmentable targetID, so it can be found again (e.g. for calling back)
        outState.putString(TARGET_ID, targetId);
        outState.putInt(REQUEST_CODE, targetRequestCode);
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle("onStart");
        onRequestStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Allows the initial requests to be sent again on the next resume or connection.
        this.initialRequestsSent = false;
        logLifecycle("onStop");
        onRequestStopped();
    }

    /**
     * Called when the fragment is started.
     */
    public void onRequestStarted() {
        logLifecycle("onStartRequest");
    }

    /**
     * Called when the fragment is stopped.
     */
    public void onRequestStopped() {
        logLifecycle("onStopRequest");
    }

    /**
     * Called in {@link #onResume()} if the network is connected and whenever a connected state is received.
     */
    protected void onConnectionReady() {
    }

    /**
     * Checks if the network services are in a connected state.
     * <p/>
     * Further, if the network connection is not established,
     * the {@link #needsNetworkRetry} flag will be set to {@code true}.
     *
     * @return {@code true}, if the network services are connected, otherwise {@code false}
     */
    protected boolean isNetworkConnected() {
        // Update the flag
        this.needsNetworkRetry = !this.networkConnector.isConnected();

        // Return the flag
        return !this.needsNetworkRetry;
    }

    /**
     * Delegates showing an error message to the {@link UiAlertUtility} in case that this fragment is the one
     * that the error happened on.
     *
     * @param event
     */
    @SuppressWarnings("WeakerAccess")
    protected void onServiceError(CCServiceErrorEvent event) {

        // Every fragment receives the event, but only the sender shows a message.
        if (!event.isSenderEqualTo(this)) {
            // event cannot be handled by this fragment
            return;
        }

        List<CBErrorResponse> errorResponseList = event.getWsError();

        // Only the first error is shown. The generic string R.string.u is used when the list is
        // null or empty, or when StringUtils.e accepts the first description.
        if (errorResponseList == null || errorResponseList.isEmpty()
                || StringUtils.isEmpty(errorResponseList.get(0).getErrorDescription())) {
            UiAlertUtility.showToastMessage(getString(R.string.u), false);
        } else {
            UiAlertUtility.showToastMessage(errorResponseList.get(0).getErrorDescription(), false);
        }
    }

    /**
     * Shows a generic error message in case that this fragment is the sender of the event.
     *
     * @param event
     */
    protected void onSystemError(CCSystemErrorEvent event) {

        // As with service errors, only the sending fragment reacts.
        if (!event.isSenderEqualTo(this)) {
            // event cannot be handled by this fragment
            return;
        }

        UiAlertUtility.showToastMessage(getString(R.string.u), false);
    }

    /**
     * Adds the given arguments to the {@link Fragment}'s existing arguments.
     *
     * @param argumentsToSet arguments to add to the existing arguments
     */
    @Override
    public void setArguments(Bundle argumentsToSet) {
        // A null bundle is ignored. Otherwise the entries are merged into the existing arguments,
        // and keys that are already present are overwritten.
        if (argumentsToSet != null) {
            getArguments().putAll(argumentsToSet);
        }
    }

    @Override
    public void setTargetFragment(final Fragment fragment, final int requestCode) {
        // super.setTargetFragment is never called, so the target lives only in targetId and
        // targetRequestCode. Other fragment types are only logged.
        if (fragment instanceof CCBaseFragment) {
            targetId = ((ActivityFragments.Fragmentable) fragment).getInstanceId();
            targetRequestCode = requestCode;
        }
        CCLogger.verboseTagged(this,
                String.format("set target %1$s for %2$s", fragment, this));
    }

    /**
     * Inflates the layout for this fragment and creates the content view. By convention the content
     * view must be set to the fragment's root layout.
     *
     * @param inflater           layout inflater to inflate layout defined in layout XML
     * @param container          container this fragment will be shown in
     * @param savedInstanceState saved bundle to restore
     * @return the content view, {@code null} by default
     */
    public View createContentView(final LayoutInflater inflater, final ViewGroup container,
                                  final Bundle savedInstanceState) {
        return null;
    }

    protected void runOnUiThread(Runnable runnable) {
        // The runnable is dropped when the fragment is not attached.
        if (getActivity() != null)
            getActivity().runOnUiThread(runnable);
    }

    /**
     * Provides the instance id to uniquely identify the instance of the fragment.
     */
    @Override
    public String getInstanceId() {
        return instanceId;
    }

    @Override
    @Nullable
    public NavigationHelperContract getNavigationHelper() {
        return navigationHelper;
    }


    /* ************************************************************************
     *                       Listener & Contract implementation
     * ********************************************************************* */


    protected void performLogout() {
        Activity activity = getActivity();
        if (activity instanceof LogoutActionContract) {
            ((LogoutActionContract) activity).logout();
        }
    }

    protected CCTextView getTitleView() {
        if (getActivity() instanceof UiElementsProvider) {
            UiElementsProvider provider = (UiElementsProvider) getActivity();
            // Null when the activity does not provide a title view.
            return provider.getTitleView();
        }
        return null;
    }

    public boolean hasActionBar() {
        if (getActivity() == null) {
            return false;
        }

        if (getActivity() instanceof UiElementsProvider) {
            // The cached action bar keeps its previous value when the activity is not a
            // UiElementsProvider.
            actionBar = ((UiElementsProvider) getActivity()).getAppActionBar();
        }
        return (actionBar != null);
    }

    protected void hideActionBar() {
        // Uses the action bar cached by the last hasActionBar() call.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    protected ActionBar getActionBar() {
        return this.actionBar;
    }

    /**
     * A retry request that the screen does not handle itself leaves the screen, as the back key
     * does.
     */
    public void showRetry() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    protected void showProgressDialog() {
        // Tagged with the class name, so hideProgressDialog dismisses it.
        CoreUiUtility.INSTANCE.showProgressDialog(getChildFragmentManager(), this.getClass().getName());
    }

    public void hideProgressBar() {
        if (rootView != null && rootView instanceof ProgressbarHandle) {
            ((ProgressbarHandle) rootView).hideLoading();
        }
    }

    protected boolean isBackHandled() {
        // False whenever the activity is not a FragmentActionContract.
        return getActivity() instanceof FragmentActionContract && ((FragmentActionContract) getActivity()).canGoBack();
    }

    protected boolean shouldShowActionBar() {
        return true;
    }

    protected boolean useCustomToolbar() {
        return false;
    }

    protected boolean isTransparentBackground() {
        return false;
    }

    public Fragment getCallbackFragment() {
        if (getActivity() instanceof FragmentActionContract) {

            // targetId is null when no CCBaseFragment target was set or restored.
            Fragment fragment = ((FragmentActionContract) getActivity()).findFragment(targetId);
            CCLogger.verboseTagged(this,
                    "callback : " + fragment);
            return fragment;
        }
        return null;
    }

    /**
     * Creating a string representation of this fragment.
     */
    @Override
    public String toString() {
        // Reads the INSTANCE_ID argument rather than the instanceId field.
        return String.format("{ %1$s  %2$s }", this.getClass().getSimpleName(), this.getArguments().get("INSTANCE_ID"));
    }

    /**
     * Navigates to corresponding tab in bottom navigation bar.
     *
     * @param tabName the name of the tab to show
     */
    protected void navigateToBottomMenuTab(String tabName) {
        navigateToBottomMenu(tabName, null);
    }

    protected void navigateToBottomMenu(String tabName, Bundle tabArguments) {
        // Ignored when the activity is not a BottomMenuActivityContract.
        if (getActivity() instanceof BottomMenuActivityContract) {
            ((BottomMenuActivityContract) getActivity()).onMenuItemSelected(tabName, tabArguments);
        }
    }

    @Override
    public Fragment get() {
        // Lets a Fragmentable be handed around and still be unwrapped as a Fragment.
        return this;
    }


    /**
     * Override this method to control the navigation bar of the activity. The negated value is passed
     * to the {@link NavBarVisibilityHandler} when the content view is created.
     *
     * @return {@code true} by default
     */
    public boolean shouldShowNavBar() {
        return true;
    }

    /**
     * Defines if this fragment needs to be logged into the provider in order to proceed.
     *
     * @return {@code true} if login is required at this point, {@code false} if not
     */
    public boolean requiresLogin() {
        return false;
    }

}
