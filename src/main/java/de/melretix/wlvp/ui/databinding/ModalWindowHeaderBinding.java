/*
 * Binds the modal_window_header layout: a ConstraintLayout root holding the closeButton and
 * backButton ImageViews and a CCTextView title. inflate creates the layout, optionally adds it to
 * a parent, and calls bind. bind finds the three children in order and either returns the binding
 * or throws with the resource name of the first child it could not find.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

public final class ModalWindowHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final CCTextView title;

  @NonNull
  public final ImageView backButton;

  private ModalWindowHeaderBinding(@NonNull ConstraintLayout root, @NonNull ImageView closeButton,
      @NonNull CCTextView title, @NonNull ImageView backButton) {
    this.root = root;
    this.closeButton = closeButton;
    this.title = title;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ModalWindowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalWindowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.modal_window_header, parent, false);
    // parent must be non-null when attachToParent is true, because the add uses it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalWindowHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id naming the missing view; for example, if only the
    // back button is absent, id holds R.id.backButton when the exception is built.
    missingId: {
      id = R.id.Z;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.K1;
      CCTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's ConstraintLayout root.
      return new ModalWindowHeaderBinding((ConstraintLayout) rootView, closeButton, title,
      backButton);
    }
    // Resolves the id to its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
