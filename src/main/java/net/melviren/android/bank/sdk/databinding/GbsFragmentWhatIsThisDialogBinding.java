/*
 * Binds the what is this dialog layout, whose LinearLayout root must contain one ListView with id
 * gbs_digital_invoice_what_is_this_dialog_responses. inflate parses
 * R.layout.gbs_fragment_what_is_this_dialog and hands the root to bind, which stores the list and
 * the root or throws a NullPointerException carrying the missing id's resource name.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.melviren.android.bank.sdk.R;

public final class GbsFragmentWhatIsThisDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView gbsDigitalInvoiceWhatIsThisDialogResponses;

  private GbsFragmentWhatIsThisDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView gbsDigitalInvoiceWhatIsThisDialogResponses) {
    this.rootView = rootView;
    this.gbsDigitalInvoiceWhatIsThisDialogResponses = gbsDigitalInvoiceWhatIsThisDialogResponses;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout attributes are ignored and the returned root is not
   * attached anywhere.
   */
  @NonNull
  public static GbsFragmentWhatIsThisDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false and then calling addView means the parent is used for layout
   * parameters either way; attachToParent true requires a non-null parent.
   */
  @NonNull
  public static GbsFragmentWhatIsThisDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gbs_fragment_what_is_this_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsFragmentWhatIsThisDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view when it is missing.
    int id;
    // Only one view is required, so on break id is always
    // gbs_digital_invoice_what_is_this_dialog_responses. The cast to LinearLayout happens after
    // that lookup, so a root of another type fails with ClassCastException only when the list
    // exists.
    missingId: {
      id = R.id.gbs_digital_invoice_what_is_this_dialog_responses;
      ListView gbsDigitalInvoiceWhatIsThisDialogResponses = ViewBindings.findChildViewById(rootView, id);
      if (gbsDigitalInvoiceWhatIsThisDialogResponses == null) {
        break missingId;
      }

      return new GbsFragmentWhatIsThisDialogBinding((LinearLayout) rootView,
          gbsDigitalInvoiceWhatIsThisDialogResponses);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
