/*
 * Typed holder for the three TextViews of the payment_debit_account_view layout, whose root must
 * be a LinearLayout. Either inflate creates the layout and hands its root to bind. bind looks each
 * view up by id and fails with a NullPointerException naming the first id it cannot find.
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

public final class PaymentDebitAccountViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountOwner;

  @NonNull
  public final TextView accountType;

  @NonNull
  public final TextView accountNo;

  private PaymentDebitAccountViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountOwner, @NonNull TextView accountType, @NonNull TextView accountNo) {
    this.rootView = rootView;
    this.accountOwner = accountOwner;
    this.accountType = accountType;
    this.accountNo = accountNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDebitAccountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentDebitAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater never attaches the view itself; parent,
    // when given, still supplies the layout parameters of the root.
    View root = inflater.inflate(R.layout.payment_debit_account_view, parent, false);
    // Attaching is done by hand here, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDebitAccountViewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sits in this labelled block; a missing view leaves it with a break while id
    // still holds the failed lookup, so the lines after the block can name that view.
    missingId: {
    id = R.id.account_owner;
    TextView accountOwner = ViewBindings.findChildViewById(rootView, id);
    if (accountOwner == null) {
      break missingId;
    }

    id = R.id.account_type;
    TextView accountType = ViewBindings.findChildViewById(rootView, id);
    if (accountType == null) {
      break missingId;
    }

    id = R.id.account_no;
    TextView accountNo = ViewBindings.findChildViewById(rootView, id);
    if (accountNo == null) {
      break missingId;
    }

      // Casting the root to LinearLayout throws ClassCastException when bind is given a root of
      // another class.
      return new PaymentDebitAccountViewBinding((LinearLayout) rootView, accountOwner, accountType,
          accountNo);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
