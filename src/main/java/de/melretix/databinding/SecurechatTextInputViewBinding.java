/*
 * Binds the securechat_text_input_view layout, exposing its root, the send icon and the text field
 * as typed fields. Both inflate overloads end in bind, which either returns a complete instance or
 * throws an exception naming the first id it could not find.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CBEditText;

public final class SecurechatTextInputViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind passes the one cast root for both fields.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView sendIcon;

  @NonNull
  public final CBEditText textInput;

  private SecurechatTextInputViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView sendIcon,
      @NonNull CBEditText textInput) {
    this.rootView = rootView;
    this.layout = layout;
    this.sendIcon = sendIcon;
    this.textInput = textInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurechatTextInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurechatTextInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. With attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.securechat_text_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatTextInputViewBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    missingId: {
      // The root itself is exposed as layout, so it needs no lookup. A root that is not a
      // ConstraintLayout fails with a ClassCastException before any id is checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Field names differ from the ids: sendIcon is found under R.id.inputImageView and textInput
      // under R.id.editText.
      id = R.id.inputImageView;
      ImageView sendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) {
        break missingId;
      }

      id = R.id.editText;
      CBEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      return new SecurechatTextInputViewBinding((ConstraintLayout) rootView, layout, sendIcon,
          textInput);
    }
    // Reached only through a break, and id then holds the id of whichever of the two views was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
