/*
 * Shows the settings screen as a horizontal tab strip, where each selected tab swaps a child
 * fragment into R.id.main_content. createContentView builds the tab list once and creates the
 * presenter when a device id exists. It also registers for event-bus and authentication callbacks,
 * which onDestroyView undoes. The presenter's showSettings requests account details, and the
 * matching CBAccountInfoEvent may append the accounts-activation tab. That event, or a service or
 * system error for the same request, re-sets the adapter and reapplies the preferred tab. Tabs are
 * identified by the id stored as each CBTabItem's tag, not by their position.
 */
package de.melretix.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import de.melretix.accounts.ui.financeplanner.activation.view.PfmAccountsActivationFragment;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.widgets.horizontalScroller.CBDefaultHorizontalTabAdapter;
import de.melretix.coreui.widgets.horizontalScroller.CBTabItem;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.module.accounts.CBAccountsFacade;
import de.melretix.module.accounts.CBAccountsUtils;
import de.melretix.module.accounts.PfmStatusSyncHelper;
import de.melretix.module.accounts.factory.AccountsServiceFactory;
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl;
import de.melretix.module.accounts.model.event.CBAccountInfoEvent;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWClientInfoExtendedRequest;
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWClientInfoExtendedResponse;
import de.melretix.settings.contract.SettingsScreenContract;
import de.melretix.settings.presenter.SettingsScreenPresenter;
import de.melretix.settings.view.notifications.NotificationSubscriptionFragment;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class CBSettingsMainFragment extends CCBaseFragment
    implements AuthenticationListener, ICCTrackingScreenData, AdapterView.OnItemSelectedListener,
    SettingsScreenContract.View {

  private static final String CATEGORY_NOTIFICATION_SETTINGS_INTENT =
      "category_notification_settings_intent";
  private static final String SELECTED_TAB_ID = "selected_tab_id";
  private static final String ACCOUNTS_INFO = "ACCOUNTS_INFO";
  private static final String IS_SETTINGS = "IS_SETTINGS";
  private static final String IS_FPLAN_ACTIVE = "IS_FPLAN_ACTIVE";
  private static final String SELECT_NOTIFICATION_TAB = "select_notification_tab";
  private static final String ALL_ACCOUNTS_BLOCKED = "CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED";
  /**
   * Tab ids are stored as CBTabItem tags and switched on in showTab; selectedTabId uses -1 to mean
   * no preferred tab.
   */
  private static final int TAB_ID_COMMON = 0;
  private static final int TAB_ID_ACCOUNTS_ACTIVATION = 1;
  private static final int TAB_ID_NOTIFICATION = 2;
  private CCHorizontalScrollerTab tabScroller;
  private CBDefaultHorizontalTabAdapter tabAdapter;
  /**
   * Built only while null, so the list survives view recreation; positions in it match adapter
   * positions used by onItemSelected.
   */
  private List<CBTabItem> tabItems;
  /**
   * Filled from the account-details response and handed to the activation fragment; stays null
   * until that response arrives.
   */
  private ArrayList<PfmAccountInfo> accountsInfo;
  /**
   * Null until a successful response adds the tab; removing a null item from the list removes
   * nothing.
   */
  private CBTabItem accountsTab;
  private int selectedTabId = -1;
  private final CBAccountsFacade accountsFacade =
      CBAccountsFacadeImpl.Companion.getInstance();
  private SettingsScreenPresenter presenter;
  private final CCEventBus eventBus =
      CCEventBusWrapperImpl.Companion.getInstance();

  public static CBSettingsMainFragment newInstance(final Bundle args) {
    CBSettingsMainFragment fragment = new CBSettingsMainFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Callers check CBLoginCredentials.getDeviceId() for null before calling, since the sync helper
   * is built with that id.
   */
  private static SettingsScreenPresenter createPresenter() {
    final PfmStatusSyncHelper pfmStatusSyncHelper =
        new PfmStatusSyncHelper(AccountsServiceFactory.getAccountServices(),
            CBLoginCredentials.getDeviceId());
    return
        new SettingsScreenPresenter(pfmStatusSyncHelper, AppExecutors.getBackgroundExecutor(),
            AppExecutors.getUiExecutor());
  }

  /**
   * getBoolean defaults to false, so a missing key or missing arguments both mean the normal tab
   * set.
   */
  private boolean hasNotificationCategoryIntent() {
    return getArguments() != null && getArguments().getBoolean(CATEGORY_NOTIFICATION_SETTINGS_INTENT);
  }

  /**
   * The presenter is created before setupTabs because setupTabs only starts presenting when a
   * presenter exists; tabs are built before setupAdapter because the adapter wraps that same list.
   */
  @Override
  public View createContentView(final LayoutInflater inflater, final ViewGroup container,
                                final Bundle savedInstanceState) {
    getActivity().setTitle(R.string.settings_title);
    rootView = inflater.inflate(R.layout.fragment_settings_layout, container, false);
    tabScroller = rootView.findViewById(R.id.tab_scroller);
    if (CBLoginCredentials.getDeviceId() != null) {
      presenter = createPresenter();
      presenter.attachView(this);
    }
    eventBus.registerSubscriber(this);
    addAuthListener(this);
    // On view recreation the existing list, possibly already holding the accounts tab, is reused
    // instead of rebuilt.
    if (tabItems == null) {
      tabItems = new ArrayList<>();
      setupTabs();
    }
    // Drops an accounts tab kept from an earlier session once the user is no longer authenticated.
    if (!CBLoginCredentials.isAuthenticated()) {
      removeAccountsTab();
    }
    setupAdapter();
    selectCurrentTab();
    tabScroller.setOnItemSelectedListener(this);
    return rootView;
  }

  /**
   * Returns whether the tab was added, which requires push notifications enabled and an
   * authenticated user; the SELECT_NOTIFICATION_TAB argument only sets the preferred tab,
   * selection happens later in selectCurrentTab.
   */
  private boolean addNotificationTab() {
    if (CBConfigHelper.getInstance().isPushNotificationEnabled() && CBLoginCredentials.isAuthenticated()) {
      addTab(CBTabItem.create(TAB_ID_NOTIFICATION, getString(R.string.settings_categoryView_Title)));
      if (getArguments() != null && getArguments().getBoolean(SELECT_NOTIFICATION_TAB)) {
        selectedTabId = TAB_ID_NOTIFICATION;
      }
      return true;
    }
    return false;
  }

  private void addTab(final CBTabItem tabItem) {
    tabItems.add(tabItem);
  }

  /**
   * With the category flag only the notification tab is offered, and the screen navigates back
   * when it cannot be added. Otherwise the order is general tab at index 0, notification tab at
   * index 1, and the accounts tab appended later at the end.
   */
  private void setupTabs() {
    if (hasNotificationCategoryIntent()) {
      if (!addNotificationTab() && navigationHelper != null) {
        navigationHelper.navigateBack();
      }
    } else {
      addTab(CBTabItem.create(TAB_ID_COMMON, getString(R.string.cb_setting_cordative)));
      if (CBLoginCredentials.isAuthenticated() && presenter != null) {
        // Starting the presenter leads to showSettings, which requests the account details that
        // may add the accounts tab.
        this.presenter.startPresenting();
      }
      addNotificationTab();
    }
  }

  private void loadAccountDetails() {
    showProgress();
    accountsFacade.getAccountDetails(this, false);
  }

  /**
   * Used on logout to drop the accounts tab and redraw the strip from the shortened list.
   */
  private void refreshTabAdapter() {
    removeAccountsTab();
    tabScroller.setAdapter(tabAdapter);
  }

  /**
   * General and accounts tabs skip replacement when a fragment with their class-name tag already
   * exists; the notification tab instead checks which fragment currently fills the container. An
   * id without a case throws.
   */
  private void showTab(int selectedTabId) {
    switch (selectedTabId) {
      case TAB_ID_COMMON:
        if (getChildFragmentManager().findFragmentByTag(
            CCAppSettingsFragment.class.getName()) == null) {
          showAppSettings();
        }
        break;
      case TAB_ID_ACCOUNTS_ACTIVATION:
        if (getChildFragmentManager().findFragmentByTag(
            PfmAccountsActivationFragment.class.getName()) == null) {
          showAccountsActivation();
        }
        break;
      case TAB_ID_NOTIFICATION:
        showNotificationSettings();
        break;
      default:
        throw new IllegalArgumentException(
            "CBTabItem.tabId not defined.");
    }
  }

  private void showAppSettings() {
    CCAppSettingsFragment appSettingsFragment = CCAppSettingsFragment.newInstance(null);
    CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), R.id.main_content, appSettingsFragment,
        CCAppSettingsFragment.class.getName());
  }

  private void showNotificationSettings() {
    boolean shouldShow = !(
        getChildFragmentManager().findFragmentById(R.id.main_content)
            instanceof NotificationSubscriptionFragment);
    if (shouldShow) {
      NotificationSubscriptionFragment notificationSubscriptionFragment =
          NotificationSubscriptionFragment.newInstance();
      CBFragmentUtils.replaceFragmentByClassName(getChildFragmentManager(), R.id.main_content,
          notificationSubscriptionFragment);
    }
  }

  /**
   * accountsInfo may still be null here if the response has not arrived or failed.
   */
  private void showAccountsActivation() {
    final Bundle args = new Bundle();
    args.putBoolean(IS_SETTINGS, true);
    args.putBoolean(IS_FPLAN_ACTIVE, true);
    args.putParcelableArrayList(ACCOUNTS_INFO, accountsInfo);
    final PfmAccountsActivationFragment fragment =
        PfmAccountsActivationFragment.newInstance(args);
    CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), R.id.main_content, fragment,
        PfmAccountsActivationFragment.class.getName());
  }

  /**
   * Undoes the registrations made in createContentView; tabItems and tabAdapter are kept for the
   * next view.
   */
  @Override
  public void onDestroyView() {
    if (presenter != null) {
      presenter.detachView();
    }
    removeAuthListener(this);
    eventBus.unregisterSubscriber(this);
    tabScroller.setOnItemSelectedListener(null);
    super.onDestroyView();
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, final int position,
                             long id) {
    // Clearing the child back stack first makes the replaced fragment sit at the root of the
    // container.
    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
      CBFragmentUtils.clearBackStack(getChildFragmentManager());
    }
    // Position maps to the tab id via the tag; e.g. with [general, notification, accounts],
    // position 2 gives id 1 and shows accounts activation.
    CBTabItem tabItem = (CBTabItem) tabItems.toArray()[position];
    final int selectedTabId = (int) tabItem.getTag();
    this.selectedTabId = selectedTabId;
    showTab(selectedTabId);
    // Clearing the flag stops a later addNotificationTab from forcing the notification tab again
    // after the user picked another one.
    if (selectedTabId != TAB_ID_NOTIFICATION && getArguments() != null) {
      getArguments().putBoolean(SELECT_NOTIFICATION_TAB, false);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

  /**
   * A SELECTED_TAB_ID argument overrides the remembered selection. If the preferred tab is not in
   * the list yet, nothing is selected. For example, with id 1 before the accounts tab exists there
   * is no match, and after the account event appends it at index 2, the next call selects index 2.
   */
  private void selectCurrentTab() {
    int currentTabId = getArguments() != null ?
        getArguments().getInt(SELECTED_TAB_ID, -1) : -1;
    selectedTabId = currentTabId == -1 ? selectedTabId : currentTabId;
    if (tabItems != null) {
      int index = 0;
      for (CBTabItem item : tabItems) {
        int tabId = (int) item.getTag();
        if (selectedTabId != -1 && selectedTabId == tabId) {
          tabScroller.setCurrentTab(index);
        }
        index++;
      }
    }
  }

  private void removeAccountsTab() {
    tabItems.remove(accountsTab);
  }

  /**
   * The adapter is created once around the live tabItems list, so later additions or removals show
   * only after setAdapter is called again.
   */
  private void setupAdapter() {
    if (tabAdapter == null) {
      tabAdapter = new CBDefaultHorizontalTabAdapter(getContext(), tabItems);
    }
    tabScroller.setAdapter(tabAdapter);
  }

  @Override
  public void showSettings() {
    loadAccountDetails();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CBAccountInfoEvent accountInfoEvent) {
    // Only responses to this fragment's own account-details request are handled.
    if (accountInfoEvent.isSenderEqualTo(this) && accountInfoEvent.getResponse() != null) {
      if (accountInfoEvent.getResponse() instanceof MWClientInfoExtendedResponse) {
        hideProgressBar();
        MWClientInfoExtendedResponse
            clientInfoExtendedResponse = (MWClientInfoExtendedResponse) accountInfoEvent.getResponse();
        accountsInfo =
            CBAccountsUtils.convertList(clientInfoExtendedResponse.getFPlanAccountDetails());
        // The accounts tab needs activated accounts, a non-empty converted list, and a refresh
        // token that does not equal the all-accounts-blocked marker, ignoring case.
        if (clientInfoExtendedResponse.isFPlanAccountsActivated()) {
          if (accountsInfo != null && !accountsInfo.isEmpty()
              && !CBLoginCredentials.getRefreshToken().equalsIgnoreCase(ALL_ACCOUNTS_BLOCKED)) {
            accountsTab =
                CBTabItem.create(TAB_ID_ACCOUNTS_ACTIVATION, getString(R.string.pfm_finance_accounts));
            addTab(accountsTab);
          }
        }
        // Re-setting the adapter redraws the strip with any added tab before the preferred tab is
        // reapplied.
        tabScroller.setAdapter(tabAdapter);
        selectCurrentTab();
      }
    }
  }

  @Override
  public void showLoading() {
    super.showProgress();
  }

  @Override
  public void hideLoading() {
    super.hideProgressBar();
  }

  @Override
  @NotNull
  public String getScreenName() {
    // The name depends on which child fragment fills the container; any other fragment, including
    // notification settings, yields an empty string.
    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.main_content);
    if (fragment instanceof CCAppSettingsFragment) {
      return "Einstellungen:Allgemeines";
    } else if (fragment instanceof PfmAccountsActivationFragment) {
      return "MeineFinanzen:PFM:KontenAktivierung";
    }
    return "";
  }

  @Override
  public String getSection() {
    // Same lookup as getScreenName, returning the section for the current child fragment.
    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.main_content);
    if (fragment instanceof CCAppSettingsFragment) {
      return "Einstellungen";
    } else if (fragment instanceof PfmAccountsActivationFragment) {
      return "MeineFinanzen";
    }
    return "";
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CCServiceErrorEvent eventError) {
    // Ignores errors raised for other senders.
    if (!eventError.isSenderEqualTo(this)) {
      return;
    }
    // A failed account-details request ends loading and shows the strip without the accounts tab.
    if (eventError.getReqObj() instanceof MWClientInfoExtendedRequest) {
      hideProgressBar();
      //The accounts tab can only be shown, if the service call was successful, so just set adapter
      tabScroller.setAdapter(tabAdapter);
      selectCurrentTab();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CCSystemErrorEvent eventError) {
    // Ignores errors raised for other senders.
    if (!eventError.isSenderEqualTo(this)) {
      return;
    }
    // Handled the same way as a service error for the account-details request.
    if (eventError.getReqObj() instanceof MWClientInfoExtendedRequest) {
      hideProgressBar();
      //The accounts tab can only be shown, if the service call was successful, so just set adapter
      tabScroller.setAdapter(tabAdapter);
      selectCurrentTab();
    }
  }

  /**
   * Without a device id nothing changes. Otherwise any old presenter is detached first so only one
   * stays attached, and presenting starts at once to load account details.
   */
  @Override
  public void onLogIn() {
    if (CBLoginCredentials.getDeviceId() != null) {
      if (presenter != null) {
        presenter.detachView();
      }
      presenter = createPresenter();
      presenter.attachView(this);
      presenter.startPresenting();
    }
  }

  @Override
  public void onLogOut() {
    // Posted to the UI thread because refreshTabAdapter changes the tab view.
    runOnUiThread(() -> refreshTabAdapter());
  }

  @Override
  public void showPfmSyncError() {
    /* Do Nothing */
  }

  /**
   * Has no members and a private constructor, so it cannot be instantiated.
   */
  public static final class BundleKeys {

    private BundleKeys() {
    }
  }
}
