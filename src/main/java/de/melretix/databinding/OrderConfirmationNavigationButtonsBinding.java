package de.melretix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;

/**
 * Binds three required text buttons under a LinearLayout root. bind fails on the first one
 * missing, checking button1, then button2, then button3.
 */
public final class OrderConfirmationNavigationButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CCTextView button1;

  @NonNull
  public final CCTextView button2;

  @NonNull
  public final CCTextView button3;

  private OrderConfirmationNavigationButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull CCTextView button1, @NonNull CCTextView button2, @NonNull CCTextView button3) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderConfirmationNavigationButtonsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups stop at the first null, so only one missing button is reported per call, even when
    // several are absent.
    missingId: {
      id = 2131364402;
      CCTextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = 2131364404;
      CCTextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = 2131364405;
      CCTextView button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      // The root is cast only once all three buttons are found.
      return new OrderConfirmationNavigationButtonsBinding((LinearLayout) rootView, button1,
          button2, button3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
