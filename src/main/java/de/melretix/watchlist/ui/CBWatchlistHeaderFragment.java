/*
 * Shows the watchlists as tabs in a horizontal scroller, tracks which one is selected and reports
 * selections to the parent fragment. Data comes through a presenter created in onCreate and
 * attached in createContentView. The presenter calls showWatchlists, which builds the adapter,
 * moves to the stored tab and registers with the mediator. Error events from the event bus swap
 * the tabs for a message view. The selected id is kept in a field and in the arguments under
 * "WATCHLIST_ID", with the tab to its left under "PREVIOUS_WATCHLIST_ID". onResume registers for
 * events and loads, or defers loading until onConnectionReady when offline; onPause unregisters.
 */
package de.melretix.watchlist.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import de.melretix.R;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.utils.UiUtility;
import de.melretix.watchlist.contract.WatchlistHeaderContract;
import de.melretix.watchlist.presenter.WatchlistHeaderPresenter;
import de.melretix.watchlist.ui.adapter.CBWatchlistHeaderAdapter;
import de.melretix.watchlist.ui.listeners.OnPerfCriteriaChangeListener;
import de.melretix.watchlist.ui.listeners.OnPerformanceCriteriaClickListener;
import de.melretix.watchlist.ui.listeners.OnWatchlistChangeListener;
import de.melretix.watchlist.ui.listeners.OnWatchlistSelectedListener;
import de.melretix.wlvp.base.domain.models.events.CBWatchListEvent;
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm;
import de.melretix.wlvp.base.facade.CBWatchlistMediator;
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl;

import java.util.List;

import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Header to select a watchlist.
 */

public class CBWatchlistHeaderFragment extends CCBaseFragment implements OnPerfCriteriaChangeListener, OnWatchlistChangeListener, WatchlistHeaderContract.View {
    public static final String TAG = "CBWatchlistHeaderFragment";

    private final CBWatchlistMediator marketDataMediator = CBWatchlistMediatorImpl.INSTANCE;
    private List<WatchlistBm> watchlists;
    private CCRelativeLayout rootLayout;
    /**
     * -1 means no particular watchlist is selected, and showWatchlists then skips positioning the
     * tab. -1 is also the one id a logged-out user may select.
     */
    private long selectedWatchlistId = -1;
    private CCHorizontalScrollerTab scrollerTab;
    private TextView messageView;
    /**
     * Holds the id of the tab left of the current selection, or -1 when the first tab is chosen.
     * onWatchlistChanged falls back to it.
     */
    private long previousWatchlistId = -55L;

    private CBWatchlistHeaderAdapter adapter;
    /**
     * Delivers the three onEventMainThread handlers, but only between onResume and onPause.
     */
    private CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();

    /**
     * Created in onCreate, so the attachView call in createContentView depends on onCreate having
     * run first.
     */
    private WatchlistHeaderContract.Presenter presenter;
    // Indicates that loading was postponed because there was no connection.
    private boolean pendingRefresh;
    // In some cases the selected tab should restore. E.g. if user was logged out and then logged in again.
    private boolean needsTabRestore;

    public CBWatchlistHeaderFragment() {
        // Gives the fragment a non-null arguments bundle so setSelectedWatchlistId and
        // setPreviousWatchlistId can always write to it.
        setArguments(new Bundle());
    }

    private OnPerformanceCriteriaClickListener getPerformanceCriteriaListener() {
        // Returns the parent only if it implements the interface, otherwise null; callers check
        // for null.
        if (getParentFragment() instanceof OnPerformanceCriteriaClickListener) {
            return (OnPerformanceCriteriaClickListener) getParentFragment();
        }
        return null;
    }

    private OnWatchlistSelectedListener findWatchlistSelectedListener() {
        if (getParentFragment() instanceof OnWatchlistSelectedListener) {
            return (OnWatchlistSelectedListener) getParentFragment();
        }
        return null;
    }

    private void showLoadingView() {
        // Disables touches while a load is running. Each load is ended by hideLoadingView in
        // showWatchlists or in one of the event handlers.
        rootLayout.setUserInteractionEnable(false);
        rootLayout.showProgressBar();
    }

    private void hideLoadingView() {
        rootLayout.setUserInteractionEnable(true);
        rootLayout.hideProgressBar();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (CCRelativeLayout) inflater.inflate(R.layout.view_watchlist_header, container, false);
        // An id in the arguments overrides the value restored in onCreate; the field is only the
        // fallback.
        selectedWatchlistId = getArguments().getLong("WATCHLIST_ID", selectedWatchlistId);
        presenter.attachView(this);

        setupTabLayout();
        return rootLayout;

    }

    @Override
    protected void onConnectionReady() {
        super.onConnectionReady();

        // Loads only if onResume deferred loading for lack of a connection, and clears the flag so
        // it loads once.
        if (pendingRefresh) {
            pendingRefresh = false;
            loadWatchlists();
        }
    }

    /**
     * Calculate PXL size of tab layers and set tab container min height.
     */
    private void setupTabLayout() {
        ViewGroup scrollerTabContainer = rootLayout.findViewById(R.id.wl_fl_header_tab_layout_scroller_container);
        scrollerTab = rootLayout.findViewById(R.id.wl_header_tab_layout_scroller);

        // Inflated without a parent and never attached; it is used only for measuring.
        View inflatedEntry = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_entry_watchlist, null);
        inflatedEntry.findViewById(R.id.wl_ll_header_entry_selected).setVisibility(View.GONE);
        inflatedEntry.findViewById(R.id.wl_ll_header_entry_default).setVisibility(View.VISIBLE);
        // The entry is measured twice, once with the default sub-view visible and once with the
        // selected one, and the taller height is kept. For example, heights of 40 and 56 with a
        // scroller height of 12 give 68, which then gains or loses actionbar_extra_space depending
        // on screen mode.
        int[] defaultEntryDimens = UiUtility.measureViewSize(inflatedEntry);
        int defaultEntryHeight = defaultEntryDimens[1];

        inflatedEntry.findViewById(R.id.wl_ll_header_entry_selected).setVisibility(View.VISIBLE);
        inflatedEntry.findViewById(R.id.wl_ll_header_entry_default).setVisibility(View.GONE);
        int[] selectedEntryDimens = UiUtility.measureViewSize(inflatedEntry);
        int selectedEntryHeight = selectedEntryDimens[1];

        int maxEntryHeight = Math.max(defaultEntryHeight, selectedEntryHeight);

        int[] triangleDimens = UiUtility.measureViewSize(scrollerTab);
        int triangleHeight = triangleDimens[1];

        int totalHeight = maxEntryHeight + triangleHeight;

        if (defaultScreenMode) {
            scrollerTabContainer.setMinimumHeight(totalHeight + getResources().getDimensionPixelSize(R.dimen.actionbar_extra_space));
        } else {
            scrollerTabContainer.setMinimumHeight(totalHeight - getResources().getDimensionPixelSize(R.dimen.actionbar_extra_space));
        }

        messageView = rootLayout.findViewById(R.id.wl_tv_header_message);
        scrollerTab.setTopLineThickness(getResources().getDimensionPixelSize(R.dimen.divider_selected_height));
        scrollerTab.setTriangleSize(getResources().getDimensionPixelSize(R.dimen.margin_18));

        setupTabSelectionListener();
    }

    private void setupTabSelectionListener() {
        AdapterView.OnItemSelectedListener tabSelectionListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CCLogger.verboseTagged(TAG, "onItemSelected :" + position);

                // Just switch to the item in case of logged in user.
                // Otherwise show login screen.
                WatchlistBm watchlistBm = adapter.getItem(position);

                // A logged-out user who picks any tab whose id is not -1 is sent away through
                // navigationHelper and flagged for a restore. The method returns before any stored
                // id changes, so the selection still names the last allowed tab.
                if (!CBLoginCredentials.isAuthenticated() && (-1L != watchlistBm.getWatchListId())) {
                    needsTabRestore = true;
                    if (navigationHelper != null) {
                        navigationHelper.popTo(35);
                    }
                    return;
                }

                // With tab ids [-1, 7, 12], choosing position 2 gives previous 7 and selected 12,
                // while position 0 gives previous -1.
                previousWatchlistId = position > 0 ? adapter.getItem(position - 1).getWatchListId() : -1L;
                selectedWatchlistId = watchlistBm.getWatchListId();

                // Remember in arguments
                setSelectedWatchlistId(selectedWatchlistId);
                setPreviousWatchlistId(previousWatchlistId);

                final OnWatchlistSelectedListener listener = findWatchlistSelectedListener();

                if (listener != null && adapter != null) {
                    // The parent is notified only when it implements the interface and an adapter
                    // exists.
                    listener.onWatchlistSelected(selectedWatchlistId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //do nothing
            }
        };

        scrollerTab.setOnItemSelectedListener(tabSelectionListener);
    }

    @Override
    public void onPerfCriteriaChanged(String criteria) {
        // Assumes showWatchlists has already created the adapter; the change applies on the next
        // redraw.
        adapter.setCriteria(criteria);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWatchlistItemAdded(Long position, String comment) {
        // Leaves the create screen, then stores the value passed as position as the selected id so
        // the reload moves to it. It passes false where loadWatchlists passes true.
        navigateBack();
        setSelectedWatchlistId(position);
        showLoadingView();
        presenter.loadWatchlists(false);
    }

    @Override
    public void onWatchlistRenamed(String comment) {
        // Nothing to do here.
    }

    @Override
    public void onWatchlistItemFlagChanged(Long position, boolean isPinned) {
        navigateBack();
        setSelectedWatchlistId(position);
        showLoadingView();
        presenter.loadWatchlists(false);
        // Outside default screen mode, one more back-stack entry is popped immediately after
        // navigateBack.
        if (!defaultScreenMode) {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }

    }

    @Override
    public void onWatchlistPositionChanged(int modifiedMovedWatchlistsCount) {
        // Only counts of 2 or 4 leave the screen; any other count stays put.
        if (modifiedMovedWatchlistsCount == 2 || modifiedMovedWatchlistsCount == 4) {
            navigateBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the id saved in onSaveInstanceState; createContentView may still override
            // it from the arguments.
            selectedWatchlistId = savedInstanceState.getLong("WATCHLIST_ID", selectedWatchlistId);
        }
        // The presenter gets the IO and Main dispatchers, which it uses for its loading work.
        presenter = new WatchlistHeaderPresenter(marketDataMediator, Dispatchers.getIO(), Dispatchers.getMain());
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Pairs with the attachView call in createContentView, so the presenter holds no view
            // while none exists.
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBWatchListEvent event) {
        // Events sent for other components are ignored.
        if (!event.isSenderEqualTo(this)) {
            return;
        }

        hideLoadingView();
        adapter.notifyDataSetChanged();
        restoreTabSelection();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_new: {
                ((CBWatchlistFragment) getParentFragment()).trackTouch("TopBarNewWatchlistTouched");
                Bundle bundle = new Bundle();
                bundle.putInt("watchlistMode", 2);

                CCBaseDialogFragment fragm = CBWatchlistCreateEditFragment.newInstance(bundle);
                // The create screen targets this fragment, which implements
                // OnWatchlistChangeListener and so receives onWatchlistItemAdded.
                fragm.setTargetFragment(this, 0);

                if (defaultScreenMode) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragm, "WatchList_Create_Edit").addToBackStack(null).commit();
                } else {
                    if (navigationHelper != null) {
                        navigationHelper.showFragment(fragm);
                    }
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        eventBus.unregisterSubscriber(this);
        // showWatchlists registers the mediator component on every load, and this unregisters it,
        // paired with the event-bus registration.
        marketDataMediator.unregisterComponent(CBMarketDataConst.COMPONENT.WATCHLIST_OVERVIEW);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A restore requested while logged out is dropped if the user comes back still logged out,
        // so the restore only happens after a login.
        if (needsTabRestore && !CBLoginCredentials.isAuthenticated()) {
            needsTabRestore = false;
        }

        eventBus.registerSubscriber(this);

        if (!networkConnector.isConnected()) {
            pendingRefresh = true;
        } else {
            pendingRefresh = false;
            loadWatchlists();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate after recreation.
        outState.putLong("WATCHLIST_ID", selectedWatchlistId);
    }


    @Override
    public void onWatchlistChanged() {
        // Bundle.getLong with no default returns 0 when "PREVIOUS_WATCHLIST_ID" was never stored.
        previousWatchlistId = getArguments().getLong("PREVIOUS_WATCHLIST_ID");
        selectedWatchlistId = previousWatchlistId;
        setSelectedWatchlistId(selectedWatchlistId);
    }

    @Override
    public void showWatchlists(List<WatchlistBm> watchlistBms) {
        hideLoadingView();
        CoreUiUtility.INSTANCE.showViews(scrollerTab);
        UiUtility.hideViews(messageView);
        watchlists = watchlistBms;
        // A new adapter is built on every load rather than the old one being updated.
        adapter = new CBWatchlistHeaderAdapter(getContext(), watchlists);
        scrollerTab.setAdapter(adapter);

        OnPerformanceCriteriaClickListener watchlistHeaderViewContract = getPerformanceCriteriaListener();
        if (watchlistHeaderViewContract != null) {
            adapter.setClickListener(watchlistHeaderViewContract);
        }

        marketDataMediator.registerComponent(CBMarketDataConst.COMPONENT.WATCHLIST_OVERVIEW, this);

        // When the stored id is not found, findSelectedTabIndex falls back to the first tab.
        if (-1 != selectedWatchlistId) {
            int index = findSelectedTabIndex(watchlistBms);
            scrollerTab.setCurrentTab(index);
        }

        // Runs after positioning, so a pending restore overrides the stored tab.
        restoreTabSelection();
    }

    public void setSelectedWatchlistId(final long watchlistId) {
        getArguments().putLong("WATCHLIST_ID", watchlistId);
        selectedWatchlistId = watchlistId;
    }

    public void setPreviousWatchlistId(final long watchlistId) {
        getArguments().putLong("PREVIOUS_WATCHLIST_ID", watchlistId);
    }

    /**
     * Returns the first index whose non-null id equals selectedWatchlistId, skipping null ids. For
     * example, ids [-1, 7, 12] with 12 selected give 2, and an unknown id or an empty list gives
     * 0.
     */
    private int findSelectedTabIndex(List<WatchlistBm> watchlistBms) {
        int count = watchlistBms.size();

        for (int i = 0; i < count; i++) {
            WatchlistBm watchlistBm = watchlistBms.get(i);

            if (null != watchlistBm.getWatchListId() && selectedWatchlistId == watchlistBm.getWatchListId()) {
                return i;
            }
        }

        return 0;
    }

    public void refreshWatchlists() {
        // Clears any pending restore so that the reload keeps the stored selection.
        needsTabRestore = false;
        loadWatchlists();
    }

    public void openEditWatchlist() {
        // Does nothing when no watchlists are loaded. Otherwise it opens the edit screen for the
        // selected id and targets this fragment.
        if (watchlists != null && !watchlists.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putLong("WATCHLIST_ID", selectedWatchlistId);

            CCBaseFragment fragment = CBWatchlistEditFragment.newInstance(bundle);
            fragment.setTargetFragment(this, 0);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment, "mWatchllistEditFragment").addToBackStack(null).commit();
        }
    }

    private void navigateBack() {
        // In default screen mode this pops the activity back stack; otherwise it uses
        // navigationHelper when present.
        if (defaultScreenMode) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            if (navigationHelper != null) {
                navigationHelper.navigateBack();
            }
        }
    }

    public void loadWatchlists() {
        showLoadingView();
        // Pairs with the hideLoadingView call in showWatchlists or in the error handlers.
        presenter.loadWatchlists(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCServiceErrorEvent event) {
        // Filter only events for this fragment.
        if (!event.isSenderEqualTo(this)) {
            return;
        }

        hideLoadingView();
        // The tabs stay hidden behind the message until the next successful showWatchlists shows
        // them again.
        UiUtility.hideViews(scrollerTab);
        CoreUiUtility.INSTANCE.showViews(messageView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCSystemErrorEvent event) {
        // Filter only events for this fragment.
        if (!event.isSenderEqualTo(this)) {
            return;
        }

        hideLoadingView();
        UiUtility.hideViews(scrollerTab);
        CoreUiUtility.INSTANCE.showViews(messageView);
    }

    private void restoreTabSelection() {
        if (needsTabRestore) {
            // A one-shot jump: with three watchlists it selects tab 1, and with one watchlist or
            // none loaded it selects tab 0.
            scrollerTab.setCurrentTab(watchlists != null ? (watchlists.size() > 1 ? 1 : 0) : 0);
            needsTabRestore = false;
        }
    }
}
