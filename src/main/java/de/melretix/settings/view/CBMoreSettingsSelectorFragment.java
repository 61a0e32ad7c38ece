/*
 * Builds the "more" menu screen: a header panel that switches between an account summary and a
 * login prompt, and a RecyclerView list of menu entries whose content depends on feature toggles
 * and cached account data. Login changes arrive through AuthenticationListener callbacks,
 * registered only between onResume and onPause, and session TAN changes through event-bus events,
 * registered from view creation until onDestroyView. Both paths end in the layout methods or the
 * session TAN button. Selecting an entry goes through handleItemSelection, which replaces the main
 * container. Entries that need a login park their target in pendingFragment and start login for a
 * result, and onActivityResult and onResume then show it.
 */
package de.melretix.settings.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.melretix.authentication.AccountsInfoCache;
import de.melretix.authentication.sessiontan.CBSessionTanDeactivationFragment;
import de.melretix.authentication.sessiontan.SessionTanActivationFragment;
import de.melretix.contact.view.CCContactInformationFragment;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.configuration.Configuration;
import de.melretix.core.eventbus.events.CBSessionTanStatusUpdate;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle;
import de.melretix.core.toggles.CBFeatures;
import de.melretix.core.toggles.EmergencyModeHelper;
import de.melretix.core.toggles.FeatureToggle;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.devmenu.DeveloperMenuWrapperContainer;
import de.melretix.info.ui.CCInfo;
import de.melretix.info.ui.CCInfoItem;
import de.melretix.mdalerts.ui.alertcenter.AlertCenterFragment;
import de.melretix.module.legitimation.CCSecurityFacade;
import de.melretix.module.legitimation.impl.CCSecurityFacadeImpl;
import de.melretix.module.legitimation.model.event.CCSecurityEvent;
import de.melretix.module.legitimation.model.service.response.MWSessionTanStatusInqResponse;
import de.melretix.neoactivation.teaser.NeoActivationBannerModalFragment;
import de.melretix.news.ui.view.CBNewsFragment;
import de.melretix.onlinearchive.view.CBOnlineArchiveMainFragment;
import de.melretix.securechat.SecureChatHandler;
import de.melretix.settings.model.CBMoreSettingsItem;
import de.melretix.settings.model.MoreItemsType;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.ICCTracking;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.UiUtility;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own click listener for the header buttons, its own authentication listener, and the
 * data source for screen and action tracking.
 */
public class CBMoreSettingsSelectorFragment extends CCBaseFragment implements AuthenticationListener, View.OnClickListener, ICCTrackingScreenData, ICCTrackingActionDataForTouchedOrPressed {

    private LinearLayout loginPanelLayout;
    private LinearLayout accountInfoLayout;
    private CCLoadingViewButton authButton;
    private CCTextView lastLoginText;
    private CCTextView customerNameText;
    private CCTextView customerNumberText;
    /**
     * Read only in bindViews, to decide whether the delete-account entry stays visible.
     */
    private final Configuration configuration = AppConfiguration.INSTANCE;
    private CCTextView sessionTanButton;
    private CCTextView deleteAccountButton;
    private RecyclerView moreItemsList;

    /**
     * Entries shown by MoreSettingsAdapter, in display order. When present, the activation banner
     * entry is always at index 0, because createContentView adds it first and refreshMoreItemsList
     * only checks that index.
     */
    private ArrayList<CBMoreSettingsItem> moreItems = new ArrayList<>();

    /**
     * Screen to open once login succeeds. It is set before login starts, replaced or cleared in
     * onActivityResult, and consumed and nulled in onResume only if the user is logged in by then.
     */
    private Fragment pendingFragment;

    private CCSecurityFacade securityFacade = CCSecurityFacadeImpl.Companion.getInstance();

    /**
     * Returned by getSection as the tracked screen section.
     */
    String trackingScreenName = "Mehr";

    /**
     * Overwritten just before trackTouchedOrPressed, so the tracker reads the action of the
     * current touch through getActionName.
     */
    String trackingActionName = "UNKNOWN";

    private ICCTracking trackingService = CCTrackingAdapter.getOmnitureTracking();

    /**
     * Prefix for action names, set to "Mehr" in createContentView before the screen is tracked.
     */
    String trackingBaseName = "UNKNOWN";


    /**
     * Stores the bundle as arguments. createContentView reads flags from it without a null check,
     * so callers must pass a non-null bundle.
     */
    public static CBMoreSettingsSelectorFragment newInstance(Bundle bundle) {
        CBMoreSettingsSelectorFragment fragment = new CBMoreSettingsSelectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The entries are appended in a fixed order that becomes the on-screen order. Optional
        // ones depend on the cached offer, feature toggles and the promotions config.
        View rootView = layoutInflater.inflate(R.layout.cc_more_settings_layout, viewGroup, false);
        getActivity().setTitle(getString(R.string.title_more));
        if (AccountsInfoCache.hasNeoActivationOffer()) {
            moreItems.add(new CBMoreSettingsItem("Neo Activation Banner",
                    MoreItemsType.NEO_ACTIVATION_BANNER));
        }
        moreItems.add(new CBMoreSettingsItem(getString(R.string.online_archive_title), MoreItemsType.ONLINE_ARCHIVE));
        moreItems.add(new CBMoreSettingsItem(getString(R.string.menu_settings), MoreItemsType.SETTINGS));

        if (CBFeatures.getInstance().isEnabled("MD_ALERTING")) {
            moreItems.add(new CBMoreSettingsItem(getString(R.string.alert_center_headline), MoreItemsType.ALERT_CENTER));
        }

        moreItems.add(new CBMoreSettingsItem(getString(R.string.cc_menu_atm_search), MoreItemsType.ATM_SEARCH));
        moreItems.add(new CBMoreSettingsItem(getString(R.string.cc_news_text), MoreItemsType.NEWS));
        if (!CCConfigBase.isPromotionsDisabled()) {
            moreItems.add(new CBMoreSettingsItem(getString(R.string.promotions_text), MoreItemsType.PROMOTIONS));
        }
        addGooglePayItem();

        moreItems.add(new CBMoreSettingsItem(getString(R.string.menu_contact_bank), MoreItemsType.CONTACT));
        moreItems.add(new CBMoreSettingsItem(getString(R.string.menu_more_legal), MoreItemsType.INFO));
        // bindViews runs after the list is filled, so the first adapter it sets already sees every
        // entry. It also applies the logged-in layout through onLogIn.
        bindViews(rootView);

        // Register for Bus updates
        eventBus.registerSubscriber(this);

        // Check if we should show the Contact or the Online Archive fragment right now
        if (getArguments().getBoolean("SHOW_CONTACT_PAGE")) {
            // Each flag is removed once it has been handled, so the jump to contact or the online
            // archive happens only once and not again when the view is recreated.
            handleItemSelection(MoreItemsType.CONTACT);
            getArguments().remove("SHOW_CONTACT_PAGE");
        } else if (getArguments().getBoolean("SHOW_ONLINE_ARCHIVE")) {
            handleItemSelection(MoreItemsType.ONLINE_ARCHIVE);
            getArguments().remove("SHOW_ONLINE_ARCHIVE");
        }

        // Set before trackScreen so that later action names get this prefix, for example
        // "Mehr:MehrOnlineArchiv_Touched".
        trackingBaseName = "Mehr";
        trackingService.trackScreen(this);

        return rootView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onLogIn() {
        // The callback may come from any thread, so the view update is posted to the UI thread.
        // applyLoggedInLayout itself does nothing unless the credentials report a login.
        runOnUiThread(this::applyLoggedInLayout);
    }

    @Override
    public void onLogOut() {
        runOnUiThread(this::refreshLoggedOutUi);
    }

    @Override
    public boolean shouldShowActionBar() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBSessionTanStatusUpdate event) {
        // Any session TAN status update refreshes the button label, whichever component sent it.
        updateSessionTanState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCSecurityEvent event) {
        // Only responses to requests this fragment made, such as the status query from
        // onConnectionReady, are handled. Events for other senders are ignored.
        if (!event.isSenderEqualTo(this)) {
            return;
        }

        if (event.getResponse() instanceof MWSessionTanStatusInqResponse) {
            updateSessionTanState();
        }
    }

    private void updateSessionTanState() {
        // The button is made visible and labelled unless the customer status equals
        // CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED, ignoring case. In that case the button keeps
        // whatever visibility and label it already has.
        if (!CBLoginCredentials.getCustomerStatus().equalsIgnoreCase("CUSTOMER_WITH_ALL_ACCOUNTS_BLOCKED")) {
            {
                sessionTanButton.setVisibility(View.VISIBLE);

                // The label offers the opposite of the current state: deactivation while a session
                // TAN is active, activation otherwise.
                if (CBLoginCredentials.isSessionTanActive()) {
                    sessionTanButton.setText(R.string.tan_deactivation);
                } else {
                    sessionTanButton.setText(R.string.tan_activation);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(moreItems != null) {
            // createContentView appends to this same list each time a view is built, so clearing
            // it here keeps a recreated view from showing every entry twice.
            moreItems.clear();
        }
        // Pairs with the registration in createContentView, so bus events stop once the view is
        // gone.
        eventBus.unregisterSubscriber(this);
    }

    private void applyLoggedInLayout() {
        if (CBLoginCredentials.isLoggedIn()) {
            // The logged-in split gives the login panel 0.65 and the account panel 0.35 of the
            // height, compared with 0.8 and 0.2 when logged out.
            setPanelWeights(0.65f, 0.35f);
            accountInfoLayout.setVisibility(View.VISIBLE);
            // Converts the stored date from yyyy-MM-dd to dd.MM.yyyy, for example 2020-03-07 to
            // 07.03.2020.
            String lastLoginDate = CCDateFormatter.formatParsedDate("yyyy-MM-dd",
                    "dd.MM.yyyy", CBLoginCredentials.getLastLoginDate());
            String lastLoginTime = CBLoginCredentials.getLastLoginTime();
            // Drop the seconds part of the time
            if (lastLoginTime != null && !"".equals(lastLoginTime)) {
                // Cuts at the last colon, so a stored time of 14:30:15 becomes 14:30. An empty or
                // null time is shown as an empty string.
                lastLoginTime = lastLoginTime.substring(0,
                        CBLoginCredentials.getLastLoginTime().lastIndexOf(':'));
            } else {
                lastLoginTime = "";
            }
            customerNameText.setText(CBLoginCredentials.getCustomerName());
            customerNumberText.setText(getString(R.string.cc_customer_number_field_heading) + " " + CBLoginCredentials.getCustomerNumber());
            // Joins the label, date, time and clock suffix with single spaces.
            lastLoginText.setText(getString(R.string.portfolio_last_login) + " "
                    + lastLoginDate + " " + lastLoginTime + " " + getString(R.string.clock));
            authButton.setBackgroundResource(R.drawable.cc_btn_stateful_primary);
            authButton.setText(getString(R.string.menu_logout));
        }
    }

    private void refreshLoggedOutUi() {
        applyLoggedOutLayout();
    }


    private void applyLoggedOutLayout() {
        // Also hides the account panel with INVISIBLE rather than GONE, so it keeps its weighted
        // share of the layout.
        setPanelWeights(0.8f, 0.2f);
        accountInfoLayout.setVisibility(View.INVISIBLE);
        authButton.setBackgroundResource(R.drawable.cc_btn_stateful_secondary);
        authButton.setText(getString(R.string.login_headline));
        // Logging out drops the activation banner from the list and rebinds it with a new adapter.
        refreshMoreItemsList();
    }

    private void refreshMoreItemsList() {
        // Relies on the banner being the first entry whenever it exists. It is removed at most
        // once per call.
        if (moreItems.get(0).getType() == MoreItemsType.NEO_ACTIVATION_BANNER){
            moreItems.remove(0);
        }
        moreItemsList.setAdapter(new MoreSettingsAdapter());
    }

    private void setPanelWeights(float loginHeightFactor, float welcomeHeightFactor) {
        LinearLayout.LayoutParams loginPanelParams = (LinearLayout.LayoutParams) loginPanelLayout.getLayoutParams();
        loginPanelParams.weight = loginHeightFactor;
        // A height of 0 lets the LinearLayout split the space by weight alone.
        loginPanelParams.height = 0;
        loginPanelLayout.setLayoutParams(loginPanelParams);

        // With defaultScreenMode set, only the login panel is reweighted and the account panel
        // keeps its layout params.
        if (!defaultScreenMode) {
            LinearLayout.LayoutParams welcomePanelParams = (LinearLayout.LayoutParams) accountInfoLayout.getLayoutParams();
            welcomePanelParams.weight = welcomeHeightFactor;
            welcomePanelParams.height = 0;
            accountInfoLayout.setLayoutParams(welcomePanelParams);
        }
    }

    private void bindViews(View rootView) {
        loginPanelLayout = rootView.findViewById(R.id.loginPanel);
        accountInfoLayout = rootView.findViewById(R.id.welcomePanel);
        authButton = rootView.findViewById(R.id.authButton);
        lastLoginText = rootView.findViewById(R.id.tvLastLoginDate);
        customerNameText = rootView.findViewById(R.id.tvConsorsCustomerName);
        customerNumberText = rootView.findViewById(R.id.tvCustomerNumber);
        sessionTanButton = rootView.findViewById(R.id.tvActivateSessionTan);
        deleteAccountButton = rootView.findViewById(R.id.tvDeleteAccount);

        // Only the deactivation label is set here. updateSessionTanState later sets either label
        // and makes the button visible.
        if (CBLoginCredentials.isSessionTanActive()) {
            sessionTanButton.setText(R.string.tan_deactivation);
        }
        sessionTanButton.setOnClickListener(this);
        // The delete-account entry is hidden when its feature toggle is off. Its click listener is
        // attached either way.
        if (!configuration.getFeatureToggleConfiguration().isEnabled(FeatureToggle.DELETE_ACCOUNT)) {
            deleteAccountButton.setVisibility(View.GONE);
        }
                deleteAccountButton.setOnClickListener(this);

        moreItemsList = rootView.findViewById(R.id.more_items_list_view);
        moreItemsList.setLayoutManager(new LinearLayoutManager(getContext()));
        moreItemsList.setAdapter(new MoreSettingsAdapter());

        authButton.setOnClickListener(this);
        // Applies the logged-in header right away if a session already exists, before onResume
        // runs.
        onLogIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes any soft keyboard left open by the previous screen as this fragment is created.
        CCKeyBoardStatus.hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while resumed, so onLogIn and onLogOut are not called
        // while the fragment is paused.
        addAuthListener(this);
        // Re-syncs the header with the current login state, since changes made while paused were
        // not delivered.
        if (!CBLoginCredentials.isLoggedIn()) {
            onLogOut();
        } else {
            onLogIn();
            // A screen parked before login is opened only once the user is logged in. It is then
            // cleared so it is not opened twice.
            if (pendingFragment != null) {
                showFragment(pendingFragment);
                pendingFragment = null;
            }
        }
    }

    @Override
    public void onPause() {
        removeAuthListener(this);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login for the online archive or the alert center parks a new instance of
        // that screen, which onResume then shows. Any other result, including the home login code
        // 35 or a cancelled login, discards the parked screen and passes the result to the
        // superclass.
        if (requestCode == ONLINE_ARCHIVE_TO_TAN_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            pendingFragment = CBOnlineArchiveMainFragment.getInstance();
        } else if (requestCode == ALERT_CENTER_TO_TAN_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            pendingFragment = AlertCenterFragment.newInstance();
        } else {
            pendingFragment = null;
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View field) {
        switch (field.getId()) {

            case R.id.tvActivateSessionTan:
                // The action depends on the current session TAN state: activation is offered when
                // inactive and deactivation when active.
                if (!CBLoginCredentials.isSessionTanActive()) {
                    SessionTanActivationFragment fragment = SessionTanActivationFragment.Companion.newInstance(false);

                    if (navigationHelper != null) {
                        navigationHelper.showFragment(fragment);
                    }

                } else {
                    CBSessionTanDeactivationFragment fragment = new CBSessionTanDeactivationFragment();

                    if (navigationHelper != null) {
                        navigationHelper.showFragment(fragment);
                    }
                }

                break;
            case R.id.tvDeleteAccount:

                String deleteAccountURL = CBConfigHelper.getInstance().getDeleteAccountUrl();
                // Nothing happens when the configured URL is empty.
                if (!deleteAccountURL.isEmpty()) {
                    CoreUiUtility.INSTANCE.openUrlInApp(deleteAccountURL);
                }
                break;
            case R.id.authButton:
                // When logged in, the same button logs out, asking about secure chat first when
                // that is active. When logged out it starts the login flow with request code 35.
                if (CBLoginCredentials.isLoggedIn()) {
                    showSecureChatDialog();
                } else if (navigationHelper != null) {
                    navigationHelper.startLoginForResult(HOME_TO_TAN_REQUEST_CODE, this);
                }
                break;
            default:
                break;

        }
    }

    protected void showSecureChatDialog() {
        // With secure chat active, both dialog buttons log out through SecureChatHandler instead
        // of performLogout. Only the boolean passed to its logout differs.
        if (isSecureChatEnabled()) {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> handleSecureChatChoice(dialog, which);

            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.secure_chat_dialog_title)
                    .setMessage(R.string.secure_chat_dialog_description)
                    .setPositiveButton(R.string.secure_chat_dialog_accept, dialogClickListener)
                    .setNegativeButton(R.string.secure_chat_dialog_decline, dialogClickListener)
                    .show();
        } else {
            performLogout();
        }
    }

    private static void handleSecureChatChoice(DialogInterface dialog, int which) {
        // Positive passes true and negative passes false. Any other button value does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SecureChatHandler.INSTANCE.logout(null, true);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            SecureChatHandler.INSTANCE.logout(null, false);
        }
    }

    private boolean isSecureChatEnabled() {
        return SecureChatHandler.INSTANCE.isSecureChatActive();
    }

    /**
     * Inner class so that it reads the fragment's current moreItems list and uses its navigation
     * helpers. It uses two view types: 0 for normal entries and 2 for the activation banner.
     */
    private class MoreSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private void onBannerClicked(View view) {
            if (navigationHelper != null){
                navigationHelper.showFragment(new NeoActivationBannerModalFragment());
            }
        }

        /**
         * Delegates to handleItemSelection, so a tap in the list and a jump requested by argument
         * flags take the same path.
         */
        private void onItemClicked(CBMoreSettingsItem item, View view) {
            handleItemSelection(item.getType());
        }

        @Override
        public int getItemCount() {
            // Returns 0 if the list reference is null.
            return moreItems != null ? moreItems.size() : 0;
        }

        // The neo activation banner uses its own view type
        @Override
        public int getItemViewType(int position) {
            // Example: with a cached activation offer, position 0 returns 2 and every other
            // position returns 0.
            if(moreItems.get(position).getType() == MoreItemsType.NEO_ACTIVATION_BANNER){
                return 2;
            } else{
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only the title and click handler are bound. The banner needs no data, just its image
            // click handler.
            if(holder.getItemViewType() == 0) {
                ViewHolder itemViewHolder = (ViewHolder) holder;
                CBMoreSettingsItem item = moreItems.get(position);
                itemViewHolder.titleView.setText(item.getTitle());
                itemViewHolder.itemView.setOnClickListener((view) -> onItemClicked(item, view));
            } else{
                BannerViewHolder itemViewHolder = (BannerViewHolder) holder;
                itemViewHolder.bannerImage.setOnClickListener((view -> onBannerClicked(view)));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than 0 is inflated as the banner layout.
            if(viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_more_setting_item, parent, false);
                return new ViewHolder(view);
            } else{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.neo_activation_banner_layout, parent, false);
                return new BannerViewHolder(view);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final CCTextView titleView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.more_item_title_view);
            }

        }

        class BannerViewHolder extends RecyclerView.ViewHolder {

            private final ImageView bannerImage;

            public BannerViewHolder(View itemView) {
                super(itemView);
                bannerImage = itemView.findViewById(R.id.neo_activation_banner);
            }
        }
    }

    /**
     * Routes each entry type to its screen. Online archive and alert center need a login, news,
     * promotions and alert center are blocked in emergency mode, and types not listed do nothing.
     */
    private void handleItemSelection(MoreItemsType moreItemType) {
        switch (moreItemType) {
            case SETTINGS:
                showFragment(CBSettingsMainFragment.newInstance(null));
                break;
            case INFO:
                showFragment(CCInfo.newInstance(null));
                break;
            case CONTACT:
                showFragment(CCContactInformationFragment.newInstance(null));
                break;
            case ONLINE_ARCHIVE:

                // The action name is set before tracking because the tracker pulls it through
                // getActionName during the call.
                trackingActionName = trackingBaseName + ":MehrOnlineArchiv_Touched";
                trackingService.trackTouchedOrPressed(this);

                // When logged out, the archive is parked in pendingFragment and login starts with
                // request code 30. onActivityResult and onResume then open it after a successful
                // login.
                if (CBLoginCredentials.isLoggedIn()) {
                    showFragment(CBOnlineArchiveMainFragment.getInstance());
                } else {
                    pendingFragment = CBOnlineArchiveMainFragment.getInstance();
                    if (navigationHelper != null) {
                        navigationHelper.startLoginForResult(ONLINE_ARCHIVE_TO_TAN_REQUEST_CODE, this);
                    }
                }
                break;
            case NEWS:
                openNews();
                break;
            case ATM_SEARCH:
                // Skipped when the fragment is no longer attached to an activity.
                if(getActivity() != null) {
                    UiUtility.openMap(getActivity(), "ATM");
                }
                break;
            case PROMOTIONS:
                showPromotions();
                break;
            case ALERT_CENTER:
                openAlertCenter();
                break;

            case GOOGLE_PAY:
                openGooglePayInfo();
                break;
            case DEVELOPER_MENU:
                showFragment(new DeveloperMenuWrapperContainer());
                break;
            default:
        }
    }

    private void openGooglePayInfo() {
        Bundle args = new Bundle();
        // Tells the info screen which item to show and which localized title to use.
        args.putString("info_item", "info_google_pay");
        args.putString("info_ger_item",getString(R.string.google_pay_menu));
        CCInfoItem googlePay = CCInfoItem.newInstance(args);
        if (navigationHelper != null) {
            navigationHelper.showFragment(googlePay);
        }
    }
    private void openAlertCenter() {
        // The emergency check comes first, so in that mode the login prompt is never reached.
        if(isEmergencyModeActive()) {
            showUnavailableDialog();
        } else {
            if (CBLoginCredentials.isLoggedIn()) {
                showFragment(AlertCenterFragment.newInstance());
            } else {
                // Same deferred path as the online archive, but with request code 40.
                pendingFragment = AlertCenterFragment.newInstance();
                if (navigationHelper != null) {
                    navigationHelper.startLoginForResult(ALERT_CENTER_TO_TAN_REQUEST_CODE, this);
                }
            }
        }
    }

    private void addGooglePayItem(){
        // The entry is added only when the GOOGLEPAY_DEEPLINK feature is enabled.
        // createContentView calls this between the promotions and contact entries, which fixes its
        // position in the list.
        if(CBFeatures.getInstance().isEnabled("GOOGLEPAY_DEEPLINK")) {
            if(moreItems != null) {
                moreItems.add(new CBMoreSettingsItem(getString(R.string.google_pay_menu), MoreItemsType.GOOGLE_PAY));
            }
        }
    }

    private void showFragment(Fragment newFragment) {
        // Replaces the content of the main container and tags the transaction with this class
        // name.
        CBFragmentUtils.replaceFragmentWithTag(getFragmentManager(), R.id.main_container, newFragment, CBMoreSettingsSelectorFragment.class.getName());
    }

    private void openNews() {
        if(isEmergencyModeActive()) {
            showUnavailableDialog();
        } else {
            // Passes the localized title to the news screen through its arguments.
            CCBaseFragment newsFragment = CBNewsFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", getString(R.string.cc_news_text));
            newsFragment.setArguments(bundle);
            showFragment(newsFragment);
        }
    }

    private void showPromotions() {
        if(isEmergencyModeActive()) {
            showUnavailableDialog();
        } else {
            CoreUiUtility.INSTANCE.openUrlInBrowser(getActivity(), CORE_PROMOTION_WEBSITE_ANDROID);
        }
    }

    private void showUnavailableDialog() {
        // The child fragment manager ties the dialog to this fragment.
        UiAlertUtility.showErrorDialog(getString(R.string.emergency_warning_text_feature_unavailable),
                getChildFragmentManager());
    }

    private static final String CORE_PROMOTION_WEBSITE_ANDROID = "https://www.bank.example/ev/System/UniversalApp-Angebote-android";
    /**
     * Request codes for the login flow. Their distinct values let onActivityResult tell which
     * screen asked for the login.
     */
    private static final int HOME_TO_TAN_REQUEST_CODE = 35;
    private static final int ONLINE_ARCHIVE_TO_TAN_REQUEST_CODE = 30;
    private static final int ALERT_CENTER_TO_TAN_REQUEST_CODE = 40;

    private boolean isEmergencyModeActive(){
        // True when the app configuration enables the MINIMUM_FEATURE emergency mode. News,
        // promotions and alert center check it.
        return EmergencyModeHelper.INSTANCE.isEnabled(CoreServiceFactory.INSTANCE.getAppConfiguration(), EmergencyModeToggle.MINIMUM_FEATURE);
    }

    @Nullable
    @Override
    public String getSection() {
        return trackingScreenName;
    }

    @NotNull
    @Override
    public String getActionName() {
        return trackingActionName;
    }

    @Override
    public void onConnectionReady() {
        // The session TAN status is requested only when that feature is enabled. This fragment is
        // passed as sender so its CCSecurityEvent handler accepts the reply and updates the
        // button.
        if(CBFeatures.getInstance().isEnabled("SESSION_TAN")){
            securityFacade.getSessionTANStatus(this);
        }
    }
}
