/*
 * Binds the payment booking info layout to typed fields: a LinearLayout root with a title TextView
 * and a CCHtmlTextView description. Both inflate variants end in bind, which does the lookups.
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

import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;
import de.melretix.tpp.R;

public final class PaymentBookingInfoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final CCHtmlTextView description;

  private PaymentBookingInfoViewBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull CCHtmlTextView description) {
    this.rootView = rootView;
    this.title = title;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentBookingInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentBookingInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand, so the binding always wraps the layout's own
    // root; attaching with a null parent throws here.
    View root = inflater.inflate(R.layout.payment_booking_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentBookingInfoViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first view not found; id then holds that view's id, whose
    // resource name goes into the NullPointerException. With both views found the binding returns
    // from inside the block.
    missingId: {
    id = R.id.title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      break missingId;
    }

    id = R.id.description;
    CCHtmlTextView description = ViewBindings.findChildViewById(rootView, id);
    if (description == null) {
      break missingId;
    }

      // The cast assumes the layout's root is a LinearLayout.
      return new PaymentBookingInfoViewBinding((LinearLayout) rootView, title, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
