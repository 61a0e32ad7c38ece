/*
 * Shared base for modal windows that show the details of one cash transfer or template. onCreate
 * reads a parcelable view model and a source account from the fragment arguments. bindViews, run
 * on the inflated layout, shows the error view at once if no view model arrived. fillViews then
 * writes a payload into the views, and any non-empty payload value overrides the stored model's
 * value. showContent and showError switch between the scroll view, the progress bar and the error
 * text. storeArguments builds a fresh arguments Bundle, which getArgsBundle hands out.
 */
package de.melretix.banking.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.melretix.R;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.banking.facade.CCBankingFacade;
import de.melretix.module.banking.facade.CCBankingFacadeImpl;
import de.melretix.module.banking.model.helper.CBCashTransferViewModel;
import de.melretix.widgets.CCScrollViewWithSmoothExpansion;

import org.apache.commons.lang.StringUtils;

/**
 * Base fragment showing the details of a cash transfer or template
 */
public abstract class CBCashTransferAndTemplateBaseFragment extends CCModalWindowFragment {

    private CCTextView pauseStateView;
    private CCTextView receiverNameType3View;
    private LinearLayout nextExecutionLayout;
    private LinearLayout detailsLayout;
    private LinearLayout receiverLayout;


    CCTextView titleView;
    CCScrollViewWithSmoothExpansion scrollView;
    CBCashTransferViewModel viewModel;
    PfmAccountInfo fromAccount;
    TextView errorView;

    private CCTextView receiverNameView;
    private CCTextView execDateView;
    private CCTextView nextExecutionView;
    private CCTextView receiverIbanView;
    private CCTextView receiverBicView;
    private CCTextView purposeView;
    private CCTextView bookingReferenceView;
    private CCTextView amountView;

    private ProgressBar progressBar;
    private Bundle arguments;
    String accountNumber;
    int transactionType;

    /**
     * Taken from the facade's shared Companion instance when the fragment object is created.
     */
    CCBankingFacade bankingFacade = CCBankingFacadeImpl.Companion.getInstance();

    /**
     * Boxed, so it stays null when no view model was supplied.
     */
    Long transactionId;


    /**
     * Prefers the new value, falls back to the old one and never returns null. For old "A" and new
     * "" it returns "A"; for old null and new null it returns "". StringUtils.isEmpty treats null
     * and the empty string alike but counts a whitespace-only string as non-empty.
     */
    private String pickNonEmpty(String old, String _new) {
        String s = StringUtils.isEmpty(_new) ? old : _new;
        if (StringUtils.isEmpty(s)) {
            s = "";
        }
        return s;
    }

    private void onCloseClicked(View view) {
        closeWindow();
    }

    Bundle getArgsBundle() {
        return arguments;
    }

    /**
     * Must run after onCreate, because it reads viewModel to decide whether to show the error
     * view. The close button is used without a null check, so the layout has to contain that id.
     */
    protected void bindViews(View root) {
        receiverNameView = root.findViewById(R.id.receiver_name_text_view);
        execDateView = root.findViewById(R.id.exec_date_text_view);
        nextExecutionView = root.findViewById(R.id.next_date_text_view);
        receiverIbanView = root.findViewById(R.id.receiver_iban_text_view);
        receiverBicView = root.findViewById(R.id.receiver_bic_text_view);
        purposeView = root.findViewById(R.id.purpose_text_view);
        bookingReferenceView = root.findViewById(R.id.booking_reference_text_view);
        amountView = root.findViewById(R.id.amount_text_view);
        errorView = root.findViewById(R.id.single_error_text_view);
        progressBar = root.findViewById(R.id.progress_bar);
        scrollView = root.findViewById(R.id.scroll_view);
        titleView = root.findViewById(R.id.title_text_view);
        ImageView closeButton = root.findViewById(R.id.imageview_modal_button_close);
        pauseStateView = root.findViewById(R.id.pause_state_text_view);
        nextExecutionLayout = root.findViewById(R.id.next_date_label);
        detailsLayout = root.findViewById(R.id.details_layout);
        receiverLayout = root.findViewById(R.id.receiver_layout);
        receiverNameType3View = root.findViewById(R.id.receiver_name_text_view_layout);
        closeButton.setOnClickListener(this::onCloseClicked);
        if (viewModel == null) {
            showError();
        }

    }

    /**
     * Creates a new Bundle on each call, so arguments stored earlier are dropped. The account
     * number key is written only when accountNumber is set. The key names match the ones onCreate
     * reads back.
     */
    void storeArguments(CBCashTransferViewModel viewModel) {
        arguments = new Bundle();
        if (accountNumber != null) {
            arguments.putString("account_number", accountNumber);
        }
        arguments.putParcelable("view_model", viewModel);
    }

    /**
     * Each text comes from the payload when it is non-empty and from the stored viewModel
     * otherwise, so viewModel must be non-null here. Type 1 also reveals the next-execution row
     * and, when paused, the pause label. Type 3 hides the details block and shows the receiver
     * block. It then puts the receiver name into that block's own view, while receiverNameView
     * gets the execution date or prefix name.
     */
    void fillViews(CBCashTransferViewModel payload) {
        amountView.setText(pickNonEmpty(viewModel.getFormattedAmount(), payload.getFormattedAmount()));
        execDateView.setText(pickNonEmpty(viewModel.getExecDatOrPrefName(), payload.getExecDatOrPrefName()));
        execDateView.setSelected(true);
        // standing order
        if (payload.getType() == 1) {
            CoreUiUtility.INSTANCE.showViews(nextExecutionLayout);
            nextExecutionView.setText(pickNonEmpty(viewModel.getNextExecutionDate(), payload.getNextExecutionDate()));
            if (payload.isPauseState()) {
                CoreUiUtility.INSTANCE.showViews(pauseStateView);
            }
        }
        // template
        if (payload.getType() == 3) {
            CoreUiUtility.INSTANCE.hideViews(detailsLayout);
            CoreUiUtility.INSTANCE.showViews(receiverLayout);
            receiverNameType3View.setText(pickNonEmpty(viewModel.getReceiverName(), payload.getReceiverName()));
            receiverNameView.setText(pickNonEmpty(viewModel.getExecDatOrPrefName(), payload.getExecDatOrPrefName()));
        } else {
            receiverNameView.setText(pickNonEmpty(viewModel.getReceiverName(), payload.getReceiverName()));
        }
        // Only the payload IBAN is grouped into blocks of four characters before the choice is
        // made; the stored model's IBAN is used as it is.
        receiverIbanView.setText(pickNonEmpty(viewModel.getReceiverIban(),
                FormatterUtils.groupIntoChunks(payload.getReceiverIban(), 4)));

        receiverBicView.setText(pickNonEmpty(viewModel.getReceiverBic(), payload.getReceiverBic()));
        purposeView.setText(pickNonEmpty(viewModel.getPurpose(), payload.getPurpose()));
        bookingReferenceView.setText(pickNonEmpty(viewModel.getBookingReference(), payload.getBookingReference()));
    }

    void showError() {
        hideProgress();
        CoreUiUtility.INSTANCE.showViews(errorView);
    }


    void hideProgress() {
        CoreUiUtility.INSTANCE.hideViews(progressBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. A missing view model is allowed here and reported later
        // by bindViews.
        viewModel = getArguments().getParcelable("view_model");
        fromAccount = getArguments().getParcelable("FromAccount");
        if (viewModel != null) {
            transactionType = viewModel.getType();
            accountNumber = getArguments().getString("account_number");
            transactionId = viewModel.getTransactionId();
        } else {
            // Without a view model, transactionType, accountNumber and transactionId stay at their
            // defaults and the error view is shown once the views are bound.
        }

    }


    /**
     * Counterpart of showError: hides the progress bar and error text and reveals the scroll view.
     */
    void showContent() {
        CoreUiUtility.INSTANCE.hideViews(progressBar);
        CoreUiUtility.INSTANCE.showViews(scrollView);
        CoreUiUtility.INSTANCE.hideViews(errorView);
    }
}
