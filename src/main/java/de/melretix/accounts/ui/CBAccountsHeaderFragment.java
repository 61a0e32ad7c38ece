/*
 * Shows a header card for one selected bank, credit card or depot account, with its type label,
 * number, balance and balance date, profit and loss figures, and either bank-detail controls or
 * depot status and buying power. onCreate reads the initial selection and account type from the
 * arguments. onResume registers on the event bus and, unless the cached overview is already
 * loaded, requests the client info overview. That response arrives as a CBAccountInfoEvent,
 * becomes accountList, and the selection is picked or refreshed from it and drawn by
 * updateAccountInfo. For depot types the portfolio is also requested to fill intraday figures, and
 * a single BIC inquiry supplies the bank name. While personal finance planning is active and its
 * categories are missing, drawing can wait for a PfmCategoryEvent.
 */
package de.melretix.accounts.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import de.melretix.accounts.ui.helper.BankAccountMapper;
import de.melretix.bankingui.accounts.details.contract.AccountDetailsContract;
import de.melretix.bankingui.accounts.details.view.AccountDetailsFragment;
import de.melretix.bankingui.accounts.model.BankAccount;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.cache.CCCachable;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.configuration.Configuration;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.network.model.service.SortField;
import de.melretix.core.network.model.service.SortOrder;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.products.ProductType;
import de.melretix.core.toggles.CBFeatures;
import de.melretix.core.toggles.FeatureToggle;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.dialog.ListPickerDialogFragment;
import de.melretix.coreui.dialog.ListPickerItem;
import de.melretix.coreui.permissions.TelephonePermissionHelper;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.depot.ui.AccountSelectionListener;
import de.melretix.depot.ui.CCDepotUtility;
import de.melretix.depot.ui.DepotDialogFactory;
import de.melretix.generic.ui.CBAccountSelectorFragment;
import de.melretix.module.accounts.CBAccountsFacade;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.CBAccountsUtils;
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl;
import de.melretix.module.accounts.model.event.CBAccountInfoEvent;
import de.melretix.module.accounts.model.event.PfmCategoryEvent;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache;
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWClientInfoOverviewRequest;
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountsOverview;
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWClientInfoOverviewResponse;
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWPortfolioInqExtendedResponse;
import de.melretix.module.banking.facade.CCBankingFacade;
import de.melretix.module.banking.facade.CCBankingFacadeImpl;
import de.melretix.module.banking.model.event.CCBankingEvent;
import de.melretix.module.banking.model.webservice.request.bicinquiry.MWAccountBicInqRequest;
import de.melretix.module.banking.model.webservice.response.bicinquiry.MWAccountBicInqResponse;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.ICCTracking;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.tradingcore.base.model.business.response.DepotInfoBm;
import de.melretix.tradingcore.base.model.service.response.CBDepotInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Besides drawing the header, receives the choice made in the account selector dialog, the
 * limit-edit and reference-account callbacks of the account details navigation contract, and acts
 * as the analytics provider for the account details screen.
 */
public class CBAccountsHeaderFragment
    extends CCBaseFragment
    implements CBAccountSelectorFragment.OnAccountSelectionListener,
    CBAccountsModuleConst.MODULE_DEPOT, AccountDetailsContract.NavigationListener,
    AccountDetailsFragment.AnalyticsProvider {

    /**
     * Tag under which the performance picker dialog is added, so the fragment manager can identify
     * that one instance.
     */
    private static final String TAG_PERFORMANCE_SELECTOR_FRAGMENT = "performanceSelectorFragmentTag";

    /**
     * Singletons taken once per instance; the facades answer asynchronously by posting events on
     * eventBus, which is why requests pass this fragment as the sender and the handlers check
     * isSenderEqualTo.
     */
    private final CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    private final CBAccountsFacade accountsFacade = CBAccountsFacadeImpl.Companion.getInstance();
    private final CCBankingFacade bankingFacade = CCBankingFacadeImpl.Companion.getInstance();
    private final PreferenceStorage preferenceStorage = CoreServiceFactory.INSTANCE.getPreferenceStorage();
    private final Configuration configuration = AppConfiguration.INSTANCE;
    /**
     * Created in onCreate; used to call a reference account's number and to receive the matching
     * permission results.
     */
    private TelephonePermissionHelper telephonePermissionHelper;
    private CCTextView accountTypeLabel;
    private View managedInfoView;
    private View managedSeparator;
    private CCTextView ownerNameView;
    private CCTextView accountNumberView;
    private CCTextView balanceView;
    private CCTextView balanceDateView;
    private CCTextView bankDetailsButton;
    private CCTextView buyingPowerView;
    private CCTextView profitLossPercentView;
    private CCTextView profitLossView;
    private CCTextView intradayProfitLossView;
    private CCTextView intradayProfitLossPercentView;
    private LinearLayout fallbackLayout;
    private LinearLayout okStatusLayout;
    private LinearLayout errorStatusLayout;
    private LinearLayout detailLayout;
    private View statusHolder;
    private ViewGroup performanceContainer;
    private CBAccountPerformanceFragment performanceFragment;
    private CBAccountSelectorFragment accountSelectorFragment;
    /**
     * Bank name from the BIC inquiry response; stays null until that response arrives and is
     * copied into the account before the details dialog is built.
     */
    private String bankName;
    /**
     * Read from the "accountType" argument with -2 as default and replaced on each account switch;
     * -1 is the value under which onCreate accepts depot objects and an empty overview shows the
     * depot-not-found text, and chooseSelectedAccount treats only -1 and -2 as selectable.
     */
    private int accountType;
    /**
     * Set from the facade when planning is active and set true once a PfmCategoryEvent has been
     * handled; together with fplanActive it decides whether drawing must wait for categories.
     */
    private boolean fplanCategoriesAvailable;
    /**
     * Taken from the "isFplanActive" argument and also set true when the overview response finds
     * the PFM cache active.
     */
    private boolean fplanActive;
    /**
     * False while an overview request is pending and true once its response is handled; onResume
     * skips reloading when it is already true, and onActivityCreated redraws from cached state.
     */
    @CCCachable
    private boolean overviewLoaded;
    @CCCachable
    private PfmAccountInfo selectedAccount;
    @CCCachable
    private ArrayList<PfmAccountInfo> accountList;
    /**
     * Optional "AccountNumber" argument passed to findFirst; in the wait-for-categories path a
     * null number means nothing is drawn until the categories event arrives.
     */
    private String accountNumber;
    /**
     * Either 0 (total percent label) or 1 (day absolute label), taken from the picker item ids and
     * persisted under "performanceSelector"; it picks which profit and loss pair is visible
     * outside default screen mode and the portfolio sort field variant.
     */
    private int performanceSelection;

    /**
     * Reads the persisted performance choice before any arguments exist, so a new instance starts
     * with the last choice; cacheKey names the cache entry that holds the CCCachable fields.
     */
    public CBAccountsHeaderFragment() {
        performanceSelection = preferenceStorage.getInt("performanceSelector");
        cacheKey = "CCDepotHeaderFragment";
    }

    private void onPerformanceSelectorClicked(final CCTextView performanceSelector, final View v) {
        showPerformanceSelector(performanceSelector);
    }

    /**
     * Picking the current value again only closes the dialog. A change updates the label, persists
     * the value and reloads the portfolio with a progress dialog, e.g. selection 0 and item id 1
     * stores 1, shows the day absolute label and sorts by getValue(true).
     */
    private void onPerformanceItemPicked(final ListPickerDialogFragment listPickerDialogFragment,
                                         final CCTextView performanceSelector, final ListPickerItem item) {
        listPickerDialogFragment.dismiss();
        final int value = (int) item.getId();
        if (performanceSelection != value) {
            performanceSelection = value;
            performanceSelector.setText(getString(value == 0 ? R.string.cc_total_percent : R.string.cc_day_absolute));
            preferenceStorage.putInt("performanceSelector", value);
            loadPortfolio(Boolean.TRUE);
        }
    }

    /**
     * method to get an new instance for {@link CBAccountsHeaderFragment}
     *
     * @param args Bundle flags
     * @return instance of {@link CBAccountsHeaderFragment}
     */
    public static CBAccountsHeaderFragment newInstance(final Bundle args) {
        final CBAccountsHeaderFragment fragment = new CBAccountsHeaderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showModal(final CCModalWindowFragment modal) {
        if (null != navigationHelper) {
            navigationHelper.hideFragment(modal);
        }
    }

    /**
     * Needs a non-null selectedAccount. Sort field and order come from preferences with defaults
     * "securityName" and "ASC"; SortOrder.valueOf throws IllegalArgumentException for a stored
     * string that names no constant. The answer comes back as a CBAccountInfoEvent handled by
     * handlePortfolioResponse, which also hides the progress dialog.
     */
    private void loadPortfolio(final Boolean showLoadingDialog) {
        if (showLoadingDialog) {
            showProgressDialog();
        }
        final SortField sortField = SortField.Companion.fromValue(preferenceStorage
            .getStringOrDefault("protfolioSortField", "securityName"));
        final SortOrder sortOrder = SortOrder
            .valueOf(preferenceStorage.getStringOrDefault("protfolioSortOrder", "ASC"));
        accountsFacade
            .getPortfolioInvestmentAccounts(selectedAccount.getAccountNo(),
                sortField.getValue(performanceSelection == 1), sortOrder, Boolean.TRUE, this);
    }

    private void loadClientInfoOverview() {
        // Cleared before the request so that the categories event and onActivityCreated do not act
        // on a stale list while the new overview is pending.
        overviewLoaded = false;
        accountsFacade.getClientInfoOverview(this);
    }

    /**
     * Uses the first available balance in this order: combined CBAM balance, then EUR balance,
     * both followed by the near hint text; otherwise the raw balance with its currency code, e.g.
     * no CBAM account, no EUR value and balance 1234.5 in USD yields the two-digit format of
     * 1234.5 followed by " USD".
     */
    private void showBalance(final PfmAccountInfo account) {
        if (null != account.getCombinedCbamAccount()) {
            final String price = FormatterUtils.formatBigDecimalTwoDigits(account.
                getCombinedCbamAccount().getAccountBalance()) + " " + getResources().getString(R.string.cc_near_hint);
            balanceView.setText(price);
        } else if (null != account.getAccountBalanceInEur()) {
            final String price = FormatterUtils.formatBigDecimalTwoDigits(account.getAccountBalanceInEur());
            balanceView.setText(price + " " + getResources().getString(R.string.cc_near_hint));
        } else {
            final String price = FormatterUtils.formatBigDecimalTwoDigits(account.getAccountBalance());
            balanceView.setText(price + " " + account.getAccountCurrency());
        }
    }

    /**
     * Combined CBAM number first; credit cards prefer the additional account number unless it is
     * null or empty (StringUtils.isEmpty covers both); every other account shows its own number.
     */
    private void showAccountNumber(final PfmAccountInfo account) {
        if (null != account.getCombinedCbamAccount()) {
            accountNumberView.setText(account.getCombinedCbamAccount().getAccountNo());
        } else if (ProductType.CREDIT_CARD.getTypeId().equalsIgnoreCase(account.getAccountTypeDescription())) {
            final String accountNo = StringUtils.isEmpty(account.getAdditionalAccountno())
                ? account.getAccountNo() : account.getAdditionalAccountno();
            accountNumberView.setText(accountNo);
        } else {
            accountNumberView.setText(account.getAccountNo());
        }
    }

    /**
     * Only accountType -1 and -2 pick an account, calling findFirst with true and false
     * respectively together with accountNumber; any other type clears the selection, which makes
     * updateAccountInfo show the empty overview.
     */
    private void chooseSelectedAccount(final List<PfmAccountInfo> pfmAccountInfoList) {
        if (accountType == -1) {
            selectedAccount = CBAccountsUtils.Companion.findFirst(true, pfmAccountInfoList, accountNumber);
        } else if (accountType == -2) {
            selectedAccount = CBAccountsUtils.Companion.findFirst(false, pfmAccountInfoList, accountNumber);
        } else {
            selectedAccount = null;
        }
    }

    private void setIntradayVisibility(final boolean show) {
        intradayProfitLossPercentView.setVisibility(show ? View.VISIBLE : View.GONE);
        intradayProfitLossView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps the cached selection for the fresh object with the same number, compared
     * case-insensitively, taking the first match; no match clears the selection, and a null
     * selection is left as it is.
     */
    private void refreshSelectedAccount(final List<PfmAccountInfo> pfmAccountInfoList) {
        if (selectedAccount == null) {
            return;
        }
        for (final PfmAccountInfo account : pfmAccountInfoList) {
            if (account.getAccountNo().equalsIgnoreCase(selectedAccount.getAccountNo())) {
                selectedAccount = account;
                return;
            }
        }
        selectedAccount = null;
    }

    /**
     * A null sum clears the text, so a value from the previously shown account does not remain.
     */
    private void showProfitLoss(final PfmAccountInfo account) {
        if (null != account.getSumProfitLoss()) {
            final String amount = FormatterUtils.formatBigDecimalTwoDigits(account.getSumProfitLoss());
            CCColorUtil.INSTANCE.setSignedAmount(profitLossView, amount, account.getAccountCurrency());
        } else {
            profitLossView.setText("");
        }
    }

    private void showProfitLossPercent(final PfmAccountInfo account) {
        if (null != account.getSumProfitLossPercent()) {
            final String amount = FormatterUtils.formatBigDecimalTwoDigits(account.getSumProfitLossPercent());
            CCColorUtil.INSTANCE.setSignedValueColoredAlt(profitLossPercentView, amount, "%");
        } else {
            profitLossPercentView.setText("");
        }
    }

    private void setProfitLossVisibility(final boolean show) {
        profitLossView.setVisibility(show ? View.VISIBLE : View.GONE);
        profitLossPercentView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showBankDetailsButton() {
        CoreUiUtility.INSTANCE.showViews(statusHolder, bankDetailsButton);
        bankDetailsButton.setText(getResources().getString(R.string.cc_show_bank_details));
    }

    /**
     * Bank details button: shown for credit cards only when the VISA_GOLD_DETAILS feature is
     * enabled, hidden for other credit cards and managed accounts, shown for the rest. The balance
     * date prefers the combined CBAM date, is converted from yyyy-MM-dd to dd.MM.yyyy, and is
     * hidden when neither date is set.
     */
    @SuppressLint("SetTextI18n")
    private void updateAccountDetails(final PfmAccountInfo account) {
        detailLayout.setVisibility(View.VISIBLE);
        if (CBFeatures.getInstance().isEnabled("VISA_GOLD_DETAILS") && ProductType.CREDIT_CARD.getTypeId()
            .equalsIgnoreCase(account.getAccountTypeDescription())) {
            showBankDetailsButton();
        } else if (ProductType.CREDIT_CARD.getTypeId().equalsIgnoreCase(account.getAccountTypeDescription())) {
            CoreUiUtility.INSTANCE.hideViews(statusHolder, bankDetailsButton);
        } else if (CBAccountsUtils.isManagedAccount(account)) {
            CoreUiUtility.INSTANCE.hideViews(statusHolder, bankDetailsButton);
        } else {
            showBankDetailsButton();
        }
        if (null != account.getCombinedCbamAccount() && !StringUtils.isEmpty(account.getCombinedCbamAccount().getAccountBalanceDate())) {
            CoreUiUtility.INSTANCE.showViews(balanceDateView);
            balanceDateView.setText(getResources().getString(R.string.cc_date_label) + " "
                + CCDateFormatter
                .formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy",
                    account.getCombinedCbamAccount().getAccountBalanceDate()));
        } else if (!StringUtils.isEmpty(account.getAccountBalanceDate())) {
            CoreUiUtility.INSTANCE.showViews(balanceDateView);
            balanceDateView.setText(getResources().getString(R.string.cc_date_label) + " "
                + CCDateFormatter
                .formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy",
                    account.getAccountBalanceDate()));
        } else {
            CoreUiUtility.INSTANCE.hideViews(statusHolder, balanceDateView);
        }
    }


    /**
     * Registers this fragment as listener so the choice reaches onAccountSelected, shows the
     * selector as a child dialog, then tracks the touch under the parent's screen name when the
     * parent supplies tracking screen data, else under this fragment's own.
     */
    private void openAccountSelector(final ArrayList<PfmAccountInfo> clientInfoAccountList,
                                     final PfmAccountInfo selectedClientInfoAccount) {

        accountSelectorFragment = CBAccountSelectorFragment
            .newInstance(buildSelectorArguments(clientInfoAccountList, selectedClientInfoAccount));
        accountSelectorFragment.setAccountSelectionListener(this);
        accountSelectorFragment.show(getChildFragmentManager(), "dialog");
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(new ICCTrackingActionDataForTouchedOrPressed() {
            @NonNull
            @Override
            public String getScreenName() {
                final Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof ICCTrackingScreenData) {
                    return ((ICCTrackingScreenData) parentFragment).getScreenName();
                }
                return CBAccountsHeaderFragment.this.getScreenName();
            }

            @NonNull
            @Override
            public String getActionName() {
                return "AccountChangeTouched";
            }
        });

    }

    /**
     * Writes bankName into the account itself, so the mapped BankAccount carries it, or null if
     * the BIC response has not arrived yet. Any exception from mapping or showing is logged and
     * swallowed, and then no dialog appears.
     */
    private void showBankAccountDetails(final PfmAccountInfo account) {
        try {
            account.setBankName(bankName);
            final BankAccount transform = new BankAccountMapper().transform(account);
            final DialogFragment accountDetailsDialog = AccountDetailsFragment.Companion.newInstance(transform);
            accountDetailsDialog.show(getChildFragmentManager(), "dialog");
        } catch (Exception e) {
            CCLogger.error(this, "showBankAccountDetails#", e);
        }

    }

    private void showOkStatus() {
        errorStatusLayout.setVisibility(View.VISIBLE);
        okStatusLayout.setVisibility(View.INVISIBLE);
    }

    private void showErrorStatus() {
        errorStatusLayout.setVisibility(View.INVISIBLE);
        okStatusLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The picker opens with the current selection preset and is shown on requireFragmentManager,
     * which throws IllegalStateException when the fragment is not attached.
     */
    private void showPerformanceSelector(final CCTextView performanceSelector) {
        final ListPickerDialogFragment listPickerDialogFragment = DepotDialogFactory
            .createPickerDialog(performanceSelection, getContext());
        listPickerDialogFragment
            .setOnItemSelectedListener(item -> onPerformanceItemPicked(listPickerDialogFragment, performanceSelector, item));
        listPickerDialogFragment.show(requireFragmentManager(), TAG_PERFORMANCE_SELECTOR_FRAGMENT);
    }

    /**
     * Draws the whole header for one account; a null account shows the empty overview and stops
     * there.
     */
    @SuppressLint("SetTextI18n")
    private void updateAccountInfo(final PfmAccountInfo account) {
        showLoading();
        if (null == account) {
            showEmptyOverview();
            return;
        }
        fallbackLayout.setVisibility(View.VISIBLE);
        final String accountType1 = account.getAccountTypeDescription();
        // Upper-casing with Locale.ENGLISH keeps the ACCOUNT_TYPE_NAMES lookup independent of the
        // device locale; a null description looks up null.
        final String accountTypeUpper = null != accountType1 ? accountType1.toUpperCase(Locale.ENGLISH) : null;
        final String accountTypeName = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(accountTypeUpper);
        // Owner, managed info, buying power and performance views are bound only in default screen
        // mode, so they are touched only inside this guard.
        if (defaultScreenMode) {
            if (CBAccountsUtils.isManagedAccount(account)) {
                managedInfoView.setVisibility(View.VISIBLE);
                ownerNameView.setVisibility(View.GONE);
            } else {
                ownerNameView.setText(account.getOwnerName());
            }
        }
        if (CBAccountsUtils.isManagedAccount(account)) {
            accountTypeLabel.setText(getResources().getString(R.string.managedaccount_melretix));
        } else {
            accountTypeLabel.setText(accountTypeName);
        }
        showAccountNumber(account);
        showBalance(account);
        showProfitLoss(account);
        showProfitLossPercent(account);
        // In default mode both the absolute and percent figures stay visible; otherwise they
        // appear only for selection 0, e.g. selection 1 hides them and leaves room for the
        // intraday figures set by the portfolio response.
        setProfitLossVisibility(defaultScreenMode || performanceSelection == 0);

        // Depot types request the portfolio without a progress dialog and show depot status and
        // buying power; other types hide both status layouts and show bank details and the balance
        // date instead.
        if (CCDepotUtility.isDepotType(accountTypeUpper)) {
            loadPortfolio(Boolean.FALSE);
            updateDepotInfo(account);
        } else {
            if (defaultScreenMode) {
                buyingPowerView.setVisibility(View.INVISIBLE);
                if (CBAccountsUtils.isManagedAccount(account)) {
                    performanceContainer.setVisibility(View.GONE);
                    managedSeparator.setVisibility(View.GONE);
                } else {
                    performanceContainer.setVisibility(View.VISIBLE);
                }
            }
            hideStatusLayouts();
            updateAccountDetails(account);
        }
        String menigaId = null;
        // Each rendered account is sent to a parent implementing AccountSelectionListener, under
        // the key "SelectedClientInfoAccount".
        final Bundle mBundle = new Bundle();
        mBundle.putParcelable("SelectedClientInfoAccount", account);
        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AccountSelectionListener) {
            final AccountSelectionListener listener = (AccountSelectionListener) parentFragment;
            listener.onAccountSelected(mBundle);
        }
        // The performance child exists only in default mode; it gets the account number and a
        // Meniga id looked up by IBAN only when PFM is enabled, else null.
        if (performanceFragment != null) {
            if (CBConfigHelper.getInstance().isPfmEnabled()) {
                menigaId = PfmIbanMenigaCache.getInstance().getMenigaId(account.getIban());
            }
            performanceFragment.updateAccount(account.getAccountNo(), menigaId);
        }
    }

    /**
     * INVISIBLE keeps the detail layout's space in the layout. Status depends on whether
     * sumProfitLossReason equals "ok" ignoring case; in default mode a buying power that formats
     * to an empty string is shown as "n.a." before the currency.
     */
    private void updateDepotInfo(final PfmAccountInfo account) {
        detailLayout.setVisibility(View.INVISIBLE);
        if ("ok".equalsIgnoreCase(account.getSumProfitLossReason())) {
            showOkStatus();
        } else {
            showErrorStatus();
        }
        if (defaultScreenMode) {
            performanceContainer.setVisibility(View.GONE);
            buyingPowerView.setVisibility(View.VISIBLE);
            final String buyingPowerValue = FormatterUtils.formatBigDecimalTwoDigits(account.getBuyingPower());
            final String buyingPower = buyingPowerValue.isEmpty() ? "n.a." : buyingPowerValue;
            buyingPowerView.setText(getResources().getString(R.string.cc_buying_power) + " " + buyingPower + " " + account
                .getAccountCurrency());
        }
    }

    /**
     * Called from onPause so an open selector dialog is closed when the fragment pauses; null when
     * no selector was ever opened.
     */
    private void dismissAccountSelector() {
        if (null != accountSelectorFragment) {
            accountSelectorFragment.dismiss();
        }
    }

    /**
     * Same screen-name rule as the touch tracked on opening the selector, with the action name for
     * a completed account change.
     */
    private void trackAccountChanged() {
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(new ICCTrackingActionDataForTouchedOrPressed() {
            @NonNull
            @Override
            public String getScreenName() {
                final Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof ICCTrackingScreenData) {
                    return ((ICCTrackingScreenData) parentFragment).getScreenName();
                }
                return CBAccountsHeaderFragment.this.getScreenName();
            }

            @NonNull
            @Override
            public String getActionName() {
                return "AccountChangedActivatedTouched";
            }
        });
    }

    /**
     * The list, the current selection and a fixed selector mode value of 2 are handed to
     * CBAccountSelectorFragment.newInstance under these keys.
     */
    private Bundle buildSelectorArguments(final ArrayList<PfmAccountInfo> clientInfoAccountList,
                                          final PfmAccountInfo selectedClientInfoAccount) {
        final Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("ClientInfoAccountList", clientInfoAccountList);
        mBundle.putParcelable("accountSelected", selectedClientInfoAccount);
        mBundle.putInt("AccountSelector", 2);
        return mBundle;
    }

    /**
     * Handles the overview response: marks it loaded, rebuilds accountList and starts the bank
     * name lookup. It then either draws the selection or leaves that to the categories event.
     */
    private void handleClientInfoOverview(final MWClientInfoOverviewResponse overviewResponse) {
        overviewLoaded = true;
        final List<MWAccountsOverview> accountsOverviews = overviewResponse.getAccountOverviews();
        // A null or empty overview list clears the back stack, but processing continues with the
        // conversion below.
        if (accountsOverviews == null || accountsOverviews.isEmpty()) {
            if (null != navigationHelper) {
                navigationHelper.clearBackStack();
            }
        }
        final boolean isCbamActive = configuration
            .getFeatureToggleConfiguration().isEnabled(FeatureToggle.CBAM_ACTIVE);
        accountList = CBAccountsUtils.Companion.convertAccountOverviewList(accountsOverviews, isCbamActive);
        // Only one BIC inquiry is sent: for the first account whose IBAN is not blank or
        // not-available, after which the loop breaks; with no such account bankName stays as it
        // was.
        for (final PfmAccountInfo clientInfoAccount : accountList) {
            if (FormatterUtils.isBlankOrNotAvailable(clientInfoAccount.getIban())) {
                continue;
            }
            bankingFacade.getAccountBic(clientInfoAccount.getIban(), this);
            break;
        }
        // When planning is active and categories are missing, they are fetched, and the
        // PfmCategoryEvent that follows draws the header.
        if (PfmIbanMenigaCache.getInstance().isPfmActive()) {
            fplanActive = true;
            fplanCategoriesAvailable = accountsFacade.isFPlanCategoriesAvailable();
            if (!fplanCategoriesAvailable) {
                PfmCategoryRequester.getInstance().fetchInitialData();
            }
        }
        // While waiting for categories, the account is drawn now only if a specific accountNumber
        // was requested; otherwise an existing selection is refreshed from the new list, or one is
        // chosen by accountType, and then drawn.
        if (fplanActive && !fplanCategoriesAvailable) {
            if (accountNumber != null) {
                chooseSelectedAccount(accountList);
                updateAccountInfo(selectedAccount);
            }
        } else {
            if (selectedAccount == null) {
                chooseSelectedAccount(accountList);
            } else {
                refreshSelectedAccount(accountList);
            }
            updateAccountInfo(selectedAccount);
        }
    }

    /**
     * Fills the intraday figures of the selected depot, using an empty currency when there is no
     * selection. In default mode both pairs are visible; otherwise selection 1 shows only the
     * intraday pair and 0 only the total pair.
     */
    private void handlePortfolioResponse(final MWPortfolioInqExtendedResponse response) {
        hideProgressDialog();
        final String currency = selectedAccount != null && selectedAccount.getAccountCurrency() != null ?
            selectedAccount.getAccountCurrency() : "";
        final String profitLossString = FormatterUtils.formatBigDecimalTwoDigits(response.getSumIntradayProfitLoss());
        final CCColorUtil colorUtil = CCColorUtil.INSTANCE;
        colorUtil.setSignedAmount(intradayProfitLossView, profitLossString, currency);
        final String profitLossPercentString = FormatterUtils.formatBigDecimalTwoDigits(response
            .getSumIntradayProfitLossPercent());
        colorUtil.setSignedValueColoredAlt(intradayProfitLossPercentView, profitLossPercentString, "%");
        setIntradayVisibility(defaultScreenMode || performanceSelection == 1);
        setProfitLossVisibility(defaultScreenMode || performanceSelection == 0);
    }

    /**
     * Shows the fallback views; the depot-not-found text is set only for accountType -1.
     */
    private void showEmptyOverview() {
        CCLogger.warnWithClass(null, this, "ClientInfoOverview list empty or null", null);
        showFallbackViews(fallbackLayout);
        if (accountType == -1) {
            setFallbackText(getString(R.string.cc_depotNotFound));
        }
    }

    private void hideStatusLayouts() {
        errorStatusLayout.setVisibility(View.INVISIBLE);
        okStatusLayout.setVisibility(View.INVISIBLE);
    }

    private void showLoading() {
        if (null != navigationHelper) {
            navigationHelper.onStop();
        }
    }

    /**
     * Looks up the views and wires the click handlers. The performance selector is optional in the
     * layout, so its label and listener are set only when it exists. Default-mode-only views and
     * the performance child fragment, built from the same arguments and placed into
     * portfolio_overview, are created only in default mode, so outside it those fields stay null.
     */
    private void bindViews(final View view) {
        accountTypeLabel = view.findViewById(R.id.account_type);
        accountNumberView = view.findViewById(R.id.accountNumber);
        accountNumberView.setOnClickListener(this::onAccountSelectorClicked);
        bankDetailsButton = view.findViewById(R.id.bank_data);
        bankDetailsButton.setOnClickListener(this::onBankDetailsClicked);
        balanceView = view.findViewById(R.id.balance);
        profitLossView = view.findViewById(R.id.profitLoss);
        intradayProfitLossView = view.findViewById(R.id.intradayProfitLoss);
        profitLossPercentView = view.findViewById(R.id.profitPct);
        intradayProfitLossPercentView = view.findViewById(R.id.intradayProfitPct);
        fallbackLayout = view.findViewById(R.id.fallbackLinearLayout);
        okStatusLayout = view.findViewById(R.id.okLayout);
        errorStatusLayout = view.findViewById(R.id.errorLayout);
        detailLayout = view.findViewById(R.id.detailLayout);
        balanceDateView = view.findViewById(R.id.date_label);
        statusHolder = view.findViewById(R.id.detail_status_holder);
        final CCTextView performanceSelector = view.findViewById(R.id.cc_fullportfolio_filter);
        if (null != performanceSelector) {
            performanceSelector.setOnClickListener(v -> onPerformanceSelectorClicked(performanceSelector, v));
            performanceSelector.setText(performanceSelection == 1 ? R.string.cc_day_absolute : R.string.cc_total_percent);
        }
        if (defaultScreenMode) {
            managedInfoView = view.findViewById(R.id.managed_melretix_info_view);
            managedSeparator = view.findViewById(R.id.managed_separator_container);
            ownerNameView = view.findViewById(R.id.account_owner);
            buyingPowerView = view.findViewById(R.id.buying_power);
            performanceContainer = view.findViewById(R.id.portfolio_overview);
            performanceFragment = CBAccountPerformanceFragment.newInstance(getArguments());
            CBFragmentUtils.replaceFragmentByClassName(getChildFragmentManager(), R.id.portfolio_overview, performanceFragment);
        }
    }

    /**
     * Opens the selector with the current list and selection as they are at click time.
     */
    private void onAccountSelectorClicked(final View view) {
        openAccountSelector(accountList, selectedAccount);
    }

    private void onBankDetailsClicked(final View view) {
        showBankAccountDetails(selectedAccount);
    }

    /**
     * Overdraft limit edit: the account number serves both as the target and as the reference
     * number, and the amount is passed as a double.
     */
    @Override
    public void onEditTransferLimit(@NonNull final BankAccount account, @NonNull final BigDecimal amount) {
        final CreditLimitChangeFragment creditLimitChangeFragment = CreditLimitChangeFragment
            .newInstance("EDIT_OVERDRAFT_LIMIT", account.getAccountNo(),
                amount.doubleValue(), account.getAccountNo(), account.getAccountOwner());
        showModal(creditLimitChangeFragment);
    }

    /**
     * Disposition limit edit: the secondary account number is the target and the main account
     * number is passed along, with the amount as a double.
     */
    @Override
    public void onEditDispositionLimit(@NonNull final BankAccount account, @NonNull final BigDecimal amount) {
        final CreditLimitChangeFragment creditLimitChangeFragment = CreditLimitChangeFragment
            .newInstance("EDIT_LIMIT", account.getSecondaryAccNo(),
                amount.doubleValue(), account.getAccountNo(), account.getAccountOwner());
        showModal(creditLimitChangeFragment);
    }

    /**
     * Only the account number is passed to the cash transfer limit screen; the amount is not used.
     */
    @Override
    public void onEditCreditCardLimit(@NonNull final BankAccount account, @NonNull final BigDecimal amount) {
        final CashtransferLimitChangeFragment cashtransferLimitChangeFragment = CashtransferLimitChangeFragment
            .newInstance(account.getAccountNo());
        showModal(cashtransferLimitChangeFragment);
    }

    /**
     * The account reference is handed to the telephone permission helper as the number to call.
     */
    @Override
    public void onReferenceAccountSelected(@NonNull final String accountReference) {
        telephonePermissionHelper.callPhoneNumber(accountReference);
    }

    /**
     * Choosing the account already shown does nothing, since numbers are compared exactly;
     * otherwise accountType is re-derived from the description, the header is redrawn and the
     * change is tracked.
     */
    @Override
    public void onAccountSelected(final PfmAccountInfo accountInfo, final int typeId) {
        if (!selectedAccount.getAccountNo().equals(accountInfo.getAccountNo())) {
            selectedAccount = accountInfo;
            accountType = CBAccountsUtils.getAccountType(accountInfo.getAccountTypeDescription());
            updateAccountInfo(selectedAccount);
            trackAccountChanged();
        }
    }

    /**
     * Sets the layout the base class uses for its empty state, and binds the views before
     * returning the inflated view.
     */
    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.header_amount_details_fragment, container, false);
        emptyLayoutId = R.layout.header_amount_details_empty_fragment;
        bindViews(view);
        return view;
    }

    @NotNull
    @Override
    public ICCTracking getTracking() {
        return CCTrackingAdapter.getOmnitureTracking();
    }

    /**
     * Redraws from cached state only when the overview was loaded earlier and no wait for
     * categories is needed: the selection is a depot, planning is inactive, or categories are
     * already available.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (overviewLoaded && (CBAccountsUtils.Companion.isDepot(selectedAccount)
            || !fplanActive || fplanCategoriesAvailable)) {
            updateAccountInfo(selectedAccount);
        }
    }

    /**
     * Needs non-null arguments, as newInstance supplies. "accountSelected" may be a
     * PfmAccountInfo; for accountType -1 without one, a serialized CBDepotInfo or DepotInfoBm is
     * turned into a PfmAccountInfo by copying number, owner, currency, balance and contract group.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        telephonePermissionHelper = new TelephonePermissionHelper(this);
        final Bundle extra = getArguments();
        accountType = extra.getInt("accountType", -2);
        accountNumber = extra.getString("AccountNumber", null);
        final Parcelable selectedObject = extra.getParcelable("accountSelected");
        if (selectedObject instanceof PfmAccountInfo) {
            selectedAccount = extra.getParcelable("accountSelected");
        }
        if (accountType == -1 && selectedAccount == null) {
            final Serializable object = extra.getSerializable("accountSelected");
            if (object instanceof CBDepotInfo) {
                final CBDepotInfo selectedDepot = (CBDepotInfo) object;
                selectedAccount = new PfmAccountInfo();
                selectedAccount.setAccountNo(selectedDepot.getDepotno());
                selectedAccount.setOwnerName(selectedDepot.getOwnerName());
                selectedAccount.setAccountCurrency(selectedDepot.getCurrency());
                selectedAccount.setAccountBalance(selectedDepot.getDepotBalance());
                selectedAccount.setContractGroup(selectedDepot.getContractGroup());
            } else if (object instanceof DepotInfoBm) {
                final DepotInfoBm depotInfoBm = (DepotInfoBm) object;
                selectedAccount = new PfmAccountInfo();
                selectedAccount.setAccountNo(depotInfoBm.getDepotNumber());
                selectedAccount.setOwnerName(depotInfoBm.getOwnerName());
                selectedAccount.setAccountCurrency(depotInfoBm.getCurrency());
                selectedAccount.setAccountBalance(depotInfoBm.getDepotBalance());
                selectedAccount.setContractGroup(depotInfoBm.getContractGroup());
            }
        }
        accountList = extra.getParcelableArrayList("clientAccounts");
        fplanActive = extra.getBoolean("isFplanActive", false);
    }


    /**
     * Acts only once, and only after the overview has been loaded: it selects or refreshes the
     * account, draws it, then marks categories available so later events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PfmCategoryEvent pfmCategoryEvent) {
        CCLogger.verboseTagged(this, "onEventMainThread#" + pfmCategoryEvent);
        if (!fplanCategoriesAvailable && overviewLoaded) {
            if (selectedAccount == null) {
                chooseSelectedAccount(accountList);
            } else {
                refreshSelectedAccount(accountList);
            }
            updateAccountInfo(selectedAccount);
            fplanCategoriesAvailable = true;
        }
    }

    /**
     * Unregisters first so no bus events reach a paused fragment; setEmptyViewShown(false) pairs
     * with the true set in onResume.
     */
    @Override
    public void onPause() {
        eventBus.unregisterSubscriber(this);
        dismissAccountSelector();
        setEmptyViewShown(false);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        telephonePermissionHelper.onRequestPermissionsResult(requestCode,
            Arrays.copyOf(permissions, permissions.length), grantResults);
    }

    /**
     * Without authentication it returns before registering, so no events are handled and nothing
     * is loaded. The overview is requested only when not already loaded, and the category check is
     * repeated because categories may have arrived while paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!CBLoginCredentials.isAuthenticated()) {
            return;
        }
        setEmptyViewShown(true);
        eventBus.registerSubscriber(this);
        if (!overviewLoaded) {
            loadClientInfoOverview();
        }
        if (fplanActive) {
            fplanCategoriesAvailable = accountsFacade.isFPlanCategoriesAvailable();
            if (!fplanCategoriesAvailable) {
                PfmCategoryRequester.getInstance().fetchInitialData();
            }
        }
    }

    /**
     * Starts the activity through the parent when there is one, so the result is delivered to the
     * parent's onActivityResult instead of this fragment's.
     */
    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        final Fragment parentFragment = getParentFragment();
        if (null == parentFragment) {
            super.startActivityForResult(intent, requestCode);
        } else {
            parentFragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Unlike the other handlers, this one does not filter by sender. A null response clears the
     * back stack, and the response type then selects the overview or portfolio handler; any other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(final CBAccountInfoEvent event) {
        final Object response = event.getResponse();
        if (response == null) {
            if (null != navigationHelper) {
                navigationHelper.clearBackStack();
            }
        } else if (response instanceof MWClientInfoOverviewResponse) {
            handleClientInfoOverview((MWClientInfoOverviewResponse) event.getResponse());
        } else if (response instanceof MWPortfolioInqExtendedResponse) {
            handlePortfolioResponse((MWPortfolioInqExtendedResponse) response);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(final CCBankingEvent event) {
        // Only answers to this fragment's own requests are handled. A new bank name is forwarded
        // to a parent implementing OnBankChangeListener.
        if (!event.isSenderEqualTo(this)) {
            return;
        }
        final Object response = event.getResponse();

        if (response instanceof MWAccountBicInqResponse) {
            bankName = ((MWAccountBicInqResponse) response).getBankName();
            final Fragment parent = getParentFragment();
            if (parent instanceof OnBankChangeListener) {
                ((OnBankChangeListener) CCUtils.INSTANCE.cast(parent)).onBankNameChanged(bankName);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(final CCServiceErrorEvent event) {
        // Ignores null events and errors from other senders. A failed overview clears the back
        // stack, and a failed BIC inquiry shows a toast only when it carries a non-empty message.
        if (null == event || !event.isSenderEqualTo(this)) {
            return;
        }
        if (null != navigationHelper) {
            navigationHelper.onStop();
        }
        if (event.getReqObj() instanceof MWClientInfoOverviewRequest) {
            if (null != navigationHelper) {
                navigationHelper.clearBackStack();
            }
        } else if (event.getReqObj() instanceof MWAccountBicInqRequest && event.getErrorMessage() != null && !event.getErrorMessage().isEmpty()) {
            UiAlertUtility.showToastMessage(event.getErrorMessage(), false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(final CCSystemErrorEvent event) {
        // For a failed BIC inquiry the message is resolved through CoreUiUtility with the current
        // context, and the toast is shown only when that yields a non-null text.
        if (!event.isSenderEqualTo(this)) {
            return;
        }
        if (null != navigationHelper) {
            navigationHelper.onStop();
        }
        if (event.getReqObj() instanceof MWClientInfoOverviewRequest) {
            if (null != navigationHelper) {
                navigationHelper.clearBackStack();
            }
        } else if (event.getReqObj() instanceof MWAccountBicInqRequest) {
            final String errorMessage = CoreUiUtility.INSTANCE.getErrorMessage(event.getErrorMessage(), getContext());
            if (errorMessage != null) {
                UiAlertUtility.showToastMessage(errorMessage, false);
            }
        }
    }

    /**
     * Implemented by a parent fragment to receive the bank name each time a BIC inquiry sent by
     * this header is answered.
     */
    public interface OnBankChangeListener {
        void onBankNameChanged(String bankName);
    }
}
