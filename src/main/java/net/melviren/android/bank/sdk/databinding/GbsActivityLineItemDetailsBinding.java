/*
 * Binds the gbs_activity_line_item_details layout, whose root is a RelativeLayout, to typed
 * references so callers get its single FragmentContainerView without searching for it themselves.
 * Both inflate paths build the view tree and pass its root to bind, and bind also accepts a root
 * inflated elsewhere. bind returns an instance only after the container is found, so a held
 * instance never has a null container. The root and container are final and fixed at construction.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.melviren.android.bank.sdk.R;

public final class GbsActivityLineItemDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentLineItemDetails;

  private GbsActivityLineItemDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView fragmentLineItemDetails) {
    this.rootView = rootView;
    this.fragmentLineItemDetails = fragmentLineItemDetails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GbsActivityLineItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached, and the caller must add it to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GbsActivityLineItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root for bind;
    // attaching happens separately just below.
    View root = inflater.inflate(R.layout.gbs_activity_line_item_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsActivityLineItemDetailsBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and throws with its resource name.
    int id;
    missingId: {
      id = R.id.fragment_line_item_details;
      FragmentContainerView fragmentLineItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLineItemDetails == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the supplied root is not a RelativeLayout.
      return new GbsActivityLineItemDetailsBinding((RelativeLayout) rootView,
          fragmentLineItemDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
