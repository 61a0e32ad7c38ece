/*
 * Gives typed access to an icon and a message text inside a LinearLayout root, so callers don't
 * need their own lookups. Both inflate overloads create the layout and pass its root to bind. bind
 * finds the two children once and then either builds the holder or throws, naming the first child
 * it could not find.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class OrderConfirmationHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CCTextView messageText;

  private OrderConfirmationHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull CCTextView messageText) {
    this.rootView = rootView;
    this.icon = icon;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderConfirmationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderConfirmationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the parent only supplies layout parameters and
    // attaching happens below; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.order_confirmation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderConfirmationHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131363898;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      // The icon is checked before the message text, so when both are absent the exception names
      // the icon's id.
      if (icon == null) {
        break missingId;
      }

      id = 2131363900;
      CCTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new OrderConfirmationHeaderBinding((LinearLayout) rootView, icon, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
