/*
 * Builds the watchlist screen as a container with two child fragments: a header that lists the
 * watchlists and an item fragment that shows the selected one. The header reports a selection
 * through onWatchlistSelected, and this fragment forwards the id to the item fragment. The
 * header's performance-criteria click opens a selector dialog that targets the header. A
 * "WATCHLIST_ID" placed in the arguments before the view is created becomes the header's initial
 * selection. The options menu depends on login state and app config, and login or logout callbacks
 * rebuild it on the UI thread.
 */
package de.melretix.watchlist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.melretix.CCBaseActivity;
import de.melretix.R;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.watchlist.ui.listeners.OnPerformanceCriteriaClickListener;
import de.melretix.watchlist.ui.listeners.OnWatchlistSelectedListener;

/**
 * Watchlist screen.
 */
public class CBWatchlistFragment extends CCBaseFragment implements ICCTrackingScreenData, AuthenticationListener,
        OnWatchlistSelectedListener, OnPerformanceCriteriaClickListener {
    private View rootView;
    private CBWatchlistHeaderFragment headerFragment;
    private CBWatchlistItemFragment itemFragment;
    private final TrackingActions trackingActions = new TrackingActions();
    private Long watchlistId;
    /**
     * Kept so that onPause can dismiss a dialog that is still open.
     */
    private CBWLPerformanceFieldSelectorDialog performanceFieldSelectorDialog;

    public CBWatchlistFragment() {
        // An empty Bundle is set here so that getArguments() is never null in createWithArguments,
        // setWatchlistId and createContentView.
        setArguments(new Bundle());
    }

    public static CBWatchlistFragment newInstance() {
        return new CBWatchlistFragment();
    }

    public static CBWatchlistFragment createWithArguments(Bundle args) {
        CBWatchlistFragment fragment = CBWatchlistFragment.newInstance();

        if (args != null) {
            // The given args are merged into the constructor's empty bundle. With null args the
            // bundle stays empty, so createContentView falls back to -55.
            fragment.getArguments().putAll(args);
        }

        return fragment;
    }

    @Override
    protected boolean shouldShowOptionsMenu() {
        return false;
    }

    @Override
    public String getSection() {
        return "Watchlist";
    }

    @Override
    public String getScreenName() {
        return "New:Watchlist:Gesamt";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_watchlist, container, false);
        // This is read on every view creation, so a setWatchlistId call made before then is picked
        // up. The -55 default is the sentinel tested in setupChildFragments.
        watchlistId = getArguments().getLong("WATCHLIST_ID", -55L);
        getActivity().setTitle(getResources().getString(R.string.qtas_watchlist_title));
        setupChildFragments();
        return rootView;
    }

    private void setupChildFragments() {
        // The existing child is looked up first because the child fragment manager may already
        // hold one after recreation. Adding another unconditionally would put a second header into
        // the same container.
        headerFragment = (CBWatchlistHeaderFragment) getChildFragmentManager().findFragmentById(R.id.wl_fragment_header);

        if (headerFragment == null) {
            headerFragment = new CBWatchlistHeaderFragment();
            CBFragmentUtils.addFragment(getChildFragmentManager(), R.id.wl_fragment_header, headerFragment);
        }

        // -55 means that no watchlist id was passed in the arguments
        if (watchlistId != -55L) {
            // Stored in the header's arguments, where its createContentView reads it as the
            // initial selection.
            headerFragment.setSelectedWatchlistId(watchlistId);
        }

        itemFragment = (CBWatchlistItemFragment) getChildFragmentManager().findFragmentById(R.id.wl_fragment_item);

        if (itemFragment == null) {
            itemFragment = new CBWatchlistItemFragment();
            CBFragmentUtils.addFragment(getChildFragmentManager(), R.id.wl_fragment_item, itemFragment);
        }
    }

    /**
     * Reloads the watchlists of the header, e.g. after one was added elsewhere.
     */
    public void refreshWatchlists() {
        if (headerFragment != null) {
            headerFragment.refreshWatchlists();
        }
    }

    @Override
    public void onWatchlistSelected(Long watchlistId) {
        // Passes the selected id to the item fragment. This relies on createContentView having
        // already set itemFragment.
        itemFragment.setSecurityId(watchlistId);
    }

    @Override
    public void onPerformanceCriteriaClick(Long watchlistId) {
        // A null id is ignored and no dialog is shown.
        if (watchlistId == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("WATCHLIST_ID", watchlistId);
        performanceFieldSelectorDialog = CBWLPerformanceFieldSelectorDialog.newInstance(bundle);
        // The dialog targets the header fragment rather than this container, so its result is
        // addressed to the header.
        performanceFieldSelectorDialog.setTargetFragment(headerFragment, 0);
        performanceFieldSelectorDialog.setDialogWidth(-2);
        performanceFieldSelectorDialog.show(getChildFragmentManager(), "dialog");
    }

    public void setWatchlistId(final Long watchlistId) {
        // This only writes the arguments. It takes effect the next time createContentView runs,
        // and a null Long throws NullPointerException when unboxed.
        getArguments().putLong("WATCHLIST_ID", watchlistId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy, so the login and logout callbacks cover the
        // whole fragment lifetime.
        addAuthListener(this);

        // The coach mark is shown unless the preference storage reports COACH_MARK_2 as true.
        if (!CoreServiceFactory.INSTANCE.getPreferenceStorage().getBooleanOrFalse("COACH_MARK_2")) {
            ((CCBaseActivity) getActivity()).showCoachmark(2);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_edit_done, menu);

        // The "new" entry is removed for logged-out users, and the login and logout callbacks call
        // invalidateOptionsMenu so this runs again.
        if (!CBLoginCredentials.isAuthenticated()) {
            menu.removeItem(R.id.menu_new);
        }

        if (CCConfigBase.isWmApp()) {
            menu.removeItem(R.id.menu_edit);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        removeAuthListener(this);
    }

    @Override
    public void onLogIn() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is checked again inside the Runnable because the fragment may have
                // been detached before it runs.
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        });
    }

    @Override
    public void onLogOut() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CCLogger.debugWithClass(null, this, "OnLogout");
                // After a logout the header reloads its watchlists.
                headerFragment.refreshWatchlists();

                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item returns true so the event is consumed; unknown ids go to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menu_back:
            case R.id.menu_back_with_label:
                if (navigationHelper != null) {
                    navigationHelper.goBack();
                }
                return true;
            case R.id.menu_sort:
                itemFragment.showSortDialog();
                return true;
            case R.id.menu_time_period:
                itemFragment.showTimeframeDialog();
                return true;
            case R.id.menu_edit_main:
                // Temporary edit lists in the item fragment are reset before the header opens the
                // edit screen.
                itemFragment.resetModifyTempLists();
                headerFragment.openEditWatchlist();
                trackTouch("TopBarEditWatchlistTouched");
                return true;
            case R.id.menu_edit:
                itemFragment.setViewMode(-114);
                return true;
            case R.id.menu_done:
                if (itemFragment != null) {
                    itemFragment.setViewMode(-112);
                }
                return true;
            case R.id.menu_listview:
                trackTouch("ListviewTouched");
                if (itemFragment != null) {
                    itemFragment.setViewMode(-111);
                }
                return true;
            case R.id.menu_cardview:
                trackTouch("CardviewTouched");
                if (itemFragment != null) {
                    itemFragment.setViewMode(-113);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Dismissed before super.onPause so the dialog is not left showing while the screen is
        // paused.
        dismissPerformanceDialog();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen view is tracked only when isBackHandled() reports false.
        if (!isBackHandled()) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }

    /**
     * A single TrackingActions instance is reused. Its action name is set and then reported, so
     * the last key set wins. This method is public because the header calls it through its parent.
     */
    public void trackTouch(String trackKey) {
        trackingActions.setTouchedAction(trackKey);
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingActions);
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    private void dismissPerformanceDialog() {
        if (performanceFieldSelectorDialog != null) {
            performanceFieldSelectorDialog.dismiss();
        }
    }

    /**
     * A mutable tracking payload: the screen name comes from the enclosing fragment, and the
     * action name is "UNKNOWN" until setTouchedAction is called.
     */
    private final class TrackingActions implements ICCTrackingActionDataForTouchedOrPressed {
        private String touchedAction;

        {
            touchedAction = "UNKNOWN";
        }

        @Override
        public String getScreenName() {
            return CBWatchlistFragment.this.getScreenName();
        }

        @Override
        public String getActionName() {
            return touchedAction;
        }

        public void setTouchedAction(String action) {
            touchedAction = action;
        }
    }
}
