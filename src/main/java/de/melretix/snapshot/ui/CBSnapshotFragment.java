/*
 * Shows one security's snapshot screen. It hosts a header child fragment whose button callbacks
 * open trading, savings-plan, alert and settings screens in the activity's main container, and a
 * pager child that is added only when the first CBSnapInitialEvent arrives. The security comes
 * from the "PRIMEDATA" entry of the arguments or the saved state, and that event updates the same
 * object in place. Buy/sell and savings-plan taps made while logged out are remembered in
 * pendingAction and replayed in onResume once the user is authenticated. Event-bus delivery is
 * limited to the window between onStart and onStop.
 */
package de.melretix.snapshot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.melretix.core.CBLoginCredentials;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.webview.WebViewUrlsProviderKt;
import de.melretix.coreui.webview.model.JsBridgeFunnelNavigationData;
import de.melretix.coreui.webview.model.SavingsPlanWebViewTarget;
import de.melretix.mdalerts.ui.alertcenter.AlertCenterNoBottomNavigationFragment;
import de.melretix.mdalerts.ui.createeditalert.AlertCreateFragment;
import de.melretix.mdalerts.ui.createeditalert.OnCreateAlertListener;
import de.melretix.module.marketdata.v2.CBMarketDataMediator;
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData;
import de.melretix.module.marketdata.v2.domain.models.events.CBSnapDrillDownEvent;
import de.melretix.module.mdalerts.model.business.AlertResponse;
import de.melretix.settings.view.CBSettingsMainNoBottomNavigationFragment;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.trading.view.CBTradingContentFragment;
import de.melretix.trading.view.savingsplan.SavingsPlanFunnelFragment;
import de.melretix.tradingcore.base.model.business.OrderType;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CBSnapshotFragment extends CCBaseFragment implements ICCTrackingScreenData {


    /**
     * Which header action is waiting to be replayed after login; null means none is pending.
     */
    private enum ActionType {
        BUY_OR_SELL,
        SAVINGS_PLAN
    }

    public static final String className = CBSnapshotFragment.class.getName();
    /**
     * Bundle key for viewLoaded in both the arguments and the saved state; because it is an
     * instance field, it can only be read through an instance.
     */
    public final String viewLoadedKey = "IS_VIEW_LOADED";
    public CBMarketSecurity security;

    private String accountNumber;
    private CCEventBus eventBus;
    /**
     * Set once the pager child has been added, and saved and restored so that a recreated fragment
     * does not rebuild the pager when another CBSnapInitialEvent arrives.
     */
    private boolean viewLoaded;
    CBMarketDataMediator marketDataMediator = CBMarketDataMediatorImpl.Companion.getInstance();
    private CBSnapshotHeaderFragment headerFragment;
    /**
     * Order type of the last buy/sell tap, kept until showTradingContent hands it over and clears
     * it.
     */
    private OrderType orderType = null;
    private ActionType pendingAction = null;

    /**
     * Name of the page that opened this snapshot, forwarded to the header and trading screens; it
     * defaults to "" so it is never put into a bundle as null.
     */
    private String previousPage = "";

    public static CBSnapshotFragment newInstance(Bundle params) {
        CBSnapshotFragment fragment = new CBSnapshotFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    protected boolean shouldShowOptionsMenu() {
        return true;
    }

    @NotNull
    @Override
    public String getScreenName() {
        return "Snapshot:";
    }

    @Override
    public boolean shouldShowNavBar() {
        return false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View widgetView = inflater.inflate(R.layout.cb_snapshot_fragment, container, false);
        eventBus = CCEventBusWrapperImpl.Companion.getInstance();

        // The security is read here as well as in onCreate; saved state wins over the arguments,
        // so a recreated fragment keeps the security it had.
        if (savedInstanceState == null) {
            security = (CBMarketSecurity) getArguments().getSerializable("PRIMEDATA");
        } else {
            security = (CBMarketSecurity) savedInstanceState.getSerializable("PRIMEDATA");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRIMEDATA", security);
        bundle.putString("SnapshotPreviousPage", previousPage);

        FragmentManager fm = getChildFragmentManager();

        // After recreation the child fragment manager may already hold the header, so it is looked
        // up first and only created when missing; the listener below is attached in both cases so
        // it always points at this instance.
        headerFragment = (CBSnapshotHeaderFragment)
                CBFragmentUtils.findFragmentById(fm, R.id.snapshotHeaderWidgetContainer);
        if (headerFragment == null) {
            headerFragment = CBSnapshotHeaderFragment.newInstance(bundle);
            CBFragmentUtils.replaceFragmentByClassName(fm, R.id.snapshotHeaderWidgetContainer,
                    headerFragment);
        }

        headerFragment.setActionListener(new CBSnapshotHeaderFragment.SnapshotHeaderActionClickListener() {
            @Override
            public void onOrderClicked(OrderType orderType) {
                // The action is recorded before the login check so that, if the user must log in
                // first, onResume can replay it on return.
                pendingAction = ActionType.BUY_OR_SELL;
                CBSnapshotFragment.this.orderType = orderType;
                if (CBLoginCredentials.isAuthenticated()) {
                    showTradingContent();
                } else if (navigationHelper != null) {
                    // When not logged in, this navigates away through navigationHelper and the
                    // recorded action stays pending.
                    navigationHelper.popTo(35);
                }
            }

            @Override
            public void onActivateNotification() {
                Bundle args = new Bundle();
                args.putBoolean("category_notification_settings_intent", true);
                Fragment fragment = CBSettingsMainNoBottomNavigationFragment.newInstance(
                        args);
                // Settings open in the activity-level main_container through the parent fragment
                // manager, with a back-stack entry so that back returns here.
                CBFragmentUtils.replaceFragmentWithBackStack(getFragmentManager(),
                        R.id.main_container, fragment,
                        "notificationSettingsFragmentTag");
            }

            @Override
            public void onMaxAlertsConfirmed() {
                Fragment fragment = AlertCenterNoBottomNavigationFragment.Companion.newInstance();
                CBFragmentUtils.replaceFragmentWithBackStack(getFragmentManager(),
                        R.id.main_container, fragment,
                        "alertCenterFragmentTag");
            }

            @Override
            public void onSavingsPlanClicked() {
                pendingAction = ActionType.SAVINGS_PLAN;
                if (CBLoginCredentials.isAuthenticated()) {
                    showSavingsPlanFunnel();
                } else if (navigationHelper != null) {
                    navigationHelper.popTo(35);
                }
            }

            @Override
            public void onCreateAlertRequested(SecurityIdentificationData securityIdentificationData,
                                  String defaultExchangeCode) {
                showCreateAlertFragment(securityIdentificationData, defaultExchangeCode);
            }
        });

        return widgetView;
    }

    @SuppressWarnings("deprecation")
    private void showCreateAlertFragment(SecurityIdentificationData data, String defaultExchangeCode) {
        AlertCreateFragment fragment = AlertCreateFragment.Companion.newInstance(
                data, defaultExchangeCode);
        fragment.setOnCreatedAlertListener(new OnCreateAlertListener() {
            @Override
            public void onAlertCreated(@Nullable AlertResponse alertResponse) {
                // The result of the alert screen is reported back through the header: a created
                // alert shows the alert popup, and a cancel shows the info popup.
                headerFragment.showAlertPopup(alertResponse);
            }

            @Override
            public void onCreateCancelled() {
                headerFragment.showInfoPopup();
            }
        });
        // Uses the activity's fragment manager so the alert screen replaces the whole main
        // container rather than a child slot.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container,
                        fragment)
                .addToBackStack("CreateAlert").commit();
    }

    private void showTradingContent() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Type", orderType);
        // Clearing orderType and pendingAction before the transaction keeps onResume from opening
        // the trading screen a second time when the user comes back here.
        orderType = null;
        pendingAction = null;
        bundle.putSerializable("PRIMEDATA", security);
        bundle.putString("AccountNumber", accountNumber);
        bundle.putString("SnapshotPreviousPage", previousPage);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, CBTradingContentFragment.newInstance(bundle))
                .addToBackStack("Trading")
                .commit();
    }

    private void showSavingsPlanFunnel() {
        // Cleared first for the same reason as in showTradingContent: the next onResume must not
        // reopen the funnel.
        pendingAction = null;
        // The funnel URL is built from the security's home code and opened as a web view with the
        // CREATE target.
        String url = WebViewUrlsProviderKt.getSecurityDetailUrl(security.getHomeCode());
        String title = getString(R.string.savings_plan);
        SavingsPlanFunnelFragment savingsPlanFunnelFragment = SavingsPlanFunnelFragment
                .newInstance(
                        new JsBridgeFunnelNavigationData(
                                url, title, SavingsPlanWebViewTarget.CREATE)
                );
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, savingsPlanFunnelFragment)
                .addToBackStack("SavingsPlan")
                .commit();
    }

    @NotNull
    @Override
    public String getSection() {
        // Maps the security type to a tracking section. INDICES and INDICATIONS share one value,
        // SECURITIES and FUTURES share another, and any other type yields an empty string.
        switch (security.getSecurityType()) {
            case COMMODITIES:
                return "New:Snapshots:Rohstoff";
            case CERTIFICATES:
                return "New:Snapshots:Zertifikat";
            case LEVPRODUCTS:
                return "New:Snapshots:Optionsschein";
            case BONDS:
                return "New:Snapshots:Anleihe";
            case STOCKS:
                return "New:Snapshots:Aktie";
            case CURRENCIES:
                return "New:Snapshots:W\u00e4hrung";
            case FUNDS:
                return "New:Snapshots:Fond";
            case INDICES:
            case INDICATIONS:
                return "New:Snapshots:Index";
            case SECURITIES:
                return "New:Snapshots:Sonstige";
            case FUTURES:
                return "New:Snapshots:Sonstige";
            default:
                return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to every fragment in the child fragment manager, such as the
        // header and the pager.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            security = (CBMarketSecurity) getArguments().getSerializable("PRIMEDATA");
            // viewLoaded can be preset through the arguments and defaults to false.
            viewLoaded = getArguments().getBoolean(viewLoadedKey, false);
        } else {
            security = (CBMarketSecurity) savedInstanceState
                    .getSerializable("PRIMEDATA");
            viewLoaded = savedInstanceState.getBoolean(viewLoadedKey, false);
        }

        // The account number and previous page are always read from the arguments, even after
        // recreation.
        accountNumber = getArguments().getString("AccountNumber");

        if (getArguments()
                .getString("SnapshotPreviousPage")
                != null) {
            previousPage = getArguments()
                    .getString("SnapshotPreviousPage");
        } else {
            previousPage = "";
        }
    }

    @Override
    public void onDestroy() {
        // Clears the market data mediator's cache and notifies the closed listener, if one is set,
        // before the base teardown runs.
        marketDataMediator.clearCache();
        if (snapshotClosedListener != null) {
            snapshotClosedListener.onSnapshotClosed();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CBSnapDrillDownEvent ev) {
        // A drill-down opens another snapshot on top of this one, built from the bundle carried in
        // the event, and pushes it onto the back stack under this class's name.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container,
                CBSnapshotFragment.newInstance((Bundle) ev.obj))
                .addToBackStack(className).commit();
    }

    @Override
    public void onResume() {
        // Replays an action recorded while logged out. For example, tapping buy while logged out
        // sets BUY_OR_SELL and navigates away; after login, returning here opens the trading
        // screen. If the user is still not logged in, the action simply stays pending.
        if (pendingAction == ActionType.BUY_OR_SELL && CBLoginCredentials.isAuthenticated()) {
            showTradingContent();
        } else if (pendingAction == ActionType.SAVINGS_PLAN
                && CBLoginCredentials.isAuthenticated()) {
            showSavingsPlanFunnel();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("PRIMEDATA", security);
        outState.putBoolean(viewLoadedKey, viewLoaded);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the
        // fragment is stopped are not delivered to it.
        eventBus.registerSubscriber(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregisterSubscriber(this);
    }

    /**
     * Optional; it may be null, which onDestroy checks.
     */
    private OnSnapshotClosedListener snapshotClosedListener;

    public void setSnapshotClosedListener(OnSnapshotClosedListener listener) {
        this.snapshotClosedListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CBSnapInitialEvent ev) {
        // Acts only on the first event; once viewLoaded is true, later events are ignored.
        if (!viewLoaded) {
            Bundle bundle = new Bundle();
            CBMarketSecurity eventSecurity = ev.getSecurity();
            bundle.putSerializable("PRIMEDATA", eventSecurity);
            // Copies the descriptive fields from the event's security onto the existing object
            // instead of replacing it, so the reference held in security stays the same.
            security.setHomeCode(eventSecurity.getHomeCode());
            security.setIsin(eventSecurity.getIsin());
            security.setSecurityName(eventSecurity.getSecurityName());
            security.setShortName(eventSecurity.getShortName());
            security.setSecurityType(eventSecurity.getSecurityType());
            security.setSecurityTypeName(eventSecurity.getSecurityTypeName());
            security.setBranchName(eventSecurity.getBranchName());
            security.setIsoCountryName(eventSecurity.getIsoCountryName());
            security.setNameCategory(eventSecurity.getNameCategory());
            security.setSubSecurityTypeName(eventSecurity.getSubSecurityTypeName());
            security.setIssuerName(eventSecurity.getIssuerName());
            // The pager is given the event's security, not the security field that was just
            // updated.
            getChildFragmentManager().beginTransaction().replace(R.id.widget_container,
                    CBSnapshotPagerFragment.newInstance(bundle))
                    .commit();
            viewLoaded = true;
            // Screen tracking fires here, once the security type used by getSection has been
            // copied in.
            CCTrackingAdapter.getOmnitureTrackingV2().trackScreen(this);
        }
    }

    public interface OnSnapshotClosedListener {
        void onSnapshotClosed();
    }
}
