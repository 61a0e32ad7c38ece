/*
 * Binds the info_view_left_icon layout, a ConstraintLayout root with an ImageView and a
 * CCTextView, to typed fields. inflate builds the tree and passes it to bind. bind looks the two
 * views up by id and throws with the resource name of the first id it cannot find.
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

public final class InfoViewLeftIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final CCTextView infoText;

  private InfoViewLeftIconBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView infoIcon,
      @NonNull CCTextView infoText) {
    this.rootView = rootView;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoViewLeftIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached, and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoViewLeftIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding the view to it is decided by attachToParent.
    View root = inflater.inflate(R.layout.info_view_left_icon, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoViewLeftIconBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by its resource name.
    int id;
    // This binding uses R.id.W and R.id.X with the same view types as InfoViewBinding, so a
    // missing view is reported under the same names here.
    missingId: {
      id = R.id.W;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.X;
      CCTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new InfoViewLeftIconBinding((ConstraintLayout) rootView, infoIcon, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
