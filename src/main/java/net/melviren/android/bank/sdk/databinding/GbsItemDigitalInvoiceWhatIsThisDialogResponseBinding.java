/*
 * Wraps the gbs_item_digital_invoice_what_is_this_dialog_response layout, whose root is itself a
 * TextView. The text field and the root are the same object. bind does no child lookups; it only
 * checks for null and casts the root, so a root that is not a TextView fails with
 * ClassCastException.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melviren.android.bank.sdk.R;

public final class GbsItemDigitalInvoiceWhatIsThisDialogResponseBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private GbsItemDigitalInvoiceWhatIsThisDialogResponseBinding(@NonNull TextView rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GbsItemDigitalInvoiceWhatIsThisDialogResponseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GbsItemDigitalInvoiceWhatIsThisDialogResponseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds to the parent separately, so bind gets the TextView and
    // not the parent.
    View root = inflater.inflate(R.layout.gbs_item_digital_invoice_what_is_this_dialog_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsItemDigitalInvoiceWhatIsThisDialogResponseBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at runtime, so a null argument is rejected here with
    // the message "rootView" before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root is the whole lookup, so text and getRoot return one view.
    TextView text = (TextView) rootView;

    return new GbsItemDigitalInvoiceWhatIsThisDialogResponseBinding((TextView) rootView, text);
  }
}
