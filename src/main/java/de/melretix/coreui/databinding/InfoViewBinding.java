/*
 * Binds the info_view layout, a ConstraintLayout root holding an icon and a CCTextView, to typed
 * fields. inflate builds the view tree and hands it to bind. bind resolves both children by id and
 * builds the binding only when both are present; otherwise it throws with the missing id's
 * resource name.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class InfoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final CCTextView textView;

  private InfoViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView infoIcon,
      @NonNull CCTextView textView) {
    this.rootView = rootView;
    this.infoIcon = infoIcon;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root; it is
    // attached below only if asked.
    View root = inflater.inflate(R.layout.info_view, parent, false);
    // With attachToParent true, a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by its resource name.
    int id;
    // The lookup order decides which id is reported: the icon is checked first, so a layout
    // missing both views reports R.id.W.
    missingId: {
      id = R.id.W;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.X;
      CCTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new InfoViewBinding((ConstraintLayout) rootView, infoIcon, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
