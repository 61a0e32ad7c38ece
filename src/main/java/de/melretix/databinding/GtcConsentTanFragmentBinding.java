/*
 * Binds a layout with a ConstraintLayout root that must hold a single TanInputLayout, exposed as
 * tanInput. inflate creates the tree and routes it through bind, so a layout without that view
 * never yields an instance.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.cbauthenticationui.sca.TanInputLayout;

public final class GtcConsentTanFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TanInputLayout tanInput;

  private GtcConsentTanFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TanInputLayout tanInput) {
    this.rootView = rootView;
    this.tanInput = tanInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GtcConsentTanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true, which
    // then requires parent to be non-null.
    View root = inflater.inflate(2131558861, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GtcConsentTanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GtcConsentTanFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131364604;
      TanInputLayout tanInput = ViewBindings.findChildViewById(rootView, id);
      if (tanInput == null) {
        break missingId;
      }

      return new GtcConsentTanFragmentBinding((ConstraintLayout) rootView, tanInput);
    }
    // Reached only on a break. The message carries the resource name of the id that failed, looked
    // up through the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
