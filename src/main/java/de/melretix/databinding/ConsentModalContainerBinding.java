/*
 * Binds a modal container with a ConstraintLayout root, a FrameLayout content area and an included
 * header that is wrapped in its own ModalHeaderBinding. inflate produces the tree and bind
 * resolves the two children in order, throwing on the first one missing. The header lookup uses
 * the same id literal as the header in ConsentInfoModalFragmentBinding, while the frame uses a
 * different one.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.databinding.ModalHeaderBinding;

public final class ConsentModalContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Nested binding built from the include's root view; its fields give access to the header's
   * inner views.
   */
  @NonNull
  public final ModalHeaderBinding header;

  private ConsentModalContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull ModalHeaderBinding header) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentModalContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so a parent can supply layout parameters, then attaches through
    // addView only when requested; that branch needs a non-null parent.
    View root = inflater.inflate(2131558740, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentModalContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentModalContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Frame first, then header: if both are missing, id still holds the frame's value at the
      // break, so the frame is the one reported.
      id = 2131362984;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = 2131363719;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Only reached with a non-null header view, because the check above breaks out first.
      ModalHeaderBinding binding_header = ModalHeaderBinding.bind(header);

      // The cast requires the root to be a ConstraintLayout.
      return new ConsentModalContainerBinding((ConstraintLayout) rootView, contentFrame,
          binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
