/*
 * Typed holder for every view of the payment_information_fragment layout, a ScrollView root with
 * two included sub-layouts. inflate creates the layout and passes the root to bind. bind looks the
 * views up in a fixed order and binds the two included layouts through their own binding classes.
 * It returns a complete holder or throws a NullPointerException naming the first id it could not
 * find, so a caller never sees a partly filled instance. Every field is final and set once, in the
 * private constructor.
 */
package de.melretix.tpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CBEditText;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.tpp.R;

public final class PaymentInformationFragmentBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the root it is given to that class; getRoot returns
   * this field unchanged.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Held as a plain View, so only View methods are available on it without a cast; the same holds
   * for every other View-typed field.
   */
  @NonNull
  public final View contentView;

  @NonNull
  public final View layoutAccountInfo;

  @NonNull
  public final View pisAccountsHeadline;

  /**
   * The lookup for this field yields the custom edit text class of the core UI module; a view of
   * another class under this id fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final CBEditText pisAccountsField;

  /**
   * A nested binding, not a view: its views are reached as debitAccountView.accountOwner and the
   * like, and debitAccountView.getRoot() returns the included view itself.
   */
  @NonNull
  public final PaymentDebitAccountViewBinding debitAccountView;

  @NonNull
  public final TextView showMoreButton;

  @NonNull
  public final TextView tppName;

  @NonNull
  public final TextView transactionTitle;

  @NonNull
  public final TextView transactionTypeInfo;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView amountDescription;

  @NonNull
  public final TextView targetAccountOwner;

  @NonNull
  public final TextView targetAccountNo;

  @NonNull
  public final TextView targetBankName;

  @NonNull
  public final TextView targetBic;

  @NonNull
  public final View usageLabel;

  @NonNull
  public final TextView usage;

  @NonNull
  public final View executionDateLabel;

  @NonNull
  public final TextView executionDate;

  @NonNull
  public final View periodDetailsView;

  @NonNull
  public final TextView periodFrequency;

  @NonNull
  public final TextView periodExecutionDay;

  @NonNull
  public final TextView periodStartDate;

  @NonNull
  public final TextView periodEndDate;

  @NonNull
  public final View transactionFee;

  @NonNull
  public final View feeRegulationsLabel;

  @NonNull
  public final TextView feeRegulations;

  @NonNull
  public final TextView feeRegulationsDescription;

  /**
   * Also a nested binding, built by PaymentBookingInfoViewBinding.bind from the view found under
   * booking_info.
   */
  @NonNull
  public final PaymentBookingInfoViewBinding bookingInfo;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView infoDescription;

  /**
   * The confirm action is bound as the core UI relative layout class, not as a Button.
   */
  @NonNull
  public final CCRelativeLayout confirmButton;

  private PaymentInformationFragmentBinding(@NonNull ScrollView rootView,
      @NonNull View contentView, @NonNull View layoutAccountInfo,
      @NonNull View pisAccountsHeadline, @NonNull CBEditText pisAccountsField,
      @NonNull PaymentDebitAccountViewBinding debitAccountView, @NonNull TextView showMoreButton,
      @NonNull TextView tppName, @NonNull TextView transactionTitle,
      @NonNull TextView transactionTypeInfo, @NonNull TextView amount,
      @NonNull TextView amountDescription, @NonNull TextView targetAccountOwner,
      @NonNull TextView targetAccountNo, @NonNull TextView targetBankName,
      @NonNull TextView targetBic, @NonNull View usageLabel, @NonNull TextView usage,
      @NonNull View executionDateLabel, @NonNull TextView executionDate,
      @NonNull View periodDetailsView, @NonNull TextView periodFrequency,
      @NonNull TextView periodExecutionDay, @NonNull TextView periodStartDate,
      @NonNull TextView periodEndDate, @NonNull View transactionFee,
      @NonNull View feeRegulationsLabel, @NonNull TextView feeRegulations,
      @NonNull TextView feeRegulationsDescription,
      @NonNull PaymentBookingInfoViewBinding bookingInfo, @NonNull TextView infoTitle,
      @NonNull TextView infoDescription, @NonNull CCRelativeLayout confirmButton) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.layoutAccountInfo = layoutAccountInfo;
    this.pisAccountsHeadline = pisAccountsHeadline;
    this.pisAccountsField = pisAccountsField;
    this.debitAccountView = debitAccountView;
    this.showMoreButton = showMoreButton;
    this.tppName = tppName;
    this.transactionTitle = transactionTitle;
    this.transactionTypeInfo = transactionTypeInfo;
    this.amount = amount;
    this.amountDescription = amountDescription;
    this.targetAccountOwner = targetAccountOwner;
    this.targetAccountNo = targetAccountNo;
    this.targetBankName = targetBankName;
    this.targetBic = targetBic;
    this.usageLabel = usageLabel;
    this.usage = usage;
    this.executionDateLabel = executionDateLabel;
    this.executionDate = executionDate;
    this.periodDetailsView = periodDetailsView;
    this.periodFrequency = periodFrequency;
    this.periodExecutionDay = periodExecutionDay;
    this.periodStartDate = periodStartDate;
    this.periodEndDate = periodEndDate;
    this.transactionFee = transactionFee;
    this.feeRegulationsLabel = feeRegulationsLabel;
    this.feeRegulations = feeRegulations;
    this.feeRegulationsDescription = feeRegulationsDescription;
    this.bookingInfo = bookingInfo;
    this.infoTitle = infoTitle;
    this.infoDescription = infoDescription;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root gets no layout parameters from one; this variant suits callers that
   * attach the view themselves.
   */
  @NonNull
  public static PaymentInformationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentInformationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false in every case, so the inflater never adds the root to
    // parent; the check below does that when asked.
    View root = inflater.inflate(R.layout.payment_information_fragment, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentInformationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block collects every lookup; the first view that is missing ends it with break,
    // and id then still holds that view's id for the message after the block.
    missingId: {
    // Lookups run in this fixed order, so when several ids are missing the exception names the
    // earliest one here; findChildViewById searches the root's descendants but not the root
    // itself.
    id = R.id.contentView;
    View contentView = ViewBindings.findChildViewById(rootView, id);
    if (contentView == null) {
      break missingId;
    }

    id = R.id.layout_account_info;
    View layoutAccountInfo = ViewBindings.findChildViewById(rootView, id);
    if (layoutAccountInfo == null) {
      break missingId;
    }

    id = R.id.pis_accounts_headline;
    View pisAccountsHeadline = ViewBindings.findChildViewById(rootView, id);
    if (pisAccountsHeadline == null) {
      break missingId;
    }

    // The lookup is generic, so its type comes from this assignment; a view of another class fails
    // here with ClassCastException, not with the NullPointerException below.
    id = R.id.pis_accounts_field;
    CBEditText pisAccountsField = ViewBindings.findChildViewById(rootView, id);
    if (pisAccountsField == null) {
      break missingId;
    }

    // The included layout is first found as a plain view, then bound in place; the null check must
    // come before bind, which needs a non-null root.
    id = R.id.debit_account_view;
    View debitAccountView = ViewBindings.findChildViewById(rootView, id);
    if (debitAccountView == null) {
      break missingId;
    }
    // PaymentDebitAccountViewBinding.bind looks for its own three views inside this subtree and
    // throws with the id of the missing child, so a failure can name an id not looked up in this
    // method.
    PaymentDebitAccountViewBinding binding_debitAccountView =
        PaymentDebitAccountViewBinding.bind(debitAccountView);

    id = R.id.show_more_button;
    TextView showMoreButton = ViewBindings.findChildViewById(rootView, id);
    if (showMoreButton == null) {
      break missingId;
    }

    id = R.id.tpp_name;
    TextView tppName = ViewBindings.findChildViewById(rootView, id);
    if (tppName == null) {
      break missingId;
    }

    id = R.id.transaction_title;
    TextView transactionTitle = ViewBindings.findChildViewById(rootView, id);
    if (transactionTitle == null) {
      break missingId;
    }

    id = R.id.transaction_type_info;
    TextView transactionTypeInfo = ViewBindings.findChildViewById(rootView, id);
    if (transactionTypeInfo == null) {
      break missingId;
    }

    id = R.id.amount;
    TextView amount = ViewBindings.findChildViewById(rootView, id);
    if (amount == null) {
      break missingId;
    }

    id = R.id.amount_description;
    TextView amountDescription = ViewBindings.findChildViewById(rootView, id);
    if (amountDescription == null) {
      break missingId;
    }

    id = R.id.target_account_owner;
    TextView targetAccountOwner = ViewBindings.findChildViewById(rootView, id);
    if (targetAccountOwner == null) {
      break missingId;
    }

    id = R.id.target_account_no;
    TextView targetAccountNo = ViewBindings.findChildViewById(rootView, id);
    if (targetAccountNo == null) {
      break missingId;
    }

    id = R.id.target_bank_name;
    TextView targetBankName = ViewBindings.findChildViewById(rootView, id);
    if (targetBankName == null) {
      break missingId;
    }

    id = R.id.target_bic;
    TextView targetBic = ViewBindings.findChildViewById(rootView, id);
    if (targetBic == null) {
      break missingId;
    }

    id = R.id.usage_label;
    View usageLabel = ViewBindings.findChildViewById(rootView, id);
    if (usageLabel == null) {
      break missingId;
    }

    id = R.id.usage;
    TextView usage = ViewBindings.findChildViewById(rootView, id);
    if (usage == null) {
      break missingId;
    }

    id = R.id.execution_date_label;
    View executionDateLabel = ViewBindings.findChildViewById(rootView, id);
    if (executionDateLabel == null) {
      break missingId;
    }

    id = R.id.execution_date;
    TextView executionDate = ViewBindings.findChildViewById(rootView, id);
    if (executionDate == null) {
      break missingId;
    }

    id = R.id.period_details_view;
    View periodDetailsView = ViewBindings.findChildViewById(rootView, id);
    if (periodDetailsView == null) {
      break missingId;
    }

    id = R.id.period_frequency;
    TextView periodFrequency = ViewBindings.findChildViewById(rootView, id);
    if (periodFrequency == null) {
      break missingId;
    }

    id = R.id.period_execution_day;
    TextView periodExecutionDay = ViewBindings.findChildViewById(rootView, id);
    if (periodExecutionDay == null) {
      break missingId;
    }

    id = R.id.period_start_date;
    TextView periodStartDate = ViewBindings.findChildViewById(rootView, id);
    if (periodStartDate == null) {
      break missingId;
    }

    id = R.id.period_end_date;
    TextView periodEndDate = ViewBindings.findChildViewById(rootView, id);
    if (periodEndDate == null) {
      break missingId;
    }

    id = R.id.transaction_fee;
    View transactionFee = ViewBindings.findChildViewById(rootView, id);
    if (transactionFee == null) {
      break missingId;
    }

    id = R.id.fee_regulations_label;
    View feeRegulationsLabel = ViewBindings.findChildViewById(rootView, id);
    if (feeRegulationsLabel == null) {
      break missingId;
    }

    id = R.id.fee_regulations;
    TextView feeRegulations = ViewBindings.findChildViewById(rootView, id);
    if (feeRegulations == null) {
      break missingId;
    }

    id = R.id.fee_regulations_description;
    TextView feeRegulationsDescription = ViewBindings.findChildViewById(rootView, id);
    if (feeRegulationsDescription == null) {
      break missingId;
    }

    // Same two steps as for debit_account_view: find the included root, check it, then bind it
    // with its own binding class.
    id = R.id.booking_info;
    View bookingInfo = ViewBindings.findChildViewById(rootView, id);
    if (bookingInfo == null) {
      break missingId;
    }
    // A missing child inside booking_info is handled by PaymentBookingInfoViewBinding.bind, not by
    // the label of this method.
    PaymentBookingInfoViewBinding binding_bookingInfo =
        PaymentBookingInfoViewBinding.bind(bookingInfo);

    id = R.id.info_title;
    TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
    if (infoTitle == null) {
      break missingId;
    }

    id = R.id.info_description;
    TextView infoDescription = ViewBindings.findChildViewById(rootView, id);
    if (infoDescription == null) {
      break missingId;
    }

    id = R.id.confirm_button;
    CCRelativeLayout confirmButton = ViewBindings.findChildViewById(rootView, id);
    if (confirmButton == null) {
      break missingId;
    }

      // The root is cast to ScrollView, which throws ClassCastException for a root of another
      // class; the two nested bindings are passed where the other arguments are views.
      return new PaymentInformationFragmentBinding((ScrollView) rootView, contentView,
          layoutAccountInfo, pisAccountsHeadline, pisAccountsField, binding_debitAccountView,
          showMoreButton, tppName, transactionTitle, transactionTypeInfo, amount,
          amountDescription, targetAccountOwner, targetAccountNo, targetBankName, targetBic,
          usageLabel, usage, executionDateLabel, executionDate, periodDetailsView, periodFrequency,
          periodExecutionDay, periodStartDate, periodEndDate, transactionFee, feeRegulationsLabel,
          feeRegulations, feeRegulationsDescription, binding_bookingInfo, infoTitle,
          infoDescription, confirmButton);
    }
    // Reached only after a break, so id is the lookup that failed; getResourceName gives its name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
