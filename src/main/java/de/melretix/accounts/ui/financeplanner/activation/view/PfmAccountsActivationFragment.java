package de.melretix.accounts.ui.financeplanner.activation.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.melretix.accounts.contract.PfmAccountActivationContract;
import de.melretix.accounts.presenter.PfmAccountsActivationPresenter;
import de.melretix.accounts.ui.financeplanner.activation.PfmAccountActivationAdapter;
import de.melretix.accounts.ui.financeplanner.activation.PfmActivationConfirmationFragment;
import de.melretix.accounts.ui.financeplanner.activation.listeners.PfmAccountActivationSuccessListener;
import de.melretix.accounts.ui.financeplanner.activation.listeners.PfmAccountSelectionCheckBoxListener;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.generic.ui.CBGenericConfirmationScreen;
import de.melretix.module.accounts.CBAccountsUtils;
import de.melretix.module.accounts.PfmStatusSyncHelper;
import de.melretix.module.accounts.R;
import de.melretix.module.accounts.factory.AccountsServiceFactory;
import de.melretix.module.accounts.model.helper.CBAccountOwner;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.widgets.CCExpandedListView;
import de.melretix.widgets.CCFrameLayout;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the UI for the Pfm Account Activation Fragment
 */
public class PfmAccountsActivationFragment extends CCModalWindowFragment
        implements AuthenticationListener, ICCTrackingScreenData, PfmAccountSelectionCheckBoxListener, CBGenericConfirmationScreen.OnConfirmListener, PfmAccountActivationContract.View {

    private static final String BUNDLE_ACCOUNTS_KEY = "ACCOUNTS_INFO";
    private static final String BUNDLE_ISFPLAN_KEY = "IS_FPLAN_ACTIVE";
    private static final String BUNDLE_ISSETTINGS_KEY = "IS_SETTINGS";
    private PfmAccountsActivationPresenter presenter;
    private PfmAccountActivationAdapter adapter;
    private LinearLayout progressLayout, footerLayout;
    private CCFrameLayout contentFrame;
    private int emptyViewLayoutId = -1;
    private ListView listView;
    private CCLoadingViewButton submitButton;
    private CCTextView titleView, messageView, helperText;
    private PfmAccountActivationSuccessListener successListener;
    private boolean isChecked, isFplanActive, isSettings;
    private ArrayList<PfmAccountInfo> accountInfos;
    private String selectedIban;
    private ArrayList<String> selectedTags = new ArrayList<>();

    /**
     * Outside settings this sends every checked tag. After onConfirm it sends only the confirmed
     * IBAN.
     */
    private void submitSelection() {
        presenter.activateFPlanAccounts(selectedTags, isFplanActive, isSettings);
    }

    /**
     * Displays the List of Accounts from which the user can select Pfm accounts.
     *
     * @param accounts list of accounts to be displayed
     */
    private void displayAccounts(ArrayList<PfmAccountInfo> accounts) {
        contentFrame.hideProgress();
        CoreUiUtility.INSTANCE.showViews(progressLayout);
        ArrayList<CBAccountOwner> accountOwners = CBAccountsUtils.Companion.createAccountsOverviewList(accounts, true, true);
        adapter = new PfmAccountActivationAdapter(getActivity(), accountOwners);
        // Checkbox toggles come back to this fragment through onSelectionChanged.
        adapter.setSelectionListener(this);
        listView.setAdapter(adapter);
    }

    private static PfmAccountsActivationPresenter createPresenter() {
        final PfmStatusSyncHelper servicesHelper =
                new PfmStatusSyncHelper(AccountsServiceFactory.getAccountServices(),
                        CBLoginCredentials.getDeviceId());
        // The helper and the presenter share the factory's account services. Service calls and UI
        // updates go through separate executors.
        return new PfmAccountsActivationPresenter(AccountsServiceFactory.getAccountServices(),
                AccountsServiceFactory.getPfmFacade(),
                servicesHelper,
                AppConfiguration.INSTANCE,
                AppExecutors.INSTANCE.getBackgroundExecutor(),
                AppExecutors.INSTANCE.getUiExecutor());
    }

    /**
     * Enable/Disable the SUBMIT button.
     *
     * @param enable indicates whether should enable the button
     */
    private void setSubmitEnabled(boolean enable) {
        // Has no effect while the button is hidden. On the settings screen updateSettingsView sets
        // it to GONE.
        if (submitButton.getVisibility() == View.VISIBLE) {
            submitButton.setAlpha(enable ? 1.0f : 0.6f);
            submitButton.setEnabled(enable);
        }
    }

    /**
     * Loads all (pfm enabled) account details to be displayed.
     */
    private void loadAccounts() {
        contentFrame.showProgress();
        contentFrame.setUserInteractionEnable(false);

        // Check if Last accounts are available
        if (getArguments() != null) {
            // A list passed in the arguments replaces the presenter request. The FPLAN flag is
            // read only here, while the settings flag is read in onCreate.
            accountInfos = getArguments().getParcelableArrayList(BUNDLE_ACCOUNTS_KEY);
            isFplanActive = getArguments().getBoolean(BUNDLE_ISFPLAN_KEY);
        }

        if (accountInfos == null) {
            // accountInfos is filled by showAccounts on this path; the confirmation dialog and
            // onConfirm read that field.
            presenter.getAccountDetails(false);
        } else {
            if (accountInfos.isEmpty()) {
                showEmptyView();
            }
            displayAccounts(accountInfos);
        }
    }

    private void onAccountToggled(CompoundButton view, boolean checked) {
        // The checkbox tag is compared against account IBANs in onConfirm. selectedIban and
        // isChecked keep only the most recent toggle for the dialog and for onConfirm.
        selectedIban = (String) view.getTag();
        isChecked = checked;

        if (isSettings) {
            //in case it is settings screen then show confirmation dialog else add the selected/de-selected iban
            showConfirmationDialog();
        } else {
            // Outside settings, toggles only collect tags until SUBMIT. The button stays enabled
            // while at least one tag remains.
            if (checked) {
                selectedTags.add((String) view.getTag());
                setSubmitEnabled(true);
            } else {
                // remove(Object) deletes a single occurrence. SUBMIT is disabled once no tag is
                // left.
                if (selectedTags.contains((String) view.getTag())) {
                    selectedTags.remove((String) view.getTag());
                    if (selectedTags.isEmpty()) {
                        setSubmitEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Looks for views included inside contents frame
     * and initializes them.
     */
    private void bindViews() {
        progressLayout = contentFrame.findViewById(R.id.pfm_progress_layout);
        titleView = contentFrame.findViewById(R.id.headline);
        footerLayout = contentFrame.findViewById(R.id.pfm_footer_layout);
        messageView = contentFrame.findViewById(R.id.message_txt);
        helperText = contentFrame.findViewById(R.id.helper_text);
        submitButton = contentFrame.findViewById(R.id.submit_button);
        // Runs before updateSettingsView hides the button, so outside settings SUBMIT starts faded
        // and disabled until an account is checked.
        setSubmitEnabled(false);
        listView = contentFrame.findViewById(R.id.account_list);
        ImageView closeButton = contentFrame.findViewById(R.id.img_close);
        CCTextView activityTitle = contentFrame.findViewById(R.id.activity_title);
        activityTitle.setText(R.string.activity_title);
        updateSettingsView();
        if (listView instanceof CCExpandedListView) {
            CCExpandedListView asvl = (CCExpandedListView) listView;
            asvl.setEnableExpansion(true);
        }
        closeButton.setOnClickListener(this::onCloseClick);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Checks and returns if exactly one enabled account is still active in the finance planner.
     */
    private boolean isSingleAccountPending(ArrayList<PfmAccountInfo> accountsInfo) {
        int totalActive = 0, fPlanInactive = 0;
        if (accountsInfo != null && !accountsInfo.isEmpty()) {
            for (PfmAccountInfo info : accountsInfo) {
                if (info.isAccountEnabled()) {
                    totalActive++;
                    if (!info.isfPlanEnabled()) {
                        fPlanInactive++;
                    }
                }
            }
            // Counts enabled accounts that are in the finance planner. For example, 3 enabled
            // accounts with 2 not in the planner gives 3 - 2 = 1, so this returns true. A null or
            // empty list returns false.
            return totalActive - fPlanInactive == 1;
        }
        return false;
    }

    private void onCloseClick(View view) {
        closeWindow();
    }

    private void onSubmitClick(View view) {
        // Progress shows before the request starts; hideLoading or setActivityIndicator(false)
        // removes it.
        contentFrame.showProgress();
        submitSelection();
    }

    private void closeOnLogout() {
        closeWindow();
    }

    /**
     * Updates header and sub-header texts for the current fragment
     * using settings flag.
     */
    private void updateSettingsView() {
        if (isSettings) {
            footerLayout.setVisibility(View.GONE);
            titleView.setText(getResources().getString(R.string.activate_account_financeplanner_title));
            messageView.setText(getResources().getString(R.string.activate_account_financeplanner_info));
            helperText.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns new instance of this fragment.
     *
     * @param bundle contains all needed data to apply any changes regarding accounts activation screen.
     * @return new fragment instance
     */
    public static PfmAccountsActivationFragment newInstance(Bundle bundle) {
        PfmAccountsActivationFragment fragment = new PfmAccountsActivationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the Pfm account activation Success fragment.
     */
    private void showConfirmation() {
        if (navigationHelper != null) {
            Fragment activationSuccessFragment = PfmActivationConfirmationFragment.newInstance(null);
            navigationHelper.hideFragment(activationSuccessFragment);
        }
    }

    /**
     * Shows the Pfm account activation Confirmation Screen
     */
    private void showConfirmationDialog() {
        String title, message, action;

        // The dialog has three variants: activation, deactivation of the last account in the
        // planner, and ordinary deactivation. The last two are told apart by the current state of
        // accountInfos.
        if (isChecked) {
            //show account activation confirmation screen
            title = getString(R.string.activate_account_dialog_desc);
            message = getString(R.string.activate_account_dialog_msg);
            action = getString(R.string.activate_account_button);
        } else if (isSingleAccountPending(accountInfos)) {
            //show last account de-activation confirmation screen
            title = getString(R.string.deactivate_account_dialog_title);
            message = getString(R.string.deactivate_last_account_financeplanner_msg);
            action = getString(R.string.deactivate_last_account_button);
        } else {
            //show account de-activation confirmation screen
            title = getString(R.string.deactivate_account_dialog_desc);
            message = getString(R.string.deactivate_account_financeplanner_msg);
            action = getString(R.string.deactivate_account_button);
        }
        CBGenericConfirmationScreen confirmationScreen = new CBGenericConfirmationScreen();
        confirmationScreen.setTitle(title);
        confirmationScreen.setDescription(message);
        confirmationScreen.setSingleNavigationButtonText(action);
        confirmationScreen.setTickMarkVisibility(View.GONE);
        // This fragment implements OnConfirmListener, so onConfirm or onCancel gets the user's
        // answer.
        confirmationScreen.setTargetFragment(this, 0);
        if (navigationHelper != null) {
            navigationHelper.showFragment(confirmationScreen);
        }
    }

    private void openAnalysisTab() {
        Bundle args = new Bundle();
        args.putString("SELECTED_TAB_ID", "ID_ANALYSIS");
        if (navigationHelper != null) {
            navigationHelper.saveState(args);
        }
    }

    @Override
    public String getScreenName() {
        // Tracking data comes from the parent fragment. Without a tracking parent, the screen name
        // and section are both empty strings.
        Fragment fragment = getParentFragment();
        if (fragment instanceof ICCTrackingScreenData) {
            return ((ICCTrackingScreenData) fragment).getScreenName();
        }
        return "";
    }

    /**
     * Shows the empty view.
     */
    @Override
    public void showActivationPrompt() {
        showEmptyView();
    }

    /**
     * Refreshes the account list.
     */
    @Override
    public void refreshAccountList() {
        // adapter stays null until displayAccounts has run.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the accounts.
     */
    @Override
    public void reloadAccounts() {
        loadAccounts();
    }

    /**
     * Notifies the success listener and shows the activation success fragment.
     */
    @Override
    public void showActivationConfirmation() {
        if (successListener != null) {
            // The listener is notified before the confirmation fragment is handled.
            successListener.onSuccess();
        }
        showConfirmation();
    }

    /**
     * Displays the given list of accounts.
     *
     * @param accounts list of accounts
     */
    @Override
    public void showAccounts(@NotNull ArrayList<PfmAccountInfo> accounts) {
        accountInfos = accounts;
        displayAccounts(accounts);
    }

    /**
     * Displays an error message depending on the given error type.
     */
    @Override
    public void showActivationError(@NotNull PfmAccountActivationContract.PfmErrorType errorType) {
        switch (errorType) {
            case NO_PFM_ACCOUNT_ACTIVATED:
                UiAlertUtility.showToast(R.string.activate_account_financeplanner_error);
                break;
            case SOME_PFM_ACCOUNTS_NOT_ACTIVATED:
                UiAlertUtility.showToast(R.string.activate_account_financeplanner_partial_error);
                break;
            // Any other error type shows no message.
            default: break;
        }
    }

    @Override
    public String getSection() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof ICCTrackingScreenData) {
            return ((ICCTrackingScreenData) fragment).getSection();
        }
        return "";
    }

    public void setSuccessListener(PfmAccountActivationSuccessListener listener) {
        // Only one listener is kept; a later call replaces the earlier one, and null turns
        // notification off.
        this.successListener = listener;
    }

    @Override
    public void onSelectionChanged(CompoundButton view, boolean checked) {
        onAccountToggled(view, checked);
    }

    /**
     * Shows an empty view inside the content frame and passes the given views on to it.
     *
     * @param intermittentMessageLayout views handed to the content frame
     */
    public void showEmptyView(View... intermittentMessageLayout) {
        // The layout id is resolved on first use and reused after that; -1 means not yet set.
        if (emptyViewLayoutId == -1) {
            emptyViewLayoutId = R.layout.empty_view_layout;
        }
        // Does nothing until onCreateView has created contentFrame.
        if (contentFrame != null) {
            View emptyView = LayoutInflater.from(getActivity())
                    .inflate(emptyViewLayoutId, null, false);
            contentFrame.setEmptyView(emptyView);
            contentFrame.show(intermittentMessageLayout);
        }
    }

    @Override
    public void showMessage(@Nullable String retryMessage) {
        // A null or empty message falls back to the generic error text.
        String msg = (retryMessage == null || retryMessage.isEmpty()) ?
                getString(R.string.error_text) : retryMessage;
        UiAlertUtility.showErrorDialog(msg, getChildFragmentManager());
    }

    @Override
    public void showAnalysisTab() {
        openAnalysisTab();
    }

    @Override
    public void hideLoading() {
        contentFrame.hideProgress();
    }

    /**
     * User cancelled the confirmation dialog and we need to reset UI appearance
     * to previous.
     */
    @Override
    public void onCancel() {
        // Setting the adapter again redraws every row from its data, so the checkbox the user
        // toggled shows its earlier state.
        listView.setAdapter(adapter);
    }

    //----------------------------------------------------------------------------------------------
    // LIFECYCLE METHODS
    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a non-null arguments bundle, which newInstance sets. isSettings must be known
        // before onCreateView, because bindViews uses it through updateSettingsView.
        isSettings = getArguments().getBoolean(BUNDLE_ISSETTINGS_KEY);
    }

    /**
     * Inflate layout and find all its views using ids.
     *
     * @return view of this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentFrame = (CCFrameLayout) inflater.inflate(R.layout.activity_layout, container, false);
        bindViews();
        return contentFrame;
    }

    @Override
    public void onDestroyView() {
        // Detached before the view is torn down, pairing with attachView in onViewCreated.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onLogIn() {
        // Not needed
    }

    @Override
    public void onLogOut() {
        // Closing runs on the UI thread whichever thread delivers the logout.
        getActivity().runOnUiThread(this::closeOnLogout);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeSecuredListener(this);
        // Suppression is lifted on pause and restored in onResume only while authenticated.
        setSuppressed(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without authentication the window closes at once. The secured listener and suppression
        // are set up only when logged in, and onPause removes them again.
        if (!CBLoginCredentials.isAuthenticated()) {
            onLogOut();
        } else {
            addSecuredListener(this);
            setSuppressed(true);

            if (!isFragmentActionEnabled()) {
                CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created once per fragment instance and survives view recreation. It is
        // attached to each new view and detached in onDestroyView.
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView(this);
    }

    @Override
    protected void executeInitialNetworkRequests() {
        super.executeInitialNetworkRequests();
        // Presenting starts only after the base class has run its own initial requests.
        presenter.startPresenting();
    }

    @Override
    public void setActivityIndicator(boolean showProgress) {
        if (showProgress) {
            contentFrame.showProgress();
        } else {
            contentFrame.hideProgress();
        }
    }

    /**
     * Callback will be notified when user confirms his activation or de-activation request from the
     * finance planner activation screen. Hence we need to process the request accordingly.
     *
     * @param message message passed with the confirmation
     */
    @Override
    public void onConfirm(String message) {
        // isChecked and selectedIban hold the latest toggle from onAccountToggled. On the settings
        // screen every toggle opens the dialog, so each confirmation handles exactly one account.
        if (isChecked) {
            // Activation of an account is currently pending
            selectedTags.clear();
            contentFrame.showProgress();
            //add selected account's iban and invoke presenter callback to make service call
            selectedTags.add(selectedIban);
            // Marking the account as in the planner keeps accountInfos in line with the request,
            // so later isSingleAccountPending checks count it.
            for (int index = 0; index < accountInfos.size(); index++) {
                if (accountInfos.get(index).getIban().equals(selectedIban)) {
                    //set the pfmStatus to true for the selected account
                    accountInfos.get(index).setfPlanEnabled(true);
                }
            }
            submitSelection();
        } else {
            // This check runs before any flag is cleared, so the account being removed is still
            // counted. True means it is the last account left in the planner.
            if (isSingleAccountPending(accountInfos)) {
                // only one account is still active in the finance planner
                presenter.deactivateFPlan(selectedIban, true);
            } else {
                //de-select the account and invoke presenter callback to make service call
                for (int index = 0; index < accountInfos.size(); index++) {
                    if (accountInfos.get(index).getIban().equals(selectedIban)) {
                        //set the pfmStatus to false for the de-selected account
                        accountInfos.get(index).setfPlanEnabled(false);
                    }
                }
                // The local flag is cleared first, so the next dialog no longer counts this
                // account as in the planner.
                presenter.deactivateFPlan(selectedIban, false);
            }
        }
    }

    @Override
    public void showRetry() {
        showEmptyView();
    }

    @Override
    public void showBlockingProgress() {
        contentFrame.showProgress();
        // Progress and blocked input are restored here, the same state loadAccounts sets up before
        // loading.
        contentFrame.setUserInteractionEnable(false);
    }
}
