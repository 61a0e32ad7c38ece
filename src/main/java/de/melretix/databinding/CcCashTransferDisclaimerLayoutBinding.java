/*
 * Binds the cc_cash_transfer_disclaimer_layout: a LinearLayout root with a title text, a message
 * text, a terms CheckBox and a continue Button. inflate creates the view tree and hands it to
 * bind. bind fetches the four children in order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. The fields are final, so one binding
 * stays tied to the views of the root it was built from.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class CcCashTransferDisclaimerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final CheckBox termsCheckBox;

  @NonNull
  public final Button continueButton;

  private CcCashTransferDisclaimerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull TextView messageText, @NonNull CheckBox termsCheckBox,
      @NonNull Button continueButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.termsCheckBox = termsCheckBox;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcCashTransferDisclaimerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcCashTransferDisclaimerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and the root is added afterwards. This keeps bind
    // working on the layout's own root rather than on the parent, which inflating with attach true
    // would return.
    View root = inflater.inflate(R.layout.cc_cash_transfer_disclaimer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcCashTransferDisclaimerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.titleText;
    TextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      break missingId;
    }

    id = R.id.messageText;
    TextView messageText = ViewBindings.findChildViewById(rootView, id);
    if (messageText == null) {
      break missingId;
    }

    id = R.id.terms_check_box;
    // The terms box is typed CheckBox. A view of another class under this id makes the assignment
    // throw ClassCastException rather than break out to the missing-id error.
    CheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
    if (termsCheckBox == null) {
      break missingId;
    }

    id = R.id.continue_button;
    Button continueButton = ViewBindings.findChildViewById(rootView, id);
    if (continueButton == null) {
      break missingId;
    }

      return new CcCashTransferDisclaimerLayoutBinding((LinearLayout) rootView, titleText,
          messageText, termsCheckBox, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
