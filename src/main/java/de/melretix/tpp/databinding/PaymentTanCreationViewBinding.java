/*
 * Typed holder for the six TextViews of the payment_tan_creation_view layout, whose root must be a
 * LinearLayout. The layout can be inflated on its own or, as in the overview fragment binding,
 * bound from an included layout through bind. bind checks the views in their declared order and
 * throws a NullPointerException naming the first one that is missing.
 */
package de.melretix.tpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.tpp.R;

public final class PaymentTanCreationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerAccountName;

  @NonNull
  public final TextView textViewNameInfo;

  @NonNull
  public final TextView headerAccountType;

  @NonNull
  public final TextView textViewAccountInfo;

  @NonNull
  public final TextView headerAccountNumber;

  @NonNull
  public final TextView textViewAmountInfo;

  /**
   * Private; the only caller is bind, which has checked each of the six views for null.
   */
  private PaymentTanCreationViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerAccountName, @NonNull TextView textViewNameInfo,
      @NonNull TextView headerAccountType, @NonNull TextView textViewAccountInfo,
      @NonNull TextView headerAccountNumber, @NonNull TextView textViewAmountInfo) {
    this.rootView = rootView;
    this.headerAccountName = headerAccountName;
    this.textViewNameInfo = textViewNameInfo;
    this.headerAccountType = headerAccountType;
    this.textViewAccountInfo = textViewAccountInfo;
    this.headerAccountNumber = headerAccountNumber;
    this.textViewAmountInfo = textViewAmountInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentTanCreationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentTanCreationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, since the third argument is always false; attaching
    // happens below when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.payment_tan_creation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentTanCreationViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block with break while id still holds its value, so the
    // exception after the block names the missing view.
    missingId: {
    // Searched among the descendants of rootView, not rootView itself; a nested binding gets the
    // included view as its root, so only that subtree is searched.
    id = R.id.header_account_name;
    TextView headerAccountName = ViewBindings.findChildViewById(rootView, id);
    if (headerAccountName == null) {
      break missingId;
    }

    id = R.id.text_view_name_info;
    TextView textViewNameInfo = ViewBindings.findChildViewById(rootView, id);
    if (textViewNameInfo == null) {
      break missingId;
    }

    id = R.id.header_account_type;
    TextView headerAccountType = ViewBindings.findChildViewById(rootView, id);
    if (headerAccountType == null) {
      break missingId;
    }

    id = R.id.text_view_account_info;
    TextView textViewAccountInfo = ViewBindings.findChildViewById(rootView, id);
    if (textViewAccountInfo == null) {
      break missingId;
    }

    id = R.id.header_account_number;
    TextView headerAccountNumber = ViewBindings.findChildViewById(rootView, id);
    if (headerAccountNumber == null) {
      break missingId;
    }

    id = R.id.text_view_amount_info;
    TextView textViewAmountInfo = ViewBindings.findChildViewById(rootView, id);
    if (textViewAmountInfo == null) {
      break missingId;
    }

      // The LinearLayout cast throws ClassCastException when the root is of another class.
      return new PaymentTanCreationViewBinding((LinearLayout) rootView, headerAccountName,
          textViewNameInfo, headerAccountType, textViewAccountInfo, headerAccountNumber,
          textViewAmountInfo);
    }
    // Only a break reaches here; id is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
