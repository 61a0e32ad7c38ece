/*
 * Shows a depot's details as a horizontal tab strip whose tabs (portfolio, an optional savings
 * plans tab and order info) each place a child fragment in one shared content container. onCreate
 * reads the account and the requested starting tab from the arguments, setupTabs builds the strip,
 * and onActivityCreated attaches the selection listener. A selection goes through onItemSelected,
 * which on its first call jumps to the requested tab, then through onTabSelected, which creates
 * that tab's child only when it is not already present and sends a tracking action. Tabs are
 * identified by IDs stored as item tags, and these differ from strip positions when the savings
 * plan tab is left out.
 */
package de.melretix.depot.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Lists;

import de.melretix.accounts.ui.AccountsNavigationListener;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.toggles.AppFeatureConfiguration;
import de.melretix.core.toggles.FeatureToggle;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.widgets.horizontalScroller.CBDefaultHorizontalTabAdapter;
import de.melretix.coreui.widgets.horizontalScroller.CBTabItem;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.depot.R;
import de.melretix.depot.ui.protfolio.CBPortfolioFragment;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.trading.view.OrderInfoFragment;
import de.melretix.trading.view.savingsplan.SavingsPlanOverviewFragment;

import java.util.ArrayList;

/**
 * A fragment containing multiple tabs.
 */
public class CBDepotDetailWidgetFragment extends CCBaseFragment implements AdapterView.OnItemSelectedListener,
        SavingsPlanOverviewFragment.SavingsPlanOverviewListener {

    /**
     * Static, so every instance shares one object; each show method sets its action name just
     * before tracking.
     */
    private static final TrackingAction trackingAction = new TrackingAction();
    /**
     * Child fragment tags; onTabSelected looks them up so that a child which is already present is
     * not created again.
     */
    private final String portfolioTag = "protfolioTag";
    private final String savingsPlanTag = "savingsPlanTag";
    private final String orderTag = "orderTag";
    private CCHorizontalScrollerTab tabScroller;
    /**
     * Strip position of the last selected tab, -1 until a tab has been chosen.
     */
    private int selectedTab = -1;
    /**
     * Holds a tab ID, not a position, taken from the DESTINATION argument; the first
     * onItemSelected uses it and resets it to -1.
     */
    private int pendingTab = -1;
    private String accountNumber;
    private String contractGroup;
    /**
     * Taken from the arguments, handed to the order info child once, then reset.
     */
    private Long transactionId;
    private AccountsNavigationListener navigationListener;

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_depot_detail_widget, container, false);
        setupTabs(view);
        return view;
    }

    /**
     * method to set tabs.
     *
     * @param container is the view in which sets the tabs.
     */
    private void setupTabs(View container) {
        final Resources resources = getResources();
        final String activeTitle = resources.getString(R.string.active_positions);
        final String savingPlanTitle = resources.getString(R.string.savings_plans);
        final String orderInfoTitle = resources.getString(R.string.order_info);

        ArrayList<CBTabItem> items;
        // With the savings plan toggle off only two tabs exist, so order info sits at position 1
        // instead of 2.
        if (AppFeatureConfiguration.INSTANCE.isEnabled(FeatureToggle.SAVINGS_PLAN)) {
            items = Lists.newArrayList(
                    CBTabItem.create(TAB_IDS.ID_TAB_PORTFOLIO, activeTitle),
                    CBTabItem.create(TAB_IDS.ID_TAB_SAVINGS_PLAN, savingPlanTitle),
                    CBTabItem.create(TAB_IDS.ID_TAB_ORDER_INFO, orderInfoTitle)
            );
        } else {
            items = Lists.newArrayList(
                    CBTabItem.create(TAB_IDS.ID_TAB_PORTFOLIO, activeTitle),
                    CBTabItem.create(TAB_IDS.ID_TAB_ORDER_INFO, orderInfoTitle)
            );
        }

        tabScroller = container.findViewById(R.id.tab_scroller);
        tabScroller.setAdapter(new CBDefaultHorizontalTabAdapter(getActivity(), items));
        tabScroller.setTopLineThickness(getResources().getDimensionPixelSize(R.dimen.alignment_2_3));
        tabScroller.setTriangleSize(getResources().getDimensionPixelSize(R.dimen.alignment_1_3));
    }

    private void onTabSelected(Integer tabId, int position) {
        switch (tabId) {
            case TAB_IDS.ID_TAB_PORTFOLIO:
                selectedTab = position;
                // Runs only when the child manager holds no fragment under this tag, so selecting
                // a tab whose child is already present does not rebuild it.
                if (getChildFragmentManager().findFragmentByTag(portfolioTag) == null) {
                    showPortfolio();
                }
                break;

            case TAB_IDS.ID_TAB_SAVINGS_PLAN:
                selectedTab = position;
                if (getChildFragmentManager().findFragmentByTag(savingsPlanTag) == null) {
                    showSavingsPlan();
                }
                break;

            case TAB_IDS.ID_TAB_ORDER_INFO:
                selectedTab = position;
                if (getChildFragmentManager().findFragmentByTag(orderTag) == null) {
                    showOrderInfo();
                }
                break;

            default:
                // Reached only for an item whose tag is outside TAB_IDS.
                throw new IllegalArgumentException("tabItem.mIdentifier not defined.");
        }
    }

    public static CBDepotDetailWidgetFragment newInstance(Bundle args) {
        CBDepotDetailWidgetFragment fragment = new CBDepotDetailWidgetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showOrderInfo() {
        // contractGroup is still null here when the arguments carried no client info account.
        OrderInfoFragment orderInfoFragment = OrderInfoFragment.createFragment(accountNumber, contractGroup, transactionId);
        CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), R.id.widgetActiveContentContainer, orderInfoFragment, orderTag);
        // After the first use the id is zeroed, so any later order info child is created with 0
        // rather than the transaction from the arguments.
        transactionId = 0L;
        trackingAction.setAction("OrderinfoTouched");
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);
    }

    private void showPortfolio() {
        final Bundle args = new Bundle();
        // The portfolio child gets only the account number, under the same "AccountNumber" key
        // that onCreate reads.
        args.putString("AccountNumber", accountNumber);

        CBPortfolioFragment portfolioFragment = CBPortfolioFragment.newInstance(args);
        CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), R.id.widgetActiveContentContainer, portfolioFragment, portfolioTag);
        trackingAction.setAction("PortfolioTouched");
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);
    }

    private void showSavingsPlan() {
        SavingsPlanOverviewFragment savingsPlanOverviewFragment = SavingsPlanOverviewFragment.newInstance(accountNumber);
        // Passes on whatever setNavigationListener stored; it must be set before this tab is first
        // shown to reach the child.
        savingsPlanOverviewFragment.setNavigationListener(navigationListener);

        CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), R.id.widgetActiveContentContainer, savingsPlanOverviewFragment, savingsPlanTag);
        trackingAction.setAction("SavingsPlanOverviewTouched");
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);
    }

    @Override
    public void onOverviewDismissed() {
        int pos = -1;
        if (tabScroller != null) {
            // When the savings plan overview closes, the strip returns to the portfolio tab, or to
            // position 0 if the adapter reports -1.
            pos = ((CBDefaultHorizontalTabAdapter) tabScroller.getAdapter()).indexOfTag(TAB_IDS.ID_TAB_PORTFOLIO);
            if (pos == -1) {
                pos = 0;
            }
            tabScroller.setCurrentTab(pos);
        }
    }

    public String getCurrentTabName() {
        if (tabScroller != null) {
            int pos = tabScroller.getCurrentTab();
            // The tag is the tab ID assigned in setupTabs.
            int currentTabId = (Integer) ((CBTabItem) tabScroller.getAdapter().getItem(pos)).getTag();
            // The names match the DESTINATION values read in onCreate, so passing one back as
            // DESTINATION reopens the same tab.
            switch (currentTabId) {
                case TAB_IDS.ID_TAB_PORTFOLIO:
                    return "PORTFOLIO";
                case TAB_IDS.ID_TAB_SAVINGS_PLAN:
                    return "SAVINGS_PLAN";
                case TAB_IDS.ID_TAB_ORDER_INFO:
                    return "ORDER_INFO";
            }
        }
        // Also returned when the strip does not exist yet or the ID is not one of the three.
        return "PORTFOLIO";
    }

    public void setNavigationListener(AccountsNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is attached only once the view exists, so the first selection reaches
        // onItemSelected.
        tabScroller.setOnItemSelectedListener(this);
        // When a child already occupies the container, the strip is moved to the stored position
        // instead of the requested one.
        if (getChildFragmentManager().findFragmentById(R.id.widgetActiveContentContainer) != null) {
            tabScroller.setCurrentTab(selectedTab);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs non-null arguments, which newInstance supplies. A client info account takes
        // precedence; otherwise only the account number string is read and contractGroup stays
        // null.
        PfmAccountInfo selectClientInfoAccount = getArguments().getParcelable("SelectedClientInfoAccount");
        if (selectClientInfoAccount != null) {
            accountNumber = selectClientInfoAccount.getAccountNo();
            contractGroup = selectClientInfoAccount.getContractGroup();
        } else {
            accountNumber = getArguments().getString("AccountNumber");
        }
        // Bundle.getLong yields 0 when the key is absent.
        transactionId = getArguments().getLong("TransactionId");

        // A missing or unknown destination falls back to the portfolio tab.
        final String destination = getArguments().getString("DESTINATION", "");
        switch (destination) {
            case "SAVINGS_PLAN":
                pendingTab = TAB_IDS.ID_TAB_SAVINGS_PLAN;
                break;
            case "ORDER_INFO":
                pendingTab = TAB_IDS.ID_TAB_ORDER_INFO;
                break;
            default:
                pendingTab = TAB_IDS.ID_TAB_PORTFOLIO;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: with DESTINATION "ORDER_INFO" and the toggle off, pendingTab is 2 and the
        // selection moves to the position indexOfTag reports for ID 2; a result of -1 becomes
        // position 0.
        if (pendingTab != -1) {
            position = ((CBDefaultHorizontalTabAdapter) parent.getAdapter()).indexOfTag(pendingTab);
            if (position == -1) {
                position = 0;
            }
        }
        tabScroller.setCurrentTab(position);
        // Cleared so that later user selections are taken as given.
        pendingTab = -1;
        CCLogger.verboseTagged(this, "onItemSelected Position = " + position);
        CBTabItem item = (CBTabItem) parent.getAdapter().getItem(position);
        // Routing by tag rather than by position keeps the switch correct for both tab layouts.
        onTabSelected((Integer) item.getTag(), position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Tab IDs stored as CBTabItem tags; they are not strip positions.
     */
    private interface TAB_IDS {
        int ID_TAB_PORTFOLIO = 0;
        int ID_TAB_SAVINGS_PLAN = 1;
        int ID_TAB_ORDER_INFO = 2;
    }

    /**
     * Tracking data with a fixed screen name and a changeable action name, which reads "UNKNOWN"
     * until it is first set.
     */
    private static class TrackingAction implements ICCTrackingActionDataForTouchedOrPressed {

        private String action = "UNKNOWN";

        @Override
        @NonNull
        public String getScreenName() {
            return "MeineFinanzen:Depot:Detail";
        }

        @Override
        @NonNull
        public String getActionName() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
