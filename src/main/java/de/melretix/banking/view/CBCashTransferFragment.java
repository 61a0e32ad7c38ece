/*
 * Drives the cash transfer entry form: the user picks a source account from a horizontal tab
 * scroller, then enters or selects a receiver, IBAN, amount, usage and reference, optionally picks
 * a schedule or saves a template, and submits. The fragment is the view for CashTransferPresenter,
 * which it builds in onCreate and feeds with selections and submit data. The CBCashTransferView
 * callbacks it implements fill the account lists, toggle inputs and, via restoreState, open the
 * summary or disclaimer page. The integer transferMode, read from arguments or saved state,
 * chooses titles, visible rows, the calendar dialog and the submit path. Scanner results and
 * payment requests both pass through fillFromPaymentRequest, and submitting runs validation,
 * length checks and a BIC lookup or a direct submitByMode, in that order.
 */
package de.melretix.banking.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import de.melretix.CCMainFrontFragment;
import de.melretix.banking.contract.CBCashTransferView;
import de.melretix.banking.presenter.CashTransferPresenter;
import de.melretix.capture.view.CBCashTransferScannerActivity;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.capture.CBCaptureApi;
import de.melretix.core.capture.CBCaptureApiFactory;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.model.displaymessage.CBDisplayButton;
import de.melretix.core.model.displaymessage.CBDisplayButtonAction;
import de.melretix.core.model.displaymessage.CBDisplayMessage;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.dialog.CCDialogFragment;
import de.melretix.coreui.dialog.model.CCDialogModel;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.coreui.permissions.PermissionsHelper;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.coreui.utils.EditTextWatcher;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.coreui.widgets.popup.CCSelectedItems;
import de.melretix.coreui.widgets.popup.OnPopUpItemListener;
import de.melretix.coreui.widgets.popup.WidgetModel;
import de.melretix.module.accounts.CBAccountsFacade;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.banking.CBBankingUtil;
import de.melretix.module.banking.facade.CCBankingFacade;
import de.melretix.module.banking.facade.CCBankingFacadeImpl;
import de.melretix.module.banking.model.business.response.CashTransferToAccountBm;
import de.melretix.module.banking.model.helper.CCCashTransferInfo;
import de.melretix.module.banking.model.helper.CCReceiverAccountInfo;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForSelectingAccount;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingCashTransferScreenData;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.CCFrameLayout;
import de.melretix.widgets.CCScrollViewWithSmoothExpansion;
import de.melretix.widgets.popup.CCItemFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import net.melviren.android.bank.sdk.pay.PaymentRequestIntentKt;
import net.melviren.android.capture.Document;
import net.melviren.android.core.api.models.PaymentRequest;

import org.apache.commons.lang.StringUtils;

/**
 * Fragment that is loaded for the user to enter input details for Cash Transfer. Contains
 * different views for normal, scheduled and standing instructions transfers.
 */
public class CBCashTransferFragment extends CCBaseFragment implements AuthenticationListener,
        ICCTrackingCashTransferScreenData, OnPopUpItemListener,
        CCCashTransferFutureDateFragment.OnFutureDateSelectedListener,
        CCCashTransferFutureStandingInstructionFragment.OnStandingInstructionSelectedListener, CBCashTransferView, PermissionsHelper.PermissionsCallback {

    /**
     * Rejects a whole inserted chunk when any of its characters falls outside the set checked in
     * filterAllowedChars; usage and reference apply it before their length filter.
     */
    private static final InputFilter ALLOWED_CHARS_FILTER = (sequence, start, end, spanned, dstart, dend) ->
            filterAllowedChars(sequence, start, end, spanned, dstart, dend);

    /**
     * Compared with a receiver's option type in onReceiverSelected; entries of this type are saved
     * templates, and their purpose, amount and reference are copied into the form.
     */
    private static final String MY_TEMPLATES = "Meine Vorlagen";
    /**
     * Argument key for a Boolean that tells onCreate to read a payment request id from the host
     * activity's intent.
     */
    private static final String REQUEST_CASH_TRANSFER_CALL = "REQUEST_CASH_TRANSFER_ID";
    private static final String NEW_CASH_TRANSFER_CALL = "NEW_CASH_TRANSFER_CALL";
    /**
     * Argument and intent extra key for the flag marking a forwarded scan document; with it set,
     * onCreate starts the scanner at once and source tabs skip accounts that have a reference
     * account.
     */
    private static final String IMPLICIT_CALL_FOR_GINI = "implicit_call_for_gini";
    private static final String EXTRA_GINI_DOCUMENT = "giniDocument";
    /**
     * The EDIT_ keys serve two bundles: onSaveInstanceState writes the data-ready flag, mode,
     * manual IBAN flag and account lists for onActivityCreated to read back, and showTransferPage
     * writes the mode, transfer info, input mode and request id for the next page.
     */
    private static final String EDIT_DATA_READY = "isDataReady";
    private static final String EDIT_SOURCE_ACCT_SELECTION_ENABLED = "isSourceAccountSelectionEnabled";
    private static final String EDIT_ALLOW_MANUAL_IBAN_ENTRY = "allowManualIbanEntry";
    private static final String EDIT_FROM_ACCOUNT_INFO = "fromAccountInfo";
    private static final String EDIT_FROM_ACCOUNT_LIST = "fromAccountList";
    private static final String EDIT_ALL_ACCOUNTS = "AllAccounts";
    private static final String EDIT_CASHTRANSFER_MODE = "CashTransferMode";
    private static final String EDIT_CASHTRANSFER_INFO = "CashTransferInfo";
    private static final String EDIT_CASHTRANSFER_INPUT_MODE = "CashTransferInputMode";
    private static final String EDIT_CASHTRANSFER_REQUEST_ID = "CashTransferRequestId";
    /**
     * Keys for the standing order period values that buildStandingArgs passes to the standing
     * order calendar in the standing change mode.
     */
    private static final String EXECUTION_PERIOD = "EXECUTION_PERIOD";
    private static final String EXECUTION_PERIOD_DATE = "EXECUTION_PERIOD_DATE";
    private static final String DATE_FIRST_EXECUTION = "DATE_FIRST_EXECUTION";
    private static final String DATE_LAST_EXECUTION = "DATE_LAST_EXECUTION";
    /**
     * Key for the int array of criteria last chosen in the standing instruction picker, handed
     * back to the calendars and the picker each time they open.
     */
    private static final String SELECTED_CRITERIA_TAG = "previousSelectedCriteria";
    /**
     * German style amount: digit groups separated by dots, an optional comma and at most two
     * decimals, or a comma with at most two decimals. For example 1.234,56 and ,5 match, but
     * 12,345 does not because it has three decimals.
     */
    private static final String AMOUNT_REGEX = "((([0-9]+\\.)*[0-9]+,?[0-9]{0,2})|(,[0-9]{0,2}))";
    /**
     * An amount, one space, then the currency appended at each use, which is the text
     * formatAmountField writes when the field loses focus.
     */
    private static final String AMOUNT_REGEX_WITH_CURRENCY = AMOUNT_REGEX + " ";
    /**
     * Request code that onActivityResult matches for the scanner activity launched by
     * startScanner.
     */
    private static final int SCANNER_REQUEST_CODE = 50;
    /**
     * Result code from the scanner that sends the user to the settings menu with the contact page
     * instead of filling the form.
     */
    private static final int RESULT_NAV_TO_DASHBOARD = -121;
    /**
     * Values of transferMode. Besides the named values, onCreate and onViewCreated also handle a
     * mode of 12, which fills the form from transferInfo and skips the tab setup in onViewCreated.
     */
    private static final int CASH_TRANSFER_MODE_NORMAL = 1;
    private static final int CASH_TRANSFER_MODE_FUTURE = 2;
    private static final int CASH_TRANSFER_MODE_STANDING = 3;
    private static final int CASH_TRANSFER_MODE_STANDING_EDIT = 4;
    private static final int CASH_TRANSFER_MODE_PREDEFINED = 5;
    private static final int CASH_TRANSFER_MODE_PREDEFINED_ADD = 6;
    private static final int CASH_TRANSFER_MODE_STANDING_CHANGE = 7;
    private static final int CASH_TRANSFER_MODE_APPOINTED_CHANGE = 8;
    private static final int CASH_TRANSFER_MODE_PREDEFINED_CHANGE = 9;
    private static final int CASH_TRANSFER_MODE_STANDING_CHANGE_EXE = 10;
    private static final int CASH_TRANSFER_MODE_STANDING_ADD_EXE = 11;
    /**
     * Reference limit, applied while typing by an InputFilter and again on the umlaut-converted
     * text in validateReferenceLength.
     */
    private static final int REFERENCE_MAX_LENGTH = 35;
    /**
     * Length, grouping spaces included, at which the IBAN text watcher clears the error state of a
     * well-formed prefix.
     */
    private static final int IBAN_MAX_LENGTH = 15;
    /**
     * Group size for regrouping IBAN text through FormatterUtils.groupIntoChunks.
     */
    private static final int IBAN_SEGMENT_SIZE = 4;
    private static final int USAGE_MAX_LENGTH = 140;
    private static final int PRIVATE_TEMPLATE = 0;
    private static final int PUBLIC_TEMPLATE = 1;

    /**
     * Schedule type ids parsed from the date widget selection in onItemSelected2 and also passed
     * to presenter.setValidityType; the change submits use the same numbers, 1 for an appointed
     * order and 2 for a standing order.
     */
    private static final int ONEOFF = 0;
    private static final int EXECUTION_DATE = 1;
    private static final int CASH_TRANSFER = 2;
    private static final String CBCASH_TRANSFER_FRAGMENT = "CBCashTransferFragment";

    private static CharSequence filterAllowedChars(CharSequence sequence, int start, int end, Spanned spanned, int dstart, int dend) {
        // An empty sequence, as produced by deletions, passes untouched. Otherwise every character
        // must be a letter, digit, space, German umlaut or sharp s, or one of / ? : ( ) . , ' + -;
        // pasting ab#c drops the whole paste because of the hash.
        if (!sequence.equals("") && !sequence.toString().matches("[a-zA-Z0-9 ÄÖÜäöüß/?:().,'+\\-]+")) {
            return "";
        }
        return sequence;
    }

    private CCHorizontalScrollerTab tabScroller;
    private CCFrameLayout loadingFrame;
    private CCScrollViewWithSmoothExpansion scrollView;
    private AutoCompleteTextView receiverInput;
    private EditText ibanInput;
    private View ibanInfoButton;
    private View ibanInfoIcon;
    private EditText amountInput;
    private EditText usageInput;
    private EditText referenceInput;
    private CheckBox templateCheckBox;
    private EditText templateNameInput;
    private Button submitButton;
    //Template option items
    private View templateRow;
    private TextView templateLabel;
    //Future date items
    private LinearLayout dateLayout;
    private TextView scheduleText;
    //Gini Item
    private LinearLayout scanLayout;

    private CCTextView headerText;
    // Arguments for screen
    private Boolean fromRequestId;
    /**
     * True when the screen opens to process a forwarded scan document; it changes source account
     * selection, the permission requested in onCreate and getTransferType.
     */
    private boolean implicitCallForGini;
    /**
     * Payment request id read from the host intent in onCreate and forwarded to the next page by
     * showTransferPage.
     */
    private String requestId;
    private PermissionsHelper permissionsHelper;

    // State
    private PfmAccountInfo sourceAccount;
    /**
     * Receiver chosen from suggestions or loaded from transferInfo; submitForm creates an empty
     * one when none was chosen, so the typed name, IBAN, BIC and bank name can always be stored on
     * it.
     */
    private CCReceiverAccountInfo receiverAccount;
    /**
     * Source accounts shown as tabs; the tab position equals the list index, which
     * onSourceAccountSelected and selectNextSourceAccount rely on.
     */
    private ArrayList<PfmAccountInfo> sourceAccounts;
    private CCReceiverSearchAdapter receiverAdapter;
    /**
     * The single calendar or option dialog open now; the show methods refuse a second while it is
     * visible or still holds a dialog, and dismissCurrentDialog clears it.
     */
    private CCCustomDialog currentDialog;
    /**
     * Transfer being edited, read from arguments in edit modes and rebuilt or updated on each
     * submit before it goes to the presenter and the next page.
     */
    private CCCashTransferInfo transferInfo;


    /**
     * Holds field enable states between saveInputEnabledStates and the next onViewCreated.
     */
    private final Bundle viewState = new Bundle();
    /**
     * Standing order schedule values, loaded by fillFromTransferInfo or set by
     * onStandingInstructionSelected, and sent with the standing submits.
     */
    private String executionPeriod;
    private String executionPeriodDate;
    private String dateFirstExecution;
    private String dateLastExecution;
    private int[] selectedCriteria;
    /**
     * Reference after umlaut replacement, computed in validateReferenceLength and stored in the
     * transfer info on submit.
     */
    private String convertedReference;
    /**
     * Picks titles, visible rows, the dialog the schedule row opens and the submit path; see the
     * CASH_TRANSFER_MODE_ constants.
     */
    protected int transferMode = CASH_TRANSFER_MODE_NORMAL;


    // State
    private double amount;
    /**
     * Currency label from resources, appended after a space to formatted amounts and used as part
     * of the amount pattern.
     */
    private String currency;
    /**
     * Null when no template is saved, true for a template in CASH_TRANSFER_MODE_PREDEFINED and
     * false in other modes; see updateAmountAndTemplate.
     */
    private Boolean templatePublic;
    private boolean templateEnabled;
    /**
     * Counts source accounts rejected through isTemplateEnabled in the scan flow;
     * finishInitialLoad resets it to zero.
     */
    private int referenceAccountIndex;
    /**
     * Makes the account limit toast in selectNextSourceAccount appear at most once per fragment
     * instance.
     */
    private boolean limitWarningShown;
    /**
     * While true, selectNextSourceAccount switches tabs without a toast; finishInitialLoad turns
     * it off.
     */
    private boolean initialLoad = true;

    /**
     * Reused for every touched-or-pressed event: the action name is set just before each tracking
     * call, and the screen name follows the current mode.
     */
    private final TrackingAction trackingAction = new TrackingAction();
    private CCBankingFacade bankingFacade = CCBankingFacadeImpl.Companion.getInstance();
    private CBAccountsFacade accountsFacade = CBAccountsFacadeImpl.Companion.getInstance();
    private CashTransferPresenter presenter;
    /**
     * BIC and bank name of the receiver; cleared before a new lookup, filled by setBicAndBankName
     * or from the chosen receiver, then copied onto receiverAccount in showCancelDialog.
     */
    private String bic;
    private String bankName;

    private final DialogInterface.OnClickListener dismissListener = (di, i) -> dismissOnClick(di, i);
    /**
     * Read by showPermissionRationale to skip the dialog; closing the permission dialog sets it
     * back to false.
     */
    private boolean permissionDialogShown = false;
    private String[] pendingPermissions;   // denied permissions whose rationale is shown on resume

    /**
     * PERM_REQ or PERM_SCANNER while an action waits for onResume, or -1 when nothing is pending.
     */
    private int pendingPermissionAction = -1;
    /**
     * Set when a standing instruction is chosen without the one-off switch, making the default
     * branch of submitByMode send a standing order instead of a one-time transfer; choosing a
     * one-off or a future date clears it.
     */
    private boolean executionChanged = false;
    /**
     * Execution date as yyyy-MM-dd; submitForm sets it to today when it is still empty.
     */
    private String executionDate;
    /**
     * Whether the receiver may be typed freely and its IBAN entered by hand; showProgress turns it
     * on, disableManualIbanEntry turns it off, and saved state keeps it across recreation.
     */
    private boolean manualIbanEntry = false;
    /**
     * Set in template modes once data is loaded, so showReceiver does not overwrite the template
     * name with the receiver name.
     */
    private boolean templateNameLocked = false;
    private static final int PERM_REQ = 0;
    private static final int PERM_SCANNER = 1;

    /**
     * scheduleType is the type last picked in onItemSelected2 or the pickers; scheduleSelection is
     * the value handed to the date widget the next time it opens.
     */
    private int scheduleType = ONEOFF;
    private int scheduleSelection = ONEOFF;
    /**
     * Label of the chosen schedule; while empty, the default today label shows and onResume
     * reopens the calendar for future and standing modes.
     */
    private String selectedText = "";
    /**
     * True until the scanner returns a result; it selects the tracked input type and whether
     * onResume tracks the screen.
     */
    private boolean manualEntry = true;


    // Builders
    private Bundle buildDateWidgetArgs() {
        // Passes the current scheduleSelection as a string id, together with the default label
        // built from today's date.
        WidgetModel model = CCItemFactory.createDateTypeWidget(getActivity(), "" + scheduleSelection, null, defaultExecutionLabel());
        Bundle bundle = new Bundle();
        bundle.putSerializable("widget", model);
        return bundle;
    }

    /**
     * Arguments for the scheduled date calendar; the mode passed is always
     * CASH_TRANSFER_MODE_FUTURE, also when an appointed transfer is edited.
     */
    private Bundle buildFutureDateArgs() {
        ArrayList<WidgetModel> list = CCItemFactory.createCashTransferFutureDateWidgets(getActivity());
        Bundle bundle = new Bundle();
        bundle.putSerializable("widgets", list);
        bundle.putInt(EDIT_CASHTRANSFER_MODE, CASH_TRANSFER_MODE_FUTURE);
        bundle.putIntArray(SELECTED_CRITERIA_TAG, selectedCriteria);
        return bundle;

    }

    private Bundle buildStandingArgs() {
        ArrayList<WidgetModel> list = CCItemFactory.createStandingInstructionWidgets(getActivity());
        Bundle bundle = new Bundle();
        bundle.putSerializable("widgets", list);
        // Only the standing change mode passes itself and the period values of transferInfo; every
        // other mode opens the calendar as a new standing order.
        if (transferMode == CASH_TRANSFER_MODE_STANDING_CHANGE) {
            bundle.putInt(EDIT_CASHTRANSFER_MODE, transferMode);
        } else {
            bundle.putInt(EDIT_CASHTRANSFER_MODE, CASH_TRANSFER_MODE_STANDING);
        }
        if (transferMode == CASH_TRANSFER_MODE_STANDING_CHANGE && transferInfo != null) {
            bundle.putString(EXECUTION_PERIOD, transferInfo.getExecutionPeriod());
            bundle.putString(EXECUTION_PERIOD_DATE, transferInfo.getExecutionPeriodDate());
            bundle.putString(DATE_FIRST_EXECUTION, transferInfo.getDateFirstExecution());
            bundle.putString(DATE_LAST_EXECUTION, transferInfo.getDateLastExceution());
        }
        bundle.putIntArray(SELECTED_CRITERIA_TAG, selectedCriteria);
        return bundle;
    }

    /**
     * Creates the fragment with the given arguments.
     */
    public static CBCashTransferFragment newInstance(Bundle args) {
        // Standard factory, so the arguments are kept when the framework recreates the fragment.
        CBCashTransferFragment fragment = new CBCashTransferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onSubmitClick(View v) {
        submitForm();
    }

    private void onAmountFocusChanged(View v, boolean hasFocus) {
        formatAmountField(hasFocus);
    }

    @SuppressLint("SetTextI18n")
    private void formatAmountField(boolean hasFocus) {
        // Get the amount field
        String amountValue = CoreUiUtilityKt.getTextViewTrimmed(amountInput);
        // Focus gain strips the formatting for editing, and focus loss formats again; several
        // methods set the amount by taking focus, setting text and clearing focus to run this.
        if (hasFocus) {
            // clear currency & formatted characters so as to allow easy editing
            InputFilter lengthFilter = new InputFilter.LengthFilter(10);
            // A fixed ten character limit while editing replaces the wider limit set on focus
            // loss.
            amountInput.setFilters(new InputFilter[]{lengthFilter});
            if (amountValue.length() > 0) {
                // Drops the currency after the first space and then the thousands dots, so
                // 1.234,56 followed by the currency becomes 1234,56.
                String[] separated = amountValue.split(" ");
                String units = separated[0];
                amountInput.setText(units.replace(".", ""));
            }
        } else {
            if (!amountValue.isEmpty()) {
                // No nonzero digit means a zero value such as 0,00, so the field is emptied
                // instead of formatted.
                int digitPos = FormatterUtils.findMatchIndex(Pattern.compile("[1-9]"), amountValue);
                if (-1 == digitPos) {
                    // only zeros typed
                    amountInput.setText("");
                    return;
                }
                double aValue = FormatterUtils.parseLocalizedDouble(amountValue);
                String formatted;
                // A comma means cents were typed, so two decimals are kept; without one the value
                // is shown with no decimals.
                if (amountValue.contains(",")) {
                    // has cents
                    formatted = FormatterUtils.formatTwoDecimals(aValue);
                } else {
                    // no cents, only units
                    formatted = FormatterUtils.formatWithDigits(aValue, 0, 0);
                }
                // Calculate the length using content and currency
                int length = formatted.length() + currency.length() + 1;
                // The limit is the formatted text, one space and the currency, so an 8 character
                // amount with a 1 character currency allows exactly 10 characters.
                InputFilter lengthFilter = new InputFilter.LengthFilter(length);
                amountInput.setFilters(new InputFilter[]{lengthFilter});
                amountInput.setText(formatted + " " + currency);
            }

            // Template modes allow an empty amount, so the minimum length check runs only outside
            // them.
            if (!isTemplateMode()) {
                UiUtility.checkMinLength(amountInput, 1);
            }
        }
    }

    private void onTemplateCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onSaveAsTemplateChanged(isChecked);
    }

    private void onSaveAsTemplateChanged(boolean isChecked) {
        // Checking shows the name field prefilled with the current receiver name; unchecking hides
        // it and first closes the keyboard if the field had focus.
        if (isChecked) {
            templateNameInput.setVisibility(View.VISIBLE);
            String name = CoreUiUtilityKt.getTextViewTrimmed(receiverInput);
            if (name.length() > 0) {
                templateNameInput.setText(name);
            }
            trackEvent("SaveAsTemplateChecked");
        } else {
            if (templateNameInput.hasFocus()) {
                CCKeyBoardStatus.hideKeyboard(templateNameInput);
            }
            templateNameInput.setVisibility(View.GONE);
            trackEvent("SaveAsTemplateUnchecked");
        }
    }

    private void onScheduleClicked(View v) {
        // Standing modes open the standing order calendar, future and appointed edits open the
        // date calendar, and other modes open the one-off, date or standing option list; each
        // opens cancelable here.
        if (transferMode == CASH_TRANSFER_MODE_STANDING
                || transferMode == CASH_TRANSFER_MODE_STANDING_EDIT
                || transferMode == CASH_TRANSFER_MODE_STANDING_CHANGE) {
            showStandingOrderCalendar(buildStandingArgs(), true);
        } else if (transferMode == CASH_TRANSFER_MODE_FUTURE
                || transferMode == CASH_TRANSFER_MODE_APPOINTED_CHANGE) {
            showScheduledCalendar(buildFutureDateArgs(), true);
        } else {
            showCustomDialog(buildDateWidgetArgs(), true);
        }
    }

    private boolean isTemplateMode() {
        // Modes 5, 6 and 9 build or edit templates, which hide the date row and skip source tabs.
        return (transferMode == CASH_TRANSFER_MODE_PREDEFINED_ADD || transferMode == CASH_TRANSFER_MODE_PREDEFINED || transferMode == CASH_TRANSFER_MODE_PREDEFINED_CHANGE);
    }

    private boolean isScheduledMode() {
        // Edits of an existing standing or appointed order, which lock the source tab and fill the
        // form from transferInfo.
        return (transferMode == CASH_TRANSFER_MODE_STANDING_CHANGE || transferMode == CASH_TRANSFER_MODE_APPOINTED_CHANGE);
    }

    private boolean isReceiverAccountMatch(String receiverName) {
        // Case-insensitive match against the stored receiver name after trimming it; false when
        // either side is missing.
        return receiverAccount != null && receiverName != null && receiverAccount.getAccountingOpponent() != null && receiverName.equalsIgnoreCase(receiverAccount.getAccountingOpponent().trim());
    }

    private boolean onUsageEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done, or the Enter key event, moves focus to the reference field and consumes the
        // action.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            referenceInput.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    private boolean onReceiverTouch(View view, MotionEvent motionEvent) {
        // ACTION_DOWN makes the field focusable again after onReceiverSelected turned that off;
        // later events open the suggestion list. Returning false lets the view handle the touch as
        // usual.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            UiUtility.setFocusableState(receiverInput, true);
        } else {
            receiverInput.showDropDown();
        }
        return false;
    }

    private void onReceiverItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        onReceiverSelected(pos);
    }

    private void onReceiverFocusChanged(View view, boolean hasFocus) {
        // While manual IBAN entry is allowed, gaining focus closes the suggestions; losing focus
        // fills or clears the IBAN through onReceiverInputFocusLost.
        if (hasFocus) {
            if (manualIbanEntry) {
                receiverInput.dismissDropDown();
            }
        } else {
            onReceiverInputFocusLost();
        }
    }

    private void onIbanFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Uppercased with Locale.ENGLISH so the result does not depend on the device locale,
            // stripped of spaces, then regrouped in blocks of IBAN_SEGMENT_SIZE and validated.
            String ibanStr = ibanInput.getText().toString().toUpperCase(Locale.ENGLISH).replace(" ", "");
            ibanInput.setText(FormatterUtils.groupIntoChunks(ibanStr, IBAN_SEGMENT_SIZE));
            validateIban();
        }
    }

    private void onSourceAccountSelected(int position, boolean first) {
        // Ignored after logout; onResume handles the redirect to the main page.
        if (!CBLoginCredentials.isAuthenticated()) {
            return;
        }
        sourceAccount = sourceAccounts.get(position);
        // In the scan flow, accounts that have a reference account are skipped by moving on to the
        // next tab.
        if (implicitCallForGini && sourceAccount.isReferenceAccountPresent()) {
            selectNextSourceAccount();
        } else {
            presenter.setSourceAccount(sourceAccount);
            // A loaded receiver list is attached again; otherwise targets load for this account,
            // with the form disabled while no list has loaded yet.
            if (presenter.isReceiverListLoaded() && receiverAdapter != null) {
                receiverInput.setAdapter(receiverAdapter);
                if (manualIbanEntry) {
                    if (scanLayout != null) {
                        scanLayout.setEnabled(true);
                    }
                }
            } else {
                if (!presenter.isReceiverListLoaded()) {
                    setFormEnabled(false);
                }
                presenter.loadTargetAccounts(sourceAccount);
            }
            trackSourceAccountTouch(first);
            // The presenter's source selection flag is turned off once an account is taken.
            presenter.setSourceAccountSelectionEnabled(false);
        }
    }

    private static int compareAccountType(PfmAccountInfo previous, PfmAccountInfo account) {
        // Orders accounts by type id; setupSourceAccountTabs uses it to preselect the account with
        // the lowest type id.
        return Integer.compare(previous.getAccountTypeId(), account.getAccountTypeId());
    }

    private void selectNextSourceAccount() {
        // The toast is held back during the initial load and shown once at most.
        if (!limitWarningShown && !initialLoad) {
            UiAlertUtility.showToastMessage(getString(R.string.accounts_limit_alert), false);
            limitWarningShown = true;
        }
        // Wraps around: with three accounts and the current tab at 2, index 3 is not below the
        // size, so tab 0 is selected.
        int index = tabScroller.getCurrentTab() + 1;
        if (sourceAccounts.size() > index) {
            tabScroller.setCurrentTab(index);
        } else {
            tabScroller.setCurrentTab(0);
        }
    }

    private void onReceiverSelected(int pos) {
        // The item comes from whichever adapter is attached; only CashTransferToAccountBm entries
        // replace receiverAccount.
        Object obj = receiverInput.getAdapter().getItem(pos);
        if (obj instanceof CashTransferToAccountBm) {
            CashTransferToAccountBm transferAccount = (CashTransferToAccountBm) obj;
            receiverAccount = new CCReceiverAccountInfo(transferAccount);
            if (transferAccount.getReceiverOptionType()
                    .equals(MY_TEMPLATES)) {
                usageInput.setText(transferAccount.getPurpose());
                // Focus is taken and released around setText so formatAmountField adds the
                // currency to the template amount.
                amountInput.requestFocus();
                amountInput.setText(FormatterUtils.formatBigDecimalDigits(transferAccount.getAmount(), 2, 2));
                amountInput.clearFocus();
                referenceInput.setText(transferAccount.getEndToEndReference());
            } else {
                // A listed receiver brings its own IBAN, so manual IBAN editing is switched off.
                ibanInput.setEnabled(false);
                String purpose;
                // reference account? clear purpose
                if (CBBankingUtil.isReferenceAccount(receiverAccount.getAccountTypeDescription())) {
                    purpose = "";
                } else {
                    purpose = getResources().getString(R.string.activity_consors_cashtransfer_default_purpose_input_edit);
                }
                usageInput.setText(purpose);
            }
        }
        // Clearing focus runs onReceiverInputFocusLost, which fills IBAN, BIC and bank from
        // receiverAccount and makes the field focusable; the next line then makes it non-focusable
        // until the next ACTION_DOWN in onReceiverTouch.
        receiverInput.requestFocus();
        receiverInput.clearFocus();
        receiverInput.setFocusable(false);

    }

    @Override
    public void showReceiver(String name, String iban) {
        // The template name follows the receiver name unless templateNameLocked keeps the loaded
        // template's own name.
        receiverInput.setText(name);
        ibanInput.setText(FormatterUtils.groupIntoChunks(iban, IBAN_SEGMENT_SIZE));
        if (!templateNameLocked) {
            templateNameInput.setText(name);
        }

    }

    private void updateScheduleLabel() {
        // Falls back to the default label while no schedule text has been chosen.
        scheduleText.setText(selectedText.isEmpty() ? defaultExecutionLabel() : selectedText);
    }

    private String defaultExecutionLabel() {
        // First entry of the when_and_how_often array, followed by today's date as dd.MM.yyyy in
        // parentheses.
        return getResources().getStringArray(R.array.when_and_how_often)[0]
                + " ("
                + CCDateFormatter.formatCurrentDate("dd.MM.yyyy")
                + ")";
    }

    private void searchReceiverIfManualEntry() {

        // With a cached BIC and the typed IBAN equal to the receiver's stored IBAN, no lookup is
        // needed and showCancelDialog submits at once. Otherwise the old BIC and bank name are
        // cleared before the presenter looks up the typed IBAN. Expects a non-null
        // receiverAccount, which submitForm ensures.
        String account = ibanInput.getText().toString().replace(" ", "");
        if (!StringUtils.isEmpty(bic) && receiverAccount.getIbanOpponent() != null
                && receiverAccount.getIbanOpponent().equals(account)) {
            showCancelDialog();
        } else {
            bic = "";
            bankName = "";
            presenter.lookupAccountBic(ibanInput.getText().toString().replace(" ", ""));
        }
    }

    /**
     * Common method for all text watcher fields.
     */
    private class CommonTextWatcher extends EditTextWatcher {

        private final EditText field;
        private final int maxLength;
        /**
         * Text before the current edit, put back when the new text is rejected.
         */
        private String previousText;

        CommonTextWatcher(EditText field, int maxLength) {
            this.field = field;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence aText, int aStart, int aCount, int aAfter) {
            previousText = aText.toString();
        }

        @Override
        public void afterTextChanged(Editable aText) {
            // Three fields share this watcher: usage rejects a change that adds a line break,
            // amount rejects text that is neither a plain amount nor amount plus currency, and
            // IBAN only toggles the error state. Empty text is always accepted.
            String value = aText.toString();
            int aLength = aText.length();

            if (aLength == 0) {
                return;
            }

            if (field.equals(usageInput)) {
                if (value.matches(".*\\n.*")) {
                    // Putting the old text back instead of stripping the line break turns Enter
                    // into a move to the reference field.
                    aText.replace(0, aLength, previousText);
                    referenceInput.requestFocus();
                }
            } else if (field.equals(amountInput)) {
                // Typing 12,345 after 12,34 fails both patterns, so the field goes back to 12,34.
                if (aLength > 0 && !value.matches(AMOUNT_REGEX_WITH_CURRENCY + currency) && !value.matches(AMOUNT_REGEX)) {
                    aText.replace(0, aLength, previousText);
                }
            } else if (field.equals(ibanInput)) {
                // Accepts prefixes of a well-formed IBAN: one letter, two letters and a digit, or
                // two letters, two digits and any letters or digits; other text sets the error
                // state. The error clears only once the length reaches maxLength.
                if (!value.replace(" ", "")
                        .matches("([a-zA-Z])|([a-zA-Z]{2}[0-9])|([a-zA-Z]{2}[0-9]{2}[0-9a-zA-Z]*)")) {
                    UiUtility.setErrorState(ibanInput, true);
                } else if (aLength >= maxLength) {
                    UiUtility.setErrorState(ibanInput, false);
                }
            }
        }
    }

    /**
     * Looks up every form view; it must run before setupListeners and before any method that
     * touches the fields.
     */
    private void bindViews(View v) {

        scrollView = v.findViewById(R.id.scrollview);

        loadingFrame = v.findViewById(R.id.consoranimationframe);
        tabScroller = v.findViewById(R.id.list_account_pager);
        templateRow = v.findViewById(R.id.template_row);
        // The scan row starts disabled until showProgress, or a source selection with manual
        // entry, enables it.
        scanLayout = (LinearLayout) rootView.findViewById(R.id.scan_layout);
        scanLayout.setEnabled(false);
        receiverInput = v.findViewById(R.id.edittext_receiver);
        ibanInput = v.findViewById(R.id.edittext_iban_currency);
        ibanInfoButton = v.findViewById(R.id.info_image);
        ibanInfoIcon = v.findViewById(R.id.ibainInfoIcon);
        amountInput = v.findViewById(R.id.edittext_amount);
        usageInput = v.findViewById(R.id.edittext_purpose);
        referenceInput = v.findViewById(R.id.edittext_reference_number);
        templateCheckBox = v.findViewById(R.id.add_consors);
        templateLabel = v.findViewById(R.id.template_label);
        templateNameInput = v.findViewById(R.id.template_name);
        submitButton = v.findViewById(R.id.button_confirm);
        dateLayout = v.findViewById(R.id.date_layout);
        scheduleText = v.findViewById(R.id.text_schedule_transfer);
        headerText = v.findViewById(R.id.textview_transfer_header);
        CoreUiUtility.INSTANCE.applyAppTypeface(submitButton);
    }

    private void setupListeners() {
        // The listener's firstTab flag stays true until a selection at position 0 arrives, so
        // early selections are not tracked as a user touch or swipe.
        tabScroller.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            boolean firstTab = true;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                onSourceAccountSelected(position, firstTab);
                if (firstTab && (position == 0)) {
                    firstTab = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        // The scan row only appears and gets a click handler when photo transfer is enabled in
        // configuration.
        if (CBConfigHelper.getInstance().isPhotoCashTransferEnabled()) {
            scanLayout.setVisibility(View.VISIBLE);
            scanLayout.setOnClickListener(v -> onScanClick(v));
        } else {
            scanLayout.setVisibility(View.GONE);
        }
        receiverInput.setOnTouchListener((v, event) -> onReceiverTouch(v, event));
        receiverInput.setOnItemClickListener((adapterView, view, pos, id) -> onReceiverItemClick(adapterView, view, pos, id));
        receiverInput.setOnFocusChangeListener((v, hasFocus) -> onReceiverFocusChanged(v, hasFocus));
        // Each receiver text change enables the IBAN field again while manual IBAN entry is
        // allowed.
        receiverInput.addTextChangedListener(new EditTextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                if (manualIbanEntry) {
                    ibanInput.setEnabled(true);
                }
            }
        });

        ibanInput.addTextChangedListener(new CommonTextWatcher(ibanInput, IBAN_MAX_LENGTH));
        ibanInput.setOnFocusChangeListener((v, hasFocus) -> onIbanFocusChanged(v, hasFocus));

        ibanInfoButton.setOnClickListener(v -> showIbanInfo(v));
        ibanInfoIcon.setOnClickListener(v -> showAccountNumberInfo(v));

        amountInput.addTextChangedListener(new CommonTextWatcher(amountInput, 1));
        amountInput.setOnFocusChangeListener((v, hasFocus) -> onAmountFocusChanged(v, hasFocus));

        this.usageInput.addTextChangedListener(new CommonTextWatcher(usageInput, 0));
        this.usageInput.setOnEditorActionListener((v, actionId, event) -> onUsageEditorAction(v, actionId, event));

        // The character filter runs before the length limit, so a rejected chunk never counts
        // toward the limit.
        usageInput.setFilters(new InputFilter[]{ALLOWED_CHARS_FILTER, new InputFilter.LengthFilter(USAGE_MAX_LENGTH)});
        referenceInput.setFilters(new InputFilter[]{ALLOWED_CHARS_FILTER, new InputFilter.LengthFilter(REFERENCE_MAX_LENGTH)});

        scheduleText.setOnClickListener(v -> onScheduleClicked(v));
        templateCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onTemplateCheckedChanged(buttonView, isChecked));
        submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    private void showIbanInfo(View view) {

        // Shows the IBAN info dialog in the child fragment manager and tracks the tap.
        UiAlertUtility.showInfoDialog(getActivity()
                .getString(R.string.activity_consors_cashtransfer_dialog_account_number), getActivity()
                .getString(R.string.activity_consors_cashtransfer_dialog_account_number_info), getChildFragmentManager(), -2);
        trackingAction.setActionName("InfoIbanTouched");
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);
    }

    /**
     * Like showIbanInfo, with the private account number texts; both send the same tracking action
     * name.
     */
    private void showAccountNumberInfo(View view) {
        UiAlertUtility.showInfoDialog(getActivity()
                .getString(R.string.activity_consors_cashtransfer_dialog_account_number_private), getActivity()
                .getString(R.string.activity_consors_cashtransfer_dialog_account_number_info_private), getChildFragmentManager(), -2);
        trackingAction.setActionName("InfoIbanTouched");
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);
    }

    private void onReceiverInputFocusLost() {
        // Runs the filling logic when the receiver has text, in the scan flow, or with manual
        // entry; otherwise all inputs are cleared without resetting their backgrounds. A name
        // equal to the chosen receiver refills and locks the IBAN; a new name unlocks it for
        // manual entry, or clears it outside the scan flow.
        if (UiUtility.checkMinLength(receiverInput, 1)
                || implicitCallForGini
                || manualIbanEntry) {
            if (isReceiverAccountMatch(CoreUiUtilityKt.getTextViewTrimmed(receiverInput))) {
                fillReceiverFields();
                ibanInput.setEnabled(false);
            } else if (manualIbanEntry) {
                ibanInput.setEnabled(true);
            } else if (!implicitCallForGini) {
                ibanInput.setText("");
            }
        } else {
            resetInputFields(false);
        }
        // Focusable again, so a later tap or focus request can reach the field.
        receiverInput.setFocusable(true);
    }

    @SuppressLint("SetTextI18n")
    private void fillFromPaymentRequest(Bundle bundle) {
        // Fills the form from extraction keys named by string resources; a missing recipient or
        // amount leaves that field as it was.
        if (bundle == null) {
            return;
        }
        String recipient = bundle.getString(getString(R.string.metadata_keys_extraction_recipient));
        String iban = bundle.getString(getString(R.string.metadata_keys_extraction_iban));
        if (recipient != null) {
            // The recipient is parsed as HTML, so entities and tags in it are rendered instead of
            // shown literally.
            receiverInput.setText(HtmlCompat.fromHtml(recipient, 0),
                    TextView.BufferType.SPANNABLE);
        }
        UiUtility.checkMinLength(receiverInput, 1);
        ibanInput.setText(FormatterUtils.groupIntoChunks(iban, IBAN_SEGMENT_SIZE));
        String amountString = bundle.getString(getString(R.string.metadata_keys_extraction_amountToPay));
        if (amountString != null) {
            // Only the part before the first colon is the amount; after normalizing, dots become
            // commas, so a normalized 12.50 is shown as 12,50 with a space and the currency.
            String[] amountParts = amountString.split(":");
            String amountPart = amountParts[0];
            amountPart = FormatterUtils.normalizeAmount(amountPart);

            amountInput.setText(amountPart.replace(".", ",") + " " + currency);
        }
        usageInput.setText(bundle.getString(getString(R.string.metadata_keys_extraction_purpose)));
        scrollToReceiverAndFocus();
    }

    private void scrollToReceiverAndFocus() {
        // Posted so the scroll runs after the pending layout pass, when receiverInput has its
        // final position.
        scrollView.post(() -> scrollToReceiver());
        receiverInput.setFocusableInTouchMode(true);
        receiverInput.requestFocus();
        ibanInput.setEnabled(true);
    }

    private void fillReceiverFields() {
        if (receiverAccount != null) {
            // Fills only when a receiver is set, and also restores BIC and bank name so
            // searchReceiverIfManualEntry can skip the lookup.
            ibanInput.setText(FormatterUtils.groupIntoChunks(receiverAccount.getIbanOpponent(), IBAN_SEGMENT_SIZE));
            validateIban();
            bic = receiverAccount.getBicOpponent();
            bankName = receiverAccount.getBankNameOpponent();
            Spanned value = HtmlCompat.fromHtml(receiverAccount.getAccountingOpponent(), 0);
            receiverInput.setText(value, TextView.BufferType.SPANNABLE);
        }
    }

    private void scrollToReceiver() {
        scrollView.smoothScrollTo(0, receiverInput.getTop());
    }

    private void resetReceiverFields() {
        // Full reset after a rejected receiver in isTemplateEnabled: clears texts, resets
        // backgrounds, unchecks the template box and forgets BIC and bank.
        resetInputFields(true);
        templateCheckBox.setChecked(false);
        templateNameInput.setText("");
        templateNameInput.setBackgroundResource(R.drawable.shape_consors_input);
        bic = "";
        bankName = "";
    }

    private void resetInputFields(boolean resetAll) {
        // resetAll also restores the default input background on every field.
        UiUtility.clearTexts(receiverInput, ibanInput, amountInput, usageInput, referenceInput);
        if (resetAll) {
            UiUtility.setBackgroundResourceForAll(R.drawable.shape_consors_input, receiverInput, ibanInput, amountInput,
                    usageInput, referenceInput);
        }
    }

    private void finishInitialLoad() {
        // Called from showProgress once loading ends; later skips in selectNextSourceAccount may
        // then show the limit toast.
        referenceAccountIndex = 0;
        initialLoad = false;
    }

    private void showSavedSnackbar() {
        // Shows a long snackbar in the validation success color after a scan result is accepted.
        Snackbar snackbar = Snackbar.make(getView(), R.string.address_list_saved_with_gini, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.validation_success));
        snackbar.show();
    }

    private void submitForm() {

        // Moving focus to the reference field makes the previously focused input run its
        // focus-lost handler, so amount and IBAN are formatted before validation reads them.
        referenceInput.requestFocus();
        if (receiverAccount == null) {
            receiverAccount = new CCReceiverAccountInfo();
        }

        // The typed name is stored on receiverAccount even when it differs from the chosen
        // suggestion.
        receiverAccount.setAccountingOpponent(receiverInput.getText().toString());
        CCKeyBoardStatus.hideKeyboard(submitButton);
        // Order matters: field validation first, then the usage and reference length dialogs, then
        // the default date, then the amount and template flags, and last the BIC lookup or direct
        // submit.
        if (!validateForm()) {
            UiAlertUtility.showErrorDialog(getString(R.string.error_general_message), getChildFragmentManager());
            return;
        }

        if (!validateUsageLength()) {
            return;
        }

        if (!validateReferenceLength()) {
            return;
        }

        // Defaults to today as yyyy-MM-dd, so an untouched schedule submits for the current day.
        if (StringUtils.isEmpty(executionDate)) {
            executionDate = CCDateFormatter
                    .formatCurrentDate("yyyy-MM-dd");
        }

        updateAmountAndTemplate();
        searchReceiverIfManualEntry();

    }

    private void updateAmountAndTemplate() {
        amount = FormatterUtils.parseLocalizedDouble(amountInput.getText()
                .toString());
        presenter.setAccountBalance(amount);
        templateEnabled = templateCheckBox.isChecked();
        // Template flags: unchecked gives null, checked in CASH_TRANSFER_MODE_PREDEFINED gives
        // true, checked in any other mode gives false.
        if (templateEnabled) {
            templatePublic = transferMode == CASH_TRANSFER_MODE_PREDEFINED;
        } else {
            templatePublic = null;
        }
    }

    private boolean validateReferenceLength() {
        String txt_confirm = getString(R.string.button_consors_ok);
        // The converted reference is kept in convertedReference for the submit methods, even when
        // the length check fails.
        convertedReference = UiUtility.replaceUmlauts(referenceInput.getText().toString());
        if (convertedReference.length() > REFERENCE_MAX_LENGTH) {
            // Both buttons carry the OK label and only dismiss the dialog.
            CCDialogFragment.newInstance(new CCDialogModel(getResources().getString(R.string.app_name), getResources().getString(R.string.activity_consors_cashtransfer_dialog_reference_long), txt_confirm, dismissListener, txt_confirm, dismissListener, 4, false)).show(getChildFragmentManager(), "");
            return false;
        } else {
            return true;
        }
    }

    private boolean validateUsageLength() {
        String txt_confirm = getString(R.string.button_consors_ok);
        String usageText = CoreUiUtilityKt.getTextViewTrimmed(usageInput);
        // An empty usage is always accepted; otherwise the umlaut-converted text must fit
        // USAGE_MAX_LENGTH.
        if (usageText.length() > 0) {
            usageText = UiUtility.replaceUmlauts(usageText);
            if (usageText.length() > USAGE_MAX_LENGTH) {
                CCDialogFragment.newInstance(new CCDialogModel(getResources().getString(R.string.app_name), getResources().getString(R.string.activity_consors_cashtransfer_dialog_usage), txt_confirm, dismissListener, txt_confirm, dismissListener, 4, false)).show(getChildFragmentManager(), "");
                return false;
            }
        }
        return true;
    }

    private static void dismissOnClick(DialogInterface di, int which) {
        di.dismiss();
    }

    private static void dismissOnPositive(DialogInterface di, int which) {
        di.dismiss();
    }

    /**
     * Used by the error dialog of applyStandingInstructionTitle to leave the screen.
     */
    private void dismissAndPopBack(DialogInterface di, int which) {
        di.dismiss();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Enables / Disables entire form.
     */
    private void setFormEnabled(boolean enabled) {
        // Used while target accounts load and by setSubmitEnabled; enableFormInputs later enables
        // a subset that leaves receiver, IBAN and scan to their own handlers.
        UiUtility.setViewsEnabled(enabled, scanLayout, receiverInput, ibanInput, ibanInfoButton, amountInput, usageInput,
                referenceInput, templateNameInput, templateCheckBox, submitButton);
    }

    /**
     * Validates entire form.
     */
    private boolean validateForm() {
        CoreUiUtility utility = CoreUiUtility.INSTANCE;
        // Each check sits on the left of && valid, so every field is checked and marked even after
        // an earlier one failed. The amount is only required outside template modes.
        boolean valid = utility.requestFocusIfInvalid(templateNameInput, isTemplateNameValid());
        valid = utility.requestFocusIfInvalid(referenceInput, isReferenceValid()) && valid;
        valid = utility.requestFocusIfInvalid(usageInput, isUsageValid()) && valid;
        if (!isTemplateMode()) {
            valid = utility.requestFocusIfInvalid(amountInput, isAmountValid()) && valid;
        }
        valid = utility.requestFocusIfInvalid(ibanInput, validateIban()) && valid;
        valid = utility.requestFocusIfInvalid(receiverInput, isReceiverValid()) && valid;
        return valid;
    }

    /**
     * Validates name field of template.
     */
    private boolean isTemplateNameValid() {
        // A name is required only while the template box is checked.
        return UiUtility.checkMinLength(templateNameInput, templateCheckBox.isChecked() ? 1 : 0);
    }

    /**
     * Validates usage field.
     */
    private boolean isUsageValid() {
        return UiUtility.checkMinLength(usageInput, 0);
    }

    /**
     * Validates reference number field.
     */
    private boolean isReferenceValid() {
        return UiUtility.checkMinLength(referenceInput, 0);
    }

    /**
     * Validates amount field.
     */
    private boolean isAmountValid() {
        String amount = amountInput.getText().toString();
        // Error state when the field is empty or matches neither the plain amount pattern nor
        // amount, space and currency.
        return !UiUtility.applyErrorState(amountInput,
                amount.length() < 1 || (!amount.matches(AMOUNT_REGEX_WITH_CURRENCY + currency) && !amount.matches(AMOUNT_REGEX)), false);
    }

    /**
     * Validates receiver field.
     */
    private boolean isReceiverValid() {
        return UiUtility.checkMinLength(receiverInput, 1);
    }

    /**
     * Validates Iban field.
     */
    private boolean validateIban() {
        String userValue = CoreUiUtilityKt.getTextViewTrimmed(ibanInput).replace(" ", "");
        // Requires two letters, two digits and 11 to 30 letters or digits, so 15 to 34 characters
        // once spaces are removed; a 14 character value fails. The error state is set or cleared
        // to match.
        if (!userValue.matches("^[a-zA-Z]{2}[0-9]{2}[0-9a-zA-Z]{11,30}") || userValue.length() < 15 || Character.isDigit(userValue.charAt(0)) || Character.isDigit(userValue.charAt(1)) || !Character.isDigit(userValue.charAt(2)) || !Character.isDigit(userValue.charAt(3))) {
            UiUtility.setErrorState(ibanInput, true);
            return false;
        } else {
            UiUtility.setErrorState(ibanInput, false);
            return true;
        }
    }

    private void setupTemplateLayout(Activity activity, Resources resources) {
        CoreUiUtility utility = CoreUiUtility.INSTANCE;
        // Template screens hide the loader, the template box and the date row, show the name field
        // and force the box checked so the template name is validated.
        utility.hideViews(loadingFrame, templateCheckBox, dateLayout);
        utility.showViews(templateRow, templateLabel, templateNameInput);
        templateCheckBox.setChecked(true);
        // Only a template edit fills the form; new templates start empty.
        if (transferMode == CASH_TRANSFER_MODE_PREDEFINED_CHANGE) {
            activity.setTitle(resources.getString(R.string.activity_consors_cashtransfer_edit_template));

            fillFromTransferInfo(transferInfo);
        } else if (transferMode == CASH_TRANSFER_MODE_PREDEFINED_ADD) {
            activity.setTitle(resources.getString(R.string.activity_consors_cashtransfer_new_template));
        } else {
            activity.setTitle(resources.getString(R.string.activity_consors_cashtransfer_new_public_template));
        }
    }

    @SuppressLint("SetTextI18n")
    private void fillFromTransferInfo(CCCashTransferInfo info) {
        // Copies every transfer and schedule value into the fields and form state and locks the
        // IBAN; null info changes nothing.
        if (info != null) {

            sourceAccount = info.getSourceAccountInfo();
            receiverAccount = info.getReceiverAccountInfo();
            receiverInput.setText(info.getReceiverAccountInfo().getAccountingOpponent());
            ibanInput.setText(FormatterUtils.groupIntoChunks(info.getReceiverAccountInfo()
                    .getIbanOpponent(), IBAN_SEGMENT_SIZE));
            ibanInput.setEnabled(false);
            amountInput.setText(FormatterUtils.formatTwoDecimals(info.getAmount()) + " " + currency);
            usageInput.setText(info.getUsage());
            referenceInput.setText(info.getReferenceNumber());
            if (info.getTemplateName() != null) {
                templateNameInput.setText(info.getTemplateName());
            }
            bic = info.getReceiverAccountInfo().getBicOpponent();
            bankName = info.getReceiverAccountInfo().getBankNameOpponent();
            executionDate = info.getExecutionDate();
            executionPeriod = info.getExecutionPeriod();
            executionPeriodDate = info.getExecutionPeriodDate();
            dateFirstExecution = info.getDateFirstExecution();
            dateLastExecution = info.getDateLastExceution();
            convertedReference = info.getConvertedRefernce();
            validateIban();

        }
    }

    private void submitPredefinedAdd() {
        // Template entries carry no execution date or schedule label, and the template flag is
        // always true.
        transferInfo = new CCCashTransferInfo(sourceAccount, receiverAccount, amount, usageInput.getText()
                .toString(), referenceInput.getText()
                .toString(), true, templatePublic, templateNameInput.getText()
                .toString(), "", "", convertedReference);
        presenter.setTransferInfo(transferInfo);
        presenter.submitPredefinedTransferAdd();
    }

    private void submitByMode() {
        // The default branch covers the normal, future and remaining modes; there executionChanged
        // chooses between a new standing order and a one-time transfer.
        switch (transferMode) {
            case CASH_TRANSFER_MODE_STANDING_CHANGE:
                submitStandingChange();
                break;
            case CASH_TRANSFER_MODE_APPOINTED_CHANGE:
                submitAppointedChange();
                break;
            case CASH_TRANSFER_MODE_PREDEFINED_ADD:
            case CASH_TRANSFER_MODE_PREDEFINED:
                submitPredefinedAdd();
                break;
            case CASH_TRANSFER_MODE_PREDEFINED_CHANGE:
                submitPredefinedChange();
                break;
            case CASH_TRANSFER_MODE_STANDING:
            case CASH_TRANSFER_MODE_STANDING_EDIT:
            case CASH_TRANSFER_MODE_STANDING_ADD_EXE:
                submitStandingAdd();
                break;
            default:
                if (executionChanged) {
                    submitStandingAdd();
                } else {
                    submitSepaTransfer();
                }
                break;
        }
    }

    private void submitStandingChange() {
        // Updates the loaded transferInfo in place, so the edit keeps any fields not set here;
        // validity type 2 marks a standing order.
        transferInfo.setSourceAccountInfo(sourceAccount);
        transferInfo.setReceiverAccountInfo(receiverAccount);
        transferInfo.setAmount(amount);
        transferInfo.setUsage(usageInput.getText()
                .toString());
        transferInfo.setReferenceNumber(referenceInput.getText()
                .toString());
        transferInfo.setTemplateEnabled(templateEnabled);
        transferInfo.setTemplatePublic(templatePublic);
        transferInfo.setTemplateName(templateNameInput.getText()
                .toString());
        transferInfo.setExecutionDate(executionDate);
        transferInfo.setWhenAndHowOften(scheduleText.getText()
                .toString());
        transferInfo.setExecutionPeriod(executionPeriod);
        transferInfo.setExecutionPeriodDate(executionPeriodDate);
        transferInfo.setDateFirstExecution(dateFirstExecution);
        transferInfo.setDateLastExceution(dateLastExecution);
        transferInfo.setConvertedRefernce(convertedReference);
        presenter.setValidityType(2);
        presenter.setTransferInfo(transferInfo);
        presenter.submitStandingTransferChange();
    }

    private void submitAppointedChange() {
        // Like submitStandingChange, but with validity type 1 and the appointed change call.
        transferInfo.setSourceAccountInfo(sourceAccount);
        transferInfo.setReceiverAccountInfo(receiverAccount);
        transferInfo.setAmount(amount);
        transferInfo.setUsage(usageInput.getText()
                .toString());
        transferInfo.setReferenceNumber(referenceInput.getText()
                .toString());
        transferInfo.setTemplateEnabled(templateEnabled);
        transferInfo.setTemplatePublic(templatePublic);
        transferInfo.setTemplateName(templateNameInput.getText()
                .toString());
        transferInfo.setExecutionDate(executionDate);
        transferInfo.setWhenAndHowOften(scheduleText.getText()
                .toString());
        transferInfo.setExecutionPeriod(executionPeriod);
        transferInfo.setExecutionPeriodDate(executionPeriodDate);
        transferInfo.setDateFirstExecution(dateFirstExecution);
        transferInfo.setDateLastExceution(dateLastExecution);
        transferInfo.setConvertedRefernce(convertedReference);
        presenter.setValidityType(1);
        presenter.setTransferInfo(transferInfo);
        presenter.submitAppointedTransferChange();
    }

    private void submitStandingAdd() {
        // Builds a fresh transfer info that includes the period values, so the standing order
        // carries its schedule.
        transferInfo = new CCCashTransferInfo(sourceAccount, receiverAccount, amount, usageInput.getText()
                .toString(), referenceInput.getText()
                .toString(), templateEnabled, templatePublic, templateNameInput.getText()
                .toString(), executionDate, scheduleText.getText()
                .toString(), executionPeriod, executionPeriodDate, dateFirstExecution, dateLastExecution, convertedReference);
        presenter.setTransferInfo(transferInfo);
        presenter.submitStandingTransferAdd();
    }

    private void submitSepaTransfer() {
        // Like submitStandingAdd, without the period values.
        transferInfo = new CCCashTransferInfo(sourceAccount, receiverAccount, amount, usageInput.getText()
                .toString(), referenceInput.getText()
                .toString(), templateEnabled, templatePublic, templateNameInput.getText()
                .toString(), executionDate, scheduleText.getText()
                .toString(), convertedReference);
        presenter.setTransferInfo(transferInfo);
        presenter.submitSepaTransfer();
    }

    private void submitPredefinedChange() {
        // Keeps the source account of the loaded template and always marks the result as a
        // template.
        transferInfo.setReceiverAccountInfo(receiverAccount);
        transferInfo.setAmount(amount);
        transferInfo.setUsage(usageInput.getText()
                .toString());
        transferInfo.setReferenceNumber(referenceInput.getText()
                .toString());
        transferInfo.setTemplateEnabled(true);
        transferInfo.setTemplatePublic(templatePublic);
        transferInfo.setTemplateName(templateNameInput.getText()
                .toString());
        transferInfo.setConvertedRefernce(convertedReference);
        presenter.setTransferInfo(transferInfo);
        presenter.submitPredefinedTransferChange();
    }

    private void onScanClick(View v) {
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        // A scan started from the scan row is never the forwarded document flow, so the flag is
        // cleared before the permission check.
        implicitCallForGini = false;
        // A new helper for each request, so onRequestPermissionsResult reaches the helper that
        // asked.
        permissionsHelper = new PermissionsHelper(this, this);
        String permission = "android.permission.CAMERA";
        if (permissionsHelper.hasPermissions(permission)) {
            startScanner();
        } else {
            permissionsHelper.requestPermissions(permission);
        }
    }

    private void startScanner() {
        // Does nothing when the host is the scanner activity itself, so the scanner is not opened
        // on top of itself; in the forwarded flow the document from the arguments is passed on.
        if (!(getActivity() instanceof CBCashTransferScannerActivity)) {
            Intent scannerIntent = new Intent(getActivity(), CBCashTransferScannerActivity.class);
            scannerIntent.putExtra(IMPLICIT_CALL_FOR_GINI, implicitCallForGini);
            if (implicitCallForGini) {
                //document received from Gini is forwarded
                scannerIntent.putExtra(EXTRA_GINI_DOCUMENT, (Document) getArguments().getParcelable(EXTRA_GINI_DOCUMENT));
            }
            startActivityForResult(scannerIntent, SCANNER_REQUEST_CODE);
        }
    }

    private void trackEvent(String name) {
        // Template modes send no tracking events.
        if (this.transferMode != CASH_TRANSFER_MODE_PREDEFINED_ADD && this.transferMode != CASH_TRANSFER_MODE_PREDEFINED_CHANGE && this.transferMode != CASH_TRANSFER_MODE_PREDEFINED) {
            trackingAction.setActionName(name);
            CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);
        }

    }

    private void trackSourceAccountTouch(boolean isFirstTime) {
        // Skipped for the first selection; after that, a selection during a touch is tracked as a
        // touch with the account type name, otherwise as a swipe.
        boolean fromClick = tabScroller.isTouching();
        if (!isFirstTime) {
            if (fromClick) {
                CCTrackingAdapter.getOmnitureTracking().trackAccountSelection(new ICCTrackingActionDataForSelectingAccount() {

                    @Override
                    public String getScreenName() {
                        return CBCashTransferFragment.this.getScreenName();
                    }


                    @Override
                    public String getActionName() {
                        return "SourceAccountTouched";
                    }


                    @Override
                    public String getSelectedAccountNumber() {
                        // Falls back to UNKNOWN for account types missing from ACCOUNT_TYPE_NAMES.
                        String type = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(sourceAccount
                                .getAccountTypeDescription());
                        if (type == null) {
                            type = "UNKNOWN";
                        }
                        return type;
                    }
                });
            } else {
                trackingAction.setActionName("SourceAccountSwiped");
                CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The open dialog is dismissed and forgotten, and the auth listener removed, mirroring
        // onResume.
        dismissCurrentDialog();
        removeAuthListener(this);
        setEmptyViewShown(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An expired login sends the user to the main page before anything else runs.
        if (!CBLoginCredentials.isAuthenticated()) {
            onLogOut();
            return;
        }
        addAuthListener(this);
        setEmptyViewShown(true);
        // A pending scan, or a rationale deferred by onPermissionsDenied, runs now that the
        // fragment can show dialogs; both clear the pending state.
        if (pendingPermissionAction == PERM_SCANNER) {
            startScanner();
            pendingPermissions = null;
            pendingPermissionAction = -1;
        } else if (pendingPermissionAction == PERM_REQ) {
            showPermissionRationale(pendingPermissions);
            pendingPermissions = null;
            pendingPermissionAction = -1;
        }
        // Until a schedule is chosen, schedule modes reopen their calendar on each resume through
        // showTitleResId.
        if (selectedText.isEmpty()) {
            showTitleResId(transferMode);
        }
        // Screen tracking is skipped when coming back by a back action and after a scan result,
        // which tracks the screen itself.
        if (!isBackHandled() && manualEntry) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is reset before the fragment is torn down.
        presenter.reset();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Clears the back stack and shows the main page.
     */
    private void navigateToMain() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // popBackStack is queued, so the count read here does not shrink during the loop and one
        // pop is queued per entry before the main page replaces the container.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
        CBFragmentUtils.replaceFragmentByClassName(getActivity().getSupportFragmentManager(), R.id.main_container, CCMainFrontFragment.createWithArguments(null));
    }

    /**
     * Log-in Listener
     */
    @Override
    public void onLogIn() {
    }

    /**
     * Log-out Listener.
     */
    @Override
    public void onLogOut() {
        // Posted to the UI thread so the fragment transactions run there, whichever thread reports
        // the logout.
        runOnUiThread(() -> navigateToMain());
    }

    @Override
    protected boolean shouldShowOptionsMenu() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionsHelper is created before each request, so it is set when a result arrives.
        permissionsHelper.handleRequestResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Restores what onSaveInstanceState wrote, including the account lists handed back to the
        // presenter.
        if (bundle != null) {
            transferMode = bundle.getInt(EDIT_CASHTRANSFER_MODE);
            boolean dataReady = bundle.getBoolean(EDIT_DATA_READY);
            presenter.setLoaded(dataReady);
            boolean receiverEnabled = bundle.getBoolean(EDIT_SOURCE_ACCT_SELECTION_ENABLED);
            presenter.setSourceAccountSelectionEnabled(receiverEnabled);
            manualIbanEntry = bundle.getBoolean(EDIT_ALLOW_MANUAL_IBAN_ENTRY);
            sourceAccount = bundle.getParcelable(EDIT_FROM_ACCOUNT_INFO);
            sourceAccounts = bundle.getParcelableArrayList(EDIT_FROM_ACCOUNT_LIST);
            ArrayList<PfmAccountInfo> all = bundle.getParcelableArrayList(EDIT_ALL_ACCOUNTS);
            presenter.setPfmAccounts(all);
            presenter.updateAccountBalanceMap();

        }
        // With data loaded, template modes reload receivers with the form disabled and other modes
        // rebuild the source tabs; without data, future and standing modes hide the date row and
        // the form stays disabled until loading ends.
        boolean dataReady = presenter.isLoaded();
        if (dataReady) {
            if (isTemplateMode()) {
                templateNameLocked = true;
                presenter.loadTargetAccounts(sourceAccount);
                setFormEnabled(false);
            } else {
                setupSourceAccountTabs();
            }
        } else {
            if (transferMode == CASH_TRANSFER_MODE_STANDING_EDIT
                    || transferMode == CASH_TRANSFER_MODE_STANDING
                    || transferMode == CASH_TRANSFER_MODE_FUTURE) {
                CoreUiUtility.INSTANCE.hideViews(dateLayout);
            }
            setFormEnabled(false);
        }
    }


    @Override
    public void onPermissionsGranted(String[] permissions) {
        startScanner();
    }

    @Override
    public void onPermissionsDenied(String[] permissions) {
        // No dialog may be shown while state is being saved, so the rationale waits for onResume.
        if (savingInstanceState) {
            pendingPermissionAction = PERM_REQ;
            pendingPermissions = permissions;
        } else {
            showPermissionRationale(permissions);
        }
    }

    /**
     * Shows the permission dialog for permissions that were denied permanently.
     */
    private void showPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            // The dialog appears only when the system would show no rationale for this permission
            // and no dialog is marked as shown.
            boolean showRationale = shouldShowRequestPermissionRationale(permission);
            List<CBDisplayButton> buttons = new ArrayList<>();
            buttons.add(new CBDisplayButton(getString(R.string.dialog_permission_revoked_cancel), CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeSecond()));
            buttons.add(new CBDisplayButton(getString(R.string.dialog_permission_not_asked), CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeFirst()));
            final CBDisplayMessage message = new CBDisplayMessage(getString(R.string.dialog_permission_revoked_title),
                    getString(R.string.dialog_permission_revoked_text), false, buttons);
            if (!permissionDialogShown && !showRationale) {
                showPermissionDialog(message);
            }
        }
    }

    /**
     * Show permission dialog.
     */
    private void showPermissionDialog(CBDisplayMessage message) {
        final CCCommonMessageDialog dialog = CCCommonMessageDialog.newInstance();
        dialog.setupWithOrientation(message, 0, false);
        if (CCConfigBase.isTablet()) {
            // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT. The width is 2/5 of the
            // screen height on a tablet, otherwise the full screen height.
            dialog.setDialogSize(UiUtility.getScreenHeight() * 2 / 5, -2);
        } else {
            dialog.setDialogSize(UiUtility.getScreenHeight(), -2);
        }

        dialog.show(getChildFragmentManager(), "errorDialog");
        dialog.setOnBackPressedListener(() -> onPermissionDialogDismissed(dialog));
        // Both back and the buttons reset permissionDialogShown when the dialog closes.
        dialog.setDismissListener(dialogResult -> onPermissionDialogButton(dialog, dialogResult));
    }

    /**
     * Callback when dialog is dismissed.
     */
    private void onPermissionDialogDismissed(CCCommonMessageDialog dialog) {
        permissionDialogShown = false;
        dialog.dismiss();
    }

    /**
     * Callback when dialog's button is clicked.
     */
    private void onPermissionDialogButton(CCCommonMessageDialog dialog, int dialogAction) {
        // The second button type only closes; the first also opens this app's details page in
        // system settings.
        if (dialogAction == CBDisplayButton.Companion.getTypeSecond()) {
            dialog.dismiss();
            permissionDialogShown = false;
        } else if (dialogAction == CBDisplayButton.Companion.getTypeFirst()) {
            dialog.dismiss();
            permissionDialogShown = false;
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package",
                    getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * On Activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner can ask for the settings menu's contact page, or return extracted data that
        // fills the form and switches the input type away from manual.
        if (requestCode == SCANNER_REQUEST_CODE) {
            if (resultCode == RESULT_NAV_TO_DASHBOARD) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("SHOW_CONTACT_PAGE", true);
                navigateToBottomMenu("SETTINGS", bundle);
            } else if (resultCode == Activity.RESULT_OK) {
                showSavedSnackbar();
                manualEntry = false;
                fillFromPaymentRequest(data.getExtras());
                CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
            }
        }
    }

    @Override
    public boolean shouldShowNavBar() {
        return false;
    }

    @Override
    protected void onConnectionReady() {
        // Loading starts only once the base class reports a ready connection.
        presenter.startLoading();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        // The presenter is built before arguments are read, since the scan flow may start the
        // scanner here.
        CCKeyBoardStatus.register(getActivity());
        Bundle args = getArguments();
        CBCaptureApi captureApi = CBCaptureApiFactory.getOrCreateInstance(getActivity());
        AppExecutors executors = AppExecutors.INSTANCE;
        presenter = new CashTransferPresenter(this, bankingFacade, accountsFacade, captureApi, executors.getBackgroundExecutor(), executors.getUiExecutor());

        if (args != null) {
            implicitCallForGini = args.getBoolean(IMPLICIT_CALL_FOR_GINI, false);
            fromRequestId = args.getBoolean(REQUEST_CASH_TRANSFER_CALL, false);
            // Mode arguments only apply outside the scan flow; that flow keeps the normal mode and
            // asks for storage permission before starting the scanner.
            if (!implicitCallForGini) {
                transferMode = args.getInt(EDIT_CASHTRANSFER_MODE, CASH_TRANSFER_MODE_NORMAL);
                // Modes 4, 5 and 9 take transferInfo and its source account; modes 7, 8, 10, 11
                // and 12 take transferInfo only; every other mode, 6 included, reads an optional
                // source account.
                switch (transferMode) {
                    case CASH_TRANSFER_MODE_STANDING_EDIT: // fall-thru
                    case CASH_TRANSFER_MODE_PREDEFINED:
                    case CASH_TRANSFER_MODE_PREDEFINED_CHANGE:
                        transferInfo = args.getParcelable(EDIT_CASHTRANSFER_INFO);
                        // set the from Account to be loaded accordingly
                        sourceAccount = transferInfo != null ? transferInfo.getSourceAccountInfo() : null;
                        break;
                    case CASH_TRANSFER_MODE_STANDING_CHANGE: // fall-thru
                    case CASH_TRANSFER_MODE_APPOINTED_CHANGE: // fall-thru
                    case CASH_TRANSFER_MODE_STANDING_CHANGE_EXE: //fall-thru
                    case CASH_TRANSFER_MODE_STANDING_ADD_EXE:
                    case 12:
                        transferInfo = args.getParcelable(EDIT_CASHTRANSFER_INFO);
                        break;
                    default:
                        sourceAccount = args.getParcelable("FromAccount");
                        break;
                }

            } else {
                permissionsHelper = new PermissionsHelper(this, this);
                if (permissionsHelper.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    startScanner();
                } else {
                    permissionsHelper.requestPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }
        }

        // The presenter gets mode, info and source account whether they came from arguments or
        // kept their defaults.
        presenter.setTransferTypeValue(transferMode);
        presenter.setTransferInfo(transferInfo);
        presenter.setSourceAccount(sourceAccount);

        currency = getResources().getString(R.string.euro_text_action);

        // A payment request id in the host intent makes the presenter start that request; an
        // IllegalStateException while reading it is only logged.
        if (Boolean.TRUE.equals(fromRequestId)) {
            try {
                Intent intent = getActivity().getIntent();
                requestId = PaymentRequestIntentKt.getRequestId(intent);
                if (!requestId.isEmpty()) {
                    presenter.startPaymentRequest(requestId);
                }
            } catch (IllegalStateException e) {
                CCLogger.verboseTagged("CBCashTransferFragment", "getPaymentRequest error: " + e.getMessage());
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_consors_cashtransfer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(rootView);
        CoreUiUtility utility = CoreUiUtility.INSTANCE;
        utility.applyAppTypeface(
                receiverInput,
                ibanInput,
                amountInput,
                usageInput,
                referenceInput,
                templateCheckBox,
                templateNameInput
        );
        setupListeners();
        // Restores enable states stored in saveInputEnabledStates. viewState is a plain field, so it
        // survives view recreation but not a new fragment instance. Both default to disabled.
        ibanInput.setEnabled(viewState.getBoolean("IBAN_TXT_ENABLED", false));
        receiverInput.setEnabled(viewState.getBoolean("RECEIVER_TEXT_ENABLED", false));
        Activity activity = getActivity();
        Resources resources = getContext().getResources();
        // Template modes and mode 12 set up their own layout and return early; the code after them
        // sizes the loader and picks titles.
        if (isTemplateMode()) {
            setupTemplateLayout(activity, resources);
            return;
        }
        if (transferMode == 12) {
            fillFromTransferInfo(transferInfo);
            activity.setTitle(resources.getString(R.string.activity_consors_cashtransfer_header));
            updateScheduleLabel();
            return;
        }
        tabScroller.setTopLineThickness(resources.getDimensionPixelSize(R.dimen.cb_tab_pager_top_line_thickness));
        tabScroller.setTriangleSize(resources.getDimensionPixelSize(R.dimen.horizontal_scroller_triangle_size));
        // The loader's minimum height is one measured account row plus the tab scroller, so the
        // page keeps its height when accounts replace the loader.
        int height = UiUtility.measureViewSize(LayoutInflater.from(getActivity()).inflate(R.layout.single_account, null))[1] +
                UiUtility.measureViewSize(tabScroller)[1];
        loadingFrame.setMinimumHeight(height);
        // New transfers and new scheduled or standing orders set a title and the schedule label
        // and stop here; edits of existing orders go on to fill from transferInfo with the source
        // tab locked.
        if (!this.isScheduledMode()
                && transferMode != CASH_TRANSFER_MODE_STANDING_CHANGE_EXE
                && transferMode != CASH_TRANSFER_MODE_STANDING_ADD_EXE) {
            if (transferMode == CASH_TRANSFER_MODE_FUTURE) {
                activity.setTitle(resources.getString(R.string.new_scheduled_cashtransfer_title));
            } else if (transferMode == CASH_TRANSFER_MODE_STANDING) {
                activity.setTitle(resources.getString(R.string.new_standing_order_title));
            } else if (transferMode == CASH_TRANSFER_MODE_STANDING_EDIT) {
                activity.setTitle(resources.getString(R.string.standing_order_edit_title));
            } else {
                activity.setTitle(resources.getString(R.string.activity_consors_cashtransfer_header));
            }
            updateScheduleLabel();

            return;

        }
        setupScheduleRow();
        utility.hideViews(templateCheckBox);
        tabScroller.setTouchEnabled(false);
        fillFromTransferInfo(transferInfo);
        if (transferMode == CASH_TRANSFER_MODE_STANDING_CHANGE) {
            applyStandingInstructionTitle(activity, resources);
        } else if (transferMode != CASH_TRANSFER_MODE_APPOINTED_CHANGE) {
            applyDefaultTitle(activity, resources);
        } else {
            applyScheduledTitle(activity, resources);
        }

    }

    private void applyStandingInstructionTitle(Activity activity, Resources resources) {
        String periodName;
        String strShortDesc;
        activity.setTitle(resources.getString(R.string.activity_consors_cashtransfer_header_edit_standing));
        // Derives the short and full descriptions and the period name from the stored period
        // values; a null full description shows an error dialog that can leave the screen.
        strShortDesc = CCCashTransferFutureStandingInstructionFragment.buildShortDescription(transferInfo.getExecutionPeriod(),
                transferInfo.getExecutionPeriodDate(), transferInfo.getDateFirstExecution(), transferInfo.getDateLastExceution());
        transferInfo.setSelectedDay(strShortDesc);
        periodName = CCCashTransferFutureStandingInstructionFragment.getPeriodName(transferInfo.getExecutionPeriod(),
                transferInfo.getExecutionPeriodDate(), transferInfo.getDateFirstExecution(), transferInfo.getDateLastExceution());
        transferInfo.setExecutionPeriodToDisplay(periodName);
        String strFullDesc = CCCashTransferFutureStandingInstructionFragment.buildFullDescription(transferInfo.getExecutionPeriod(),
                transferInfo.getExecutionPeriodDate(), transferInfo.getDateFirstExecution(), transferInfo.getDateLastExceution());
        if (strFullDesc == null) {
            showMessageDialog(getResources().getString(R.string.consors_general_error_detailed));
        } else {
            scheduleText.setText(strFullDesc);
        }
    }

    private void showMessageDialog(String message) {
        String txt_confirm = getString(R.string.button_consors_ok);
        CCDialogFragment.newInstance(new CCDialogModel(getResources().getString(R.string.app_name), message, txt_confirm, (di, which) -> dismissOnPositive(di, which), txt_confirm, (di, which) -> dismissAndPopBack(di, which), 4, false)).show(getChildFragmentManager(), "");
    }

    private void applyScheduledTitle(Activity activity, Resources resources) {
        String transferDate;
        String strTransferDate;
        activity.setTitle(resources.getString(R.string.activity_consors_cashtransfer_dialog_edit_title));
        transferDate = transferInfo.getExecutionDate();
        // Reformats the stored yyyy-MM-dd date as dd.MM.yyyy and marks it as a single execution.
        strTransferDate = CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", transferDate);
        String strFinalTransferDate = getResources().getString(R.string.activity_consors_cashtransfer_alert_on) + " " + strTransferDate + " (1x)";
        scheduleText.setText(strFinalTransferDate);
    }

    private void applyDefaultTitle(Activity activity, Resources resources) {
        activity.setTitle(resources.getString(R.string.activity_consors_cashtransfer_header));
        updateScheduleLabel();
    }

    private void setupScheduleRow() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerText.setText(getResources().getString(R.string.activity_consors_cashtransfer_payment_details));
        // The styled attribute array is recycled right after use; the background itself comes from
        // the drawable resource.
        TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{R.drawable.shape_consors_input});
        scheduleText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_consors_input));
        typedArray.recycle();
        scheduleText.setLayoutParams(params);
    }

    @Override
    public void setReceiverInputEnabled(boolean enabled) {
        receiverInput.setEnabled(enabled);
        receiverInput.setFocusableInTouchMode(true);
        // Suggestions open at once only when the field already has focus and the receiver must be
        // picked from the list.
        if (receiverInput.hasFocus() && !manualIbanEntry) {
            receiverInput.showDropDown();
        }

    }

    @Override
    public void setIbanInputEnabled(boolean visible) {
        UiUtility.setViewsEnabled(visible, ibanInput);
    }

    private void setupSourceAccountTabs() {
        // An empty account list shows a fallback message and no tabs.
        if (sourceAccounts.isEmpty()) {
            showFallbackText(getString(R.string.consors_general_error_no_account));
            return;
        }

        tabScroller.setAdapter(new CCSourceAccountsAdapter(getActivity(), R.layout.single_account, sourceAccounts));


        // Preselects the tab whose account number matches the current source account, ignoring
        // case, or tab 0 without a match; with no source account, the account with the lowest type
        // id, the first on ties, is chosen.
        int tabIndex = 0;
        if (sourceAccount != null) {
            String accountNumber = sourceAccount.getAccountNo();
            for (int i = 0; i < sourceAccounts.size(); i++) {
                if (sourceAccounts.get(i)
                        .getAccountNo()
                        .equalsIgnoreCase(accountNumber)) {
                    tabIndex = i;
                    break;
                }
            }
        } else {
            PfmAccountInfo firstAccount = Collections.min(sourceAccounts, (previous, account) -> compareAccountType(previous, account));
            tabIndex = sourceAccounts.indexOf(firstAccount);
        }
        tabScroller.setCurrentTab(tabIndex);
    }

    @Override
    public void showTitleResId(int mode) {
        // Opens the calendar a mode needs: standing and standing edit get a non-cancelable
        // standing calendar whose back leaves the screen, future gets a non-cancelable date
        // calendar handled the same way, and STANDING_ADD_EXE gets a cancelable standing calendar.
        if (mode != CASH_TRANSFER_MODE_STANDING_EDIT && mode != CASH_TRANSFER_MODE_STANDING) {
            if (transferMode == CASH_TRANSFER_MODE_FUTURE) {
                showScheduledCalendar(buildFutureDateArgs(), false);
                setDialogBackAction();
            } else if (transferMode == CASH_TRANSFER_MODE_STANDING_ADD_EXE) {
                showStandingOrderCalendar(buildStandingArgs(), true);
            }
        } else {
            showStandingOrderCalendar(buildStandingArgs(), false);
            setDialogBackAction();
        }
    }

    @Override
    public void finishView() {
        // Calls the base class progress display, not this class's showProgress override.
        super.showProgress();
    }

    @Override
    public void showCashTransferInfo(CCCashTransferInfo info) {
        // Focus is taken and released around setText so the amount gets its currency suffix.
        amountInput.requestFocus();
        amountInput.setText(FormatterUtils.formatWithDigits(Double.valueOf(transferInfo.getAmount()), 2, 2));
        amountInput.clearFocus();
        usageInput.setText(transferInfo.getUsage());
        referenceInput.setText(transferInfo.getReferenceNumber());

    }

    private void showStandingOrderCalendar(Bundle args, boolean fromStandingFragment) {
        if (currentDialog != null && (currentDialog.isVisible() || currentDialog.getDialog() != null)) { // No double dialogs
            return;
        }
        StandingOrderCalendarDialog dialog = StandingOrderCalendarDialog.Companion.newInstance(args);
        dialog.setDialogHeight(-2);
        dialog.setItemListener(CBCashTransferFragment.this);
        dialog.setListener(CBCashTransferFragment.this);
        // fromStandingFragment decides whether the user can cancel the dialog.
        dialog.setCancelable(fromStandingFragment);
        dialog.show(getChildFragmentManager(), "dialog");
        currentDialog = dialog;
    }

    private void showScheduledCalendar(Bundle bundle, boolean fromStandingFragment) {
        if (currentDialog != null && (currentDialog.isVisible() || currentDialog.getDialog() != null)) { // No double dialogs
            return;
        }
        ScheduledTransferCalendarDialog dialog = ScheduledTransferCalendarDialog.Companion.newInstance(bundle);
        dialog.setDialogHeight(-2);
        dialog.setItemListener(CBCashTransferFragment.this);
        dialog.setListener(CBCashTransferFragment.this);
        dialog.setCancelable(fromStandingFragment);
        dialog.show(getChildFragmentManager(), "dialog");
        currentDialog = dialog;
    }

    @Override
    public void showLoadingFrame() {
        loadingFrame.setLoadingViews();
    }

    @Override
    public void enableFormInputs() {
        // Leaves scan, receiver and IBAN to their own handlers.
        UiUtility.setViewsEnabled(true, ibanInfoButton, amountInput, usageInput, referenceInput, templateCheckBox, templateNameInput,
                submitButton);
    }

    @Override
    public void showErrorResId(int resId) {
        UiAlertUtility.showErrorDialog(getString(resId), getChildFragmentManager());
    }

    private void showCustomDialog(Bundle bundle, boolean canceled) {
        // Like the calendars, no second dialog opens while one is showing; it uses the same tag
        // that replaceDialogFragment looks up.
        if (currentDialog != null && (currentDialog.isVisible() || currentDialog.getDialog() != null)) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        currentDialog = CCCustomDialog.newInstance(bundle);
        currentDialog.setDialogHeight(-2);
        currentDialog.setItemListener(CBCashTransferFragment.this);
        currentDialog.setCancelable(canceled);
        currentDialog.show(fm, "dialog");
    }

    private void dismissCurrentDialog() {
        if (currentDialog == null) {
            return;
        }

        currentDialog.dismiss();
        currentDialog = null;
    }

    private void setDialogBackAction() {
        // Applies to the dialog just opened; back then leaves the screen through goBackOrPop.
        currentDialog.setOnBackPressedListener(() -> goBackOrPop());
    }

    private void goBackOrPop() {
        if (getActivity() == null) {
            return;
        }

        // With an empty back stack the navigation helper handles back; otherwise the top entry is
        // popped.
        int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            NavigationHelperContract helper = this.navigationHelper;
            if (helper != null) {
                helper.navigateBack();
            }
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }


    @Override
    public void showIbanError(String id) {
        UiUtility.setErrorState(ibanInput, true);
        UiAlertUtility.showErrorDialog(id, getChildFragmentManager());
    }

    @Override
    public void onItemSelected2(CCSelectedItems pendingItems) {
        // The selected identifier must be numeric, since Integer.parseInt throws otherwise.
        scheduleType = Integer.parseInt(pendingItems.getIdentifiers());
        presenter.setValidityType(scheduleType);

        switch (scheduleType) {
            // One-off runs today and closes the dialog; the date and standing options replace the
            // dialog content with their picker fragments.
            case ONEOFF:
                executionDate = CCDateFormatter
                        .formatCurrentDate("yyyy-MM-dd");
                updateScheduleLabel(pendingItems);
                dismissCurrentDialog();
                CCLogger.verboseTagged(CBCASH_TRANSFER_FRAGMENT, "TransferDate:" + executionDate);
                break;
            case EXECUTION_DATE:
                CCCashTransferFutureDateFragment dateFragment = CCCashTransferFutureDateFragment.newInstance(new Bundle());
                dateFragment.setListener(this);
                replaceDialogFragment(dateFragment, pendingItems
                        .getPreviousViewId());
                trackingAction.setActionName("ScheduledCashtransferTouched");
                CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);

                break;
            case CASH_TRANSFER:
                Bundle bundle = new Bundle();
                bundle.putIntArray(SELECTED_CRITERIA_TAG, selectedCriteria);
                CCCashTransferFutureStandingInstructionFragment standingInstructionFragment = CCCashTransferFutureStandingInstructionFragment.newInstance(bundle);
                standingInstructionFragment.setSelectionListener(this);
                replaceDialogFragment(standingInstructionFragment, pendingItems.getPreviousViewId());
                trackingAction.setActionName("CreateStandingOrderTouched");
                CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);

                break;
            default:
                CCLogger.warnWithThrowable(CBCASH_TRANSFER_FRAGMENT, "Unknown sort field " + scheduleType, null);
                break;
        }
    }

    private void updateScheduleLabel(CCSelectedItems pendingItems) {

        // Stores the choice and its label but shows the default today label; clearing
        // executionChanged sends the next default-mode submit as a one-time transfer.
        scheduleSelection = scheduleType;
        selectedText = pendingItems.getSelectedText();
        scheduleText.setText(defaultExecutionLabel());
        executionChanged = false;
    }

    private void replaceDialogFragment(Fragment fragment, int childId) {
        // Finds the open dialog by its tag, removes its children and puts the picker into the
        // container, with a back stack entry so back can undo the swap.
        Fragment parent = getChildFragmentManager().findFragmentByTag("dialog");
        FragmentManager fm = parent.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment child : fm.getFragments()) {
            if (child != null) {
                ft.remove(child);
            }
        }
        ft.replace(childId, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onFutureDateSelected(String date, String displayText) {

        // Records a single future date, shows its label and the date row, and clears
        // executionChanged so the default submit stays a one-time transfer.
        scheduleType = EXECUTION_DATE;
        scheduleSelection = EXECUTION_DATE;
        executionDate = date;
        scheduleText.setText(displayText);
        CoreUiUtility.INSTANCE.showViews(dateLayout);
        selectedText = displayText;
        executionChanged = false;
        presenter.setValidityType(scheduleType);
        dismissCurrentDialog();
        CCLogger.verboseTagged(CBCASH_TRANSFER_FRAGMENT, "TransferDate:" + executionDate);
    }

    @Override
    public void disableManualIbanEntry() {
        manualIbanEntry = false;
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        setFormEnabled(enabled);
    }

    @Override
    public void onStandingInstructionSelected(String executionPeriod, String executionPeriodDate, String dateFirstExecution,
                                              String dateLastExecution, String displayText, int[] selectedCriteria, String strPeriodNameToDisplay
            , String strSelectedDayName, boolean displayOneOffExectionSwitch) {
        // Stores the standing schedule in fields and, when editing, in transferInfo, so change
        // submits and rebuilt standing adds both use it.
        scheduleType = CASH_TRANSFER;
        scheduleSelection = CASH_TRANSFER;
        this.executionPeriod = executionPeriod;
        this.executionPeriodDate = executionPeriodDate;
        this.dateFirstExecution = dateFirstExecution;
        this.dateLastExecution = dateLastExecution;
        this.selectedCriteria = selectedCriteria;
        selectedText = displayText;
        presenter.setExecutionPeriodText(strPeriodNameToDisplay);
        presenter.setSelectedDay(strSelectedDayName);
        if (transferInfo != null) {
            transferInfo.setSelectedDay(strSelectedDayName);
            transferInfo.setExecutionPeriodToDisplay(strPeriodNameToDisplay);
            transferInfo.setExecutionPeriod(this.executionPeriod);
            transferInfo.setExecutionPeriodDate(this.executionPeriodDate);
            transferInfo.setDateFirstExecution(this.dateFirstExecution);
            transferInfo.setDateLastExceution(this.dateLastExecution);
        }
        // Without the one-off switch the choice is recurring, so executionChanged routes the
        // default submit to submitStandingAdd.
        if (!displayOneOffExectionSwitch) {
            executionChanged = true;
        }
        presenter.setValidityType(scheduleType);
        CCLogger.verboseTagged(CBCASH_TRANSFER_FRAGMENT, "###ExecutionPeriod:-" + this.executionPeriod + "###ExecutionPeriodDate:-" + this.executionPeriodDate + "###DateFirstExecution:-" + this.dateFirstExecution + "###DateLastExecution:-" + this.dateLastExecution + "###DisplayText-" + displayText);
        scheduleText.setText(displayText);
        CoreUiUtility.INSTANCE.showViews(dateLayout);
        dismissCurrentDialog();
    }

    @Override
    public void saveInputEnabledStates() {


        // onViewCreated reads these back when the view is recreated.
        viewState.putBoolean("IBAN_TXT_ENABLED", ibanInput.isEnabled());
        viewState.putBoolean("RECEIVER_TEXT_ENABLED", receiverInput.isEnabled());

    }

    @Override
    public boolean isTemplateEnabled() {
        // In the scan flow a rejected account moves on to the next source account; once every
        // account has been tried, an error dialog appears and the fields are reset as outside the
        // flow. Returns true only when another account was selected.
        if (implicitCallForGini) {
            referenceAccountIndex++;
            if (referenceAccountIndex != sourceAccounts.size()) {
                selectNextSourceAccount();
                return true;
            } else {
                UiAlertUtility.showErrorDialog(getString(R.string.invalid_reference_only_accounts), getFragmentManager());
            }
        }
        if (!this.isScheduledMode() && !this.isTemplateMode()) {
            resetReceiverFields();
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The selection flag is saved as whether the receiver field has an adapter;
        // onActivityCreated hands it back to the presenter.
        outState.putBoolean(EDIT_DATA_READY, presenter.isLoaded());
        outState.putBoolean(EDIT_SOURCE_ACCT_SELECTION_ENABLED, (receiverInput != null && receiverInput.getAdapter() != null));
        outState.putInt(EDIT_CASHTRANSFER_MODE, transferMode);
        outState.putBoolean(EDIT_ALLOW_MANUAL_IBAN_ENTRY, manualIbanEntry);
        outState.putParcelable(EDIT_FROM_ACCOUNT_INFO, sourceAccount);
        outState.putParcelableArrayList(EDIT_FROM_ACCOUNT_LIST, sourceAccounts);
        outState.putParcelableArrayList(EDIT_ALL_ACCOUNTS, presenter.getAccounts());


        super.onSaveInstanceState(outState);
    }

    @Override
    public void hideLoadingFrame() {
        loadingFrame.hideLoading();
    }

    @Override
    public void restoreState(Bundle bundle, boolean hadCancel) {
        showTransferPage(bundle, hadCancel);
    }

    @Override
    public void showAuthentication() {
        hideProgressBar();
    }

    @Override
    public void showCancelDialog() {
        // Copies the typed IBAN and the looked-up BIC and bank name onto receiverAccount before
        // submitting by mode.
        receiverAccount.setIbanOpponent(CoreUiUtilityKt.getTextViewTrimmed(ibanInput).replace(" ", ""));
        receiverAccount.setBicOpponent(bic);
        receiverAccount.setBankNameOpponent(bankName);
        finishView();
        submitByMode();
    }

    private void showTransferPage(Bundle data, boolean summaryHasCancel) {
        // Adds transfer info, mode, input type, request id and the NEW_CASH_TRANSFER_CALL argument
        // to the given bundle, then opens the disclaimer page when summaryHasCancel is true and
        // the summary page otherwise.
        data.putParcelable(EDIT_CASHTRANSFER_INFO, transferInfo);
        data.putInt(EDIT_CASHTRANSFER_MODE, transferMode);
        data.putString(EDIT_CASHTRANSFER_INPUT_MODE, getTransferType());
        data.putString(EDIT_CASHTRANSFER_REQUEST_ID, requestId);
        data.putString(NEW_CASH_TRANSFER_CALL, getArguments().getString(NEW_CASH_TRANSFER_CALL));
        if (summaryHasCancel) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, CCCashTransferDisclaimerFragment.newInstance(data))
                    .addToBackStack("cashTransferDisclaimerPage")
                    .commit();
        } else {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, CCCashTransferSummaryFragment.newInstance(data))
                    .addToBackStack("cashTransferTanPage")
                    .commit();
        }
    }

    @Override
    public void showTransferAccounts(final List<CashTransferToAccountBm> accounts) {
        // Suggestions are built together with the account balance map from the presenter.
        final Map<String, BigDecimal> transfers = presenter.getAccountBalanceMap();
        receiverAdapter = new CCReceiverSearchAdapter(getActivity(), R.layout.single_receiver_account, accounts,
                transfers);
        receiverInput.setAdapter(receiverAdapter);
    }

    @Override
    public void showPfmAccounts(ArrayList<PfmAccountInfo> accounts) {
        sourceAccounts = accounts;
        setupSourceAccountTabs();
    }

    @Override
    public void clearReceiverSuggestions() {
        // Acts only when suggestions were set, replacing them with an empty adapter.
        if (receiverAdapter != null) {
            receiverAdapter = new CCReceiverSearchAdapter(getActivity(), R.layout.single_receiver_account, new ArrayList<>(), null);
            receiverInput.setAdapter(receiverAdapter);
            receiverAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorToast(String message) {
        UiAlertUtility.showToastMessage(message, false);
    }

    @Override
    public void showMessage(String message) {
        UiAlertUtility.showErrorDialog(message, getChildFragmentManager());
    }

    @Override
    public void showProgress() {
        // Runs when loading ends: allows manual entry, enables receiver and scan, and enables IBAN
        // in the scan flow or when a receiver name is already present.
        finishInitialLoad();
        manualIbanEntry = true;
        setReceiverInputEnabled(true);
        if (scanLayout != null) {
            scanLayout.setEnabled(true);
        }
        if (implicitCallForGini || (receiverInput.length() > 0)) {
            ibanInput.setEnabled(true);
        }

    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void setBicAndBankName(String bic, String accountBank) {
        this.bic = bic;
        this.bankName = accountBank;

    }

    @Override
    public void showPaymentRequest(PaymentRequest request) {
        // Wraps the request under the same resource keys the scanner result uses, so
        // fillFromPaymentRequest handles both.
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.metadata_keys_extraction_iban), request.getIban());
        bundle.putString(getString(R.string.metadata_keys_extraction_amountToPay), request.getAmount());
        bundle.putString(getString(R.string.metadata_keys_extraction_recipient), request.getRecipient());
        bundle.putString(getString(R.string.metadata_keys_extraction_purpose), request.getPurpose());
        fillFromPaymentRequest(bundle);
    }

    @Override
    public String getSection() {
        return "Cashtransfer";
    }

    @Override
    public String getScreenName() {
        // Mode 4 and every unnamed mode use the default screen name.
        switch (transferMode) {
            case CASH_TRANSFER_MODE_STANDING:
                return "NewStandingOrder:Start";
            case CASH_TRANSFER_MODE_STANDING_CHANGE:
                return "EditStandingOrder:Start";
            case CASH_TRANSFER_MODE_PREDEFINED_CHANGE:
                return "EditTransferTemplate:Start";
            case CASH_TRANSFER_MODE_PREDEFINED_ADD:
                return "NewTransferTemplate:Start";
            case CASH_TRANSFER_MODE_APPOINTED_CHANGE:
                return "EditScheduledCashtransfer:Start";
            case CASH_TRANSFER_MODE_FUTURE:
                return "NewScheduledCashtransfer:Start";
            default:
                return "Cashtransfer:Start";
        }
    }

    @Override
    public String getTransferType() {
        // Manual until a scan result arrives; then PDF for the forwarded document flow and Photo
        // otherwise.
        if (manualEntry) {
            return "Manual";
        }
        return implicitCallForGini ? "PDF" : "Photo";
    }

    /**
     * Mutable action holder; callers set the name just before each tracking call.
     */
    private final class TrackingAction implements ICCTrackingActionDataForTouchedOrPressed {

        private String actionName = "UNKNOWN";

        @Override
        public String getScreenName() {
            return CBCashTransferFragment.this.getScreenName();
        }

        @Override
        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }
    }

}
