/*
 * Shows a modal detail view for one cash turnover of an account. onCreate reads the account, an
 * optional preloaded turnover, the header texts and an optional transaction id from the arguments.
 * onCreateView inflates the layout and binds the header. onResume then either binds a pending
 * (anticipated) turnover directly or asks the accounts facade for details, with this fragment as
 * sender. The matching CBAccountInfoEvent merges the response into turnoverDetails and calls
 * bindTurnoverDetails, while error events swap the progress bar for the anchor view. onPause
 * undoes the registrations made in onResume. The return button opens the direct debit return
 * screen, and its confirmation closes this window and forwards the note to the callback fragment.
 */
package de.melretix.depot.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.melretix.accounts.ui.turnover.CBCashTurnoverDetailFragment;
import de.melretix.accounts.ui.turnover.CBDirectDebitReturnDetails;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.products.ProductType;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.accounts.CBAccountsFacade;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl;
import de.melretix.module.accounts.model.event.CBAccountInfoEvent;
import de.melretix.module.accounts.model.helper.CBCashTurnoverDetails;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountTypeDescription;
import de.melretix.module.accounts.model.webservice.response.cashturnover.MWCashTurnoverDetailInqResponse;
import de.melretix.module.accounts.model.webservice.response.cashturnover.MWCashTurnoverPendingType;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.UiUtility;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Party customers are able to view the components of a single transaction.
 */
public class CCCashTurnoverDetailFragment extends CCModalWindowFragment
        implements AuthenticationListener, ICCTrackingScreenData,
        CBDirectDebitReturnDetails.DirectDebitConfirmListener {

    /**
     * Log tag, used when dismissing the window after logout fails.
     */
    private static final String TAG = "CCCashTurnoverDetailFragment";

    /**
     * Argument keys for the account and the preloaded turnover; onReturnClick reuses the same keys
     * for the bundle it hands to the direct debit return screen.
     */
    private static final String SELECTED_ACCOUNT = "SelectedClientInfoAccount";
    private static final String SELECTED_CASH_TURNOVER_DETAIL = "SELECTED_CASH_TURNOVER_DETAIL";

    /**
     * Section and screen name reported through ICCTrackingScreenData when onResume tracks the
     * screen.
     */
    private static final String SECTION = "MeineFinanzen";
    private static final String SCREEN_NAME = "MeineFinanzen:Account:Turnoverdetails";
    /**
     * Argument key set by newInstanceForTransaction; a non-empty value takes precedence over the
     * turnover's backend id in onCreate.
     */
    private static final String TRANSACTION_ID = "TRANSACATION_ID";

    /**
     * Shared singletons: the bus delivers the detail and error events, and the facade issues the
     * details request.
     */
    private final CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    private final CBAccountsFacade mCBAccountsFacade = CBAccountsFacadeImpl.Companion.getInstance();
    /**
     * Copied from the account info in onCreate. accountTypeDescription may later be replaced in
     * bindTurnoverDetails by the turnover's type or by "DEFAULT".
     */
    private String accountNo;
    private String currencyText;
    private String ownerName;
    private String accountTypeDescription;
    private String extAccountType;
    private String accountName;
    private String senderReceiver;
    /**
     * Header amount from the "BALANCE" argument; while non-empty, bindTurnoverDetails leaves the
     * header amount as it is.
     */
    private String balanceText;
    private TextView senderReceiverView;
    private TextView balanceView;
    private TextView transactionDateView;
    private TextView valueDateView;
    private TextView bookingTypeView;
    private TextView ibanView;
    private TextView ibanLabelView;
    private TextView bicLabelView;
    private TextView sepaPurposeView;
    private TextView bicView;
    private TextView referenceView;
    private TextView ownerView;
    private TextView accountTypeView;
    private TextView referenceLabelView;
    private ScrollView scrollView;
    private LinearLayout anticipatedBox;
    private LinearLayout ibanRow;
    private LinearLayout bicRow;
    private CCTextView returnButton;
    private CCTextView mandateLabelView;
    private CCTextView mandateReferenceView;
    private CCTextView creditorIdLabelView;
    private CCTextView creditorIdView;
    /**
     * Stays null until the first details response arrives; the non-anticipated branch of
     * bindTurnoverDetails dereferences it.
     */
    private MWCashTurnoverDetailInqResponse inquiryResponse;
    private PfmAccountInfo accountInfo;
    /**
     * The inflated root view, cast in onCreateView; it drives the progress bar, the empty view and
     * the error state.
     */
    private CCRelativeLayout stateLayout;
    private View anchorView;
    /**
     * Either preloaded from the arguments or created on the first response; the response handler
     * copies its fields into this object.
     */
    private CBCashTurnoverDetails turnoverDetails;
    /**
     * Id sent with the details request, resolved once in onCreate.
     */
    private String turnoverId;

    /**
     * Shows the balance amount, or "n.a." if there is none.
     *
     * @param detailsText balance details
     * @param currencyText currency
     */
    private void showBalance(String detailsText, String currencyText) {
        // A null text shows "n.a." in place of an amount; bindHeader hits this when no "BALANCE"
        // argument was passed.
        if (detailsText != null) {
            CCColorUtil.INSTANCE.setAmountWithIndicator(balanceView, detailsText, currencyText);
        } else {
            balanceView.setText("n.a.");
        }
    }

    /**
     * Updates the UI in case the turnover details are provided.
     */
    private void bindTurnoverDetails() {
        // When opened by transaction id only, this object is null until the first response creates
        // it, so the progress bar stays up.
        if (turnoverDetails == null) {
            return;
        }

        String amountText;
        String currencyText;

        // initialize the layout
        CoreUiUtility.INSTANCE.showViews(scrollView);
        // Hides the progress bar started in onResume now that content can be shown.
        stateLayout.hideProgressBar();

        String debitCredit = null;
        String bookingTypeText;
        String valueDate;
        String transactionDate;
        String referenceText;
        String sepaPurpose;

        // Pending turnovers are never requested from the service, so every field comes from the
        // stored details, and a blank SEPA purpose falls back to the accounting message.
        if (turnoverDetails.isAnticipated()) {
            bookingTypeText = turnoverDetails.getBookingTypeText();
            valueDate = turnoverDetails.getValueDate();
            transactionDate = turnoverDetails.getTransactionDate();
            referenceText = turnoverDetails.getReferenceText();

            sepaPurpose = !CCUtils.isNullOrBlank(turnoverDetails.getSepaPurpose()) ?
                    turnoverDetails.getSepaPurpose() : turnoverDetails.getAccountingMessage();
        } else {
            // Otherwise each field prefers the non-blank response value and falls back to the
            // stored detail.
            bookingTypeText = CCUtils.isNullOrBlank(inquiryResponse.getBookingTypeText()) ?
                    turnoverDetails.getBookingTypeText() : inquiryResponse.getBookingTypeText();

            // Response dates are reparsed from the yyyy-MM-dd pattern into dd.MM.yyyy; fallback
            // values from the stored details are used unchanged.
            valueDate = CCUtils.isNullOrBlank(inquiryResponse.getValueDate()) ?
                    turnoverDetails.getValueDate() : CCDateFormatter.formatParsedDate(
                            "yyyy-MM-dd", "dd.MM.yyyy", inquiryResponse.getValueDate());

            transactionDate = CCUtils.isNullOrBlank(inquiryResponse.getTransactionDate()) ?
                    turnoverDetails.getTransactionDate() : CCDateFormatter.formatParsedDate(
                            "yyyy-MM-dd", "dd.MM.yyyy", inquiryResponse.getTransactionDate());

            referenceText = CCUtils.isNullOrBlank(inquiryResponse.getEndToEndReference()) ?
                    turnoverDetails.getReferenceText() : inquiryResponse.getEndToEndReference();

            // No fallback here, so the purpose is whatever the response carries, possibly null.
            sepaPurpose = inquiryResponse.getSepaPurpose();
        }

        if (turnoverDetails.isAnticipated()) {
            // A pending turnover has no value date yet, so the pending text takes its place and
            // the anticipated box is revealed.
            valueDateView.setText(R.string.TRANSACTION_PENDING);
            transactionDateView.setText(transactionDate);
            CoreUiUtility.INSTANCE.showViews(anticipatedBox);
        } else {
            valueDateView.setText(valueDate);
            transactionDateView.setText(transactionDate);
        }

        bookingTypeView.setText(bookingTypeText);

        int newVisibility;

        // The reference label hides together with its value when the reference is null or empty.
        newVisibility = StringUtils.isNotEmpty(referenceText) ? View.VISIBLE : View.GONE;
        referenceView.setVisibility(newVisibility);
        referenceLabelView.setVisibility(newVisibility);
        referenceView.setText(referenceText);
        sepaPurposeView.setText(sepaPurpose);

        //setting the transaction holder owner from the recent saved clientInformation.
        if (TextUtils.isEmpty(ownerName)) {
            ownerView.setText(turnoverDetails.getAccountOwner());
        } else {
            ownerView.setText(ownerName);
        }

        final String accountNumber;

        // Credit cards show the additional account number and other accounts show accountNo, each
        // in parentheses, e.g. "123" gives "(123)". A missing number gives "", and the label then
        // ends in a space.
        if (ProductType.CREDIT_CARD.getTypeId().equalsIgnoreCase(accountTypeDescription)) {
            final String creditCardNumber = accountInfo.getAdditionalAccountno();

            if (creditCardNumber != null) {
                accountNumber = "(" + creditCardNumber + ")";
            } else {
                accountNumber = "";
            }
        } else {
            if (accountNo != null) {
                accountNumber = "(" + accountNo + ")";
            } else {
                accountNumber = "";
            }
        }

        String accountTypeProductName;

        // The type from the account info is preferred, then the turnover's type (uppercased from
        // the response), then "DEFAULT". The result is kept in the field, so later binds reuse it.
        // The credit card check above has already run with the earlier value.
        if (accountTypeDescription == null) {
            if (turnoverDetails.getAccountTypeDescription() != null) {
                accountTypeDescription = turnoverDetails.getAccountTypeDescription();

            } else {
                accountTypeDescription = "DEFAULT";
            }
        }

        // The type is looked up in the module's name table and joined with the number by a space,
        // e.g. name N and "(123)" gives "N (123)".
        accountTypeProductName = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(accountTypeDescription);
        accountTypeView.setText(String.format("%s %s", accountTypeProductName, accountNumber));

        Boolean isDirectDebitReversible = turnoverDetails.isDirectDebitReversiable();

        // A null reversibility flag counts as false and hides the return button.
        newVisibility = isDirectDebitReversible != null && isDirectDebitReversible ? View.VISIBLE : View.GONE;
        returnButton.setVisibility(newVisibility);

        // The mandate and creditor rows each show only when their value is non-empty, with the
        // label following its value.
        newVisibility = StringUtils.isNotEmpty(turnoverDetails.getMandateReference()) ? View.VISIBLE : View.GONE;
        mandateLabelView.setVisibility(newVisibility);
        mandateReferenceView.setVisibility(newVisibility);
        mandateReferenceView.setText(turnoverDetails.getMandateReference());

        newVisibility = StringUtils.isNotEmpty(turnoverDetails.getCreditorsId()) ? View.VISIBLE : View.GONE;
        creditorIdLabelView.setVisibility(newVisibility);
        creditorIdView.setVisibility(newVisibility);
        creditorIdView.setText(turnoverDetails.getCreditorsId());

        // IBAN and BIC show only when a response exists and both opponent values are non-empty; if
        // either is missing, both are hidden.
        newVisibility = inquiryResponse != null
                && StringUtils.isNotEmpty(inquiryResponse.getIbanOpponent())
                && StringUtils.isNotEmpty(inquiryResponse.getBicOpponent()) ? View.VISIBLE : View.GONE;
        ibanLabelView.setVisibility(newVisibility);
        bicLabelView.setVisibility(newVisibility);
        bicView.setVisibility(newVisibility);
        ibanView.setVisibility(newVisibility);

        // The enclosing rows are toggled only on a tablet; otherwise only the label
        // and value views change.
        if (CCConfigBase.isTablet()) {
            ibanRow.setVisibility(newVisibility);
            bicRow.setVisibility(newVisibility);
        }

        // The texts are set whenever a response exists, even when the rows were just hidden.
        MWCashTurnoverDetailInqResponse temp = inquiryResponse;

        if (temp != null) {
            // The IBAN is passed through groupIntoChunks with a chunk size of 4 for display.
            ibanView.setText(FormatterUtils.groupIntoChunks(temp.getIbanOpponent(), 4));
            bicView.setText(temp.getBicOpponent());
        }

        // check/set the amount
        if (TextUtils.isEmpty(balanceText)) {
            Double amount = turnoverDetails.getBalance();
            String sign = inquiryResponse != null
                    ? inquiryResponse.getDebitCredit()
                    : debitCredit;
            currencyText = StringUtils.defaultString(turnoverDetails.getCurrency());
            amountText = FormatterUtils.formatWithSign(sign, amount);
            showBalance(amountText, currencyText);
        }
    }


    /**
     * @see #bindTurnoverDetails()
     */
    private void bindHeader() {
        // Runs from onCreateView before any details exist, so it uses only argument values;
        // bindTurnoverDetails may later replace the amount.
        senderReceiverView.setText(senderReceiver);
        showBalance(balanceText, currencyText);
    }

    /**
     * Binds the layout to the internally stored class variables.
     *
     * @param view parent view container
     */
    private void bindViews(View view) {
        // Must run before either bind method, because both read these fields.
        scrollView = view.findViewById(R.id.consors_scrollview);
        anticipatedBox = view.findViewById(R.id.layCashAnticipated);
        ImageView closeButton = view.findViewById(R.id.btModalClose);
        closeButton.setOnClickListener(view1 -> onCloseClick(view1));
        senderReceiverView = view.findViewById(R.id.txtB_TurnoverDetailName);
        balanceView = view.findViewById(R.id.txtAmountNew);
        transactionDateView = view.findViewById(R.id.txtValue);
        valueDateView = view.findViewById(R.id.txtDateValueNew);
        bookingTypeView = view.findViewById(R.id.txtTurnoverDetailAcceptedText);
        ibanView = view.findViewById(R.id.txtTurnoverDetailKontoId);
        ibanLabelView = view.findViewById(R.id.txtKontoId);
        sepaPurposeView = view.findViewById(R.id.txtTurnoverDetailText);
        bicView = view.findViewById(R.id.txtTurnoverDetailBIC);
        bicLabelView = view.findViewById(R.id.txtBIC);
        ibanRow = view.findViewById(R.id.layTurnoverDetailIBAN);
        bicRow = view.findViewById(R.id.layTurnoverDetailBIC);
        referenceView = view.findViewById(R.id.txtReferenceNew);
        referenceLabelView = view.findViewById(R.id.txtReference);
        ownerView = view.findViewById(R.id.txtDepotOwner);
        accountTypeView = view.findViewById(R.id.txtAccountType);
        returnButton = view.findViewById(R.id.btnReturn);
        mandateLabelView = view.findViewById(R.id.txtMandateLabel);
        mandateReferenceView = view.findViewById(R.id.txtMandateReference);
        creditorIdLabelView = view.findViewById(R.id.txtCreditorIdLabel);
        creditorIdView = view.findViewById(R.id.txtCreditorId);

        // Both icons are tinted with the text grey color and placed left (notes) and right (arrow)
        // of the return label.
        Drawable notesDrawable = UiUtility.tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_notes), ContextCompat.getColor(getContext(), R.color.text_grey));
        Drawable arrowDrawable = UiUtility.tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.uc_ic_small_arrow_right), ContextCompat.getColor(getContext(), R.color.text_grey));

        returnButton.setCompoundDrawablesWithIntrinsicBounds(notesDrawable, null, arrowDrawable, null);
        // setCompoundDrawablePadding takes pixels, so this gap is 15 px regardless of screen
        // density.
        returnButton.setCompoundDrawablePadding(15);
        returnButton.setOnClickListener(view1 -> onReturnClick(view1));
    }


    private void onCloseClick(View view) {
        // close/dismiss the dialog
        closeWindow();
    }

    /**
     * Opens the direct debit return details for the selected turnover.
     *
     * @param view parent
     */
    private void onReturnClick(View view) {
        // The return screen receives the turnover and the account under the same keys this
        // fragment reads.
        Bundle args = new Bundle();

        args.putParcelable(SELECTED_CASH_TURNOVER_DETAIL, turnoverDetails);
        args.putParcelable(SELECTED_ACCOUNT, accountInfo);

        final CBDirectDebitReturnDetails details = CBDirectDebitReturnDetails.newInstance(args);
        details.setNavigation(true);
        // Registers this fragment as the target of the return screen.
        details.setTargetFragment(this, 0);

        // Without a navigation helper the click has no effect.
        if (navigationHelper != null) {
            navigationHelper.replaceFragment(details);
        }
    }

    /**
     * Called through runOnUiThread from onLogOut. It does nothing when not attached to navigation,
     * and exceptions from closeWindow are logged as a warning rather than rethrown.
     */
    private void dismissSafely() {
        if (navigationHelper == null) {
            return;
        }

        try {
            closeWindow();
        } catch (Exception e) {
            CCLogger.warn(TAG, "Couldn't dismiss modal window");
        }
    }

    /**
     * onCreate reads the account under "SelectedClientInfoAccount" without a null check. It also
     * needs a non-empty "TRANSACATION_ID" or a turnover under "SELECTED_CASH_TURNOVER_DETAIL".
     */
    public static CCCashTurnoverDetailFragment newInstance(Bundle args) {
        CCCashTurnoverDetailFragment fragment = new CCCashTurnoverDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No turnover or header texts are passed, so onResume always requests details and the header
     * amount shows "n.a." until a response replaces it.
     */
    public static CCCashTurnoverDetailFragment newInstanceForTransaction(String transactionId, PfmAccountInfo accountInfo) {
        CCCashTurnoverDetailFragment fragment = new CCCashTurnoverDetailFragment();

        Bundle args = new Bundle();
        args.putString(TRANSACTION_ID, transactionId);
        args.putParcelable(SELECTED_ACCOUNT, accountInfo);

        fragment.setArguments(args);
        return fragment;
    }

    @NotNull
    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public String getSection() {
        return SECTION;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        // The account is dereferenced directly below, so the arguments must contain it.
        accountInfo = getArguments().getParcelable(SELECTED_ACCOUNT);
        turnoverDetails = getArguments().getParcelable(SELECTED_CASH_TURNOVER_DETAIL);

        accountNo = accountInfo.getAccountNo();
        ownerName = accountInfo.getOwnerName();
        accountTypeDescription = accountInfo.getAccountTypeDescription();
        extAccountType = accountInfo.getExtAccType();
        accountName = accountInfo.getAccountName();
        senderReceiver = getArguments().getString("SENDER_RECEIVER");
        balanceText = getArguments().getString("BALANCE");
        currencyText = getArguments().getString("CURRENCY");

        String transactionId = args.getString(TRANSACTION_ID);

        // The explicit transaction id wins. Otherwise the preloaded turnover must exist, because
        // its backend id is read.
        if(StringUtils.isNotEmpty(transactionId)) {
            turnoverId = transactionId;
        } else {
            turnoverId = turnoverDetails.getTurnoverBackendId();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a CCRelativeLayout for the cast below to succeed.
        View view = inflater.inflate(R.layout.fragment_cash_turnover_detail, container, false);
        TextView title = view.findViewById(R.id.txtHeaderModal);
        title.setText(getString(R.string.ACCOUNT_DETAIL_HEADER));
        bindViews(view);
        bindHeader();
        stateLayout = (CCRelativeLayout) view;
        // The empty view is inflated without a parent and handed to the state layout.
        stateLayout.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.default_empty_view, null, false));
        anchorView = view.findViewById(R.id.inclTurnoverDetailAnchor);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBAccountInfoEvent event) {
        Object response = event.getResponse();

        // Responses meant for other senders are ignored, as are response types other than the
        // turnover detail.
        if (response != null && event.isSenderEqualTo(this)) {
            if (response instanceof MWCashTurnoverDetailInqResponse) {
                // Created here when the fragment was opened by transaction id only.
                if (turnoverDetails == null) {
                    turnoverDetails = new CBCashTurnoverDetails();
                }

                MWCashTurnoverDetailInqResponse detailsResponse = (MWCashTurnoverDetailInqResponse) response;
                inquiryResponse = detailsResponse;

                String referenceText = detailsResponse.getEndToEndReference();

                // These setters overwrite the stored values unconditionally, including with null.
                turnoverDetails.setReferenceText(referenceText);
                turnoverDetails.setMandateReference(detailsResponse.getMandateId());
                turnoverDetails.setCreditorsId(detailsResponse.getIdentificationOpponent());
                turnoverDetails.setSepaPurpose(detailsResponse.getSepaPurpose());
                turnoverDetails.setDirectDebitReversible(detailsResponse.getDirectDebitReversible());
                turnoverDetails.setBicOpponent(detailsResponse.getBicOpponent());
                turnoverDetails.setIbanOpponent(detailsResponse.getIbanOpponent());
                turnoverDetails.setAccountOwner(detailsResponse.getAccountOwner());

                BigDecimal bdAmount = detailsResponse.getAmount();

                // Amount, account type, turnover type and currency are only overwritten when
                // present, so a missing value keeps the preloaded one. The amount is converted
                // from BigDecimal to double.
                if (bdAmount != null) {
                    turnoverDetails.setBalance(bdAmount.doubleValue());
                }

                MWAccountTypeDescription accountTypeDescription = detailsResponse.getAccountTypeDescription();

                if (accountTypeDescription != null) {
                    // The type is stored uppercased as a string; bindTurnoverDetails uses it as
                    // the lookup key when the account info has no type.
                    turnoverDetails.setAccountTypeDescription(accountTypeDescription.toString().toUpperCase());
                }

                MWCashTurnoverPendingType turnoverType = detailsResponse.getTurnoverType();

                if (turnoverType != null) {
                    turnoverDetails.setTurnoverType(turnoverType.toString());
                }

                String currency = detailsResponse.getCurrency();

                if (!TextUtils.isEmpty(currency)) {
                    turnoverDetails.setCurrency(currency);
                }

                bindTurnoverDetails();
            }
        }
    }

    @Override
    public void onLogOut() {
        if (navigationHelper == null) {
            return;
        }

        // Dismissal is posted through runOnUiThread and ignored when no navigation helper is
        // attached.
        navigationHelper.runOnUiThread(() -> dismissSafely());
    }


    @Override
    public void onLogIn() {
        // Nothing happens here.
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reverses the subscriber, secured-listener and suppression changes made in onResume.
        eventBus.unregisterSubscriber(this);
        removeSecuredListener(this);
        setSuppressed(false);
    }


    @Override
    public void onResume() {
        super.onResume();

        // When unauthenticated, the window is dismissed and nothing is registered or requested.
        if (!CBLoginCredentials.isAuthenticated()) {
            onLogOut();
            return;
        }

        addSecuredListener(this);
        setSuppressed(true);
        // The progress bar stays up until bindTurnoverDetails or an error handler hides it.
        stateLayout.showProgressBar();
        // The subscription is made before the request so the response event has a receiver.
        eventBus.registerSubscriber(this);

        // Each resume of a non-pending turnover issues a fresh request; pending ones bind at once.
        if (turnoverDetails != null && turnoverDetails.isAnticipated()) {
            // show existing details, don't make a service call
            bindTurnoverDetails();
        } else {
            // make a call to show turn over details
            mCBAccountsFacade.getCashTurnoverDetails(accountNo, turnoverId, this);
        }

        // The screen is tracked only when isFragmentActionEnabled is false.
        if (!isFragmentActionEnabled()) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCSystemErrorEvent event) {
        // Only errors raised for this fragment's own request are handled; a system error
        // additionally shows the system error message.
        if (!event.isSenderEqualTo(this)) {
            return;
        }

        stateLayout.hideProgressBar();
        stateLayout.show(anchorView);
        showSystemError(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCServiceErrorEvent event) {
        // Service errors only swap the progress bar for the anchor view, without a message.
        if (!event.isSenderEqualTo(this)) {
            return;
        }

        stateLayout.hideProgressBar();
        stateLayout.show(anchorView);
    }


    @Override
    public void onDirectDebitConfirmed(@Nullable String note) {
        // The window is closed first; the note then goes to the callback fragment only if it
        // implements the turnover update listener.
        closeWindow();

        if (getCallbackFragment() instanceof CBCashTurnoverDetailFragment.ICashTurnoverUpdateListener) {
            ((CBCashTurnoverDetailFragment.ICashTurnoverUpdateListener) getCallbackFragment()).updateNote(note);
        }
    }
}
