/*
 * Shows the security positions of one depot account, named by the AccountNumber argument, either
 * in a ListView with a footer (card mode) or in a grid, and lets the user sort, switch mode, pick
 * a performance measure, export the depot to a watchlist and open per-position screens. onCreate
 * builds the presenter and sets the mode before createContentView attaches the view and wires both
 * lists through one CCAbsListViewSwicher and one CCScrollPaging. Data arrives through the
 * PortfolioContract.View method showPortfolio or an EventBus CBAccountInfoEvent, and either
 * replaces the adapter or appends a later page to the one shown. Sort order, view mode and
 * performance choice are kept in PreferenceStorage. The adapter reads cardViewMode and
 * performanceSelector from the fragment at bind time, so a change shows only when rows are
 * rebound.
 */
package de.melretix.depot.ui.protfolio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.android.volley.toolbox.NetworkImageView;

import de.melretix.accounts.ui.financeplanner.analysis.CBParaInfoFragment;
import de.melretix.core.CCConfigBase;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.imaging.CCImageURLHelper;
import de.melretix.core.imaging.impl.CCImageURLHelperImpl;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.toggles.AppFeatureConfiguration;
import de.melretix.core.toggles.FeatureToggle;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.dialog.ListPickerDialogFragment;
import de.melretix.coreui.dialog.ListPickerItem;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.coreui.widgets.popup.CCSelectedItems;
import de.melretix.coreui.widgets.popup.OnPopUpItemListener;
import de.melretix.coreui.widgets.popup.WidgetModel;
import de.melretix.depot.ui.CBExportDepoCustomToast;
import de.melretix.depot.ui.CCAbsAccountFragment;
import de.melretix.depot.ui.CCTrackingActionHelper;
import de.melretix.depot.ui.DepotDialogFactory;
import de.melretix.depot.ui.protfolio.contract.PortfolioContract;
import de.melretix.depot.ui.protfolio.presenter.PortfolioPresenter;
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl;
import de.melretix.module.accounts.mapper.response.PortfolioInqExtendedResponseMapper;
import de.melretix.module.accounts.model.business.response.PortfolioInqExtendedResponseBm;
import de.melretix.module.accounts.model.business.response.PortfolioPositionBm;
import de.melretix.module.accounts.model.event.CBAccountInfoEvent;
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWPortfolioInqExtendedResponse;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.utils.CCAbsListViewSwicher;
import de.melretix.watchlist.ui.CBWatchlistFragment;
import de.melretix.watchlist.ui.listeners.OnDepotWatchListExportListener;
import de.melretix.watchlist.ui.listeners.OnWatchlistChangeListener;
import de.melretix.widgets.CCGridView;
import de.melretix.widgets.CCListScrollInfo;
import de.melretix.widgets.CCScrollPaging;
import de.melretix.widgets.CCShowHideHeaderListView;
import de.melretix.widgets.popup.CCItemFactory;
import de.melretix.wlvp.ui.contract.WatchlistCreateOrEditContract;
import de.melretix.wlvp.ui.view.WatchlistCreateOrEditFragment;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CBPortfolioFragment extends CCAbsAccountFragment implements OnPopUpItemListener, OnDepotWatchListExportListener, OnWatchlistChangeListener, WatchlistCreateOrEditFragment.WatchlistDepotExportListener, PortfolioContract.View {
    /**
     * Shared by every instance: each tracking call sets the action name just before it tracks, so
     * the last name set is the one sent.
     */
    private static final CCTrackingActionHelper trackingHelper = new CCTrackingActionHelper();

    private String accountNumber;
    /**
     * Rows handed to the adapter; updateListAdapter swaps null or empty for a new ArrayList, so an
     * adapter never gets null.
     */
    private List<PortfolioPositionBm> positions;
    private CCAbsListViewSwicher viewSwitcher;
    private CCGridView gridView;
    private ListView listView;
    private CCScrollPaging scrollPaging;
    private PortfolioContract.Presenter presenter;
    /**
     * True selects the ListView through viewSwitcher.showList, false the grid; every change goes
     * through setCardViewMode so the preference matches.
     */
    private boolean cardViewMode;
    private boolean defaultCardViewMode;
    /**
     * Scroll state of the ListView; it is used only in card mode, saved before leaving for a
     * snapshot and before state is saved, and restored after each adapter swap.
     */
    private CCListScrollInfo scrollInfo;
    private final PreferenceStorage preferenceStorage = CoreServiceFactory.INSTANCE.getPreferenceStorage();
    /**
     * Read once when the instance is built and again in showPortfolio; value 1 makes the binders
     * show intraday figures, any other value profit and loss.
     */
    private int performanceSelector = preferenceStorage.getInt("performanceSelector");
    /**
     * Kept so onItemSelected2 and onPause can dismiss the dialog that showSortDialog opened last.
     */
    private CCCustomDialog sortDialog;

    /**
     * Builds the presenter for one account, with the IO dispatcher for loading and the main
     * dispatcher for results that reach the view.
     */
    private static PortfolioPresenter createPresenter(String accountNumber) {
        return new PortfolioPresenter(
                accountNumber,
                CoreServiceFactory.INSTANCE.getPreferenceStorage(),
                CBAccountsFacadeImpl.Companion.getInstance(),
                Dispatchers.getIO(),
                Dispatchers.getMain()
        );
    }

    /**
     * Static reader of the mode used by the adapter, so each getView follows the fragment's
     * current mode rather than the mode the adapter was built with.
     */
    static boolean isCardViewMode(CBPortfolioFragment fragment) {
        return fragment.cardViewMode;
    }

    /**
     * Row views for one inflated item, stored as the row's tag by bindViews. dateView,
     * purchaseView, performanceView, chartView and progressBar are set only in the modes bindViews
     * checks and stay null otherwise.
     */
    static class ViewHolder {
        TextView nameView, percentView, quotationView, valueView, subtitleView,
                dateView, amountView, purchaseView, performanceView;
        ImageView iconView;
        NetworkImageView chartView;
        ProgressBar progressBar;
        LinearLayout rowLayout;

        /**
         * These guards must match bindViews. dateView is bound only in card mode, and purchaseView
         * only in card mode on a tablet, so clearing them elsewhere would hit null fields.
         */
        void clearTexts(boolean isCardView) {
            nameView.setText("");
            subtitleView.setText("");
            quotationView.setText("");
            percentView.setText("");
            valueView.setText("");
            amountView.setText("");
            if (isCardView) {
                dateView.setText("");
                if (CCConfigBase.isTablet()) {
                    // performanceView is bound in both modes on a tablet, but it is
                    // cleared here only in card mode. In the other mode it is overwritten later by
                    // bindPerformance.
                    performanceView.setText("");
                    purchaseView.setText("");
                }
            }
        }
    }

    /**
     * Arguments must contain AccountNumber; onCreate reads it without a null check on the bundle.
     */
    public static CBPortfolioFragment newInstance(Bundle args) {
        CBPortfolioFragment fragment = new CBPortfolioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Falls back to securityName and ASC when nothing has been stored. The keys must match those
     * written by saveSortSettings, spelling included, or the dialog will not show the current
     * choice.
     */
    private Bundle buildSortDialogArgs() {
        String sortField = preferenceStorage.getString("protfolioSortField");
        if (sortField.isEmpty()) sortField = "securityName";

        String sortOrder = preferenceStorage.getString("protfolioSortOrder");
        if (sortOrder.isEmpty()) sortOrder = "ASC";

        ArrayList<WidgetModel> resourceWidgets2 = CCItemFactory.createResourceWidgets3(requireActivity(), sortField, sortOrder);
        Bundle bundle = new Bundle();
        bundle.putSerializable("widgets", resourceWidgets2);
        return bundle;
    }

    private void setupListView(View view) {
        // The footer added below makes ListView wrap any adapter in a HeaderViewListAdapter, which
        // showPortfolio unwraps when it appends a page.
        CCShowHideHeaderListView headerListView = view.findViewById(2131364386);
        headerListView.inflateHeader(2131558570);

        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService("layout_inflater");
        View headerView = inflater.inflate(2131558519, null, false);

        listView = headerListView.getListView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setAnimationCacheEnabled(false);
        listView.setDrawSelectorOnTop(true);
        listView.setClickable(true);
        // Passing false for isSelectable keeps the footer from reacting to taps.
        listView.addFooterView(headerView, null, false);

        gridView = view.findViewById(2131362680);

        // Page size 30 is given to the constructor; both callbacks are empty, so this object only
        // tracks paging state that showPortfolio reads and onItemSelected2 resets.
        scrollPaging = new CCScrollPaging(30) {
            @Override
            public void onPageNeeded() {
            }

            @Override
            public void onItemsScrolled(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
            }
        };

        // One listener serves both views, so the page count carries over when the mode changes.
        headerListView.setOnScrollListener(scrollPaging);
        gridView.setOnScrollListener(scrollPaging);

        viewSwitcher = new CCAbsListViewSwicher(headerListView, gridView);
        // Must run after viewSwitcher is set, as updateListAdapter calls it straight away.
        updateListAdapter();
    }

    /**
     * Dismisses first, then reloads only when the choice really changed; picking the current entry
     * just closes the picker. The item id must be an Integer or the cast throws.
     */
    private void onPerformanceSelected(ListPickerDialogFragment dialog, ListPickerItem item) {
        dialog.dismiss();
        int selectedId = (Integer) item.getId();
        if (performanceSelector != selectedId) {
            performanceSelector = selectedId;
            preferenceStorage.putInt("performanceSelector", selectedId);
            loadData();
        }
    }

    /**
     * Refreshes the watchlists before showing the result toast, when a navigation helper is
     * present.
     */
    @Override
    public void onDepotWatchListExport(Long id, String name, boolean success) {
        if (navigationHelper != null) {
            navigationHelper.refreshWatchlists();
        }

        showExportToast(id, name, success);
    }

    /**
     * On success uses a single string; on failure the watchlist name sits between two strings,
     * each piece joined by a space. A tap on the toast opens the watchlist with the given id.
     */
    private void showExportToast(Long watchlistId, String name, boolean success) {
        String message;
        if (success) {
            message = getResources().getString(2131887082);
        } else {
            message = getResources().getString(2131887083) + " " + name + " " + getResources().getString(2131887084);
        }

        CBExportDepoCustomToast toast = new CBExportDepoCustomToast(getActivity(), message);
        toast.setClickListener(view -> openWatchlistFragment(watchlistId, view));
    }

    /**
     * Clears the back stack immediately before replacing the container, so Back does not lead into
     * the screens stacked before.
     */
    private void openWatchlistFragment(Long watchlistId, View v) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        CBWatchlistFragment fragment = CBWatchlistFragment.newInstance();
        fragment.setWatchlistId(watchlistId);
        CBFragmentUtils.clearBackStackImmediately(fragmentManager);
        CBFragmentUtils.replaceFragmentByClassName(fragmentManager, 2131362564, fragment);
    }

    private void showSortDialog() {
        FragmentManager fm = getChildFragmentManager();
        // Built from the stored sort field and order so the current choice can be shown; this
        // fragment gets the result in onItemSelected2.
        sortDialog = CCCustomDialog.newInstance(buildSortDialogArgs());
        sortDialog.setItemListener(this);
        sortDialog.setDialogHeight(-2);
        sortDialog.show(fm, "dialog");
    }

    private void showPerformanceSelector() {
        // The dialog is built around the current selector; its listener keeps a reference to the
        // dialog so onPerformanceSelected can dismiss it.
        ListPickerDialogFragment dialog = DepotDialogFactory.createPickerDialog(performanceSelector, getContext());
        dialog.setOnItemSelectedListener(item -> onPerformanceSelected(dialog, item));
        dialog.show(getParentFragmentManager(), "performanceSelectorFragmentTag");
    }

    /**
     * All three values are written together, so field, order and label always describe the same
     * choice.
     */
    private void saveSortSettings(String field, String order, String selectedText) {
        preferenceStorage.putString("protfolioSortField", field);
        preferenceStorage.putString("protfolioSortOrder", order);
        preferenceStorage.putString("protfolioSelectedText", selectedText);
    }

    /**
     * Writes the mode straight to PORTFOLIO_VIEW_MODE, which onCreate and onActivityCreated read
     * to pick the next default.
     */
    private void setCardViewMode(boolean isCardView) {
        cardViewMode = isCardView;
        preferenceStorage.putBoolean("PORTFOLIO_VIEW_MODE", isCardView);
    }

    /**
     * Only the card-mode ListView is tracked; the grid position is never saved.
     */
    private void saveScrollPosition() {
        if (listView != null && cardViewMode) {
            scrollInfo.saveListPosition(listView);
        }
    }

    private void restoreScrollPosition() {
        if (listView != null && cardViewMode) {
            scrollInfo.restoreListSelection(listView);
        }
    }

    /**
     * Saves the scroll position first so it can be restored when Back returns here. The snapshot
     * gets ISIN, name and WKN plus the account number, and the transaction goes on the back stack
     * under scs.
     */
    private void openSnapshotForPosition(PortfolioPositionBm position) {
        saveScrollPosition();
        CBMarketSecurity marketSecurity = new CBMarketSecurity();
        marketSecurity.setIsin(position.getSecurityISIN());
        marketSecurity.setSecurityName(position.getSecurityName());
        marketSecurity.setHomeCode(position.getSecurityWKN());

        Bundle bundle = new Bundle();
        bundle.putSerializable("PRIMEDATA", marketSecurity);
        bundle.putString("AccountNumber", accountNumber);

        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(2131362564, CBSnapshotFragment.newInstance(bundle))
                .addToBackStack("scs")
                .commit();
    }

    private void showCardView() {
        setCardViewMode(true);
        updateListAdapter();
    }

    private void showListView() {
        setCardViewMode(false);
        updateListAdapter();
    }

    /**
     * Picks the view for the mode, then always sets a new adapter over positions, so switching
     * mode rebinds every row with the right layout and fields.
     */
    private void updateListAdapter() {
        if (cardViewMode) {
            viewSwitcher.showList();
        } else {
            viewSwitcher.showGrid();
        }

        if (positions == null || positions.isEmpty()) {
            positions = new ArrayList<>();
        }

        PortfolioListAdapter adapter = new PortfolioListAdapter(getActivity(), 2131558514, positions, cardViewMode);
        viewSwitcher.setAdapter(adapter);
        restoreScrollPosition();
    }

    @Override
    public void onItemSelected2(CCSelectedItems selectedItems) {
        // Identifiers come as field-order, as in securityName-ASC, which gives field securityName
        // and order ASC; without a hyphen parts[1] throws.
        sortDialog.dismiss();

        String identifiers = selectedItems.getIdentifiers();
        String[] parts = identifiers.split("-");
        CCLogger.verboseTagged("sort", "sort result" + parts[0] + parts[1] + selectedItems.getSelectedText());

        saveSortSettings(parts[0], parts[1], selectedItems.getSelectedText());

        if (scrollPaging != null) {
            // Resets paging before the reload so the response is treated as a first page and
            // replaces the list instead of being appended.
            scrollPaging.reset();
        }

        // Replaces the saved scroll state, so the position kept for the old order is not restored
        // over the sorted rows.
        scrollInfo = new CCListScrollInfo();
        loadData();

        trackingHelper.setActionName("SortActivatedTouched");
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingHelper);
    }

    @Override
    protected void loadData() {
        // Results come back through showPortfolio, showEmptyState, showErrorMessage and
        // setActivityIndicator.
        presenter.loadPortfolio();
    }

    @Override
    public void onWatchlistItemAdded(Long watchlistId, String watchlistName) {
    }

    @Override
    public void onWatchlistItemFlagChanged(Long watchlistId, boolean isFlagged) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This yields false only on a tablet when the stored view mode is false, the
        // same rule as in onCreate. The branch below only acts when scrollInfo is still null here,
        // because onCreate normally assigns it.
        defaultCardViewMode = CCConfigBase.isTablet() && !preferenceStorage.getBoolean("PORTFOLIO_VIEW_MODE", false)
                ? false
                : true;

        // Restores the saved scroll state only when none exists yet and card mode is the default;
        // a bundle without the key leaves scrollInfo null.
        if (scrollInfo == null && defaultCardViewMode) {
            scrollInfo = savedInstanceState != null
                    ? (CCListScrollInfo) savedInstanceState.getSerializable("SCROLL_POSTION")
                    : new CCListScrollInfo();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // emptyLayoutId is set here, on the base class. The presenter is attached before the lists
        // are set up and is detached again in onDestroyView.
        View view = inflater.inflate(2131558672, container, false);
        emptyLayoutId = 2131558627;
        presenter.attachView(this);
        setupListView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built before the view exists, so createContentView can attach to it.
        accountNumber = getArguments().getString("AccountNumber");
        presenter = createPresenter(accountNumber);
        scrollInfo = new CCListScrollInfo();

        // Card mode is the default unless on a tablet with the stored PORTFOLIO_VIEW_MODE
        // false. setCardViewMode writes the result straight back to that preference.
        defaultCardViewMode = !CCConfigBase.isTablet() || preferenceStorage.getBoolean("PORTFOLIO_VIEW_MODE", false);
        setHasOptionsMenu(true);
        // The options menu is enabled before the mode is stored, and the stored mode then decides
        // what updateListAdapter shows.
        setCardViewMode(defaultCardViewMode);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The watchlist export item is hidden when the WEMO_WATCHLIST_SERVICE toggle is off.
        inflater.inflate(2131623951, menu);

        if (!AppFeatureConfiguration.INSTANCE.isEnabled(FeatureToggle.WEMO_WATCHLIST_SERVICE)) {
            menu.findItem(2131363419).setVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the presenter, then drops the chart images the adapter loaded through the accounts
        // facade.
        presenter.onDestroy();
        accountsFacade.clearChartImagesFromCache();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detached before the view goes away, so no result is sent to destroyed views.
        presenter.detachView();
        super.onDestroyView();
    }

    /**
     * EventBus delivers on the main thread; only MWPortfolioInqExtendedResponse payloads are
     * mapped to the business model and shown, and other responses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(CBAccountInfoEvent event) {
        Object response = event.getResponse();
        if (response instanceof MWPortfolioInqExtendedResponse) {
            PortfolioInqExtendedResponseBm extendedResponse =
                    PortfolioInqExtendedResponseMapper.INSTANCE
                            .transform((MWPortfolioInqExtendedResponse) response);

            showPortfolio(extendedResponse);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the watchlist dialog in DepotExport mode for this account; the result comes back
        // through the WatchlistDepotExportListener methods.
        if (id == 2131363419) {
            WatchlistCreateOrEditFragment fragment =
                    WatchlistCreateOrEditFragment.newInstance(
                            new WatchlistCreateOrEditContract.Action.DepotExport(accountNumber)
                    );
            fragment.show(getChildFragmentManager(), "WatchlistCreateOrEditFragment");
            return true;
        }

        if (id == 2131363410) {
            showSortDialog();
            return true;
        }

        // Both mode items call invalidateOptionsMenu after switching, so the menu is rebuilt for
        // the new mode, and each is tracked under its own action name.
        if (id == 2131363411) {
            showListView();
            requireActivity().invalidateOptionsMenu();
            trackingHelper.setActionName("CardviewTouched");
            CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingHelper);
            return true;
        }

        if (id == 2131363408) {
            showCardView();
            requireActivity().invalidateOptionsMenu();
            trackingHelper.setActionName("ListviewTouched");
            CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingHelper);
            return true;
        }

        // Back and info need a navigation helper; without one they do nothing, yet the item still
        // counts as handled.
        if (id == 2131364342) {
            if (navigationHelper != null) {
                navigationHelper.navigateBack();
            }
            return true;
        }

        // The info screen is opened with info type 2.
        if (id == 2131362983) {
            CBParaInfoFragment infoFragment = CBParaInfoFragment.newInstance();
            infoFragment.setInfoType(2);
            if (navigationHelper != null) {
                navigationHelper.showFragment(infoFragment);
            }
            return true;
        }

        if (id == 2131363431) {
            showPerformanceSelector();
            return true;
        }

        // Every item handled above returns true; anything else goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the sort dialog when the fragment pauses so it does not stay open over a hidden
        // screen.
        if (sortDialog != null) {
            sortDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is saved before scrollInfo goes into the bundle, so the bundle holds the
        // current position; onActivityCreated reads it back under the same key.
        saveScrollPosition();
        outState.putSerializable("SCROLL_POSTION", scrollInfo);
    }

    @Override
    public void showPortfolio(@NonNull PortfolioInqExtendedResponseBm portfolio) {
        // Rereads the selector so the binders match the stored choice, and caps paging at the
        // number of rows received, for example 30 when a full page arrives.
        shouldRefreshData = false;

        performanceSelector = preferenceStorage.getInt("performanceSelector");
        int pageSize = portfolio.getPortfolioInquiryPositionResponse().size();
        scrollPaging.setLimit(pageSize);

        // Further pages are appended to the adapter that is already shown
        if (scrollPaging.getPageNumber() > 1 && !portfolio.getPortfolioInquiryPositionResponse().isEmpty()) {
            // Appending applies only after the first page and with rows to add. In card mode the
            // ListView adapter is the footer wrapper, so the PortfolioListAdapter is taken from
            // inside it; the grid holds it directly.
            HeaderViewListAdapter headerAdapter = cardViewMode ? (HeaderViewListAdapter) listView.getAdapter() : null;

            PortfolioListAdapter adapter = cardViewMode
                    ? (PortfolioListAdapter) headerAdapter.getWrappedAdapter()
                    : (PortfolioListAdapter) gridView.getAdapter();

            adapter.addAll(portfolio.getPortfolioInquiryPositionResponse());
        } else {
            // On a first page or an empty result the received list replaces positions and a new
            // adapter is set, then any saved scroll position is restored.
            positions = portfolio.getPortfolioInquiryPositionResponse();
            viewSwitcher.switchView(cardViewMode);

            PortfolioListAdapter adapter = new PortfolioListAdapter(
                    getActivity(),
                    2131558514,
                    positions,
                    cardViewMode
            );

            viewSwitcher.setAdapter(adapter);
            restoreScrollPosition();
        }
    }

    @Override
    public void showEmptyState() {
        UiAlertUtility.showToastMessage(getString(2131887885), false);
    }

    @Override
    public void showErrorMessage(@NonNull String message) {
        UiAlertUtility.showToastMessage(message, false);
    }

    @Override
    public void setActivityIndicator(boolean show) {
        // Maps the presenter's loading flag onto the base class progress handling.
        if (show) {
            showProgress();
        } else {
            hideProgressBar();
        }
    }

    /**
     * In a nested fragment the request goes through the parent, so the result arrives at the
     * parent's onActivityResult.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getParentFragment() == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            getParentFragment().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onWatchlistChanged() {
    }

    @Override
    public void onWatchlistRenamed(String watchlistName) {
    }

    /**
     * The message takes the watchlist name between two strings; a tap opens that watchlist through
     * the bottom menu.
     */
    @Override
    public void onWatchlistDepotExported(long watchlistId, @NonNull String watchlistName) {
        String message = getResources().getString(2131887083) + " " + watchlistName
                + " " + getResources().getString(2131887084);

        CBExportDepoCustomToast toast = new CBExportDepoCustomToast(getActivity(), message);
        toast.setClickListener(view -> openWatchlistById(watchlistId, view));
    }

    @Override
    public void onWatchlistPositionChanged(int watchlistId) {
        if (navigationHelper != null) {
            navigationHelper.refreshWatchlists();
        }
    }

    /**
     * Navigates to the WATCHLIST destination with the id in WATCHLIST_ID; the clicked view is not
     * used.
     */
    private void openWatchlistById(long watchlistId, View v) {
        Bundle args = new Bundle();
        args.putString("DESTINATION", "WATCHLIST");
        args.putLong("WATCHLIST_ID", watchlistId);
        navigateToBottomMenu("WATCHLIST", args);
    }

    /**
     * Inner class that reads accountNumber, performanceSelector, accountsFacade and
     * navigationHelper from the fragment, so rows reflect the fragment state at bind time.
     */
    private class PortfolioListAdapter extends ArrayAdapter<PortfolioPositionBm> {
        /**
         * The same list given to the superclass; addAll in showPortfolio grows it, and getItem and
         * getView read it directly.
         */
        private final List<PortfolioPositionBm> positions;
        boolean cardView;

        PortfolioListAdapter(Context context, int resource, List<PortfolioPositionBm> positions, boolean cardView) {
            super(context, resource, positions);
            this.positions = positions;
            this.cardView = cardView;
        }

        @Override
        public PortfolioPositionBm getItem(int position) {
            return positions.get(position);
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows.
            return positions != null && !positions.isEmpty() ? positions.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // The row index is the id, so ids are not stable across sorting.
            return position;
        }

        @NonNull
        @Override
        public View getView(int index, View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A new row gets the layout for the fragment's current mode; a recycled row reuses
                // the holder stored as its tag.
                int layout = isCardViewMode(CBPortfolioFragment.this) ? 2131558515 : 2131558514;
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(layout, parent, false);
                convertView.measure(0, 0);
                holder = new ViewHolder();
                bindViews(holder, convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Clears recycled text first so fields that a row leaves unset do not show another
            // position's values.
            holder.clearTexts(isCardViewMode(CBPortfolioFragment.this));

            final PortfolioPositionBm position = positions.get(index);
            holder.rowLayout.setVisibility(View.VISIBLE);
            holder.nameView.setText(position.getSecurityName());

            bindPerformancePct(position, holder);
            bindPositionValue(position, holder);
            bindQuotation(position, holder);

            // In card mode the subtitle and amount are plain values; otherwise each gets a label
            // string, before the WKN and after the amount with up to five decimals.
            String securityDetail = isCardViewMode(CBPortfolioFragment.this)
                    ? position.getSecurityWKN()
                    : getResources().getString(2131888985) + " " + position.getSecurityWKN();

            String formattedAmount = isCardViewMode(CBPortfolioFragment.this)
                    ? FormatterUtils.formatBigDecimalDigits(position.getSecurityTotalAmount(), 0, 5)
                    : FormatterUtils.formatBigDecimalDigits(position.getSecurityTotalAmount(), 0, 5)
                    + " " + getResources().getString(2131888616);

            String isin = position.getSecurityISIN();
            holder.subtitleView.setText(securityDetail);
            holder.amountView.setText(formattedAmount);

            // The icon opens the history screen and a tap on the row opens the snapshot; both
            // listeners are set again on each bind and capture this row's position.
            holder.iconView.setOnClickListener(v -> {
                onDetailsClick(position, v);
            });

            holder.rowLayout.setOnClickListener(v -> {
                onSnapshotClick(position, v);
            });

            if (isCardViewMode(CBPortfolioFragment.this)) {
                // The quotation date arrives as yyyy-MM-dd and is shown as dd.MM.yyyy, so
                // 2020-03-15 becomes 15.03.2020.
                String formattedDate = CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", position.getQuotationDate());
                holder.dateView.setText(formattedDate);
            }

            // On a tablet, card mode adds the purchase price while the other mode adds the row
            // background and chart; both then show performance.
            if (CCConfigBase.isTablet()) {
                if (isCardViewMode(CBPortfolioFragment.this)) {
                    bindPurchasePrice(position, holder);
                } else {
                    applyRowBackground(index, convertView);
                    loadChart(position, isin, holder);
                }
                bindPerformance(position, holder);
            }

            return convertView;
        }

        private void onDetailsClick(PortfolioPositionBm position, View v) {
            openHistory(position);
        }

        private void onSnapshotClick(PortfolioPositionBm position, View v) {
            openSnapshotForPosition(position);
        }

        /**
         * Passes the position's identity, currency and figures; getProfitLoss, getQuotation and
         * getProfitLossPercent must be non-null or the conversions throw. Nothing opens without a
         * navigation helper.
         */
        private void openHistory(PortfolioPositionBm position) {
            Bundle args = new Bundle();
            args.putString("depotNumber", accountNumber);
            args.putString("securityName", position.getSecurityName());
            args.putString("securityIsin", position.getSecurityISIN());
            args.putString("securityWkn", position.getSecurityWKN());
            args.putString("currency", position.getQuotationCurrency());
            args.putString("unitNote", position.getUnitNote());
            args.putFloat("profitLoss", position.getProfitLoss().floatValue());
            args.putDouble("CURRENT_PRICE", position.getQuotation().doubleValue());
            args.putDouble("AVERAGE_PURCHASE_PRICE", position.getQuotation().doubleValue());
            args.putFloat("profitLossPercent", position.getProfitLossPercent().floatValue());
            args.putParcelableArrayList("portfolioDetails", position.getInvestmentAccountPositionResponse());

            if (navigationHelper != null) {
                navigationHelper.pushFragment(
                        PortfolioHistoryExtendedFragment.newInstance(args)
                );
            }
        }

        /**
         * Stores the holder as the row's tag; only the views that the mode and device use are
         * looked up, matching the guards in clearTexts and getView.
         */
        private void bindViews(ViewHolder holder, View convertView) {
            holder.nameView = convertView.findViewById(2131364086);
            holder.percentView = convertView.findViewById(2131364092);
            holder.valueView = convertView.findViewById(2131364090);
            holder.quotationView = convertView.findViewById(2131364094);
            holder.subtitleView = convertView.findViewById(2131364096);
            holder.amountView = convertView.findViewById(2131364089);
            holder.rowLayout = convertView.findViewById(2131364084);
            holder.iconView = convertView.findViewById(2131364097);

            if (isCardViewMode(CBPortfolioFragment.this)) {
                holder.dateView = convertView.findViewById(2131364087);
            }

            if (CCConfigBase.isTablet()) {
                if (isCardViewMode(CBPortfolioFragment.this)) {
                    holder.purchaseView = convertView.findViewById(2131364093);
                    holder.purchaseView.setSelected(true);
                } else {
                    holder.chartView = convertView.findViewById(2131364083);
                    holder.progressBar = convertView.findViewById(2131364085);
                }
                holder.performanceView = convertView.findViewById(2131364091);
            }
            convertView.setTag(holder);
        }

        private void bindPerformance(PortfolioPositionBm position, ViewHolder holder) {
            // Selector 1 gives the intraday performance, any other value the profit or loss,
            // signed and shown with the quotation currency.
            String performance = performanceSelector == 1
                    ? FormatterUtils.formatBigDecimalTwoDigits(position.getIntradayPerformance())
                    : FormatterUtils.formatBigDecimalTwoDigits(position.getProfitLoss());
            CCColorUtil.INSTANCE.setSignedAmount(holder.performanceView, performance, position.getQuotationCurrency());
        }

        /**
         * Alternates backgrounds by index mod 3: indexes 1, 4 and 7 get the first drawable,
         * indexes 0, 2, 3 and 5 the second.
         */
        private void applyRowBackground(int position, View convertView) {
            if (position % 3 == 1) {
                convertView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), 2131231055));
            } else {
                convertView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), 2131231054));
            }
        }

        private void loadChart(PortfolioPositionBm position, String isin, ViewHolder holder) {
            CCImageURLHelper imageHelper = CCImageURLHelperImpl.Companion.getInstance();
            String chartUrl = "";
            String wkn = position.getSecurityWKN();

            // Prefers the WKN and falls back to a non-blank ISIN, always for a one-year chart;
            // with neither the URL stays empty. getSecurityWKN must be non-null here, as it is
            // trimmed without a check.
            if (!wkn.trim().equalsIgnoreCase("")) {
                chartUrl = imageHelper.buildImageUrl("desktop.chart_2", wkn, "3", "1Y", "WKN");
            } else if (isin != null && !isin.trim().equalsIgnoreCase("")) {
                chartUrl = imageHelper.buildImageUrl("desktop.chart_2", isin, "3", "1Y", "ISIN");
            }

            loadImage(chartUrl, holder.chartView, holder.progressBar, 2131231473);
        }

        void loadImage(String url, NetworkImageView view, ProgressBar spinner, Integer placeholderResId) {
            // Loading runs through the accounts facade, which onDestroy asks to clear its chart
            // images.
            accountsFacade.startLoadingImagesInBackground(url, view, spinner, null, placeholderResId);
        }

        private void bindPositionValue(PortfolioPositionBm position, ViewHolder holder) {
            String value = FormatterUtils.formatBigDecimalTwoDigits(position.getPositionValue());
            // The currency is appended with a leading space here; the quotation and purchase price
            // pass it without one.
            CCColorUtil.INSTANCE.setValueWithIndicator(holder.valueView, value, " " + position.getQuotationCurrency());
        }

        private void bindPerformancePct(PortfolioPositionBm position, ViewHolder holder) {
            String pct = performanceSelector == 1
                    ? FormatterUtils.formatBigDecimalTwoDigits(position.getIntradayPerformancePct())
                    : FormatterUtils.formatBigDecimalTwoDigits(position.getProfitLossPercent());
            // Follows the same selector as bindPerformance, so value and percentage always
            // describe the same measure, with a % suffix.
            CCColorUtil.INSTANCE.setSignedValueColored(holder.percentView, pct, "%");
        }

        private void bindPurchasePrice(PortfolioPositionBm position, ViewHolder holder) {
            String purchasePrice = FormatterUtils.formatBigDecimalTwoDigits(position.getPurchaseQuotation());
            // When the formatter gives n.a. or an empty string the field is cleared; otherwise the
            // price is shown with the currency.
            if (!"n.a.".equalsIgnoreCase(purchasePrice) && !purchasePrice.isEmpty()) {
                CCColorUtil.INSTANCE.setValueWithIndicator(holder.purchaseView, purchasePrice, position.getQuotationCurrency());
            } else {
                holder.purchaseView.setText("");
            }
        }

        private void bindQuotation(PortfolioPositionBm position, ViewHolder holder) {
            String quotation = FormatterUtils.formatBigDecimalTwoDigits(position.getQuotation());
            CCColorUtil.INSTANCE.setValueWithIndicator(holder.quotationView, quotation, position.getQuotationCurrency());
        }
    }
}
