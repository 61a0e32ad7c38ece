/*
 * Binds the gbs_fragment_digital_invoice layout, a ConstraintLayout root holding one RecyclerView,
 * to typed references. The inflate methods create the tree and pass its root to bind, while bind
 * on its own wraps a root that already exists. An instance exists only after the RecyclerView is
 * found, so lineItems is never null on a returned binding; both references are final.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.melviren.android.bank.sdk.R;

public final class GbsFragmentDigitalInvoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView lineItems;

  private GbsFragmentDigitalInvoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView lineItems) {
    this.rootView = rootView;
    this.lineItems = lineItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GbsFragmentDigitalInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GbsFragmentDigitalInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the ConstraintLayout root;
    // attaching with attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.gbs_fragment_digital_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsFragmentDigitalInvoiceBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and throws with its resource name.
    int id;
    missingId: {
      id = R.id.line_items;
      RecyclerView lineItems = ViewBindings.findChildViewById(rootView, id);
      if (lineItems == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new GbsFragmentDigitalInvoiceBinding((ConstraintLayout) rootView, lineItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
