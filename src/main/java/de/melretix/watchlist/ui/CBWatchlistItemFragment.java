/*
 * Shows the items of one watchlist in a list, compact, filter or grid layout, fed by a presenter
 * that delivers item and error events. onAttach keeps the activity, and onCreate reads the saved
 * view mode, sort and observation preferences and builds the timeframe map and presenter.
 * createContentView builds the views, and it must run before setSecurityId, which touches
 * headerListView and asks the presenter to reload. showItemEvent sorts the received list in place
 * and binds it to a new adapter. The sort and timeframe dialogs call back into onItemSelected2 and
 * onCheckChanged, which store the choice in PreferenceStorage and re-sort. Scroll positions are
 * saved on pause and state save, and restored when items are shown.
 */
package de.melretix.watchlist.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.melretix.core.CCConfigBase;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.coreui.widgets.popup.CCSelectedItems;
import de.melretix.coreui.widgets.popup.OnPopUpItemListener;
import de.melretix.coreui.widgets.popup.WidgetModel;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.watchlist.CBWatchlistUtility;
import de.melretix.watchlist.R;
import de.melretix.watchlist.contract.WatchlistItemContract;
import de.melretix.watchlist.presenter.WatchlistItemPresenter;
import de.melretix.watchlist.ui.adapter.CBWatchlistItemAdapter;
import de.melretix.widgets.CCListScrollInfo;
import de.melretix.widgets.CCShowHideHeaderListView;
import de.melretix.widgets.popup.CBMultiSelectDialog;
import de.melretix.widgets.popup.CBMultiSelectDialogItem;
import de.melretix.widgets.popup.CCItemFactory;
import de.melretix.wlvp.base.domain.models.CBWatchlistModifyTempLists;
import de.melretix.wlvp.base.domain.models.events.CBWatchListItemEvent;
import de.melretix.wlvp.base.domain.models.events.CBWatchlistItemErrorEvent;
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem;
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Dispatchers;

/**
 * Receives clicks from both the list and the grid, sort or filter picks from the popup dialog,
 * timeframe checks from the multi-select dialog, and presenter results through the contract view.
 */
public class CBWatchlistItemFragment
    extends CCBaseFragment
    implements
      AdapterView.OnItemClickListener,
      OnPopUpItemListener,
      CBMultiSelectDialog.OnMultiCheckPopupClickListener,
      WatchlistItemContract.View {

  private static final String TAG = "CBWatchlistItemFragment";


  private ListView listView;

  private GridView gridView;

  private CBWatchlistItemAdapter adapter;

  private TextView emptyView;

  private ProgressBar progressBar;

  private LinearLayout listLayout;

  private LinearLayout sortLayout;

  private LinearLayout filterLayout;

  private boolean tabletLayout;

  private PreferenceStorage prefs;

  private CCListScrollInfo listScrollInfo;

  /**
   * Raw adapter position of the last click. saveScrollInfo hands it to the grid position and
   * resets it to 0.
   */
  private int lastClickedPosition;

  /**
   * Items from the latest initial event. They are sorted in place and shared with the adapter, and
   * set to null after an error event.
   */
  private List<CBWatchListItem> watchlistItems;

  /**
   * Maps each timeframe label to its observation id 1 to 6. It is read by label in onCheckChanged
   * and by id in showTimeframeDialog.
   */
  private Map<String, Object> timeframeValues;

  String[] timeframeOptions;

  private CCCustomDialog customDialog;

  private int sortColumn;

  private int sortMode;

  /**
   * Observation period id passed to the adapter and to sorting; it defaults to 2 when no
   * preference is stored.
   */
  private int observationFilter;

  private String timeframeLabel;

  private AppCompatActivity activity;

  /**
   * One of -111 list, -112 compact, -113 grid or -114 filter. It is persisted under WL_VIEW_MODE,
   * where 0 means nothing is stored yet.
   */
  private int viewMode;

  /**
   * Stays null until setSecurityId runs; while it is null, events for every id are accepted.
   */
  private Long watchlistId;

  private CCShowHideHeaderListView headerListView;

  private WatchlistItemPresenter presenter;

  private View rootView;

  public CBWatchlistItemFragment() {

    timeframeOptions = null;
    selectedTimeframes = null;
    // Storage is fetched here so that onCreate can read preferences before any view exists.
    prefs = CoreServiceFactory.INSTANCE.getPreferenceStorage();
  }

  private void showItems() {

    // A fresh adapter is built for every initial data event, and setViewMode then attaches it to
    // the list or the grid.
    adapter = new CBWatchlistItemAdapter(activity, watchlistItems);
    adapter.setViewType(this.viewMode);
    adapter.setPeriod(this.observationFilter);
    setViewMode(this.viewMode);
    emptyView.setVisibility(View.GONE);
    // Runs after setViewMode, because updateScrollPosition only restores into a view that isShown.
    updateScrollPosition();
  }


  @SuppressWarnings("squid:S3655")
  private void showGridView() {

    viewMode = -113;

    headerListView.setVisibility(View.GONE);
    listView.setVisibility(View.GONE);
    // Both views are emptied first, so afterwards only the grid holds the adapter.
    listView.setAdapter(null);
    gridView.setAdapter(null);

    // The adapter is still null when initViews sets the mode before any data has arrived, so only
    // visibility changes then.
    if (adapter != null) {

      adapter.setViewType(viewMode);
      // update data on grid view
      gridView.setAdapter(adapter);
    }

    gridView.setVisibility(View.VISIBLE);
    saveViewMode();

  }


  @SuppressWarnings("squid:S3655")
  private void showListView() {

    // Shows listLayout as the header. The compact and filter variants below differ only in which
    // of the three header layouts is visible.
    headerListView.requestHeightMeasure();
    viewMode = -111;
    // On tablets the grid may have been active, so it is hidden and detached before the list is
    // shown.
    if (this.tabletLayout) {

      gridView.setAdapter(null);
      gridView.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    }
    saveViewMode();

    headerListView.setVisibility(View.VISIBLE);
    refreshAdapter();
    listView.setVisibility(View.VISIBLE);
    listLayout.setVisibility(View.VISIBLE);
    sortLayout.setVisibility(View.GONE);
    filterLayout.setVisibility(View.GONE);

  }

  @SuppressWarnings("squid:S3655")
  private void showCompactLayout() {

    headerListView.requestHeightMeasure();
    viewMode = -112;
    if (this.tabletLayout) {

      gridView.setAdapter(null);
      gridView.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    }
    saveViewMode();

    headerListView.setVisibility(View.VISIBLE);
    refreshAdapter();
    listView.setVisibility(View.VISIBLE);
    listLayout.setVisibility(View.GONE);
    sortLayout.setVisibility(View.VISIBLE);
    filterLayout.setVisibility(View.GONE);

  }

  private static void configureListView(ListView listView) {

    // Removes dividers, scrollbars and the scrolling and animation caches from the inner list.
    listView.setDivider(null);
    listView.setDividerHeight(0);
    listView.setVerticalScrollBarEnabled(false);
    listView.setHorizontalScrollBarEnabled(false);
    listView.setScrollingCacheEnabled(false);
    listView.setAnimationCacheEnabled(false);
  }

  @SuppressWarnings("squid:S3655")
  private void showFilterLayout() {

    headerListView.requestHeightMeasure();
    viewMode = -114;
    if (this.tabletLayout) {

      gridView.setAdapter(null);
      gridView.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    }
    saveViewMode();

    headerListView.setVisibility(View.VISIBLE);
    refreshAdapter();
    listView.setVisibility(View.VISIBLE);
    listLayout.setVisibility(View.GONE);
    sortLayout.setVisibility(View.GONE);
    filterLayout.setVisibility(View.VISIBLE);

  }

  private void initViews() {

    // The list view with a header is inflated into position 0, which is why onItemClick subtracts
    // 1 for list clicks.
    headerListView = rootView.findViewById(R.id.list_view);

    headerListView.setVisibility(View.GONE);
    headerListView.inflateHeader(R.layout.listitem_watchlistitem_content_header_main);

    listLayout = rootView.findViewById(R.id.listLayout);

    sortLayout = rootView.findViewById(R.id.sortLayout);

    filterLayout = rootView.findViewById(R.id.filterLayout);

    listView = headerListView.getListView();
    configureListView(listView);

    View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.view_list_footer, null, false);
    // The footer is added as not selectable, so taps on it do not become item selections.
    listView.addFooterView(view, null, false);

    emptyView = rootView.findViewById(R.id.empty_data_view);

    progressBar = rootView.findViewById(R.id.progress_view);

    gridView = rootView.findViewById(R.id.gridView);

    listView.setOnItemClickListener(this);

    // A stored 0 means no view mode has been saved yet. The default is grid on a tablet
    // and list otherwise.
    viewMode = prefs.getInt("de.melretix.watchlist.ui.WL_VIEW_MODE");
    if (viewMode == 0) {

      viewMode = CCConfigBase.isTablet() ? -113 : -111;
    }
    setViewMode(viewMode);

    if (gridView != null) {
      gridView.setOnItemClickListener(this);
    }
  }

  private void loadViewMode() {

    // Runs only while no view mode is stored, and converts the older boolean preferences once. For
    // example, a true compact flag gives -112, and a tablet without the list flag gives -113. The
    // result is stored, so later calls find it set.
    if (prefs.getInt("de.melretix.watchlist.ui.WL_VIEW_MODE") == 0) {

      final boolean withExtraColumns = prefs
          .getBooleanOrFalse("watchlistCompactViewMode");
      final boolean listViewSelected = prefs
          .getBooleanOrFalse("watchlsitViewMode");

      if (withExtraColumns) {

        viewMode = -112;
      } else {

        // grid view only if the list view was not selected before
        viewMode = CCConfigBase.isTablet() && !listViewSelected
            ? -113
            : -111;
      }

      prefs.putInt("de.melretix.watchlist.ui.WL_VIEW_MODE", viewMode);
    }
  }


  @Override
  public View createContentView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
  ) {

    rootView = inflater.inflate(R.layout.fragment_watchlist_item_content, container, false);

    // The view is attached to the presenter before the views are built.
    presenter.attachView(this);
    initViews();
    return rootView;
  }

  private void updateScrollPosition() {

    // Restores only into whichever of list or grid is currently shown.
    if (listView != null && listView.isShown()) {

      if (listScrollInfo != null) {
        listScrollInfo.restoreListSelection(listView);
      }
    }

    if (gridView != null && gridView.isShown()) {

      if (listScrollInfo != null) {
        listScrollInfo.restoreGridSelection(gridView);
      }
    }
  }

  private void reloadWatchlist() {

    // Hides content behind the progress bar; the answer comes back through showItemEvent or
    // showItemError.
    showLoading();
    presenter.onWatchlistSelected(watchlistId);
  }

  private void saveViewMode() {

    prefs.putInt("de.melretix.watchlist.ui.WL_VIEW_MODE", viewMode);
  }

  private void saveScrollInfo() {

    if (listView != null && listView.isShown()) {
      listScrollInfo.saveListPosition(listView);
    }

    // The grid position is saved together with the last clicked position, which is then cleared.
    if (gridView != null && gridView.isShown()) {

      listScrollInfo.saveGridPosition(gridView, lastClickedPosition);
      lastClickedPosition = 0;
    }

  }


  private void hideProgress() {

    progressBar.setVisibility(View.GONE);
  }


  private void saveObservationFilter() {

    CCLogger
        .debugWithClass(null, this, "Saving - sortObservation = " + observationFilter);
    prefs.putInt("watchlsitObservationName", this.observationFilter);
  }

  private void saveSortOrder(
      final int sortColumnId,
      final int sortModeId
  ) {

    CCLogger.debugWithClass(
        null,
        this,
        "Saving - sortColumnId : " + sortColumnId + " sortModeId : " + sortModeId
    );
    prefs.putInt("watchlsitSortColumnName", sortColumnId);
    prefs.putInt("watchlsitSortMode", sortModeId);

  }

  private void loadPreferences() {


    int localSortColumn = prefs
        .getInt("watchlsitSortColumnName");
    // is the save pref set
    boolean set = localSortColumn != 0;
    if (set) {

      sortColumn = prefs.getInt("watchlsitSortColumnName");
      sortMode = prefs.getInt("watchlsitSortMode");
    } else {

      // default sort order
      sortMode = 1;
      sortColumn = 2;
      saveSortOrder(2, 1);
    }

    int filterPeriod = prefs.getInt("watchlsitObservationName");
    // is the save pref set
    set = filterPeriod != 0;
    if (set) {

      observationFilter = prefs.getInt("watchlsitObservationName");
    } else {

      observationFilter = 2;
      saveObservationFilter();
    }
  }

  private void showLoading() {

    if (gridView != null) {
      gridView.setVisibility(View.GONE);
    }
    emptyView.setVisibility(View.GONE);
    listView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
  }

  private void showEmpty() {

    listView.setVisibility(View.GONE);
    if (gridView != null) {
      gridView.setVisibility(View.GONE);
    }

    // show empty view
    emptyView.setVisibility(View.VISIBLE);

    // hide progressbar
    progressBar.setVisibility(View.GONE);
  }


  /**
   * The labels come from string resources. onCheckChanged expects the dialog's label to be one of
   * these keys, because it unboxes the looked-up id.
   */
  private void initTimeframes() {

    // map the timeframe labels to their observation ids
    timeframeValues = new HashMap<>();
    timeframeValues.put(
        getResources().getString(de.melretix.module.cbnews.R.string.timeframe_default), 1);
    timeframeValues.put(
        getResources().getString(de.melretix.module.cbnews.R.string.iac_timeframe_intraday),
        2
    );
    timeframeValues.put(
        getResources().getString(de.melretix.module.cbnews.R.string.iac_timeframe_1_week),
        3
    );
    timeframeValues.put(
        getResources().getString(de.melretix.module.cbnews.R.string.iac_timeframe_1_month),
        4
    );
    timeframeValues.put(
        getResources().getString(de.melretix.module.cbnews.R.string.iac_timeframe_1_year),
        5
    );
    timeframeValues.put(
        getResources().getString(de.melretix.module.cbnews.R.string.iac_timeframe_3_year),
        6
    );
  }

  @Override
  public void onMaxReached() {

  }

  private static final String SORTBY = "sortby";

  private static final String FILTERBY = "filterby";

  /**
   * The adapter is detached and then reattached after its view type changes, so the list rebuilds
   * its rows.
   */
  private void refreshAdapter() {

    // update data on list view
    if (adapter != null) {

      listView.setAdapter(null);
      adapter.setViewType(viewMode);
      listView.setAdapter(adapter);
    }
  }

  @SuppressWarnings("squid:S3655")
  @Override
  public void onItemSelected2(final CCSelectedItems item) {

    customDialog.dismiss();

    // For sort picks the identifiers have the form column-mode, so "3-2" gives column 3 with mode
    // 2. Column 4 carries only the column, and its mode is forced to 1.
    if (SORTBY.equals(item.getWidgetType())) {

      String[] split = item.getIdentifiers().split("-");

      int newSortColumn = Integer.parseInt(split[0]);

      int newSortMode;
      if (newSortColumn == 4) {

        // column 4 carries no sort mode
        newSortMode = 1;
      } else {

        newSortMode = Integer.parseInt(split[1]);
      }

      // check if we really need to change anything
      boolean changed = sortColumn != newSortColumn || sortMode != newSortMode;
      if (changed) {

        ((CBWatchlistFragment) getParentFragment()).trackTouch("SortTouched");

        // save new sort prefs
        saveSortOrder(newSortColumn, newSortMode);

        // A watchlist whose id counts as unset is reloaded when sorting by column 4, instead of
        // being sorted locally.
        if (CBWatchlistUtility.isUnset(watchlistId) && newSortColumn == 4) {
          reloadWatchlist();
        } else {

          CBWatchlistUtility.sortWatchlist(
              newSortColumn, newSortMode, watchlistItems, observationFilter);
        }

        // Notifying the adapter makes the attached list or grid redraw in the new order.
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }

        // load the saved sort prefs
        sortColumn = prefs.getInt("watchlsitSortColumnName");
        sortMode = prefs.getInt("watchlsitSortMode");

      }
    } else if (FILTERBY.equals(item.getWidgetType())) {

      // Filter picks carry a single integer, which is the observation id.
      int newObservationpos = Integer.parseInt(item.getIdentifiers());

      // check if we really have to change the observation
      if (observationFilter != newObservationpos) {

        observationFilter = newObservationpos;

        saveObservationFilter();
        // save and load new observation prefs
        observationFilter = prefs
            .getInt("watchlsitObservationName");

        if (adapter != null) {

          adapter.setPeriod(this.observationFilter);
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Linear scan that returns the first key whose value equals the given value, or null when
   * nothing matches. An Integer id matches the stored Integer through equals.
   */
  private Object findKeyByValue(
      Map map,
      Object value
  ) {

    Iterator iterator = map.keySet().iterator();
    Object key = null;

    while (iterator.hasNext()) {
      key = iterator.next();

      if (map.get(key).equals(value)) {
        return key;
      }
    }
    return null;
  }

  @Override
  public void onCheckChanged(
      boolean checked,
      String newTimeframeLabel,
      String id,
      final int listId
  ) {

    timeframeLabel = newTimeframeLabel;

    // Kept so that the next timeframe dialog opens with this entry preselected.
    selectedTimeframes = new String[]{id};

    // For example, the intraday label maps to 2; if 2 differs from the current filter, it is
    // stored, re-read, and the items are re-sorted.
    int newObservationID = (Integer) timeframeValues.get(newTimeframeLabel);

    // check if we really have to change the observation
    if (observationFilter != newObservationID) {

      observationFilter = newObservationID;
      saveObservationFilter();

      // save and load new observation prefs
      observationFilter = prefs
          .getInt("watchlsitObservationName");

      // update adapter
      CBWatchlistUtility.sortWatchlist(sortColumn, sortMode, watchlistItems, observationFilter);

      if (adapter != null) {

        adapter.setPeriod(this.observationFilter);
        adapter.notifyDataSetChanged();
      }
    }
  }

  private String[] selectedTimeframes;

  public void showTimeframeDialog() {

    CBMultiSelectDialog newFragment = CBMultiSelectDialog.newInstance();

    ArrayList<CBMultiSelectDialogItem> listItems = new ArrayList<>();

    // Options come from a resource array. The current label is found by a reverse lookup of
    // observationFilter in timeframeValues.
    timeframeOptions = this.getResources().getStringArray(R.array.timeframe_options);

    for (String timeframeOption : timeframeOptions) {
      listItems.add(new CBMultiSelectDialogItem(timeframeOption, null));
    }

    timeframeLabel = (String) findKeyByValue(timeframeValues, observationFilter);

    if (defaultScreenMode) {
      newFragment.configure(listItems, "Zeitraumauswahl", timeframeLabel, selectedTimeframes, 2,
                            true
      );
    } else {
      newFragment.configure(listItems, "Zeitraumauswahl", timeframeLabel, selectedTimeframes, 1,
                            true
      );
    }

    // Only one timeframe can be chosen, and the target fragment is set so that the dialog reports
    // back through onCheckChanged.
    newFragment.setSelectionLimit(1);
    newFragment.setFooter(false);
    newFragment.setTargetFragment(this, 0);
    newFragment.show(getChildFragmentManager(), "dialog");

  }

  public void showSortDialog() {

    FragmentManager fm = getChildFragmentManager();
    // The dialog is kept in a field so that onItemSelected2 and onPause can dismiss it.
    customDialog = CCCustomDialog.newInstance(buildPopupArguments());
    customDialog.setItemListener(this);
    customDialog.show(fm, "dialog");
  }

  private Bundle buildPopupArguments() {

    final boolean isCustomWatchlist = CBWatchlistUtility.isUnset(watchlistId);
    // Passes the current sort column and mode as strings, so the popup can flag the active choice,
    // together with whether the id counts as unset.
    ArrayList<WidgetModel> widgetList = CCItemFactory
        .createFlaggedWidgets(
            activity,
            "" + sortColumn,
            "" + sortMode,
            isCustomWatchlist
        );
    Bundle bundle = new Bundle();
    bundle.putSerializable("widgets", widgetList);
    return bundle;
  }

  private static final String LIST_SCROLL_INFO = "LIST_SCROLL_INFO";

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {

    super.onActivityCreated(savedInstanceState);

    // An existing instance is kept; otherwise the saved state is restored, or a new one is created
    // when there is none.
    if (listScrollInfo == null) {

      listScrollInfo = savedInstanceState != null ? (CCListScrollInfo) savedInstanceState
          .getSerializable(
          LIST_SCROLL_INFO) : new CCListScrollInfo();
    }
  }

  @Override
  public void onAttach(Context context) {

    super.onAttach(context);
    activity = (AppCompatActivity) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Preferences are loaded before any views exist, so initViews and setSecurityId already find
    // valid sort and view values.
    loadViewMode();
    loadPreferences();
    tabletLayout = CCConfigBase.isTablet();

    initTimeframes();

    // The presenter works on the IO dispatcher and posts its results on the main dispatcher.
    presenter = new WatchlistItemPresenter(
        CBWatchlistMediatorImpl.INSTANCE,
        Dispatchers.getIO(),
        Dispatchers.getMain()
    );
  }

  @Override
  public void onDestroyView() {

    super.onDestroyView();
    if (presenter != null) {
      presenter.detachView();
    }
  }


  @SuppressWarnings({"rawtypes", "unchecked", "squid:S3655"})
  @Override
  public void onItemClick(
      AdapterView<?> adapterView,
      View v,
      int position,
      long id
  ) {

    int realPosition = position;
    if (adapterView == listView) {

      // adjust index for the list header
      realPosition -= 1;
    }

    // are we on a list item
    if (realPosition != -1) {

      // The raw position is stored, not the header-adjusted one.
      lastClickedPosition = position;

      // open snapshot of clicked item
      CBWatchListItem item = (CBWatchListItem) adapter.getItem(realPosition);
      if (item != null && item.getMarketSecurity() != null) {

        openSnapshot(item.getMarketSecurity());
      }
    }
  }

  @Override
  public void onPause() {

    // The dialog is closed and the scroll saved before the presenter stops delivering updates.
    if (customDialog != null) {
      customDialog.dismiss();
    }

    saveScrollInfo();

    presenter.unsubscribe();

    super.onPause();
  }

  private void openSnapshot(final CBMarketSecurity primeData) {

    final Bundle arguments = new Bundle();
    arguments.putSerializable("PRIMEDATA", primeData);
    final FragmentManager fragmentManager = activity.getSupportFragmentManager();
    final FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Replaces the activity's main container with the snapshot and adds it to the back stack under
    // TAG, so Back returns here.
    transaction.replace(R.id.main_container, CBSnapshotFragment
        .newInstance(arguments)).addToBackStack(TAG).commit();
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {

    super.onSaveInstanceState(outState);
    // The scroll info is refreshed first, so the serialized copy holds the current positions.
    saveScrollInfo();
    outState.putSerializable(LIST_SCROLL_INFO, listScrollInfo);
  }

  /**
   * Updates the data for the selected watchlist. If we switch to a different watchlist the scroll info is reset.
   *
   * @param newWatchlistId the id of the watchlist to update.
   */
  public void setSecurityId(final long newWatchlistId) {

    // The scroll info is reset only when switching to another id. The first call keeps any
    // restored positions.
    if (watchlistId != null && watchlistId.longValue() != newWatchlistId) {

      listScrollInfo = new CCListScrollInfo();
    }

    watchlistId = newWatchlistId;

    // The old adapter is detached and dropped, so stale items are neither shown nor clickable
    // until the reload finishes.
    headerListView.getListView().setAdapter(null);
    adapter = null;

    if (CBWatchlistUtility.isUnset(watchlistId)) {

      sortColumn = prefs
          .getInt("watchlsitSortColumnName");
      sortMode = prefs.getInt("watchlsitSortMode");
    } else {

      // Column 4 is only kept for watchlists whose id counts as unset; any other watchlist falls
      // back to column 2 and mode 1.
      if (sortColumn == 4) {

        sortColumn = 2;
        sortMode = 1;
      }
    }

    // load the item's data
    reloadWatchlist();
  }

  public void setViewMode(int viewMode) {

    switch (viewMode) {
      case -114:
        // filter layout
        showFilterLayout();
        break;
      case -113:
        // grid view
        if (defaultScreenMode) {

          showGridView();
        }
        break;
      case -112:
        // compact layout
        showCompactLayout();
        break;
      case -111:
        // list view
        showListView();
        break;
      default:
        break;
    }
  }

  /**
   * Resets the shared temporary modify lists to the current items.
   */
  public void resetModifyTempLists() {

    // Replaces the contents of the shared temporary lists with this fragment's current items.
    CBWatchlistModifyTempLists lists = CBWatchlistModifyTempLists.getSharedInstance();
    lists.clear();
    lists.addItems(watchlistItems);
  }

  @Override
  public void showItemEvent(final CBWatchListItemEvent event) {

    if (watchlistId != null && !watchlistId.equals(event.getWatchlistId())) {
      // ignore events when we have an id set but the id of the event does not match.
      return;
    }

    // Initial data replaces the items and rebuilds the adapter. Later events only re-sort the
    // existing list and redraw it.
    if (event.isInitialData()) {

      hideProgress();
      watchlistItems = event.getItems();
      if (CCUtils.INSTANCE.isListEmpty(watchlistItems)) {
        showEmpty();
        return;
      }

      CBWatchlistUtility.sortWatchlist(sortColumn, sortMode, watchlistItems, observationFilter);
      showItems();
      if (event.isCachedData()) {

        // The toast tells the user that the shown items were served from cache.
        UiAlertUtility.showToastMessage(getString(R.string.toast_cached_data), true);
      }
    } else {

      if (adapter != null) {

        // sort list
        CBWatchlistUtility.sortWatchlist(sortColumn, sortMode, watchlistItems, observationFilter);
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void showItemError(final CBWatchlistItemErrorEvent event) {

    if (watchlistId != null && !watchlistId.equals(event.getItemId())) {
      // ignore events when we have an id set but the id of the event does not match.
      return;
    }

    // Items are dropped, so later sorts and resets see null, and the empty view is shown.
    this.watchlistItems = null;
    showEmpty();
  }
}
