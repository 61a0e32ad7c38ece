/*
 * Typed holder for the tpp_confirmation_fragment layout: an image and two text views under a
 * LinearLayout root. inflate creates the layout and hands it to bind. bind returns the filled
 * holder or throws a NullPointerException naming the first view it does not find.
 */
package de.melretix.tpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.tpp.R;

public final class TppConfirmationFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only ImageView among the bindings here; a view of another class under confirmation_image
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final ImageView confirmationImage;

  @NonNull
  public final TextView confirmationMessage;

  @NonNull
  public final TextView confirmationHint;

  private TppConfirmationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView confirmationImage, @NonNull TextView confirmationMessage,
      @NonNull TextView confirmationHint) {
    this.rootView = rootView;
    this.confirmationImage = confirmationImage;
    this.confirmationMessage = confirmationMessage;
    this.confirmationHint = confirmationHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TppConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TppConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; when attachToParent is true the root is added to parent
    // below, which then must be non-null.
    View root = inflater.inflate(R.layout.tpp_confirmation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TppConfirmationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view ends the block with break, and id keeps the failed value for the message.
    missingId: {
    id = R.id.confirmation_image;
    ImageView confirmationImage = ViewBindings.findChildViewById(rootView, id);
    if (confirmationImage == null) {
      break missingId;
    }

    id = R.id.confirmation_message;
    TextView confirmationMessage = ViewBindings.findChildViewById(rootView, id);
    if (confirmationMessage == null) {
      break missingId;
    }

    id = R.id.confirmation_hint;
    TextView confirmationHint = ViewBindings.findChildViewById(rootView, id);
    if (confirmationHint == null) {
      break missingId;
    }

      // The root passed to bind must be a LinearLayout, otherwise this cast throws
      // ClassCastException.
      return new TppConfirmationFragmentBinding((LinearLayout) rootView, confirmationImage,
          confirmationMessage, confirmationHint);
    }
    // Reached only through a break; the message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
