/*
 * Binds the gbs_activity_digital_invoice layout, whose root is a FrameLayout, to typed references
 * so callers reach its one FragmentContainerView without their own lookups. Either inflate method
 * creates the view tree and ends in bind, or a caller passes an already inflated root to bind
 * directly. bind looks the container up by id and throws if it is absent, so every instance holds
 * a non-null root and container. Both references are final and set once in the private
 * constructor.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.melviren.android.bank.sdk.R;

public final class GbsActivityDigitalInvoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentDigitalInvoice;

  private GbsActivityDigitalInvoiceBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragmentDigitalInvoice) {
    this.rootView = rootView;
    this.fragmentDigitalInvoice = fragmentDigitalInvoice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GbsActivityDigitalInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GbsActivityDigitalInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of parent, which is
    // what bind expects; parent still supplies layout params. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.gbs_activity_digital_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsActivityDigitalInvoiceBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and throws with its resource name.
    int id;
    missingId: {
      id = R.id.fragment_digital_invoice;
      FragmentContainerView fragmentDigitalInvoice = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDigitalInvoice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind does not have a FrameLayout
      // at its root.
      return new GbsActivityDigitalInvoiceBinding((FrameLayout) rootView, fragmentDigitalInvoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
