/*
 * Binds a modal layout with a LinearLayout root, a FrameLayout content slot and an included
 * header. bind finds the frame, then finds the header's root view and wraps it in a
 * ModalHeaderBinding. The header is therefore exposed as its own binding rather than as a plain
 * View.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.databinding.ModalHeaderBinding;

public final class ConsentInfoModalFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ModalHeaderBinding header;

  private ConsentInfoModalFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull ModalHeaderBinding header) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentInfoModalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only shapes the root's layout parameters; addView attaches it only
    // if attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(2131558739, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentInfoModalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentInfoModalFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131363718;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = 2131363719;
      // The include's root is first found as a plain View, so a missing header is reported here
      // with this class's message.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a non-null view.
      ModalHeaderBinding binding_header = ModalHeaderBinding.bind(header);

      // The cast requires the root to be a LinearLayout.
      return new ConsentInfoModalFragmentBinding((LinearLayout) rootView, contentFrame,
          binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
