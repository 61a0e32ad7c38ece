package de.melretix.accounts.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import de.melretix.CCMainFrontFragment;
import de.melretix.accounts.ui.turnover.CBCashTurnoverWidgetFragment;
import de.melretix.banking.view.CashTransfersAndTemplatesFragment;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.webview.model.JsBridgeFunnelNavigationData;
import de.melretix.coreui.widgets.horizontalScroller.CBDefaultHorizontalTabAdapter;
import de.melretix.coreui.widgets.horizontalScroller.CBTabItem;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.depot.ui.AccountSelectionListener;
import de.melretix.depot.ui.CBCashturnoverSearchFragment;
import de.melretix.depot.ui.CBDepotDetailWidgetFragment;
import de.melretix.depot.ui.CCCashTurnoverDetailFragment;
import de.melretix.depot.ui.CCDepotUtility;
import de.melretix.depot.ui.cbam.view.CbamDetailsFragment;
import de.melretix.depot.ui.cbam.view.CbamWmCmsDisclaimerFragment;
import de.melretix.module.accounts.CBAccountsUtils;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.trading.view.savingsplan.SavingsPlanFunnelFragment;
import de.melretix.utils.CBGenericInterface;
import de.melretix.widgets.CCViewPager;
import de.melretix.widgets.bottomsheet.BottomSheet;
import de.melretix.widgets.indicator.CirclePageIndicator;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment as the main screen if a user navigates to "Meine Finanzen".
 * It shows depot information depending the corresponding account.
 *
 */
public final class CBAccountsMainScreenFragment extends CCBaseFragment
        implements AccountSelectionListener, AuthenticationListener, ICCTrackingScreenData,
        AdapterView.OnItemSelectedListener, CBAccountsHeaderFragment.OnBankChangeListener, AccountsNavigationListener {

    private PfmAccountInfo account;
    private Bundle tabArguments;
    private String bankName;
    private BottomSheet bottomSheet;

    /**
     * Static, so every instance shares this one object; trackTabSelection overwrites both names
     * before each use.
     */
    private static final TrackingAction sharedTrackingAction = new TrackingAction();

    private int initialTabIndex;

    /**
     * -1 is depot, -2 cash account, -3 managed account. Any other value makes
     * createFragmentForAccount and onResume throw. It is read in onCreate and rewritten by
     * onAccountSelected.
     */
    private int accountType;
    private Long transactionId;

    /**
     * Pending navigation target from the "DESTINATION" argument. openPendingDetail clears it, so
     * the turnover detail opens at most once.
     */
    private String destination;
    private final CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    /**
     * if this fragment is replaced by another fragment, and return back, then don't do the tab handling
     */
    private boolean restoreNeeded = true;
    private CirclePageIndicator pageIndicator;
    private CCViewPager viewPager;
    private CCHorizontalScrollerTab tabScroller;
    private static final int INDEX_CACHE_NONE = -1;
    /**
     * The currently shown tab position in the horizontal scroller
     */
    private int currentTabIndex = INDEX_CACHE_NONE;
    private View rootView;
    /**
     * Kept across view recreation so that setupViews reapplies the last swipe state. Only
     * enableSwipe and disableSwipe set it.
     */
    private boolean swipeEnabled;

    /**
     * The currently selected tab of the Viewpager.
     */
    private int selectedPageIndex = INDEX_CACHE_NONE;

    /**
     * The transaction ID for the transaction whose details are to be shown initially.
     */
    private String transactionIdExtra;
    /**
     * The tab position last reported to tracking.
     */
    private int lastTrackedTab = INDEX_CACHE_NONE;
    /**
     * Kept in a field so onDestroyView can remove it while it is still posted.
     */
    private FragmentReplacer fragmentReplacer;

    @Override
    public void onFunnelNavigation(@NotNull JsBridgeFunnelNavigationData data) {
        // Replaces the whole main container, not the child router, and adds a back stack entry so
        // Back returns here. On return, onActivityCreated finds the tagged child and skips the
        // restore.
        SavingsPlanFunnelFragment fragment = SavingsPlanFunnelFragment.newInstance(data);
        getParentFragmentManager().beginTransaction().replace(R.id.main_container, fragment)
                .addToBackStack("SavingsPlanFunnelTag").commit();
    }

    @Override
    public void onMarketSecurity(CBMarketSecurity security) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRIMEDATA", security);
        getParentFragmentManager().beginTransaction().replace(R.id.main_container, CBSnapshotFragment.newInstance(bundle))
                .addToBackStack("CBSnapshotFragment").commit();
    }

    @Override
    public void onBankNameChanged(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Updates the swipe state and passes the given account to the performance fragments of the viewPager.
     */
    private void updateAccountInfo(PfmAccountInfo info) {
        CBAccountPerformanceFragment performanceFragment;
        // Depots and managed accounts turn swiping off and hide the indicator. Other accounts turn
        // it on.
        if (CCDepotUtility.isDepotType(info.getAccountTypeDescription()) || CBAccountsUtils.isManagedAccount(info)) {
            disableSwipe();
        } else {
            enableSwipe();
        }
        // Page 1 holds the performance fragment only on a phone. For a page not
        // instantiated yet, the adapter returns null.
        Fragment tmpFragment = AccountsPerformanceAdapter
                .getPageFragment((AccountsPerformanceAdapter) viewPager.getAdapter(), 1);
        // if the in index 1 fragment is the CBAccountPerformanceFragment then put it into an internal variable.
        if (tmpFragment instanceof CBAccountPerformanceFragment) {
            //noinspection ConstantConditions
            performanceFragment = CCUtils.INSTANCE.cast(tmpFragment);
        } else {
            performanceFragment = null;
        }
        // The fragment does not exist yet, so the account is posted as sticky for it to pick up
        // later. onResume removes that sticky event again.
        if (!CCConfigBase.isTablet() && performanceFragment == null) {
            eventBus.postStickyEvent(info);
        }
        // if the CBAccountPerformanceFragment was found update it with the account
        if (performanceFragment != null) {
            // Stays null while PFM is disabled, and updateAccount receives it that way.
            String menigaId = null;

            // show PFM part of a fragment only if PFM is activated
            if (CBConfigHelper.getInstance().isPfmEnabled()) {
                menigaId = PfmIbanMenigaCache.getInstance().getMenigaId(info.getIban());
            }

            performanceFragment.updateAccount(info.getAccountNo(), menigaId);
        }

        // on a tablet, the CBAccountPerformanceFragment is held by the CBCashturnoverSearchFragment at index 1
        if (CCConfigBase.isTablet()) {
            tmpFragment = AccountsPerformanceAdapter.getPageFragment(((AccountsPerformanceAdapter) viewPager.getAdapter()), 1);
            if (tmpFragment instanceof CBCashturnoverSearchFragment) {
                final CBAccountPerformanceFragment accountPerformanceFragment = ((CBCashturnoverSearchFragment) tmpFragment)
                        .getAccountPerformanceFragment();
                // check if it already exist.
                if (accountPerformanceFragment != null) {
                    String menigaId = null;

                    // show PFM part of a fragment only if PFM is activated
                    if (CBConfigHelper.getInstance().isPfmEnabled()) {
                        menigaId = PfmIbanMenigaCache.getInstance().getMenigaId(info.getIban());
                    }

                    accountPerformanceFragment.updateAccount(info.getAccountNo(), menigaId);
                } else {
                    // The nested performance fragment is not created yet, so the account goes out
                    // as a sticky event instead.
                    eventBus.postStickyEvent(info);
                }
            }
        }

    }

    /**
     * Tracks a tab selection. The first selection is not tracked.
     *
     * @param index
     */
    private void trackTabSelection(final int index) {
        // The start value INDEX_CACHE_NONE skips tracking of the first selection. Indices other
        // than 0 and 1 are recorded but never tracked.
        if (lastTrackedTab != INDEX_CACHE_NONE) {
            if (index == 0) {
                sharedTrackingAction.setActionName("Ums\u00e4tzeTouched");
                sharedTrackingAction.setScreenName(getScreenName());
                CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(
                        sharedTrackingAction);
            } else if (index == 1) {
                sharedTrackingAction.setActionName("ZahlungsverkehrTouched");
                sharedTrackingAction.setScreenName(getScreenName());
                CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(
                        sharedTrackingAction);
            }
        }
        lastTrackedTab = index;
    }

    /**
     * Getter.
     *
     * @param arguments
     * @return A fragment for the given account type.
     * @throws IllegalArgumentException, if an undefined type is given.
     */
    private Fragment createFragmentForAccount(final Bundle arguments) {
        // tabArguments stays null until a cash account is selected. In that case an empty plain
        // Fragment is returned instead of throwing.
        if (arguments == null) {
            return new Fragment();
        }

        CCBaseFragment fragment;

        // Must match the values set by onCreate and onAccountSelected. A missing "accountType"
        // argument reads as 0 and throws here.
        switch (accountType) {
            case -1: // depot
                CBDepotDetailWidgetFragment depotFragment = CBDepotDetailWidgetFragment.newInstance(arguments);
                fragment = depotFragment;

                // add NavigationHelper to fragment.
                depotFragment.setNavigationListener(this);

                break;
            case -2: // account
                fragment = CBCashTurnoverWidgetFragment.newInstance(arguments);

                break;
            case -3: // managed account
                // In the WM app only the disclaimer is shown, and no navigation listener is set.
                if (CCConfigBase.Companion.isWmApp()) {
                    fragment = CbamWmCmsDisclaimerFragment.newInstance();
                } else {
                    CbamDetailsFragment cbamFragment = CbamDetailsFragment.newInstance(arguments);
                    fragment = cbamFragment;

                    // add NavigationHelper to fragment.
                    cbamFragment.setNavigationListener(this);
                }

                break;

            default:
                throw new IllegalArgumentException("specified accountType not defined.");
        }

        return fragment;
    }

    /**
     * Resets the Main screen to its beginning state.
     */
    private void resetToMainScreen() {
        if (getActivity() == null) {
            return;
        }

        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }

        // The count is taken once. Each popBackStack call enqueues one pop, so all entries present
        // now get removed.
        int bsCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < bsCount; i++) {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        // After the pops are queued, the main container is reset to the front screen.
        CBFragmentUtils.replaceFragmentByClassName(getActivity().getSupportFragmentManager(), R.id.main_container, CCMainFrontFragment.createWithArguments(null));
    }

    /**
     * Show a tab by the given position.
     *
     * @param pos 0 for the turnovers, 1 for the transfers
     */
    private void showTab(final int pos) {
        switch (pos) {
            case 0:
                currentTabIndex = 0;
                Fragment fragment = createFragmentForAccount(tabArguments);
                // Both tabs use the same accountType tag, so onActivityCreated detects either one
                // as an existing child.
                CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), R.id.CBMainActivityRouter, fragment,
                        accountType + "");
                break;

            case 1:
                currentTabIndex = pos;

                fragment = CashTransfersAndTemplatesFragment.newInstance(tabArguments, pos);
                CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), R.id.CBMainActivityRouter,
                        fragment, accountType + ""); // use the tag of the put fragment above
                // Stored in the arguments so that a recreated view reopens transfers through
                // createContentView. Tab 0 does not write the index back.
                getArguments().putInt("SelectedTabIndex", 1);

                break;

            default:
                throw new IllegalArgumentException("pos not defined.");
        }
    }

    /**
     * Creates a new instance of CBAccountsMainScreenFragment with the given arguments.
     *
     * @param args
     * @return Instance of this fragment
     */
    public static CBAccountsMainScreenFragment newInstance(final Bundle args) {
        CBAccountsMainScreenFragment fragment = new CBAccountsMainScreenFragment();
        fragment.setArguments(args);

        // account stays null until onAccountSelected. onCreateOptionsMenu treats null like a
        // depot.
        fragment.account = null;
        return fragment;
    }

    /**
     * If a pending destination was found in Arguments then initiate navigation to it.
     */
    private void openPendingDetail() {
        // Runs only for the "TURNOVER_DETAIL" destination with a transaction id. Clearing
        // destination makes it run once, even when navigationHelper is null and nothing is shown.
        if (transactionIdExtra != null && "TURNOVER_DETAIL".equals(destination)) {
            CCCashTurnoverDetailFragment detailFragment = CCCashTurnoverDetailFragment
                    .newInstanceForTransaction(transactionIdExtra, account);

            destination = null;

            if (navigationHelper != null) {
                navigationHelper.showFragment(detailFragment);
            }
        }
    }

    /**
     * Schedules a replacement of the fragment shown on the main account view.
     *
     * @param bundle The data of the fragment to be replaced.
     */
    private void scheduleFragmentReplacement(Bundle bundle) {
        // Assigned before the view check so that onDestroyView can cancel it. Without a view,
        // nothing is posted.
        fragmentReplacer = new FragmentReplacer(bundle);
        View view = getView();
        if (view == null) {
            return;
        }
        // Posting defers the replacement to a later message. run then checks isVisible before
        // touching child fragments.
        view.post(fragmentReplacer);
    }

    @Override
    public String getScreenName() {
        // Managed accounts (-3) also report the depot screen name.
        if (accountType == -2) {
            return "MeineFinanzen:Account:Detail";
        }
        return "MeineFinanzen:Depot:Detail";
    }

    @Override
    public String getSection() {
        return "MeineFinanzen";
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // A tagged child already present means a return from the back stack. onAccountSelected
        // then keeps that child once instead of replacing it.
        if (getChildFragmentManager().findFragmentByTag(accountType + "") != null) {
            restoreNeeded = false;
        } else {
            restoreNeeded = true;
        }

        setupViews();

        // currentTabIndex is INDEX_CACHE_NONE until showTab has run.
        tabScroller.setCurrentTab(currentTabIndex);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // forward the result to the child fragments
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // The arguments must be present. Missing keys read as 0, 0L or null, and an accountType of
        // 0 makes onResume throw.
        accountType = bundle.getInt("accountType");

        transactionId = bundle.getLong("TransactionId");

        transactionIdExtra = bundle.getString("TRANSACATION_ID");

        destination = bundle.getString("DESTINATION");
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // A managed account gets no items. A null account, depot or credit card loses the share
        // item. Other accounts inflate this screen's menu.
        if (account != null && CBAccountsUtils.isManagedAccount(account)) {
            menu.clear();
        } else if (account == null || CBAccountsUtils.Companion.isDepot(account) || CBAccountsUtils.Companion.isCreditCard(account)) {
            if (menu.findItem(R.id.share_data_item) != null) {
                menu.removeItem(R.id.share_data_item);
            }
        } else {
            inflater.inflate(R.menu.fragment_accounts_main_screen, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_accounts_main_screen, container, false);
        emptyLayoutId = R.layout.empty_view;

        // get the initial selectedPageIndex of the Tab
        initialTabIndex = getArguments().getInt("SelectedTabIndex", 0);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels a replacement that is still posted, so it cannot run after the view is gone.
        if (fragmentReplacer != null) {
            View view = getView();
            if (view != null) {
                view.removeCallbacks(fragmentReplacer);
            }
        }

        super.onDestroyView();
    }

    // OnItemSelectedListener of the horizontal scroller

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The listener can fire while the fragment is not added. Then the selection is ignored.
        if (isAdded()) {
            tabScroller.setCurrentTab(position);
            final CBTabItem item = (CBTabItem) parent.getAdapter().getItem(position);
            // The tag is 0 or 1, from the tabs built in onAccountSelected. showTab throws for any
            // other tag.
            showTab((int) item.getTag());

            trackTabSelection((int) item.getTag());
        }
    }

    @Override
    public void onLogOut() {
        if (getActivity() == null) {
            return;
        }
        // resetToMainScreen works on the fragment manager and views, so it is routed through the
        // UI thread.
        runOnUiThread(
                this::resetToMainScreen);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Menu actions need a selected account. Without one, the item is only passed to super.
        if (account != null) {
            switch (item.getItemId()) {
                case R.id.share_data_item:
                    trackShareAction();
                    CashTransferHelpersKt.shareCashTransferDetails(getContext(), CBLoginCredentials.getUserName(),
                            account.getIban(), account.getBic(), bankName);
                    break;

                case R.id.execute_order_item:
                    bottomSheet = CashTransferHelpersKt.showCashTransferModeSheet(getActivity(), account, "FROM_KONTO");
                    break;

                default:
                    CCLogger.warnWithThrowable("CBAccountsMainScreenFragment", "Unsupported menu item " + item.getItemId(), null);
                    break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // unregister from eventBus
        eventBus.unregisterSubscriber(this);

        // Pairs with addAuthListener in onResume. That call is skipped when the user is logged
        // out.
        removeAuthListener(this);

        // Pairs with setEmptyViewShown(true) in onResume.
        setEmptyViewShown(false);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // remove the sticky account event
        eventBus.removeStickyEvent(PfmAccountInfo.class);

        // Uses the same three accountType values as createFragmentForAccount. Any other value
        // throws here.
        if (accountType == -1) {
            getActivity().setTitle(getResources().getString(R.string.menu_depot));
        } else if (accountType == -2) {
            getActivity().setTitle(getResources().getString(R.string.menu_account));
        } else if (accountType == -3) {
            getActivity().setTitle(getResources().getString(R.string.menu_managed_account));
        } else {
            throw new IllegalArgumentException("specified accountType not defined.");
        }
        getActivity().invalidateOptionsMenu();

        // Returns before addAuthListener, so a logged-out user gets the reset and no listener.
        if (!CBLoginCredentials.isAuthenticated()) {
            // the user is no longer logged in
            onLogOut();
            return;
        }

        addAuthListener(this);

        setEmptyViewShown(true);

        // No screen view is tracked when arriving here through Back.
        if (!isBackHandled()) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }

    @Override
    public void onLogIn() {
        // ignore
    }

    // OnItemSelectedListener of the horizontal scroller

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        // ignore
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();

        // Only depots hide the tab scroller here, once loading has finished.
        if (account != null && tabScroller != null && CCDepotUtility.isDepotType(account.getAccountTypeDescription())) {
            tabScroller.setVisibility(View.GONE);
        }

    }

    // AccountSelectionListener of the top fragment

    @Override
    public void onAccountSelected(final Bundle bundle) {
        // A missing parcelable sets account to null and returns. accountType and the title keep
        // their previous values.
        account = bundle.getParcelable("SelectedClientInfoAccount");

        if (account == null) {
            return;
        }

        if (CCDepotUtility.isDepotType(account.getAccountTypeDescription())) {
            accountType = -1;

            getActivity().setTitle(getActivity().getResources().getString(R.string.menu_depot));

            tabScroller.setVisibility(View.GONE);
        } else if (CBAccountsUtils.isManagedAccount(account.getAccountTypeDescription())) {
            accountType = -3;

            getActivity().setTitle(getActivity().getResources().getString(R.string.menu_managed_account));

            tabScroller.setVisibility(View.GONE);
        } else {
            accountType = -2;

            getActivity().setTitle(getActivity().getResources().getString(R.string.menu_account));

            tabScroller.setVisibility(View.VISIBLE);

            // When the account type has changed we need to remove widget fragments attached to the fragment.
            CBFragmentUtils.removeFragment(getChildFragmentManager(), R.id.CBMainActivityRouter);

            final Resources res = getResources();
            // Tab tags 0 and 1 are the positions that showTab accepts.
            final List<CBTabItem> tabs = Lists.newArrayList(CBTabItem
                    .create(0, res.getString(R.string.menu_tabs)));

            addTabItem(tabs, res);

            tabScroller.setAdapter(new CBDefaultHorizontalTabAdapter(getActivity(), tabs));

            tabScroller.setTopLineThickness(res.getDimensionPixelSize(R.dimen.top_line_thickness));
            tabScroller.setTriangleSize(res.getDimensionPixelSize(R.dimen.triangle_size));

            tabScroller.setOnItemSelectedListener(this);

            // Assigned before setCurrentTab, because showTab builds the tab fragment from these
            // arguments.
            this.tabArguments = bundle;

            // Show the tab selected at the opening of account details.
            tabScroller.setCurrentTab(initialTabIndex);
            // Reset initial tab.
            initialTabIndex = 0;
            // Opens the pending turnover detail, if any, once the cash account tabs exist.
            openPendingDetail();

        }
        // update the menu according to the accountType.
        getActivity().invalidateOptionsMenu();

        // Depots and managed accounts have no tabs, so their fragment is replaced through a posted
        // runnable. After a back-stack return this is skipped once, then re-armed.
        if (restoreNeeded && (accountType == -1
                || accountType == -3)) {

            // Moves DESTINATION from the arguments into the bundle and removes it, so only the
            // first replacement receives it.
            bundle.putString("DESTINATION",
                    getArguments().getString("DESTINATION"));
            getArguments().remove("DESTINATION");

            // transactionId is 0 when the argument was absent.
            bundle.putLong("TransactionId", transactionId);

            scheduleFragmentReplacement(bundle);
        } else {
            restoreNeeded = true;
        }

        // change selected account
        updateAccountInfo(account);
    }

    /**
     * Adds the transfers tab to the given tabs list.
     *
     * @param tabs
     * @param resources
     */
    private void addTabItem(List<CBTabItem> tabs, Resources resources) {
        // Tag 1 selects transfers in showTab.
        tabs.add(CBTabItem.create(1,
                resources.getString(R.string.tab_transfers)));
    }

    /**
     * Initializes the views of the fragment.
     */
    private void setupViews() {
        viewPager = rootView.findViewById(R.id.pager);
        tabScroller = rootView.findViewById(R.id.horizontalScroller);

        // This copy keeps the pager children's bundle apart from later edits to the arguments,
        // such as removing DESTINATION or writing SelectedTabIndex.
        Bundle bundle = new Bundle(getArguments());
        viewPager.setAdapter(new AccountsPerformanceAdapter(getChildFragmentManager(), bundle));

        if (!CCConfigBase.isTablet()) {
            // Keeps all three pages alive, so updateAccountInfo finds the performance fragment on
            // page 1. Tablet mode has two pages and keeps the default limit.
            viewPager.setOffscreenPageLimit(3);
        }

        pageIndicator = rootView.findViewById(R.id.indicator);
        pageIndicator.setBackgroundResource(R.color.headline_background_color);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ignore
            }

            @Override
            public void onPageSelected(int position) {

                // sent event to trigger clearing of screen once tab has changed
                if ((position == 2 && !CCConfigBase.isTablet())
                        || (position == 1 && CCConfigBase.isTablet())) {
                    eventBus
                            .postEvent(new CBGenericInterface("de.melretix.depot.ui.clear", null));
                }

                // True only when moving from page 2 to page 1.
                final boolean closeWpTab = selectedPageIndex == 2 && position == 1;

                // Leaving the search page posts its TAG event: to page 0 in tablet mode, from
                // page 2 to page 1 otherwise.
                if (position == 0 && CCConfigBase.isTablet()
                        || (closeWpTab && !CCConfigBase.isTablet())) {
                    eventBus
                            .postEvent(new CBGenericInterface(CBCashturnoverSearchFragment.TAG, null));
                }

                // Updated last, so closeWpTab above still compares against the previous page.
                selectedPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ignore
            }
        });

        // Restores the swipe state after the view is recreated.
        if (swipeEnabled) {
            enableSwipe();
        } else {
            disableSwipe();
        }

    }

    private void disableSwipe() {
        swipeEnabled = false;
        viewPager.setSwipable(false);
        pageIndicator.setVisibility(View.GONE);
    }

    /**
     * Tracks "Share Data" action
     */
    private void trackShareAction() {
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(new ICCTrackingActionDataForTouchedOrPressed() {
            @Override
            public String getScreenName() {
                return "MeineFinanzen:Account:Detail";
            }

            @Override
            public String getActionName() {
                return "ShareAccountDataFromList";
            }
        });
    }

    private void enableSwipe() {
        swipeEnabled = true;
        viewPager.setSwipable(true);
        pageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Schedules the replacement of the fragment to be done.
     */
    private class FragmentReplacer implements Runnable {

        private final Bundle replacerBundle;

        /**
         * Creates a new instance of FragmentReplacer with a bundle to specify the fragment to
         * replace.
         *
         * @param bundle The bundle to use during replacement.
         */
        FragmentReplacer(Bundle bundle) {
            replacerBundle = bundle;
        }

        @Override
        public void run() {
            // The post can run after the fragment was hidden, or with a null bundle.
            if (replacerBundle == null || !isVisible()) {
                // nothing to do without a bundle or when the fragment is not visible
                return;
            }

            final FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment fragment = CBFragmentUtils.findFragmentById(childFragmentManager,
                    R.id.CBMainActivityRouter);

            String selectedTab = replacerBundle.getString("DESTINATION");
            // For a depot without a destination, the currently shown depot tab name is carried
            // over, so the new fragment reopens that tab.
            if (Strings.isNullOrEmpty(selectedTab) && (accountType == -1)
                    && (fragment instanceof CBDepotDetailWidgetFragment)) {
                selectedTab = ((CBDepotDetailWidgetFragment) fragment).getCurrentTabName();
                CCLogger.verboseTagged(this, "selectedTab " + selectedTab);
                replacerBundle.putString("DESTINATION", selectedTab);
            }
            // Uses the same accountType tag that onActivityCreated looks up.
            CBFragmentUtils.replaceFragmentWithTag(childFragmentManager, R.id.CBMainActivityRouter,
                    createFragmentForAccount(replacerBundle), accountType + "");
        }
    }

    /**
     * Adapter for the fragment pager.
     */
    private static class AccountsPerformanceAdapter extends FragmentPagerAdapter {

        private Bundle adapterBundle;

        /**
         * Mapping between the position in the pager and the respective fragment.
         */
        private SparseArray<Fragment> fragmentsByPosition = new SparseArray<>();

        /**
         * Creates a new instance of AccountsPerformanceAdapter with a bundle for the child
         * fragments and a fragment manager to handle them.
         *
         * @param fm     The fragment manager to use.
         * @param bundle The arguments bundle for the child fragments.
         */
        private AccountsPerformanceAdapter(final FragmentManager fm, final Bundle bundle) {
            super(fm);
            adapterBundle = bundle;
        }

        static Fragment getPageFragment(final AccountsPerformanceAdapter accountsPerformanceAdapter,
                                        final int position) {

            return accountsPerformanceAdapter.getFragmentAt(position);
        }

        /**
         * Gets the fragment shown using a position.
         *
         * @param position The position in the viewPager.
         * @return The fragment shown at that position.
         */
        private Fragment getFragmentAt(final int position) {
            // Returns null for positions that are not instantiated or were destroyed.
            return fragmentsByPosition.get(position);
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            // Drops destroyed pages so that getPageFragment does not return them.
            fragmentsByPosition.remove(position);
        }

        @Override
        public int getCount() {
            // Tablet mode shows the header and search pages. Otherwise it shows header,
            // performance and search.
            return CCConfigBase.isTablet() ? 2 : 3;
        }

        @Override
        public Fragment getItem(final int position) {
            CCBaseFragment fragment;

            switch (position) {
                case 0:
                    fragment = CBAccountsHeaderFragment.newInstance(adapterBundle);
                    break;

                case 1:
                    fragment = CCConfigBase.isTablet() ? CBCashturnoverSearchFragment.newInstance()
                            : CBAccountPerformanceFragment.newInstance(adapterBundle);
                    break;

                case 2:
                    fragment = CBCashturnoverSearchFragment.newInstance();
                    break;

                default:
                    // Unreachable within getCount; falls back to the header page.
                    fragment = CBAccountsHeaderFragment.newInstance(adapterBundle);
                    break;
            }

            // cache the fragment and return it
            fragmentsByPosition.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            // A fragment retained by the manager is reattached without a getItem call, so the
            // cache is filled here as well.
            fragmentsByPosition.put(position, (Fragment) object);
            return object;
        }

    }

    /**
     * Declares no members; final, so it cannot be subclassed.
     */
    public final class WidgetIds {
    }

    private static class TrackingAction implements ICCTrackingActionDataForTouchedOrPressed {

        /**
         * Both names stay "UNKNOWN" until trackTabSelection sets them.
         */
        private String actionName = "UNKNOWN";
        private String screenName = "UNKNOWN";

        @Override
        public String getScreenName() {
            return screenName;
        }

        @Override
        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public void setScreenName(String screenName) {
            this.screenName = screenName;
        }
    }

}
