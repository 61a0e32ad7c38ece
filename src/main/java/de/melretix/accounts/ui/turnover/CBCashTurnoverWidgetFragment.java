/*
 * Shows an account's bookings as a paged list. Pages are requested through accountsFacade, and the
 * answers and errors come back as event-bus events that are filtered to this fragment as sender.
 * Filters come from several places: the account info in the arguments, the time-frame dialog, the
 * search event and the category tokens. Each filter change resets paging and calls loadData, which
 * maps categoryType to category types and builds the request in loadTransactions.
 * handleTransactionsResponse either appends a page to the shared details list or replaces that
 * list under a new FPlanCashTurnoverListAdapter, whose getView fills detailsById. The update
 * callbacks look rows up in that map, change the model in place and redraw through
 * refreshListAdapter.
 */
package de.melretix.accounts.ui.turnover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.collect.Maps;

import de.melretix.CCBaseActivity;
import de.melretix.accounts.contract.PfmCategoryChooserContract;
import de.melretix.accounts.presenter.PfmCategoryChooserPresenter;
import de.melretix.accounts.presenter.model.PfmUserCategoryUpdateVm;
import de.melretix.accounts.ui.financeplanner.analysis.PfmCategoryChooserFragment;
import de.melretix.accounts.ui.financeplanner.utils.CBAssetsUtils;
import de.melretix.accounts.ui.turnover.listeners.ICashTurnoverUpdateCategoryListener;
import de.melretix.accounts.ui.turnover.listeners.ICashTurnoverUpdateTagsListener;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.model.CBTimeFrameModel;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.coreui.widgets.popup.CCSelectedItems;
import de.melretix.coreui.widgets.popup.OnPopUpItemListener;
import de.melretix.coreui.widgets.popup.WidgetModel;
import de.melretix.depot.ui.CBCashturnoverSearchFragment;
import de.melretix.depot.ui.CCAbsAccountFragment;
import de.melretix.depot.ui.CCCashTurnoverDetailFragment;
import de.melretix.generic.ui.CBDateFragment;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.PfmColorMap;
import de.melretix.module.accounts.factory.AccountsServiceFactory;
import de.melretix.module.accounts.model.event.CBAccountInfoEvent;
import de.melretix.module.accounts.model.helper.CBCashTurnoverDetails;
import de.melretix.module.accounts.model.helper.CBTimeFrameCache;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache;
import de.melretix.module.accounts.model.helper.PfmSubCategory;
import de.melretix.module.accounts.model.webservice.request.cashturnover.MWTransactionsExtendedRequest;
import de.melretix.module.accounts.model.webservice.request.financeplanner.categories.v2.MWPfmTransactionCategoryUncertaintyClearRequest;
import de.melretix.module.accounts.model.webservice.response.cashturnover.MWTransactionsExtendedResponse;
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmTransactionCategoryUncertaintyClearResponse;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.CBGenericInterface;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.CBTokenizedTextView;
import de.melretix.widgets.CCExpandedListView;
import de.melretix.widgets.CCListScrollInfo;
import de.melretix.widgets.CCPagingScrollView;
import de.melretix.widgets.CCScrollPaging;
import de.melretix.widgets.CCShowHideHeaderListView;
import de.melretix.widgets.popup.CCItemFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the listeners for the date dialog, the date picker, the category chooser, the detail
 * screens, authentication and the presenter view. The collaborating screens therefore call back
 * into this one instance, which keeps all filter and paging state in its fields.
 */
public class CBCashTurnoverWidgetFragment extends CCAbsAccountFragment implements ICCTrackingScreenData,
        CBCashTurnoverDetailFragment.ICashTurnoverUpdateListener, OnPopUpItemListener, CBDateFragment.DateChangeListener, ICashTurnoverUpdateCategoryListener,
        CCPagingScrollView.OnScrollListener, AuthenticationListener, PfmCategoryChooserContract.View {

    /**
     * Rows currently shown. A first load or a full reload replaces this reference with the
     * response list and puts a new adapter over it. Later pages are added into the same list
     * object.
     */
    private List<CBCashTurnoverDetails> details;
    /**
     * List position saved before paging, before opening a detail and on state save. It is restored
     * from saved state under LIST_SCROLL_INFO only when no instance exists yet.
     */
    private CCListScrollInfo scrollInfo;
    private String accountNo;
    private String accountCurrency;
    /**
     * Set from each transactions response and always false in the WM app. It selects the detail
     * screen, the date widget variant and the cache slot used by saveTimeFrame. It also decides
     * whether the category filter menu item is visible.
     */
    private boolean isFplanData;
    private ListView listView;
    private TextView headerTitleText;
    private TextView headerSubtitleText;
    private TextView footerTextView;
    private TextView emptyView;
    /**
     * Category filter sent with the request. It starts from the account info and is rebuilt from
     * selectedCategoryIds whenever a category token is toggled or removed.
     */
    private Integer[] categoryIds;
    /**
     * Derived from categoryType in updateCategoryFilter before each load. Null means no type
     * restriction, and loadTransactions then counts it as unfiltered.
     */
    private String[] categoryTypes;
    private String[] tags;
    private Integer[] merchantIds;
    private CCTextView timeFrameLabel;
    /**
     * Mode number from the account info. The values 0, 1, 3 and 5 map to category types, and 5
     * also puts the adapter into category filter mode.
     */
    private int categoryType;
    /**
     * Stays null unless ids were found in onCreate, and isFplanMode relies on that. In the
     * analysis flow, loadTransactions overwrites it with every id held in the cache.
     */
    private String[] menigaIds;
    /**
     * Color from the account info. It is used for rows in the analysis flow and for tag icons in
     * category filter mode.
     */
    private int categoryColor;
    private CCCustomDialog dateFilterDialog;
    private CBTimeFrameModel timeFrame;
    private boolean isFromAnalysis;
    private CBTokenizedTextView tokenView;
    private String searchText;
    private String accountId;
    private Long transactionId;
    /**
     * Shared cache with separate slots for the planner and the classic time frame.
     */
    private CBTimeFrameCache timeFrameCache = CBTimeFrameCache.Companion.getInstance();
    private CCRelativeLayout rootLayout = null;
    /**
     * Set only by scroll paging, so that loadData shows the in-layout progress bar instead of the
     * full progress view. loadData clears it again.
     */
    private boolean isRefreshing = false;
    /**
     * Set by reloadWithPaging and consumed by the next transactions response. That response then
     * replaces the list instead of appending, even though the page number is above one.
     */
    private boolean isReloadingAllPages = false;
    /**
     * Active filter tokens, keyed by a category id or by one of the marker ids -111, -222, -333
     * and -444, with their labels as values. The insertion order of the LinkedHashMap decides the
     * order in which tokens are shown.
     */
    private Map<Integer, String> selectedTokens = new LinkedHashMap<>();
    /**
     * Category ids chosen through tokens; categoryIds is rebuilt from this list after every
     * change.
     */
    private ArrayList<Integer> selectedCategoryIds = new ArrayList<>();
    /**
     * Toggled by tokens -111 and -222 and sent with every request in both modes.
     */
    private Boolean pendingFilter = Boolean.FALSE, uncertainFilter = Boolean.FALSE;
    private View footerView = null;
    /**
     * A zero value turns the expenses filter on and null turns it off. When the expense and income
     * tokens are both selected, both filters are null.
     */
    private BigDecimal expensesFilter = null;
    private BigDecimal incomesFilter = null;
    /**
     * Holds page number, page size and capacity. Its two callbacks run when the list scrolls and
     * when another page is needed.
     */
    private final CCScrollPaging scrollPaging = new CCScrollPaging() {

        @Override
        public void onItemsScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                    int totalItemCount) {
            // Footer text is set only once rows exist and the footer text view has been found.
            if (details != null && footerTextView != null) {
                footerTextView.setText(getResources().getString(R.string.cb_bookinglist_show_more_entries));
            }
        }

        @Override
        public void onPageNeeded() {
            // The position is stored before the request, so it can be restored once the next page
            // replaces or extends the rows.
            saveScrollState();
            // Makes loadData use the layout's progress bar for this page load.
            isRefreshing = true;
            loadData();
        }
    };
    private PfmCategoryChooserContract.Presenter presenter;
    private PfmAccountInfo accountInfo;
    /**
     * Filled in getView as rows are bound, keyed by the transaction id string. Update callbacks
     * can find only rows that have been drawn at least once. Entries from earlier loads stay until
     * they are overwritten.
     */
    private Map<String, CBCashTurnoverDetails> detailsById = Maps.newHashMap();

    private void dismissDateFilterDialog() {
        if (null != dateFilterDialog) {
            dateFilterDialog.dismiss();
        }
    }

    /**
     * Adding a footer view makes ListView wrap its adapter in a HeaderViewListAdapter, so the
     * wrapped adapter is unwrapped here to reach the ArrayAdapter. Returns null when there is no
     * list or when no adapter is set.
     */
    static ArrayAdapter getArrayAdapter(ListView listView) {
        if (null == listView) {
            return null;
        }
        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            return (ArrayAdapter) (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter());
        } else {
            return (ArrayAdapter) listView.getAdapter();
        }
    }

    /**
     * Preselects the current time frame's days in the date picker. TYPE is always 0 here.
     */
    private Bundle createDateFilterArgs() {
        Bundle args = new Bundle();
        if (null != this.timeFrame) {
            args.putIntArray("PRE_SELECTED_DATE", timeFrame.getSelectedDays());
        }
        args.putInt("TYPE", 0);

        return args;
    }

    /**
     * Returns the parent only when it implements the tags listener, so every caller must handle
     * null.
     */
    private ICashTurnoverUpdateTagsListener getTagsListener() {
        if (getParentFragment() instanceof ICashTurnoverUpdateTagsListener) {
            return (ICashTurnoverUpdateTagsListener) getParentFragment();
        }
        return null;
    }

    /**
     * The widget variant follows the planner state, and the current time frame number is passed as
     * a string so the dialog can preselect it. timeFrame must already be loaded.
     */
    private Bundle createWidgetBundle() {
        final WidgetModel widgetModel;
        if (isFplanMode() && isFplanData) {
            widgetModel = CCItemFactory.createResourceWidget2(getActivity(), "" + timeFrame.getTimeFrame(), null);
        } else {
            widgetModel = CCItemFactory.createResourceWidget1(getActivity(), "" + timeFrame.getTimeFrame(), null);
        }
        final Bundle bundle = new Bundle();
        bundle.putSerializable("widget", widgetModel);
        return bundle;
    }

    /**
     * Applies one page of bookings. An empty first page shows the empty state. An empty later page
     * keeps the rows unless a full reload was requested or no adapter exists. A non-empty later
     * page is appended, and anything else replaces the list under a new adapter. Example: after
     * page 3, reloadWithPaging puts page number 3 back; without the reload flag, the combined
     * answer would be appended after the rows it repeats.
     */
    private void handleTransactionsResponse(MWTransactionsExtendedResponse transactionsBooking) {
        // Marks the data as fresh for the base class once any answer arrives.
        shouldRefreshData = false;
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (defaultScreenMode) {
            footerView.setVisibility(View.VISIBLE);
        }

        // A page size in the response overrides the paging limit.
        if (null != transactionsBooking.getPageSize()) {
            try {
                int pageSize = transactionsBooking.getPageSize();
                scrollPaging.setLimit(pageSize);
            } catch (NumberFormatException e) {
                CCLogger.errorWithClass(null, getClass().getSimpleName(), "NumberFormatException:RowCount not Available",
                        e.fillInStackTrace());
            }
        }

        isFplanData = !CCConfigBase.isWmApp() && transactionsBooking.isFPlanData();
        // The menu is rebuilt after isFplanData changes, so the category filter item follows the
        // new value.
        getActivity().invalidateOptionsMenu();

        // The coach mark is shown while the stored COACH_MARK_4 flag is false, and never in the
        // analysis flow.
        if (isFplanData && !isFromAnalysis && !CoreServiceFactory.INSTANCE.getPreferenceStorage().getBooleanOrFalse("COACH_MARK_4")) {
            ((CCBaseActivity) getActivity()).showCoachmark(4);
        }
        List<CBCashTurnoverDetails> cashTurnoverDetails = transactionsBooking.getCashTurnoverDetails();
        // The flag is captured and cleared at once, so only this response is treated as a full
        // reload and the next page load appends again.
        final boolean reloadedAllPages = isReloadingAllPages;
        isReloadingAllPages = false;

        // Header texts change only on a tablet.
        if (isFplanData && CCConfigBase.isTablet()) {
            headerTitleText.setText(getResources().getText(R.string.cb_pocket_transaction_header_title));
            headerSubtitleText.setVisibility(View.VISIBLE);
        } else if (!isFplanData && CCConfigBase.isTablet()) {
            headerTitleText.setText(getResources().getText(R.string.cb_widgets_account_classic_title));
            headerSubtitleText.setText(getResources().getText(R.string.cb_widgets_account_classic_subtitle));
            headerSubtitleText.setVisibility(View.VISIBLE);
        }

        // no content to display
        if (scrollPaging.getPageNumber() <= 1 && cashTurnoverDetails.isEmpty()) {
            // The page number is read when the answer arrives; a value of one or less means this
            // was the first page.
            showEmptyState();
        } else {
            if (cashTurnoverDetails.isEmpty()) {
                // a later empty page keeps the rows already shown
                if (reloadedAllPages || null == getArrayAdapter(listView)) {
                    // After a full reload returns nothing, the old rows would be stale, so the
                    // empty state replaces them.
                    showEmptyState();
                }
            } else {
                //load from incremental scroll
                final ArrayAdapter adapter = getArrayAdapter(listView);

                // update list
                if (null != adapter && scrollPaging.getPageNumber() > 1 && !reloadedAllPages) {
                    // This only appends for pages after the first while an adapter exists and no
                    // full reload was requested. The
                    // adapter wraps this same list, so notifyDataSetChanged is enough to show the
                    // new rows.
                    details.addAll(cashTurnoverDetails);
                    adapter.notifyDataSetChanged();
                } else {
                    //first loads
                    details = cashTurnoverDetails;

                    /* if the FPlan service is enabled but the webservices doesn't provide FPlan data,
                     *  then we need to inform the user
                     */
                    if (isFplanMode() && !isFplanData && !CBAccountsModuleConst.sCashTurnoverClassicMode) {

                        // This warning runs only on the replacing path, so appended pages never
                        // show it again.
                        UiAlertUtility.showErrorDialog(
                                getString(R.string.cb_pocket_financeplanner_fallback),
                                getFragmentManager());
                    }

                    //hide fallback text view
                    hideFallbackView();

                    // The adapter keeps this list object, and later appends rely on that.
                    final FPlanCashTurnoverListAdapter cashTurnoverListAdapter = new FPlanCashTurnoverListAdapter(details);
                    listView.setAdapter(cashTurnoverListAdapter);
                }

                //if a transactionId was passed, scroll directly to the selected transaction
                scrollToSelectedTransaction();
            }
        }
    }

    /**
     * Wires the list into one of two layouts. With a show/hide header list, the header carries the
     * title texts and the paging listener goes on the wrapper. Otherwise the plain list gets the
     * listener directly. Both variants get a footer view, which is why getArrayAdapter unwraps the
     * adapter.
     */
    private void initViews(View rootView) {
        final CCShowHideHeaderListView showHideHeaderListView = rootView.findViewById(R.id.hide_show_header_listview);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // inflate a dummy view
        View dummyView = inflater.inflate(R.layout.dummy_layout, null, false);

        if (showHideHeaderListView != null) {
            //gets listview from intialized CCShowHideHeader
            listView = showHideHeaderListView.getListView();
            // A transparent selector keeps tapped rows from being highlighted.
            listView.setSelector(android.R.color.transparent);

            // adds a dummy view to footer
            listView.addFooterView(dummyView);

            // custom layout used as header
            // components headerTitleText and headerSubtitleText
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(0, (int) getResources().getDimension(R.dimen.space_medium), 0, 0);

            // inflate with attachToRoot set to true returns the root, so footerView is the header
            // LinearLayout that holds the inflated footer layout. Hiding footerView therefore
            // hides the whole header, title texts included.
            footerView =
                    LayoutInflater.from(getActivity()).inflate(R.layout.cb_account_turnover_booking_table_footer, layout, true);
            footerTextView = footerView.findViewById(R.id.booking_table_ft_tv);
            headerTitleText = footerView.findViewById(R.id.table_filter_header_title);
            headerSubtitleText = footerView.findViewById(R.id.table_filter_description);

            // The paging listener is attached to the wrapper, not to the inner list.
            showHideHeaderListView.setOnScrollListener(scrollPaging);

            // set header
            showHideHeaderListView.setHeaderView(layout);

            // Expansion is enabled only for the analysis flow.
            if (isFromAnalysis) {
                showHideHeaderListView.setEnableExpansion(true);
            }

        } else {
            // get simple listview from layout XML
            listView = rootView.findViewById(2131361877);
            listView.addFooterView(dummyView);
            listView.setOnScrollListener(scrollPaging);

            if (isFromAnalysis) {
                ((CCExpandedListView) listView).setEnableExpansion(true);
            }
        }
        // Dividers before the footer row are turned off.
        listView.setFooterDividersEnabled(false);

        // The filter token field is placed inside the fallback layout.
        LinearLayout fallbackLayout = rootView.findViewById(R.id.fallback_view);
        emptyView = rootView.findViewById(R.id.cb_widget_pocket_emptyview);

        //initialize CBTokenzizedTextView view
        View tokenizedTextView = LayoutInflater.from(getActivity()).inflate(R.layout.cb_widget_pocket_filterfield,
                null);
        fallbackLayout.addView(tokenizedTextView);

        tokenView = tokenizedTextView.findViewById(R.id.token_view_pocket);
        // Hidden until updateTokenView finds selected tokens.
        tokenView.setVisibility(View.GONE);

        // remove scrollbar of listview
        listView.setVerticalScrollBarEnabled(false);

        //set ListView Adapter and ItemClickListener
        setupListAdapter();
    }

    /**
     * Planner mode is decided from setup alone: never in the WM app, and otherwise when meniga ids
     * were found in onCreate or the screen comes from analysis. Whether the server actually
     * returned planner data is held separately in isFplanData.
     */
    private boolean isFplanMode() {
        if (CCConfigBase.isWmApp()) {
            return false;
        } else {
            return menigaIds != null || isFromAnalysis;
        }
    }

    /**
     * Opens the time-frame dialog with the widget variant that matches the current data.
     */
    private void onTimeFrameClicked(View view) {
        showDateFilterDialog(createWidgetBundle());
    }

    /**
     * The item is read from the list's own adapter, so positions include any header or footer
     * rows. Rows without data return null and are ignored.
     */
    private void onBookingItemClick(AdapterView<?> parent, View view, int position, long id) {
        final CBCashTurnoverDetails cashTurnOver = (CBCashTurnoverDetails) listView.getAdapter().getItem(position);
        if (cashTurnOver != null) {
            openDetail("booking_details", cashTurnOver, accountInfo);
        }
    }

    /**
     * create and return a new instance of {@link CBCashTurnoverWidgetFragment}
     * object
     */
    public static CBCashTurnoverWidgetFragment newInstance(final Bundle extras) {
        // onCreate reads SelectedClientInfoAccount from these arguments without a null check, so
        // extras must contain it.
        CBCashTurnoverWidgetFragment fragment = new CBCashTurnoverWidgetFragment();
        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * Builds the arguments for the classic detail screen. BALANCE holds the signed, formatted
     * amount, or null when the booking has no amount.
     */
    private Bundle createDetailArgs(final CBCashTurnoverDetails cashTOver) {
        final Bundle args = new Bundle();
        args.putString("SENDER_RECEIVER", cashTOver.getOpponent());
        args.putString("CURRENCY", cashTOver.getCurrency());
        String amount = cashTOver.getAmount() != null ?
                FormatterUtils.formatWithSign(cashTOver.getDebitCredit(), cashTOver.getAmount()) : null;
        args.putString("BALANCE", amount);

        return args;
    }

    /**
     * Requires the date dialog to be showing under the tag dialog, as showDateFilterDialog
     * registers it. All of the dialog's child fragments are removed first, so only one nested
     * screen lives in the container. The back stack entry lets back return to the dialog's
     * previous view.
     */
    private void showChildDialog(Fragment fragment, int containerId) {
        //get the parent child manager so we can over layer last child dialog
        FragmentManager dialogFragmentChildManager =
                getChildFragmentManager().findFragmentByTag("dialog").getChildFragmentManager();

        FragmentTransaction ft = dialogFragmentChildManager.beginTransaction();
        for (Fragment childFragment : dialogFragmentChildManager.getFragments()) {
            if (childFragment != null) {
                ft.remove(childFragment);
            }
        }

        ft.replace(containerId, fragment).addToBackStack(null).commit();
    }

    /**
     * Refetches every row loaded so far in one request; updateCategory calls this when a reload is
     * requested. loadTransactions turns the page number and page size into strings while building
     * the request, so restoring both right after loadData does not change what was asked. Example:
     * with page 3 reached, the request uses the reset page number and the total capacity as size,
     * and afterwards page number 3 and page size 30 are put back.
     */
    private void reloadWithPaging() {
        // remember current page number
        final int pageNumber = scrollPaging.getPageNumber();

        //reset page number
        scrollPaging.reset();

        // max size of transactions to load
        scrollPaging.setPageSize(scrollPaging.getTotalCapacity());

        // reload all transactions loaded so far in one request
        isReloadingAllPages = true;
        // The flag must be set before the request so the matching response replaces the list
        // instead of appending to it.
        loadData();

        //restore page size
        scrollPaging.setPageSize(30);

        //restore old page number
        scrollPaging.setPageNumber(pageNumber);
    }

    private void resetPaging() {
        scrollPaging.reset();
    }

    /**
     * Stores the frame in the slot that matches the current data kind, so the planner list and the
     * classic list each keep their own frame.
     */
    private void saveTimeFrame() {
        if (isFplanMode() && isFplanData) {
            timeFrameCache.saveFplanCashTurnOverTimeFrame(timeFrame);
        } else {
            timeFrameCache.saveCashTurnOverTimeFrame(timeFrame);
        }
    }

    /**
     * Sends the request. The answer arrives as a CBAccountInfoEvent or an error event with this
     * fragment as sender. Planner mode passes the category, tag, merchant and type filters;
     * classic mode sends only account, status, amount, date, paging and search values.
     */
    private void loadTransactions() {
        int pageSize;
        // In the analysis flow, up to 1000 rows are requested per page.
        if (isFromAnalysis) {
            pageSize = 1000;
        } else {
            pageSize = scrollPaging.getPageSize();
        }
        if (isFplanMode()) {
            // no category token was selected
            boolean noFilterSelected = selectedCategoryIds != null && selectedCategoryIds.isEmpty()
                    && selectedTokens != null && selectedTokens.isEmpty();
            boolean noSearchText = StringUtils.isEmpty(searchText);
            // unfiltered starts as true outside analysis and becomes false once any filter is set.
            // noUserFilter ignores account-info types and ids and looks only at tokens and search
            // text. Example: outside analysis, with categoryTypes {INCOMES} and no tokens or
            // search, unfiltered is false while noUserFilter is true.
            boolean unfiltered = !isFromAnalysis;
            boolean noUserFilter = noFilterSelected && !isFromAnalysis && noSearchText;
            if (categoryTypes != null || (categoryIds != null && categoryIds.length > 0) || uncertainFilter
                    || !noFilterSelected || !noSearchText || incomesFilter != null || expensesFilter != null) {
                unfiltered = false;
            }
            // The analysis flow queries across every id in the cache, replacing the ids found in
            // onCreate.
            if (isFromAnalysis) {
                PfmIbanMenigaCache.Companion cache = PfmIbanMenigaCache.Companion;
                menigaIds = new String[cache.getInstance().getAllMenigaIds().size()];
                cache.getInstance().getAllMenigaIds().toArray(menigaIds);
            }
            // The page number and page size are turned into strings here, at request time.
            accountsFacade.getCashTurnOver(menigaIds, accountNo, categoryIds, pendingFilter, uncertainFilter,
                    expensesFilter, incomesFilter, timeFrame.getStartDate(), timeFrame.getEndDate(),
                    "" + scrollPaging.getPageNumber(), "" + pageSize, null, tags, merchantIds, categoryTypes, true,
                    searchText, Boolean.TRUE, accountCurrency, this, unfiltered, noUserFilter);
        } else {
            accountsFacade.getCashTurnOver(null, accountNo, null, pendingFilter, uncertainFilter, expensesFilter,
                    incomesFilter, timeFrame.getStartDate(), timeFrame.getEndDate(),
                    "" + scrollPaging.getPageNumber(), "" + pageSize, null, null, null, null, false, searchText,
                    Boolean.FALSE, accountCurrency, this, false, true);
        }
    }

    /**
     * Runs before each load. Any value not listed leaves categoryTypes as it was, which is null
     * unless an earlier call set it.
     */
    private void updateCategoryFilter() {
        // check the category filter
        switch (categoryType) {
            // Example: type 0 sends {EXPENSES, SAVINGS}, while type 3 sends only {EXPENSES}.
            case 0:
                // expenses/savings only
                this.categoryTypes = new String[]{"EXPENSES", "SAVINGS"};
                break;
            case 1:
                this.categoryTypes = new String[]{"INCOMES"};
                break;
            case 3:
                this.categoryTypes = new String[]{"EXPENSES"};
                break;
            case 5:
                // no filter at all
                this.categoryTypes = null;
                break;
        }
    }

    /**
     * Outside analysis, the frame comes from the cache slot chosen by planner mode and the
     * classic-mode flag. In analysis it comes from the TIME_FRAME argument. isFplanMode reads
     * menigaIds and isFromAnalysis, so both must be set before this runs.
     */
    private void loadTimeFrame() {
        if (!isFromAnalysis) {
            if (isFplanMode() && !CBAccountsModuleConst.sCashTurnoverClassicMode) {
                timeFrame = timeFrameCache.getFplanCashTurnOverTimeFrame();
            } else {
                timeFrame = timeFrameCache.getCashTurnOverTimeFrame();
            }
        } else {
            timeFrame = getArguments().getParcelable("TIME_FRAME");
        }
    }

    /**
     * Selects every row whose id matches, comparing the id as a string with each booking.
     */
    private void scrollToSelectedTransaction() {
        if (null != transactionId) {
            // List positions here run one above the index in details.
            int i = 1;
            for (final CBCashTurnoverDetails detail : details) {
                if (transactionId.toString().equals(detail.getTransactionId())) {
                    listView.setSelection(i);
                }
                i++;
            }
        }
    }

    /**
     * set default value if preference values are not available
     */
    private void initPreferenceDefaults() {
        // Each default is written only when the stored string is empty, so existing choices are
        // kept. equals is called on the returned value, so getString must not return null.
        PreferenceStorage preferenceStorage = CoreServiceFactory.INSTANCE.getPreferenceStorage();
        if (preferenceStorage.getString("accountDetailSortField").equals("")) {
            preferenceStorage.putString("accountDetailSortField", "transactionDate");
        }
        if (preferenceStorage.getString("accountDetailSortOrder").equals("")) {
            preferenceStorage.putString("accountDetailSortOrder", "DESC");
        }
        if (preferenceStorage.getString("accountDetailSelectedText").equals("")) {
            preferenceStorage.putString("accountDetailSelectedText", "Entwicklung");
        }
    }

    /**
     * Called from initViews every time the view is created. If details survived from an earlier
     * view, the rows show again at once without waiting for a load.
     */
    private void setupListAdapter() {
        //set empty adapter to ensure adapter is empty
        listView.setAdapter(null);

        // if we already have data, set the adapter
        if (details != null && !details.isEmpty()) {
            final FPlanCashTurnoverListAdapter adapter = new FPlanCashTurnoverListAdapter(details);
            listView.setAdapter(adapter);
        }

        // set onItemClickListener again, list might have been deleted
        listView.setOnItemClickListener((parent, view, position, id) -> onBookingItemClick(parent, view, position, id));
    }

    /**
     * Returns early while the dialog is visible or still holds its Dialog, so repeated taps do not
     * stack two dialogs under the same tag.
     */
    private void showDateFilterDialog(final Bundle bundle) {
        if (null != dateFilterDialog && (dateFilterDialog.isVisible() || dateFilterDialog.getDialog() != null)) {
            return;
        }

        final FragmentManager fm = getChildFragmentManager();

        // The tag dialog used here is the one showChildDialog looks up.
        dateFilterDialog = CashTurnoverDateFilterDialog.Companion.newInstance(bundle);
        dateFilterDialog.setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dateFilterDialog.setItemListener(this);
        dateFilterDialog.show(fm, "dialog");

    }

    /**
     * Removing the adapter makes getArrayAdapter return null afterwards. The next non-empty page
     * therefore builds a new adapter instead of appending.
     */
    private void showEmptyState() {
        listView.setAdapter(null);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if (defaultScreenMode) {
            // footerView is the header container, so the title area is hidden with the list.
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * A failed load shows the base class's fallback views instead of the list.
     */
    private void showLoadError() {
        showFallbackViews();
    }

    /**
     * Passes the token keys, marker ids included, as preselected items. The chooser reports back
     * to this fragment as its category listener.
     */
    private void openCategoryChooser() {
        final Bundle args = new Bundle();
        args.putBoolean("calling_from", true);
        final ArrayList<Integer> items = new ArrayList<>(selectedTokens.keySet());
        args.putIntegerArrayList("selected_items", items);

        PfmCategoryChooserFragment cashTurnoverCategoryFragment = PfmCategoryChooserFragment.newInstance(args);
        cashTurnoverCategoryFragment.setCategoryListener(this);
        // Without navigationHelper the chooser is created but never shown.
        if (null != navigationHelper) {
            navigationHelper.replaceFragment(cashTurnoverCategoryFragment);
        }
    }

    /**
     * Drops every token with the given label, undoes its filter and reloads from the first page.
     * If the label is not found, typeId stays -1 and falls into the category branch.
     */
    private void removeToken(String token) {
        Integer typeId = -1;
        final Iterator<Map.Entry<Integer, String>> iter = selectedTokens.entrySet().iterator();
        while (iter.hasNext()) {
            final Map.Entry<Integer, String> entry = iter.next();
            if (entry.getValue().equals(token)) {
                typeId = entry.getKey();
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping over the map.
                iter.remove();
            }
        }

        // free up all filters
        if (-111 == typeId) {
            pendingFilter = Boolean.FALSE;
        } else if (-222 == typeId) {
            uncertainFilter = Boolean.FALSE;
        } else if (-333 == typeId) {
            // When both amount tokens are selected, both filters are null. Removing the expense
            // token while the income token stays turns the income filter on. Example: tokens -333
            // and -444 with both filters null; removing -333 sets incomesFilter to 0.
            if (selectedTokens.containsKey(-444)) {
                incomesFilter = new BigDecimal(0);
            } else {
                expensesFilter = null;
            }
        } else if (-444 == typeId) {
            if (selectedTokens.containsKey(-333)) {
                expensesFilter = new BigDecimal(0);
            } else {
                incomesFilter = null;
            }
        } else {
            if (null != selectedCategoryIds) {
                // typeId is an Integer, so this calls remove(Object) and deletes that value, not
                // an index.
                selectedCategoryIds.remove(typeId);
            }
            if (null != selectedCategoryIds) {
                categoryIds = selectedCategoryIds.toArray(new Integer[selectedCategoryIds.size()]);
            } else {
                categoryIds = null;
            }
        }
        // Paging is reset so the narrowed or widened result starts again at the first page.
        resetPaging();
        loadData();
    }

    /**
     * Reports a failed update: it shows an error toast and calls hideLoading on the parent
     * listener.
     */
    @Override
    public void showCategoryUpdateError() {
        // The error text is the general message, whatever the presenter's failure was.
        UiAlertUtility.showToastMessage(getResources().getString(R.string.cb_general_error_message), false);

        final ICashTurnoverUpdateTagsListener tagsListener = getTagsListener();
        if (tagsListener != null) {
            tagsListener.hideLoading();
        }
    }

    public void updateTokenView() {
        // Tokens are shown only when some exist and classic mode is off. Otherwise the view is
        // hidden and its text cleared.
        if (null != selectedTokens && !selectedTokens.isEmpty() && !(CBAccountsModuleConst.sCashTurnoverClassicMode)) {
            tokenView.setVisibility(View.VISIBLE);
            final String[] tokenLabels = new String[selectedTokens.size()];
            int i = 0;
            // Labels follow the insertion order of selectedTokens.
            for (final Map.Entry<Integer, String> entry : selectedTokens.entrySet()) {
                tokenLabels[i++] = entry.getValue();
            }
            tokenView.setTokens(tokenLabels, Boolean.TRUE);
            // The listener receives the tapped label, so removeToken matches tokens by label, not
            // by id.
            tokenView.setTokenListener(token -> removeToken(token));
        } else {
            tokenView.setVisibility(View.GONE);
            tokenView.setText("");
        }
    }

    /**
     * Screen name reported to tracking; confirmUncertainCategory also tracks this fragment through
     * it.
     */
    @Override
    public String getScreenName() {
        return "MeineFinanzen:Account:Detail";
    }

    /**
     * Redraws the visible rows from their models after a callback has changed a booking in place.
     * Does nothing before a list or an adapter exists.
     */
    void refreshListAdapter() {
        if (null != listView) {
            final ArrayAdapter adapter = getArrayAdapter(listView);
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A new scrollInfo is created for every view here, so onActivityCreated restores it from saved
     * state only while it is still null.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.cb_account_turnover_booking_table, container, false);
        // The root layout must be a CCRelativeLayout, because loadData uses its progress bar for
        // page loads.
        rootLayout = (CCRelativeLayout) rootView;
        scrollInfo = new CCListScrollInfo();

        initViews(rootView);

        ActionBar actionBar = getActionBar();
        // The up arrow is enabled only for the analysis flow.
        if (isFromAnalysis && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        return rootView;
    }

    /**
     * Called before paging, before opening a detail and on state save; does nothing while the list
     * does not exist.
     */
    public void saveScrollState() {

        if (listView != null) {
            scrollInfo.saveListPosition(listView);
        }
    }

    @Override
    public void onPageScroll(final int top, final View contentView) {
        // do nothing, from CCPagingScrollView
    }

    /**
     * Section name reported alongside the screen name for tracking.
     */
    @Override
    public String getSection() {
        return "MeineFinanzen";
    }

    /**
     * The parent is told the update has started before the presenter sends it. The result comes
     * back through showCategoryUpdate or showCategoryUpdateError.
     */
    @Override
    public void updateTransaction(final Long transactionId, final Integer categoryId, final String[] keywords, final Boolean flagged) {
        // The parent may be absent; the update is still sent to the presenter.
        ICashTurnoverUpdateTagsListener tagsListener = getTagsListener();
        if (tagsListener != null) {
            tagsListener.showLoading();
        }
        // The fourth constructor argument is passed as null.
        PfmUserCategoryUpdateVm vm = new PfmUserCategoryUpdateVm(transactionId, categoryId, keywords, null, flagged);
        presenter.updateCategory(vm);
    }

    /**
     * Planner bookings that are not anticipated and have a category open the planner detail
     * screen, which receives the analysis flag and the entry area. All other bookings open the
     * classic detail screen with the formatted amount and currency. Neither screen is shown
     * without navigationHelper.
     */
    void openDetail(final String extendedArea, final CBCashTurnoverDetails item, final PfmAccountInfo accountInfo) {
        saveScrollState();

        if (isFplanData && !item.isAnticipated() && item.getCategorieID() != null) {
            //show new cashturnover detail fragment
            final Bundle args = new Bundle();
            args.putParcelable("SELECTED_CASH_TURNOVER_DETAIL", item);
            args.putParcelable("SelectedClientInfoAccount", accountInfo);
            args.putBoolean("IS_FROM_ANALYSIS", isFromAnalysis);
            args.putString("extended_area", extendedArea);
            final CCBaseDialogFragment detailFragment = CBCashTurnoverDetailFragment.newInstance(args);

            // set targetFragment to get call back
            detailFragment.setTargetFragment(this, 0);
            if (navigationHelper != null) {
                navigationHelper.showFragment(detailFragment);
            }

        } else {
            final Bundle args = createDetailArgs(item);
            args.putParcelable("SELECTED_CASH_TURNOVER_DETAIL", item);
            args.putParcelable("SelectedClientInfoAccount", accountInfo);
            final CCBaseDialogFragment detailFragment = CCCashTurnoverDetailFragment.newInstance(args);

            // set targetFragment to get call back
            detailFragment.setTargetFragment(this, 0);
            if (navigationHelper != null) {
                navigationHelper.showFragment(detailFragment);
            }
        }

    }

    /**
     * Called by the date picker with a custom range. It resets paging, closes the dialog, updates
     * the label and the cache, then loads.
     */
    @Override
    public void onTimeFrameSelected(final CBTimeFrameModel timeFrame) {
        resetPaging();
        dismissDateFilterDialog();
        this.timeFrame = timeFrame;
        // timeFrameLabel exists only once the options menu has been built outside the analysis
        // flow.
        timeFrameLabel.setText(timeFrame.getLabel());
        saveTimeFrame();
        loadData();
    }

    @Override
    public void onItemSelected2(final CCSelectedItems selectedItems) {
        //check if dialog fragment
        if ("dateType".equals(selectedItems.getWidgetType())) {
            // identifiers is parsed as an int, and a non-numeric value throws
            // NumberFormatException.
            final int timeFrame = Integer.parseInt(selectedItems.getIdentifiers());
            // Value 12 opens the custom date picker inside the open dialog. Nothing loads until
            // the picker calls onTimeFrameSelected.
            if (timeFrame == 12) {
                final CBDateFragment newDialog = CBDateFragment.newInstance(createDateFilterArgs());
                newDialog.setDateChangeListener(this);

                //only allow up to -90 days back for classic mode
                if (!isFplanMode() || !isFplanData) {
                    newDialog.setMinDate(-90);
                }
                //make a child dialog to ensure that the backDialog will stay open
                showChildDialog(newDialog, selectedItems.getPreviousViewId());
                return;
            }
            // Any other value is a preset frame: reset paging, close the dialog, then build the
            // model from the number.
            resetPaging();
            dismissDateFilterDialog();
            // timeFrame was selected
            this.timeFrame = new CBTimeFrameModel(timeFrame);
            timeFrameLabel.setText(this.timeFrame.getLabel());
            // Saved before loading, so the chosen frame is remembered on the next visit.
            saveTimeFrame();
            loadData();
        }
    }

    @Override
    public void showCategoryUpdate(@NonNull PfmUserCategoryUpdateVm vm) {
        // Only rows already bound are in detailsById. For any other row nothing changes and the
        // parent gets no tags callback.
        String transactionId = vm.getTransactionId().toString();
        final CBCashTurnoverDetails detail = detailsById.get(transactionId);
        if (null != detail) {
            detail.setTags(vm.getTags());
            detail.setFlagged(vm.isFlagged());
            refreshListAdapter();
            final ICashTurnoverUpdateTagsListener tagsListener = getTagsListener();
            if (tagsListener != null) {
                tagsListener.onTagsSelected(detail.getTags());
            }
        }
    }

    /**
     * Category types are recomputed before every request, so loadTransactions always sends the
     * current mapping.
     */
    @Override
    protected void loadData() {
        // Page loads started by scrolling use the layout's progress bar; all other loads use the
        // full progress view.
        if (isRefreshing) {
            rootLayout.showProgressBar();
            isRefreshing = false;
        } else {
            showProgress();
        }
        updateCategoryFilter();
        loadTransactions();
    }

    /**
     * With reload, all loaded pages are fetched again and the parent receives the old subcategory
     * id. Without reload, only the bound row's uncertain flag is cleared and the rows are redrawn.
     * The uncertainty-clear response takes this second path with zero ids.
     */
    @Override
    public void updateCategory(final String transactionId, final Integer newCategoryId, final Integer
            oldSubCategoryId, final boolean reload) {
        if (reload) {
            reloadWithPaging();
            if (getParentFragment() instanceof ICashTurnoverUpdateCategoryListener) {
                //inform the getParentFragment of the category update
                ((ICashTurnoverUpdateCategoryListener) getParentFragment()).onCategorySelected(oldSubCategoryId, null);
            }
        } else {
            // Rows not yet bound are skipped, but the list is still redrawn.
            if (null != detailsById.get(transactionId)) {
                detailsById.get(transactionId).setCategoryUncertain(false);
            }
            refreshListAdapter();
        }
    }

    /**
     * Marks the bound row's direct debit as not reversible, so the next redraw hides its direct
     * debit icon.
     */
    @Override
    public void updateNote(final String transactionId) {
        if (null != detailsById.get(transactionId)) {
            detailsById.get(transactionId).setDirectDebitReversible(Boolean.FALSE);
        }
        refreshListAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateTokenView();

        // The serializable scroll info from onSaveInstanceState is used only when no view has
        // created one first.
        if (scrollInfo == null) {
            scrollInfo = savedInstanceState != null ? (CCListScrollInfo) savedInstanceState.getSerializable("LIST_SCROLL_INFO") : new CCListScrollInfo();
        }
    }

    /**
     * Order matters: menigaIds and isFromAnalysis must be set before loadTimeFrame, because
     * isFplanMode decides which cached frame is read. The presenter is attached here so category
     * update results can reach this view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPreferenceDefaults();
        presenter = new PfmCategoryChooserPresenter(AccountsServiceFactory.getPfmFacade(), AppConfiguration.INSTANCE, AppExecutors.INSTANCE.getBackgroundExecutor(), AppExecutors.INSTANCE.getUiExecutor());
        presenter.attachView(this);
        final Bundle args = getArguments();
        // accountInfo is used below without a null check, so the arguments must contain it.
        accountInfo = args.getParcelable("SelectedClientInfoAccount");
        isFromAnalysis = args.getBoolean("is_from_analysis", false);

        // get meniga ids
        if (isFromAnalysis) {
            // In the analysis flow the ids come from the account info itself.
            menigaIds = accountInfo.getMenigaIds();
        } else if (CBConfigHelper.getInstance().isPfmEnabled()) {
            // Outside analysis, one id is looked up by IBAN when PFM is enabled. If none is
            // cached, menigaIds stays null and isFplanMode is false.
            String menigaId = PfmIbanMenigaCache.getInstance().getMenigaId(accountInfo.getIban());
            if (null != menigaId) {
                menigaIds = new String[]{menigaId};
            }
        }

        // extract all values (from AccountInfo)
        accountNo = accountInfo.getAccountNo();
        accountCurrency = accountInfo.getAccountCurrency();
        categoryIds = accountInfo.getCategoryIds();
        tags = accountInfo.getTags();
        merchantIds = accountInfo.getMerchantIds();
        categoryType = accountInfo.getCategoryType();
        categoryColor = accountInfo.getCategoryColor();
        accountId = accountInfo.getAccountId();

        // Bundle.getLong returns 0 when the key is absent, so without this argument the id is 0
        // and matches only a booking whose id string is 0.
        transactionId = getArguments().getLong("TransactionId");
        loadTimeFrame();
    }

    /**
     * The analysis flow adds no options of its own. Otherwise the time frame is loaded if it is
     * missing, because the label shown in the menu is built from it.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (getArguments() != null) {
            isFromAnalysis = getArguments().getBoolean("is_from_analysis", false);
        }

        if (!isFromAnalysis) {
            if (null == timeFrame) {
                loadTimeFrame();
            }

            //inflate our options
            inflater.inflate(R.menu.cb_pocket_turnover_options, menu);

            // set time frame label
            timeFrameLabel = UiUtility.createCenteredTextView(getActivity());
            timeFrameLabel.setText(timeFrame.getLabel());
            // The label is a custom action view, so taps reach its own click listener rather than
            // onOptionsItemSelected.
            menu.add(Menu.FIRST, R.id.cb_menu_time_frame, 3, "time_frame_text")
                    .setActionView(timeFrameLabel)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            timeFrameLabel.setOnClickListener(view -> onTimeFrameClicked(view));
            (menu.findItem(R.id.cb_menu_category_filter)).setVisible(isFplanData);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only events tagged with the search fragment's TAG are handled. Their payload becomes the
     * search text and the list reloads from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CBGenericInterface genericInterface) {
        if (genericInterface.getEventIdentifier().equalsIgnoreCase(CBCashturnoverSearchFragment.TAG)) {
            resetPaging();
            searchText = genericInterface.payload;
            loadData();
        }
    }

    @Override
    public void onLogIn() {
    }

    /**
     * Resets the static classic-mode flag shared by every instance.
     */
    @Override
    public void onLogOut() {
        // reset Classic mode
        CBAccountsModuleConst.sCashTurnoverClassicMode = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The category filter item opens the chooser; the superclass still handles the item as
        // well.
        if (item.getItemId() == R.id.cb_menu_category_filter) {
            openCategoryChooser();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The auth listener is removed while paused. onResume adds it again only when logged in.
        this.removeAuthListener(this);
        setEmptyViewShown(false);

        dismissDateFilterDialog();
    }

    /**
     * When not authenticated, onLogOut is called directly to reset classic mode, and neither the
     * listener nor the empty view is enabled.
     */
    @Override
    public void onResume() {
        super.onResume();

        //if logged out, reset classic mode
        if (!CBLoginCredentials.isAuthenticated()) {
            onLogOut();
        } else {
            this.addAuthListener(this);
            setEmptyViewShown(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save scroll position
        saveScrollState();

        // Stores the position saved just above so onActivityCreated can read it back.
        outState.putSerializable("LIST_SCROLL_INFO", scrollInfo);
    }

    /**
     * Each call toggles one token and its filter, then reloads from page one. The token map is
     * updated before the switch, so the amount cases see the new state. Example: starting with no
     * tokens, picking -333 sets expensesFilter to 0. Picking -444 next finds -333, so both filters
     * become null while both tokens show.
     */
    @Override
    public void onCategorySelected(final Integer categoryType, final String categoryName) {
        //store the selected token
        if (selectedTokens.containsKey(categoryType)) {
            selectedTokens.remove(categoryType);
        } else {
            selectedTokens.put(categoryType, categoryName);
        }
        // check which category was selected
        switch (categoryType) {
            case -111:
                // toggle pendingFilter
                pendingFilter = !pendingFilter;
                break;
            case -222:
                //toggle uncertainFilter
                uncertainFilter = !uncertainFilter;
                break;
            case -333:
                //toggle expenseFilter
                if (selectedTokens.containsKey(-444)) {
                    expensesFilter = null;
                    incomesFilter = null;
                } else {
                    // Zero marks the filter as active and null turns it off.
                    expensesFilter = expensesFilter == null ? new BigDecimal(0) : null;
                }
                break;
            case -444:
                //toggle incomesFilter
                if (selectedTokens.containsKey(-333)) {
                    expensesFilter = null;
                    incomesFilter = null;
                } else {
                    incomesFilter = incomesFilter == null ? new BigDecimal(0) : null;
                }
                break;
            // Any other id is a category and is toggled in selectedCategoryIds. categoryType is an
            // Integer, so remove deletes that value, not an index.
            default:
                // check if categories id was transmitted and reverse the value
                if (selectedCategoryIds.contains(categoryType)) {
                    selectedCategoryIds.remove(categoryType);
                } else {
                    selectedCategoryIds.add(categoryType);
                }
                // array version
                categoryIds = selectedCategoryIds.toArray(new Integer[selectedCategoryIds.size()]);
                break;
        }
        // Paging is reset so the new filter set starts again at the first page.
        resetPaging();
        loadData();
    }

    /**
     * handler for returned {@link CBAccountInfoEvent}
     *
     * @param event received from webservice
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CBAccountInfoEvent event) {
        // The event bus delivers events for every sender, so only answers to this fragment's own
        // requests are used.
        if (!event.isSenderEqualTo(this)) {
            return;
        }
        final Object response = event.getResponse();

        // update the filter tokens
        updateTokenView();
        // The progress bar is hidden for every response before the checks below.
        hideProgressBar();

        // A null response or an empty event both show the fallback views and leave the list
        // untouched.
        if (response == null) {
            showLoadError();
            return;
        }
        if (event.isEmpty()) {
            showLoadError();
            return;
        }

        // The uncertainty-clear answer carries the transaction id in its bundle, and the row is
        // updated in place without reloading.
        if (response instanceof MWPfmTransactionCategoryUncertaintyClearResponse) {

            this.updateCategory(Long.toString(event.getBundle().getLong("TRANSACTION_ID")),
                    0, 0, false);
            hideProgressBar();
            return;
        } else if (response instanceof MWTransactionsExtendedResponse) {
            // The response is handled only if it is one of these two types.
            handleTransactionsResponse((MWTransactionsExtendedResponse) response);
        }
    }

    /**
     * Receives service errors, this handler uses the request object to distinguish between
     * {@link MWPfmTransactionCategoryUncertaintyClearRequest} and {@link MWTransactionsExtendedRequest}
     *
     * @param event CCServiceErrorEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CCServiceErrorEvent event) {
        // Error events for other senders are ignored, as they are for successful answers.
        if (!event.isSenderEqualTo(this)) {
            return;
        }
        hideProgressBar();

        // check if it was MWPfmUncertaintyClearRequest
        if (event.getReqObj() instanceof MWPfmTransactionCategoryUncertaintyClearRequest) {
            // The toast and the redraw bring back the row's uncertain icon, which
            // confirmUncertainCategory had swapped for a check mark.
            UiAlertUtility.showToastMessage(getResources().getString(R.string.cb_general_error_message), false);
            refreshListAdapter();
        } else if (event.getReqObj() instanceof MWTransactionsExtendedRequest) {
            // When rows are already shown and a later page fails, a toast keeps the list in place.
            // A failing first page, or a failure with no rows yet, shows the fallback views.
            final BaseAdapter adapter = getArrayAdapter(listView);
            if (adapter != null && !adapter.isEmpty() && scrollPaging.getPageNumber() > 1) {
                UiAlertUtility.showToastMessage(event.getErrorMessage(), false);
            } else {
                showLoadError();
            }
        }
    }

    /**
     * Receives system errors, this handler uses the request object to distinguish between
     * {@link MWPfmTransactionCategoryUncertaintyClearRequest} and {@link MWTransactionsExtendedRequest}
     *
     * @param event CCSystemErrorEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CCSystemErrorEvent event) {
        // Handles system-level failures the same way the service error handler does.
        if (!event.isSenderEqualTo(this)) {
            return;
        }
        hideProgressBar();
        // check, if its PfmUncertaintyClearRequest
        if (event.getReqObj() instanceof MWPfmTransactionCategoryUncertaintyClearRequest) {
            UiAlertUtility.showToastMessage(getResources().getString(R.string.cb_general_error_message), false);
            refreshListAdapter();
        } else if (event.getReqObj() instanceof MWTransactionsExtendedRequest) {
            // Later-page failures keep the rows; otherwise the fallback views replace the list.
            final BaseAdapter adapter = getArrayAdapter(listView);
            if (adapter != null && !adapter.isEmpty() && scrollPaging.getPageNumber() > 1) {
                UiAlertUtility.showToastMessage(event.getErrorMessage(), false);
            } else {
                showLoadError();
            }
        }
    }

    /**
     * Binds each booking row. Fragment fields such as isFplanData, isFromAnalysis, categoryType
     * and defaultScreenMode are read at bind time, so changes to them show on the next redraw.
     */
    class FPlanCashTurnoverListAdapter extends ArrayAdapter<CBCashTurnoverDetails> {

        /**
         * The list is passed on by reference, so rows appended to details are seen here.
         */
        public FPlanCashTurnoverListAdapter(List<CBCashTurnoverDetails> listEntries) {
            super(getActivity(), R.layout.cb_account_turnover_booking_listitem, listEntries);
        }

        /**
         * Black is the default, and it is also used in the analysis flow when category filter mode
         * is on. Otherwise the analysis flow uses the fragment's category color. Elsewhere,
         * excluded categories get the excluded color and all other categories their own color
         * code. Example: outside analysis, a category of type Excluded ignores its color code.
         */
        private int getCategoryColor(final PfmSubCategory category) {
            int color = Color.BLACK;
            if (!isFromAnalysis || !isCategoryFilterMode()) {
                if (isFromAnalysis) {
                    // use category color
                    color = categoryColor;
                } else if (category != null && "Excluded".equalsIgnoreCase(category.getCategoryType())) {
                    color = PfmColorMap.INSTANCE.getEXCLUDED_CATEGORY_COLOR();
                } else if (category != null && category.getColorCode() != null) {
                    int colorCode = category.getColorCode();
                    color = colorCode;
                }
            }
            return color;
        }

        /**
         * Anticipated bookings and a null item share the anticipated header key; all other
         * bookings use their transaction date.
         */
        private String getDateHeaderText(CBCashTurnoverDetails item) {
            String dateHeaderKeyText = getString(R.string.cb_pocket_fplan_anticipated_bookings_header_key);
            if (item != null) {
                if (!item.isAnticipated()) {
                    dateHeaderKeyText = item.getTransactionDate();
                }
            }
            return dateHeaderKeyText;
        }

        /**
         * Some views are looked up only for one value of isTablet. categoryIcon and
         * valueDateView exist only when it is true, and separatorView only when it is false. Code
         * that uses them must follow the same condition.
         */
        private void initViewHolder(FinancePlannerViewHolder viewHolder, View convertView) {
            viewHolder.dateHeaderView = convertView.findViewById(R.id.listitem_center_text_bookingdate);
            viewHolder.amountView = convertView.findViewById(R.id.listitem_right_text_turnoveramount);

            viewHolder.categoryView = convertView.findViewById(R.id.listitem_right_text_category);
            viewHolder.counterpartView = convertView.findViewById(R.id.listitem_left_text_bookingtext);
            viewHolder.anticipatedIcon =
                    convertView.findViewById(R.id.cb_pocket_fplan_booking_antipicated_imageview);
            // The anticipated icon is tinted once, when the holder is created, and recycled rows
            // keep that tint.
            CoreUiUtilityKt.tintImage(viewHolder.anticipatedIcon, ContextCompat.getColor(getContext(), R.color.active_color));
            viewHolder.uncertainIcon =
                    convertView.findViewById(R.id.fplan_bookings_uncertain_category_image_view);
            viewHolder.purposeView = convertView.findViewById(R.id.listitem_left_text_spendingpurpose);
            viewHolder.splitIcon = convertView.findViewById(R.id.fplan_bookings_split_image_view);
            viewHolder.flaggedIcon = convertView.findViewById(R.id.cb_pocket_fplan_booking_flagged_imageview);
            viewHolder.tagsIcon = convertView.findViewById(R.id.cb_pocket_fplan_booking_tags_imageview);
            viewHolder.directDebitIcon =
                    convertView.findViewById(R.id.fplan_bookings_direct_debit_image_view);

            if (CCConfigBase.isTablet()) {
                viewHolder.categoryIcon = convertView.findViewById(R.id.listitem_left_imageview_category_icon);
                viewHolder.valueDateView =
                        convertView.findViewById(R.id.listitem_center_text_valuedate);
            } else {
                viewHolder.separatorView =
                        convertView.findViewById(R.id.cb_pocket_fplan_booking_divider);
            }

            // The holder is stored as the view tag so getView can reuse it for recycled rows.
            convertView.setTag(viewHolder);
        }

        /**
         * Category type 5 is the value that updateCategoryFilter maps to no type restriction.
         */
        private boolean isCategoryFilterMode() {
            return categoryType == 5;
        }

        /**
         * Shown from the anticipated icon on every row; the tapped view itself is not used.
         */
        private void showInfoDialog(View view) {
            UiAlertUtility.showInfoDialog(getResources().getString(R.string.cb_pocket_nodetail),
                    getResources().getString(R.string.cb_pocket_fplan_anticipated_bookings_info),
                    getChildFragmentManager(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * position is the index that getView received for this adapter, so the row is read from
         * the unwrapped adapter without header offsets.
         */
        private void openKeywordDetail(int position, View view) {
            final CBCashTurnoverDetails cbCashTOver =
                    (CBCashTurnoverDetails) getArrayAdapter(listView).getItem(position);
            if (cbCashTOver != null) {
                openDetail("keyword", cbCashTOver, accountInfo);
            }
        }

        /**
         * Shows a check mark at once and asks the server to clear the uncertainty. The success
         * event calls updateCategory, while an error event shows a toast and redraws.
         * Long.parseLong throws NumberFormatException for a non-numeric id.
         */
        private void confirmUncertainCategory(CBCashTurnoverDetails item, View view) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(CBCashTurnoverWidgetFragment.this);
            ((ImageView) view).setImageResource(R.drawable.ic_check_green_circle);

            // Progress is shown until one of the event handlers hides it.
            showProgress();
            //check if there is a transactionId
            if (item.getTransactionId() != null) {
                //get transaction id from CashTurnover
                long transactionId = Long.parseLong(item.getTransactionId());

                accountsFacade.categoryUncertaintyClear(transactionId, CBCashTurnoverWidgetFragment.this);
            } else {
                // Without an id, the redraw brings back the uncertain icon in place of the check
                // mark.
                UiAlertUtility.showToastMessage(getResources().getString(R.string.cb_general_error_message), false);
                hideProgressBar();
                refreshListAdapter();
            }
        }

        /**
         * Anticipated amounts are drawn in black for both amount and currency, with any # removed
         * from the hex string before it is passed on. All other amounts get the colored indicator
         * from CCColorUtil.
         */
        private void setAmountColor(boolean anticipated, TextView view, String amount, String currency) {
            if (anticipated) {
                String collorString =
                        CoreUiUtility.INSTANCE.toHexColor(ContextCompat.getColor(getContext(),
                                R.color.black));
                collorString = collorString.replace("#", "");
                CCColorUtil.INSTANCE.setTwoColoredValues(view, amount, collorString, currency, collorString);
            } else {
                CCColorUtil.INSTANCE.setAmountWithIndicator(view, amount, currency);
            }
        }

        /**
         * Colors are set on every bind, because recycled views keep the previous row's colors.
         */
        private void setTextColors(boolean anticipated, FinancePlannerViewHolder viewHolder) {
            if (anticipated) {
                final int anticipatedTextColor = ContextCompat.getColor(getContext(), R.color.black);
                viewHolder.counterpartView.setTextColor(anticipatedTextColor);
                viewHolder.dateHeaderView.setTextColor(anticipatedTextColor);
                viewHolder.purposeView.setTextColor(anticipatedTextColor);
            } else {
                final int darkGrey = ContextCompat.getColor(getContext(), R.color.grey_dark);
                final int categoryPurposeGrey = ContextCompat.getColor(getContext(), R.color.black);
                viewHolder.counterpartView.setTextColor(darkGrey);
                // The date header color depends on defaultScreenMode only for booked rows.
                viewHolder.dateHeaderView.setTextColor(defaultScreenMode ? darkGrey : categoryPurposeGrey);
                viewHolder.purposeView.setTextColor(categoryPurposeGrey);
            }
        }

        /**
         * On a phone, rows are grouped under a date header. It shows on the first row
         * and wherever the header text differs from the row above. All anticipated rows share one
         * header key, so together they form a single group.
         */
        private void bindDateHeader(int position, FinancePlannerViewHolder viewHolder) {
            // display the date header
            final CBCashTurnoverDetails item = getItem(position);

            // On a tablet, each row shows its own transaction date and the separator view, which
            // is null there, is not touched.
            if (!CCConfigBase.isTablet()) {
                final String header = getDateHeaderText(item);
                // the first item always shows its header, the others only if it differs from the previous one
                boolean showHeader = position == 0;
                // Example: dates A, A, B give headers at positions 0 and 2. Three anticipated rows
                // in a row share one key and get a single header.
                if (!showHeader) {
                    showHeader = !header.equals(getDateHeaderText(getItem(position - 1)));
                }

                if (showHeader) {

                    // show the anticipated icon only if the item is anticipated
                    if (item.isAnticipated()) {
                        viewHolder.anticipatedIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.anticipatedIcon.setVisibility(View.GONE);
                    }

                    // if we need the date header, also display a
                    // separator
                    viewHolder.separatorView.setVisibility(View.VISIBLE);
                    viewHolder.dateHeaderView.setVisibility(View.VISIBLE);
                    viewHolder.dateHeaderView.setText(header);
                } else {
                    // otherwise hide the separator and header and anticipated icon
                    viewHolder.separatorView.setVisibility(View.GONE);
                    viewHolder.anticipatedIcon.setVisibility(View.GONE);
                    viewHolder.dateHeaderView.setVisibility(View.GONE);
                }
            } else {
                // Anticipated rows on a tablet show their transaction date here, while getView can
                // put the anticipated label in the value date view.
                viewHolder.dateHeaderView.setText(item.getTransactionDate());
            }
        }

        /**
         * Subcategories use their parent's icon. A resId of -1, either because there is no
         * category or because of the lookup result, clears the icon so a recycled row shows none.
         */
        private void bindCategoryIcon(FinancePlannerViewHolder viewHolder, PfmSubCategory pfmSubCategory, int color) {
            int resId = -1;

            if (pfmSubCategory != null && pfmSubCategory.getCategoryID() != null) {
                // icons are only available for categories
                Integer categoryId;
                if (pfmSubCategory.getParentCategoryID() != null) {
                    categoryId = pfmSubCategory.getParentCategoryID().intValue();
                } else {
                    categoryId = pfmSubCategory.getCategoryID().intValue();
                }
                resId = CBAssetsUtils.getIconResId(categoryId);
            }

            // if found, display, otherwise clear icon
            if (resId != -1) {
                final Drawable icon = ContextCompat.getDrawable(getContext(), resId);
                viewHolder.categoryIcon.setImageDrawable(icon);
                viewHolder.categoryIcon.setColorFilter(color);
            } else {
                viewHolder.categoryIcon.setImageDrawable(null);
                viewHolder.categoryIcon.setColorFilter(null);
            }
        }

        /**
         * The click listener captures this row's position and is replaced on every bind.
         */
        private void bindTagsIcon(int position, FinancePlannerViewHolder viewHolder, CBCashTurnoverDetails item) {
            if (item.getTags() != null && item.getTags().length > 0) {
                viewHolder.tagsIcon.setVisibility(View.VISIBLE);
                if (isCategoryFilterMode()) {
                    viewHolder.tagsIcon.setColorFilter(categoryColor);
                }
                viewHolder.tagsIcon.setOnClickListener(view -> {

                    openKeywordDetail(position, view);
                });
            } else {
                viewHolder.tagsIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Prefers the accounting opponent and falls back to the SEPA opponent. An opponent of
         * n.a., in any letter case, is shown as blank. equalsIgnoreCase is called on both getters,
         * so neither may return null.
         */
        private void bindCounterpart(FinancePlannerViewHolder viewHolder, CBCashTurnoverDetails item) {
            String opponent = "";
            if (!item.getAccountingOpponent().equalsIgnoreCase("")) {
                opponent = item.getAccountingOpponent();
            } else if (!item.getSepaAccountingOpponent().equalsIgnoreCase("")) {
                opponent = item.getSepaAccountingOpponent();
            }

            if ("n.a.".equalsIgnoreCase(opponent)) {
                viewHolder.counterpartView.setText("");
            } else {
                viewHolder.counterpartView.setText(opponent);
            }
        }

        /**
         * The icon is shown only for uncertain categories the user has not confirmed, tinted with
         * the row's category color. Its click listener is set even while the icon is hidden.
         */
        private void bindUncertainIcon(FinancePlannerViewHolder viewHolder, CBCashTurnoverDetails item, int color) {
            // check if category is question marked
            if (item.isCategoryUncertain() && !item.isUserConfirmedUncertainty()) {
                viewHolder.uncertainIcon.setImageResource(R.drawable.cb_ic_category_uncertain);
                viewHolder.uncertainIcon.setVisibility(View.VISIBLE);
                viewHolder.uncertainIcon.setColorFilter(color);
            } else {
                viewHolder.uncertainIcon.setVisibility(View.GONE);
            }

            viewHolder.uncertainIcon.setOnClickListener(view -> {
                confirmUncertainCategory(item, view);
            });
        }

        /**
         * A split row gets the split icon only when its amount differs from the original amount;
         * anticipated rows never get it.
         */
        private boolean isSplitAmount(CBCashTurnoverDetails item) {
            return !item.isAnticipated() && item.isSplitChild()
                    && !item.isAmountAndOriginalAmtEqual();
        }

        /**
         * Binding order: reset texts and colors, record the row in detailsById, look up the
         * category and its color, then fill texts, icons, the header, the counterpart, the amount
         * and the direct debit icon. Each icon's visibility is set on every call because rows are
         * recycled.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            final FinancePlannerViewHolder viewHolder2;
            final View view;
            final CBCashTurnoverDetails item;

            if (convertView != null) {  // if the view is not null, then reuse the view.
                viewHolder2 = (FinancePlannerViewHolder) convertView.getTag();
                view = convertView;
            } else {  // if the view is null, inflate the view and assign the view holder
                view = LayoutInflater.from(getActivity()).inflate(R.layout.cb_account_turnover_booking_listitem, parent, false);
                viewHolder2 = new FinancePlannerViewHolder();
                initViewHolder(viewHolder2, view);
            }

            // Texts are cleared first, so a recycled row shows nothing stale when a field below is
            // skipped.
            viewHolder2.clearTexts();
            // get booking item
            item = getItem(position);
            setTextColors(item.isAnticipated(), viewHolder2);

            //hold reference to CCCashTurnoverDetails item
            detailsById.put(item.getTransactionId(), item);
            // property-based search (by categorie + sub-categorie id)
            final PfmSubCategory category = accountsFacade.getSubcategory(item.getCategorieID());
            // This local variable shadows the fragment field of the same name inside this method.
            final int categoryColor = getCategoryColor(category);

            // For classic data, the booking type text fills the category view. If the row has a
            // category id, the category name set below replaces it.
            if (!isFplanData) {
                viewHolder2.categoryView.setText(item.getBookingTypeText());
            }

            // With a category id, the SEPA purpose and the category name are shown; otherwise the
            // accounting message fills the purpose line.
            if (item.getCategorieID() != null) {
                viewHolder2.purposeView.setText(item.getSepaPurpose());
                viewHolder2.categoryView.setText(category != null ? category.getCategoryName() : "");
                viewHolder2.categoryView.setTextColor(categoryColor);
            } else {
                // no finance planner data available
                viewHolder2.purposeView.setText(item.getAccountingMessage());
            }

            // category icon
            if (defaultScreenMode) {
                // Category icons are drawn only in default screen mode.
                bindCategoryIcon(viewHolder2, category, categoryColor);
            }
            CoreUiUtilityKt.setVisible(viewHolder2.splitIcon, isSplitAmount(item));
            CoreUiUtilityKt.setVisible(viewHolder2.flaggedIcon, item.isFlagged());

            // check if category is uncertain
            bindUncertainIcon(viewHolder2, item, categoryColor);

            // check if tags are set
            bindTagsIcon(position, viewHolder2, item);

            //value date set text and show anticipated image
            if (defaultScreenMode) {
                // Anticipated rows show the anticipated label as their value date; booked rows
                // show their value date.
                if (item.isAnticipated()) {
                    //show the anticipated label as value date
                    viewHolder2.valueDateView.setText(R.string.cb_pocket_fplan_anticipated_bookings_header_key);

                    //show image for anticipated bookings
                    viewHolder2.anticipatedIcon.setVisibility(View.VISIBLE);
                } else {

                    //set valueDate if booking is not anticipated
                    viewHolder2.valueDateView.setText(item.getValueDate());

                    viewHolder2.anticipatedIcon.setVisibility(View.GONE);
                }
            }
            // The anticipated icon opens the info dialog; the listener is set on every row.
            viewHolder2.anticipatedIcon.setOnClickListener(iconView -> {
                showInfoDialog(iconView);
            });

            // bindDateHeader runs after the anticipated block. On a phone it sets the anticipated
            // icon's visibility again from the header rule.
            bindDateHeader(position, viewHolder2);

            bindCounterpart(viewHolder2, item);

            String amount;
            // The amount is formatted with its sign from the debit or credit marker before it is
            // colored.
            if (item.getAmount() != null) {
                amount = FormatterUtils.formatWithSign(item.getDebitCredit(), item.getAmount());
                setAmountColor(item.isAnticipated(), viewHolder2.amountView, amount, item.getCurrency());
            } else {
                // n.a. is shown when the booking has no amount.
                amount = "n.a.";
                viewHolder2.amountView.setText(amount);
            }

            // bind direct debit icon
            if (item.isDirectDebitReversiable()) {
                // The direct debit icon is tinted each time it is shown.
                viewHolder2.directDebitIcon.setVisibility(View.VISIBLE);
                UiUtility.tintDrawable(viewHolder2.directDebitIcon.getDrawable(), R.color.new_active_color);
            } else {
                viewHolder2.directDebitIcon.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Caches the row's views. Some stay null depending on isTablet, as initViewHolder describes.
     */
    static class FinancePlannerViewHolder {

        TextView dateHeaderView;
        TextView valueDateView;
        TextView counterpartView;
        TextView amountView;
        TextView categoryView;
        TextView purposeView;
        ImageView uncertainIcon;
        ImageView splitIcon;
        ImageView flaggedIcon;
        ImageView tagsIcon;
        ImageView categoryIcon;
        ImageView anticipatedIcon;
        ImageView directDebitIcon;
        View separatorView;

        /**
         * Called at the start of every bind. Only the text views are reset; icon visibility is set
         * by the bind methods.
         */
        void clearTexts() {
            dateHeaderView.setText("");
            categoryView.setText("");
            amountView.setText("");
            counterpartView.setText("");

            // valueDateView is only looked up on a tablet, so it is cleared only then.
            if (CCConfigBase.isTablet()) {
                valueDateView.setText("");
            }
        }
    }
}
