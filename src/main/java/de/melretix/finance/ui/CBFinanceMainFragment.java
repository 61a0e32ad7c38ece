/*
 * Builds the finance screen: a horizontal tab scroller whose tabs swap child fragments in
 * R.id.financeContent, showing the account overview, the PFM analysis or its activation screen,
 * the cards list and the brokerage pricing dashboard. A FinanceMainPresenter is attached in
 * onViewCreated and started in onResume or on reconnect. It calls back into showCachedAccounts and
 * enableTabs, which rebuild the tabs through setupTabs. Tab taps then run through onItemSelected
 * and showSelectedTab. selectedTabId is kept in the arguments and in saved state. accountsReady
 * and loading decide whether account-based tabs must first trigger presenter.refreshAccounts.
 * chartType, set from the widget popup, picks which chart fragment the analysis tab shows.
 */
package de.melretix.finance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.common.collect.Lists;

import de.melretix.CCMainFrontFragment;
import de.melretix.R;
import de.melretix.accounts.ui.CBAccountsMainScreenFragment;
import de.melretix.accounts.ui.financeplanner.activation.PfmActivationFragment;
import de.melretix.accounts.ui.financeplanner.analysis.PfmBarChartFragment;
import de.melretix.accounts.ui.financeplanner.analysis.PfmChartBaseFragment;
import de.melretix.accounts.ui.financeplanner.analysis.PfmDonutChartFragment;
import de.melretix.banking.view.CBCashTransferFragment;
import de.melretix.brokeragepricing.ui.view.BrokeragePricingDashboardFragment;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.configuration.Configuration;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.toggles.CBFeatures;
import de.melretix.core.toggles.EmergencyModeHelper;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.horizontalScroller.CBDefaultHorizontalTabAdapter;
import de.melretix.coreui.widgets.horizontalScroller.CBTabItem;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.coreui.widgets.popup.CCRowItem;
import de.melretix.coreui.widgets.popup.CCSelectedItems;
import de.melretix.finance.ui.contract.FinanceMainContract;
import de.melretix.finance.ui.presenter.FinanceMainPresenter;
import de.melretix.gpay.contract.cards.CardsListContract;
import de.melretix.gpay.view.CBGPayUserEngagementProxy;
import de.melretix.gpay.view.CctTargetScreen;
import de.melretix.gpay.view.GPayTeaserNavigationHandler;
import de.melretix.gpay.view.cards.CardsListFragment;
import de.melretix.module.accounts.PfmStatusSyncHelper;
import de.melretix.module.accounts.factory.AccountsServiceFactory;
import de.melretix.module.accounts.mapper.PfmAccountInfoServiceMapper;
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm;
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache;
import de.melretix.tracking.omniture.CCOmnitureTrackingImpl;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.CCFrameLayout;
import de.melretix.widgets.popup.CBCustomDialog;
import de.melretix.widgets.popup.CBNavigationPopup;
import de.melretix.widgets.popup.CBWidgetModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CBFinanceMainFragment extends CCBaseFragment implements AdapterView.OnItemSelectedListener, AuthenticationListener, ICCTrackingScreenData, CBNavigationPopup.OnPopUpItemListener, GPayTeaserNavigationHandler, BrokeragePricingDashboardFragment.BrokeragePricingDashboardListener, CBAccountsOverviewFragment.AccountsOverviewListener, FinanceMainContract.View {

    /**
     * Key under which the CBWidgetModel for the chart-type popup is stored in the dialog's
     * argument Bundle.
     */
    private static final String WIDGET_IDENTIFIER = "widget";
    /**
     * Used twice: onSaveInstanceState writes it to saved state, and selectTab writes it to the
     * arguments, which setupTabs reads first.
     */
    private static final String SELECTED_TAB_ID_KEY = "SELECTED_TAB_ID";
    /**
     * Tab tags: each CBTabItem gets one of these four as its tag, and showSelectedTab switches on
     * them.
     */
    private static final String ID_ACCOUNT_SUMMARY="ID_ACCOUNT_SUMMARY";
    private static final String ID_ANALYSIS="ID_ANALYSIS";
    private static final String ID_CARDS_LIST="ID_CARDS_LIST";
    private static final String ID_BP_DASHBOARD="ID_BP_DASHBOARD";

    private CCFrameLayout frameLayout;
    /**
     * Guards loadAccounts against starting a second refresh. It is set only there and cleared by
     * resetLoading on pause, destroy, back navigation and cached accounts.
     */
    private volatile boolean loading;
    /**
     * Becomes true only in showCachedAccounts and false again in onDestroyView; while false, the
     * summary and analysis tabs trigger a load instead of showing content.
     */
    private boolean accountsReady;
    private CCHorizontalScrollerTab tabScroller;
    private CBCustomDialog dialog;
    /**
     * Any id that matches no case in showSelectedTab falls through to the account summary branch.
     */
    private String selectedTabId = ID_ACCOUNT_SUMMARY;
    private ArrayList<PfmAccountInfoBm> accountsInfo;
    private FinanceMainContract.Presenter presenter;
    /**
     * Holds one of the three sortfield strings from createWidgetArguments; showChartFragment maps
     * it to a chart fragment.
     */
    private String chartType = "CHART_TYPE_CATEGORY";
    /**
     * Rebuilt on every createTabAdapter call; the positions passed to onItemSelected index into
     * this list.
     */
    private List<CBTabItem> tabItems;

    /**
     * Always starts with an empty Bundle, so newInstance, selectTab and onAttach can write into
     * getArguments() without creating one.
     */
    public CBFinanceMainFragment() {
        setArguments(new Bundle());
    }

    public static CBFinanceMainFragment createInstance() {
        return new CBFinanceMainFragment();
    }

    /**
     * Copies the given entries into the constructor's Bundle; null args leave it empty.
     */
    public static CBFinanceMainFragment newInstance(Bundle args) {
        CBFinanceMainFragment fragment = CBFinanceMainFragment.createInstance();
        if (args != null) {
            fragment.getArguments().putAll(args);
        }
        return fragment;
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.CCMenuItemFinance));
        frameLayout = (CCFrameLayout) inflater.inflate(R.layout.cc_fragment_finance_main, container, false);
        // tabScroller is used later by setupTabs, enableTabs, selectTabById and showChartFragment,
        // so it must be set before any of those run.
        tabScroller = frameLayout.findViewById(R.id.tabScroller);
        tabScroller.setTopLineThickness(getResources().getDimensionPixelSize(R.dimen.cc_line_thickness_2));
        tabScroller.setTriangleSize(getResources().getDimensionPixelSize(R.dimen.cc_triangle_height));
        return frameLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If saved state lacks the key, selectedTabId becomes null. setupTabs then returns before
        // attaching an adapter unless the arguments carry a tab id.
        if (savedInstanceState != null) {
            selectedTabId = savedInstanceState.getString(SELECTED_TAB_ID_KEY);
        }

        setupTabs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // results of the card screens are forwarded to the cards list
        if(requestCode == 4999 ||requestCode == 5999 || requestCode == 6999 ) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if(fragment instanceof CardsListFragment){
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // DESTINATION decides whether this screen is replaced right away in R.id.main_container by the
        // accounts main screen or the cash transfer screen.
        String destination = arguments.getString("DESTINATION");

        CCBaseFragment screen = null;
        // Any other value, including a missing DESTINATION, leaves screen null.
        if ("SAVINGS_PLAN".equals(destination) || "ORDER_INFO".equals(destination) || "KONTO".equals(destination) || "PORTFOLIO".equals(destination)) {
            screen = CBAccountsMainScreenFragment.newInstance(arguments);
        } else if ("CASH_TRANSFER".equals(destination)) {
            screen = CBCashTransferFragment.newInstance(arguments);
        }

        CBFragmentUtils.replaceFragmentInActivity(getActivity(), R.id.main_container, screen, null);
        // Removing the key means a later attach of this same instance does not redirect again.
        getArguments().remove("DESTINATION");
    }

    private void resetLoading() {
        loading = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Null when no view was ever created, since the presenter is made in onViewCreated.
        if (presenter != null) {
            presenter.detachView();
        }
        resetLoading();
        // Forces the next view to reload accounts before the summary or analysis tab shows
        // content.
        accountsReady = false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The tag identifies the tab; position is only valid while tabItems matches the adapter
        // currently set on tabScroller.
        CBTabItem selectedTabItem = tabItems.get(position);
        final String tabId = (String) selectedTabItem.getTag();
        // Returning here skips setCurrentTab, so neither the indicator nor selectedTabId changes
        // for a blocked tap.
        if (isEmergencyBlocked(tabId)) {
            return;
        }

        tabScroller.setCurrentTab(position);
        selectedTabId = (String) selectedTabItem.getTag();
        showSelectedTab();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { // Nothing to do here
    }

    @Override
    public void onLogOut() {
        // onLogOut is also called directly from onResume; runOnUiThread makes returnToFront run on
        // the UI thread either way.
        runOnUiThread(this::returnToFront);
    }

    @Override
    public void onLogIn() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The popup arguments are built fresh each time and carry the current chartType as
        // identifiers.
        if (R.id.cc_widget == itemId) {
            showWidgetDialog(createWidgetArguments());
        } else {
            CCLogger.warnWithThrowable("CBFinanceMainFragment", "Unknown menu item " + item.getItemId(), null);
        }

        // Both branches still end in the base class, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        resetLoading();
        dismissDialog();
        // Pairs with addAuthListener in onResume, so auth callbacks only arrive while resumed.
        removeAuthListener(this);
        setEmptyViewShown(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // An unauthenticated resume leaves for the front screen before registering the auth
        // listener or starting the presenter.
        if (!CBLoginCredentials.isAuthenticated()) {
            onLogOut();
            return;
        }

        addAuthListener(this);
        setEmptyViewShown(true);

        // When offline, presenter.onStart is skipped here; onPendingConnectionRestored is the
        // other place that calls it.
        if (!isNetworkConnected()) {
            return;
        }
        presenter.onStart();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(SELECTED_TAB_ID_KEY, selectedTabId);
    }

    @Override
    public boolean requiresLogin() {
        // The child in financeContent decides: login is required when there is no child or the
        // child needs it; otherwise the base class answers.
        CCBaseFragment childFragment =  (CCBaseFragment) CBFragmentUtils.findFragmentById(getChildFragmentManager(), R.id.financeContent);
        if(childFragment != null && !childFragment.requiresLogin()) {
            return super.requiresLogin();
        }
        return  true;
    }

    @Override
    public void showNetworkError() {
        frameLayout.showConnectionError();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One presenter lives as long as the fragment instance; each new view is attached here and
        // detached in onDestroyView.
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView(this);
    }

    /**
     * The brokerage pricing web content was closed or asks for a reload: the dashboard is shown
     * again.
     */
    @Override
    public void onDashboardRequested() {
        showBrokeragePricingDashboard();
    }

    @Override
    public void showLoading() {
        // While this overlay is visible, ensureAccountsLoaded reports the tab as still loading.
        frameLayout.showLoadingOverlay();
    }

    @Override
    public void hideError() {
        // Shows the content again after showNetworkError put the no-network text over it.
        frameLayout.hide();
    }

    @Override
    public void resetAndNavigateBack() {
        resetLoading();
        navigateBack();
    }

    @Override
    public void onTeaserAccepted() {
        if (getNavigationHelper() != null) {
            getNavigationHelper().navigateBack();
        }
    }

    /**
     * Navigates back, then launches the app with package name
     * com.google.android.apps.walletnfcrel, the same call the cards list's onOpenWallet makes.
     */
    @Override
    public void onTeaserCancelled() {
        if (getNavigationHelper() != null) {
            getNavigationHelper().navigateBack();
        }
        UiUtility.startApplication(getContext(), "com.google.android.apps.walletnfcrel", true);
    }

    /**
     * A null url only navigates back.
     */
    @Override
    public void onTeaserLink(@Nullable String url) {
        if (getNavigationHelper() != null) {
            getNavigationHelper().navigateBack();
        }
        if(url != null) {
            CoreUiUtility.INSTANCE.openUrlInApp(url);
        }
    }

    /**
     * Only moves the tab indicator through selectTabById; selectedTabId itself is not changed
     * here.
     */
    @Override
    public void onTeaserLinkDefault() {
        selectTabById(ID_ACCOUNT_SUMMARY);
    }

    private void navigateBack() {
        if (navigationHelper != null) {
            navigationHelper.navigateBack();
        }
    }

    @Override
    public String getScreenName() {
        return "MeineFinanzen:Account:AusgabenBudgets";
    }

    /**
     * Wires the presenter with the account services, a sync helper keyed by the device id, the
     * configuration singletons, and the background and UI executors.
     */
    private static FinanceMainPresenter createPresenter() {
        return new FinanceMainPresenter(
                new PfmStatusSyncHelper(AccountsServiceFactory.getAccountServices(), CBLoginCredentials.getDeviceId()),
                AccountsServiceFactory.getAccountServices(),
                AppConfiguration.INSTANCE,
                AppConfiguration.INSTANCE.getEmergencyModeConfiguration(),
                CBConfigHelper.getInstance(),
                AppExecutors.INSTANCE.getBackgroundExecutor(),
                AppExecutors.INSTANCE.getUiExecutor()
        );
    }


    private void returnToFront() {
        // After the fragment is detached getActivity() returns null, and the posted returnToFront
        // can run that late.
        if (getActivity() == null) {
            return;
        }

        CBFragmentUtils.replaceFragmentByClassName(
                getActivity().getSupportFragmentManager(),
                R.id.main_container,
                CCMainFrontFragment.createWithArguments(null));
    }

    /**
     * indexOfTag gives -1 for a missing tag, so the first tab is used. Example: ID_BP_DASHBOARD
     * while presenter.hasAccounts() was false at the last build selects position 0.
     */
    private void selectTabById(String tabId){
        if (tabScroller != null) {
            int position = ((CBDefaultHorizontalTabAdapter) tabScroller.getAdapter()).indexOfTag(tabId);
            if (position == -1) {
                position = 0;
            }
            tabScroller.setCurrentTab(position);
        }
    }


    /**
     * Moves the indicator back to the tab of selectedTabId, which an emergency-blocked tap left
     * unchanged; if no tag matches, nothing moves.
     */
    private void selectAccountSummaryTab(int position) {
        for (CBTabItem cBTabItem : tabItems) {
            if (cBTabItem.getTag().equals(selectedTabId)) {
                tabScroller.setCurrentTab(tabItems.indexOf(cBTabItem));
                break;
            }
        }
    }

    private CBDefaultHorizontalTabAdapter createTabAdapter() {
        tabItems = buildTabItems();
        return new CBDefaultHorizontalTabAdapter(getContext(), tabItems);
    }

    /**
     * Example: a normal customer with cards enabled and accounts gets [summary, cards, analysis,
     * brokerage]. A WM app or blocked customer gets [summary, cards, brokerage]. presenter must
     * already exist; onViewCreated sets it before onActivityCreated first runs setupTabs.
     */
    private ArrayList<CBTabItem> buildTabItems() {
        boolean isCardsListEnabled = CBFeatures.getInstance().isEnabled("GOOGLEPAY_CARDS_LIST");
        ArrayList<CBTabItem> items;

        // A null refresh token, or one equal to the blocked-customer marker ignoring case, also
        // selects the reduced tab set.
        if(!CCConfigBase.isWmApp() && CBLoginCredentials.getRefreshToken() != null && !CBLoginCredentials.getRefreshToken().equalsIgnoreCase("CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED")) {
            // normal customer tabs
            items = Lists.newArrayList(
                    CBTabItem.create(ID_ACCOUNT_SUMMARY, getString(R.string.cc_account_summary)),
                    CBTabItem.create(ID_ANALYSIS, getString(R.string.cc_analysis))
            );
            if (isCardsListEnabled) {
                // Index 1 places the cards tab between summary and analysis.
                items.add(1, CBTabItem.create(ID_CARDS_LIST, getString(R.string.cc_cards_list_main_screen_heading)));
            }
        } else {
            //If the client is blocked or in read-only, we don't show the analysis item
            items = Lists.newArrayList(
                CBTabItem.create(ID_ACCOUNT_SUMMARY, getString(R.string.cc_account_summary))
            );
            if(isCardsListEnabled){
                items.add(CBTabItem.create(ID_CARDS_LIST, getString(R.string.cc_cards_list_main_screen_heading)));
            }
        }

        // The brokerage pricing tab is always appended last and only when the presenter reports
        // accounts.
        if(presenter.hasAccounts()){
            items.add(CBTabItem.create(ID_BP_DASHBOARD, getString(R.string.cc_brokerage_pricing_title)));
        }

        return items;
    }

    /**
     * Only the analysis tab can be blocked, and only while the MINIMUM_FEATURE emergency toggle is
     * on; the alert is shown before returning true.
     */
    private boolean isEmergencyBlocked(String tabId) {
        final Configuration configuration = CoreServiceFactory.INSTANCE.getAppConfiguration();
        if(ID_ANALYSIS.equalsIgnoreCase(tabId)
                && EmergencyModeHelper.INSTANCE.isEnabled(configuration, EmergencyModeToggle.MINIMUM_FEATURE)) {
            showEmergencyAlert();
            return true;
        }
        return false;
    }

    /**
     * True tells the caller to stop. That covers an account load being requested, including one
     * loadAccounts skips because it is offline or already loading, and a loading overlay still
     * being visible.
     */
    private boolean ensureAccountsLoaded() {
        if (!accountsReady) {
            loadAccounts();
            return true;
        }

        if (frameLayout.isOverlayVisible()) {
            return true;
        }
        return false;
    }

    private Bundle createWidgetArguments() {
        CBWidgetModel widgetModel = new CBWidgetModel();

        CCRowItem item = new CCRowItem();
        item.setTitle(getString(R.string.cc_popup_category));
        // Each sortfield string matches one case in showChartFragment.
        item.setSortfield("CHART_TYPE_CATEGORY");
        item.setItemDismissClickEnabled(true);
        widgetModel.getRowList().add(item);

        item = new CCRowItem();
        item.setTitle(getString(R.string.cc_popup_merchant));
        item.setSortfield("CHART_TYPE_MERCHANT");
        item.setItemDismissClickEnabled(true);
        widgetModel.getRowList().add(item);

        item = new CCRowItem();
        item.setTitle(getString(R.string.cc_accounts_overview_category_tags));
        item.setSortfield("CHART_TYPE_TAGS");
        item.setItemDismissClickEnabled(true);
        widgetModel.getRowList().add(item);

        // Passes the current chartType into the popup model with the three rows.
        widgetModel.setIdentifiers(chartType);
        widgetModel.setResid(72 + 7);

        Bundle args = new Bundle();
        args.putSerializable(WIDGET_IDENTIFIER, widgetModel);

        return args;
    }


    private void showBrokeragePricingDashboard() {
        CBFragmentUtils.replaceFragmentByClassName(
                getChildFragmentManager(),
                R.id.financeContent,
                BrokeragePricingDashboardFragment.newInstance());
    }

    /**
     * If a cards list is already in financeContent, only its navigation listener is replaced.
     * Otherwise a new one is built from the one-shot CARD_IDENTIFIER and DESTINATION arguments.
     */
    private void showCardsList() {
        CardsListContract.NavigationListener navigationListener = new CardsListContract.NavigationListener(){

            @Override
            public void onOpenWallet() {
                // Uses the outer fragment's context, since this anonymous listener has no context
                // of its own.
                UiUtility.startApplication(CBFinanceMainFragment.this.getContext(), "com.google.android.apps.walletnfcrel", true);
            }

            @Override
            public void onOpenLink(@Nullable String url) {
                if(url!=null){
                    CoreUiUtility.INSTANCE.openUrlInApp(url);
                }
            }

            @Override
            public void onOpenUrl(@Nullable String url) {
                if(url!=null){
                    CoreUiUtility.INSTANCE.openUrlInApp(url);
                }
            }
        };

        Fragment cardListFragment = getChildFragmentManager().findFragmentById(R.id.financeContent);
        if(cardListFragment instanceof CardsListFragment){
            ((CardsListFragment)cardListFragment).setNavigationListener(navigationListener);
        }else{
            final Bundle arguments = getArguments();
            CctTargetScreen targetScreen = null;
            String cardIdentifier = null;
            if (arguments != null) {
                cardIdentifier = arguments.getString("CARD_IDENTIFIER");
                final String destination = arguments.getString("DESTINATION");
                targetScreen = CctTargetScreen.Companion.fromValue(destination);
                // Both keys are removed so that showing the cards tab again does not reuse the
                // same card or target screen.
                arguments.remove("CARD_IDENTIFIER");
                arguments.remove("DESTINATION");
            }
            // accountsInfo can still be null here, because the cards tab does not go through
            // ensureAccountsLoaded.
            final Fragment fragment = CardsListFragment.newInstance(cardIdentifier,targetScreen,accountsInfo);
            ((CardsListFragment) fragment).setNavigationListener(navigationListener);
            CBFragmentUtils.replaceFragmentByClassName(
                    getChildFragmentManager(),
                    R.id.financeContent,
                    fragment);
        }
    }

    private Fragment createPfmActivationFragment() {
        // Copies the fragment's arguments so the additions below do not change them.
        Bundle bundle = new Bundle(getArguments());

        ArrayList<PfmAccountInfoBm> accounts = presenter.getAccounts();

        // With no accounts from the presenter, ACCOUNTS_INFO is simply left out of the bundle.
        if (accounts != null) {
            bundle.putParcelableArrayList("ACCOUNTS_INFO", new PfmAccountInfoServiceMapper().transformList(accounts));
        }
        Boolean pfmActive = PfmIbanMenigaCache.getInstance().isPfmActive();
        // A null cached PFM state counts as inactive.
        boolean isPfmActive = (pfmActive == null ? Boolean.FALSE : pfmActive).booleanValue();
        bundle.putBoolean("IS_FPLAN_ACTIVE", isPfmActive);
        return PfmActivationFragment.newInstance(bundle);
    }

    private Fragment createAccountsOverview() {
        Bundle bundle = new Bundle(getArguments());

        // Passes the list stored by showCachedAccounts.
        bundle.putParcelableArrayList("ACCOUNTS_INFO", accountsInfo);
        Boolean pfmActive = PfmIbanMenigaCache.getInstance().isPfmActive();
        boolean isPfmActive = (pfmActive == null ? Boolean.FALSE : pfmActive).booleanValue();
        bundle.putBoolean("IS_FPLAN_ACTIVE", isPfmActive);
        CBAccountsOverviewFragment fragment = CBAccountsOverviewFragment.newInstance(bundle);
        // Drops DESTINATION from this fragment's arguments after it was copied into the overview
        // bundle.
        getArguments().remove("DESTINATION");
        return fragment;
    }

    /**
     * For summary and analysis, selectTab records the id first and then content waits until
     * accounts are ready. Analysis shows the activation screen when PFM is inactive and a chart
     * otherwise. Cards and brokerage show themselves without waiting.
     */
    private void showSelectedTab() {
        Fragment fragment = null;

        switch (selectedTabId){
            case ID_ACCOUNT_SUMMARY:
            default:
                selectTab(ID_ACCOUNT_SUMMARY);
                if (ensureAccountsLoaded()) {
                    return;
                }
                fragment = createAccountsOverview();
                break;
            case ID_ANALYSIS:
                selectTab(ID_ANALYSIS);
                if (ensureAccountsLoaded()) {
                    return;
                }
                PfmIbanMenigaCache cache = PfmIbanMenigaCache.getInstance();
                Boolean pfmActive = cache.isPfmActive();
                boolean isPfmActive = (pfmActive == null ? Boolean.FALSE : pfmActive).booleanValue();
                if (!isPfmActive) {
                    fragment = createPfmActivationFragment();
                } else {
                    showChartFragment();
                    return;
                }
                break;
            case ID_CARDS_LIST:
                selectTab(ID_CARDS_LIST);
                showCardsList();
                break;
            case ID_BP_DASHBOARD:
                selectTab(ID_BP_DASHBOARD);
                showBrokeragePricingDashboard();
                break;
        }
        // Only the account overview and the PFM activation fragment reach this replacement; the
        // other branches replace content themselves or return.
        if (fragment != null) {
            CBFragmentUtils.replaceFragmentNowByClassName(
                    getChildFragmentManager(),
                    R.id.financeContent,
                    fragment);
        }
    }

    /**
     * Offline or unauthenticated calls do nothing. Otherwise loading stays true from here until
     * showCachedAccounts or resetLoading clears it.
     */
    private void loadAccounts() {
        if (!isNetworkConnected()) {
            return;
        }

        if (loading && isNetworkConnected()) {
            return;
        }
        if (CBLoginCredentials.isAuthenticated()) {
            loading = true;
            showLoading();
            presenter.refreshAccounts();
        }
    }

    /**
     * Writes the id into the arguments too, so a later setupTabs, for example after
     * showCachedAccounts, keeps this tab. Returns this for chaining.
     */
    public CBFinanceMainFragment selectTab(String tabId) {
        getArguments().putString(SELECTED_TAB_ID_KEY, tabId);
        selectedTabId = tabId;

        return this;
    }

    /**
     * Maps chartType to a fragment: category gives a donut chart with type 4, merchant a donut
     * with 3, and tags a bar chart with 5. Each also tracks a touch action, and an unknown value
     * only logs a warning.
     */
    private void showChartFragment() {
        PfmChartBaseFragment chartFragment;

        switch(chartType) {
            case "CHART_TYPE_CATEGORY":
                chartType = "CHART_TYPE_CATEGORY";
                chartFragment = PfmDonutChartFragment.newInstance();
                chartFragment.setChartType(4);
                trackAction("KategorienTouched");
                break;
            case "CHART_TYPE_MERCHANT":
                chartType = "CHART_TYPE_MERCHANT";
                chartFragment = PfmDonutChartFragment.newInstance();
                chartFragment.setChartType(3);
                trackAction("HaendlerTouched");
                break;
            case "CHART_TYPE_TAGS":
                chartType = "CHART_TYPE_TAGS";
                chartFragment = PfmBarChartFragment.newInstance();
                chartFragment.setChartType(5);
                trackAction("StichwoerterTouched");
                break;
            default:
                CCLogger.warnWithThrowable("CBFinanceMainFragment", "Unknown chart type : " + chartType, null);
                chartFragment = null;
                break;
        }

        if (chartFragment != null) {
            // Hands the scroller's current height to the chart fragment.
            chartFragment.setHorizontalTabHeight(tabScroller.getHeight());
            CBFragmentUtils.replaceFragmentByClassName(
                    getChildFragmentManager(),
                    R.id.financeContent,
                    chartFragment);
        }
    }

    /**
     * A tab id in the arguments wins over selectedTabId. The rebuilt adapter is set only when some
     * tag matches; example: ID_BP_DASHBOARD while hasAccounts is false matches nothing, so the
     * scroller keeps its previous adapter.
     */
    private void setupTabs() {
        String tabId = null;
        if (getArguments() != null) {
            tabId = getArguments().getString(SELECTED_TAB_ID_KEY);
        }
        selectedTabId = tabId != null ? tabId : selectedTabId;

        CBDefaultHorizontalTabAdapter adapter = createTabAdapter();
        if (tabItems == null || selectedTabId == null) {
            return;
        }

        int tabIndex = 0;
        for (CBTabItem item : tabItems) {
            if (selectedTabId.equals(item.getTag())) {
                tabScroller.setAdapter(adapter);
                tabScroller.setCurrentTab(tabIndex);
            }
            tabIndex++;
        }
    }

    @Override
    public void onItemSelected2(CCSelectedItems selectedItems) {
        // showChartFragment matches these identifiers against its three strings; any other value
        // logs a warning and leaves the content unchanged.
        chartType = selectedItems.getIdentifiers();
        dismissDialog();
        showChartFragment();
    }

    private void dismissDialog() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    private void showWidgetDialog(Bundle args) {
        // Skips opening a second popup while the previous one is visible or still holds its
        // Dialog.
        if (dialog != null && (dialog.isVisible() || dialog.getDialog() != null)) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();

        dialog = CBCustomDialog.newInstance(args);
        dialog.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setPopUpItemListener(this);
        dialog.show(fm, "dialog");
    }

    @Override
    protected void onPendingConnectionRestored() {
        super.onPendingConnectionRestored();
        // Starts the presenter that onResume skipped while the network was down.
        presenter.onStart();
    }

    @Override
    public void onContinue() {
        if (getNavigationHelper() != null) {
            getNavigationHelper().navigateBack();
        }
    }

    /**
     * After navigating back, the indicator moves to the cards tab; tags are unique in
     * buildTabItems, so at most one item matches.
     */
    @Override
    public void onDismiss() {
        if (getNavigationHelper() != null) {
            getNavigationHelper().navigateBack();
        }
        for (CBTabItem cBTabItem : tabItems) {
            if (cBTabItem.getTag().equals(ID_CARDS_LIST)) {
                tabScroller.setCurrentTab(tabItems.indexOf(cBTabItem));
            }
        }
    }

    @Override
    public void showProgress() {
        //noop
    }

    @Override
    public void enableTabs() {
        // The item listener is registered here, so tab taps reach onItemSelected only after the
        // presenter's first enableTabs.
        tabScroller.setOnItemSelectedListener(this);
        // Rebuilds the tabs once the listener is in place.
        setupTabs();
    }

    @Override
    public void showCachedAccounts(@NotNull ArrayList<PfmAccountInfoBm> accounts) {
        // The loading flag is cleared and accounts are marked ready before setupTabs rebuilds the
        // tabs, which may now include the brokerage tab.
        resetLoading();
        accountsReady = true;
        accountsInfo = accounts;
        setupTabs();
    }

    @Override
    public void showAccounts(@NotNull ArrayList<PfmAccountInfoBm> accounts) {
        // Passes this fragment as the teaser handler, so the teaser's outcome comes back through
        // the onTeaser callbacks above.
        CBGPayUserEngagementProxy.INSTANCE.presentTeaser(accounts,getNavigationHelper(), this);
    }

    @Override
    public String getSection() {
        return "";
    }

    @Override
    public void onAccountsOverviewChanged() {
        // Moves the indicator to the brokerage pricing tab, or to the first tab when that tab is
        // absent.
        selectTabById(ID_BP_DASHBOARD);
    }

    private void trackAction(final String actionName){
        CoreServiceFactory factory = CoreServiceFactory.INSTANCE;
        PreferenceStorage preferencesStorage = factory.getPreferenceStorage();
        PreferenceStorage secureStorage = factory.getSecuredPreferenceStorage();

        // The anonymous tracking data reports this screen's name together with the given action
        // name.
        CCOmnitureTrackingImpl.Companion.getInstance(preferencesStorage, secureStorage).trackTouchedOrPressed(new ICCTrackingActionDataForTouchedOrPressed() {
            @Override
            public String getScreenName() {
                return CBFinanceMainFragment.this.getScreenName();
            }

            @Override
            public String getActionName() {
                return actionName;
            }
        });
    }

    private void showEmergencyAlert(){
        String dialogTitle = getString(R.string.CCErrorDialogTitle);
        String dialogMessage = getString(R.string.cc_report_promotions);
        // When the error dialog reports back, selectAccountSummaryTab moves the indicator back to
        // selectedTabId.
        UiAlertUtility.showErrorDialogWithListener(dialogTitle, dialogMessage, getChildFragmentManager(),
                listener -> selectAccountSummaryTab(listener));
    }
}
