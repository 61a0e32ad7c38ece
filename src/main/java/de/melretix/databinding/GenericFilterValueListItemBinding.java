/*
 * Holds typed references to a switch and its label under the root ConstraintLayout of the
 * generic_filter_value_list_item layout. Both inflate overloads delegate to bind. bind resolves
 * the two views by id in order and either constructs the binding or throws a NullPointerException
 * naming the missing id.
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
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.EnhancedSwitchCompat;

public final class GenericFilterValueListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An EnhancedSwitchCompat resolved from id switchView.
   */
  @NonNull
  public final EnhancedSwitchCompat switchView;

  @NonNull
  public final CCTextView labelView;

  private GenericFilterValueListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedSwitchCompat switchView, @NonNull CCTextView labelView) {
    this.rootView = rootView;
    this.switchView = switchView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericFilterValueListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; attaching happens below when requested.
    View root = inflater.inflate(R.layout.generic_filter_value_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise addView is called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericFilterValueListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericFilterValueListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.switchView;
      EnhancedSwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.label_view;
      CCTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // Reached only when both views were found; the root cast throws ClassCastException for a
      // non-ConstraintLayout root.
      return new GenericFilterValueListItemBinding((ConstraintLayout) rootView, switchView,
          labelView);
    }
    // Example: if switchView is missing, id is R.id.switchView here, label_view is never searched,
    // and the message ends with a name of the form package:id/switchView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
