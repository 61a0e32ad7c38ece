/*
 * Shows the cash transfer disclaimer screen and forwards the transfer to the summary screen.
 * onCreate copies the transfer mode, request id and input mode out of the fragment arguments.
 * createContentView then builds the header text from the CashTransferInfo in those arguments.
 * Accepting the disclaimer hands a bundle with that info on to CCCashTransferSummaryFragment. The
 * fragment registers itself as an authentication listener only while it is resumed, so it can
 * return to the main front screen on logout. The transfer mode also picks the tracking screen name
 * and decides whether a screen view is tracked.
 */
package de.melretix.banking.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import de.melretix.CCMainFrontFragment;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.depot.ui.CCTrackingActionHelper;
import de.melretix.module.banking.model.helper.CCCashTransferInfo;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingCashTransferScreenData;

/**
 * The fragment showing the disclaimer text and a button that opens the cash transfer summary
 */
public class CCCashTransferDisclaimerFragment extends CCBaseFragment implements AuthenticationListener, ICCTrackingCashTransferScreenData {

    /**
     * Filled in onCreate, which runs before the content view exists, so the accept click can
     * always forward these values.
     */
    private String cashTransferRequestId;
    private String cashTransferInputMode;

    private int cashTransferMode;
    private static final CCTrackingActionHelper trackingActionHelper = new CCTrackingActionHelper();

    private void initDisclaimerView(final View view) {
        TextView transferHeaderText = ((TextView) view.findViewById(R.id.disclaimer_header_text));
        CheckBox transferDisclaimerCheckboxWidget = (CheckBox) view.findViewById(R.id.disclaimer_checkbox_widget);
        CoreUiUtility.INSTANCE.applyAppTypeface(transferDisclaimerCheckboxWidget);
        final Button transferDisclaimerAccepButton = (Button) view.findViewById(R.id.disclaimer_accept_btn);
        CoreUiUtility.INSTANCE.applyAppTypeface(transferDisclaimerAccepButton);
        view.findViewById(R.id.info_page_content).setVisibility(View.GONE);
        view.findViewById(R.id.info_page_return_hint).setVisibility(View.GONE);

        // A missing "RestrictedTransfer" argument reads as false, so the header then depends on
        // the CashTransferInfo validity type.
        boolean restrictedTransfer = getArguments().getBoolean("RestrictedTransfer");
        final CCCashTransferInfo cashTransferInfo = getArguments().getParcelable("CashTransferInfo");

        this.cashTransferMode = this.getArguments().getInt("CashTransferMode");

        String disclaimerHeaderText;
        if (restrictedTransfer) {
            disclaimerHeaderText = getResources().getString(R.string.cashtransfer_disclaimer_restricted_transfer);
        } else {
            // A validity type of 2 gets the standing-order text; any other value gets the one-time
            // text built around the execution date.
            if (cashTransferInfo.getValidityType() == 2) {
                disclaimerHeaderText = getResources().getString(R.string.cashtransfer_disclaimer_standing_order_only_accepted);
            } else {
                // The execution date arrives in year-month-day form and is reformatted to
                // day.month.year before it is placed between the two one-time text parts.
                disclaimerHeaderText = getResources().getString(R.string.cashtransfer_disclaimer_one_time_only_accepted) + " " + CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", cashTransferInfo.getExecutionDate()) + " " + getResources().getString(R.string.cashtransfer_disclaimer_one_time_only_accepted2);
            }
        }

        transferHeaderText.setText(disclaimerHeaderText);
        // The checkbox is hidden and the button is enabled straight away, so one tap on the button
        // accepts the disclaimer.
        transferDisclaimerCheckboxWidget.setVisibility(View.GONE);

        transferDisclaimerAccepButton.setEnabled(true);

        transferDisclaimerAccepButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the arguments for the summary screen, passing on the same info, mode,
                // input mode, request id and NEW_CASH_TRANSFER_CALL value that this fragment
                // received.
                Bundle bundle = new Bundle();
                bundle.putParcelable("CashTransferInfo", cashTransferInfo);
                bundle.putInt("CashTransferMode", cashTransferMode);
                bundle.putString("CashTransferInputMode", cashTransferInputMode);
                bundle.putString("CashTransferRequestId", cashTransferRequestId);
                bundle.putString("NEW_CASH_TRANSFER_CALL", getArguments().getString("NEW_CASH_TRANSFER_CALL"));

                // Replacing the fragment in frame_program and adding the transaction to the back
                // stack lets the back button return to this disclaimer.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_program, CCCashTransferSummaryFragment.newInstance(bundle))
                        .addToBackStack("cashTransferTanPage")
                        .commit();
            }
        }));
        CCKeyBoardStatus.hideKeyboard(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the window shrink when the soft keyboard shows, so the content stays
        // visible above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        String cashTransferNav = getActivity().getResources().getString(R.string.nav_bar_title_cash_transfer);
        getActivity().setTitle(cashTransferNav);

        cashTransferMode = getArguments().getInt("CashTransferMode");
        this.cashTransferRequestId = getArguments().getString("CashTransferRequestId");
        this.cashTransferInputMode = getArguments().getString("CashTransferInputMode");
    }

    public static CCCashTransferDisclaimerFragment newInstance(Bundle args) {
        CCCashTransferDisclaimerFragment cashTransferDisclaimerFragment = new CCCashTransferDisclaimerFragment();
        cashTransferDisclaimerFragment.setArguments(args);
        return cashTransferDisclaimerFragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_transfer_disclaimer, container, false);
        initDisclaimerView(view);
        return view;
    }

    @Override
    public void onLogIn() {

    }

    @Override
    public void onLogOut() {
        // Swaps the main container back to the front fragment with no arguments, leaving the
        // transfer flow.
        CBFragmentUtils.replaceFragmentByClassName(getActivity().getSupportFragmentManager(), R.id.main_container, CCMainFrontFragment.createWithArguments(null));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the listener that onResume added, so logout callbacks only arrive while this
        // screen is in the foreground.
        removeAuthListener(this);
        setEmptyViewShown(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An unauthenticated session leaves the screen at once, and the early return keeps the
        // listener from being registered.
        if (!CBLoginCredentials.isAuthenticated()) {
            onLogOut();
            return;
        }
        addAuthListener(this);
        setEmptyViewShown(true);

        // A screen view is tracked only on a fresh visit, not when returning through back
        // handling, and only for modes 8, 2, 7 and 3.
        if (!isBackHandled()) {
            switch (cashTransferMode) {
                case 8:
                case 2:
                case 7:
                case 3:
                    CCTrackingAdapter.getOmnitureTracking().trackCashTransferScreen(this);
                    break;
            }
        }
    }

    @Override
    public String getScreenName() {
        // Mode 8 maps to the scheduled-edit name and mode 3 to the new standing order. Mode 2 maps
        // to the new scheduled transfer and mode 7 to the standing-order edit. Any other mode
        // falls back to the generic standing-order disclaimer name.
        switch (cashTransferMode) {
            case 8:
                return "EditScheduledCashtransfer:Disclaimer";
            case 3:
                return "NewStandingOrder:Disclaimer";
            case 2:
                return "NewScheduledCashtransfer:Disclaimer";
            case 7:
                return "EditStandingOrder:Disclaimer";
            default:
                return "Cashtransfer:DisclaimerForStandingOrder";
        }
    }

    @Override
    public String getSection() {
        return "Cashtransfer";
    }

    @Override
    public boolean shouldShowNavBar() {
        return false;
    }

    @Override
    public String getTransferType() {
        return cashTransferInputMode;
    }
}
