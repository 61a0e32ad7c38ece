/*
 * Gives typed access to three text buttons held in a LinearLayout root. Whichever way the layout
 * is obtained, bind looks the buttons up in a fixed order: search, order info, finance. The id
 * variable is reassigned before each lookup, so the failure path below the labeled block turns the
 * id it still holds into a resource name for the exception.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class OrderConfirmationNavigationButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CCTextView searchButton;

  @NonNull
  public final CCTextView orderInfoButton;

  @NonNull
  public final CCTextView financeButton;

  private OrderConfirmationNavigationButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull CCTextView searchButton, @NonNull CCTextView orderInfoButton, @NonNull CCTextView financeButton) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.orderInfoButton = orderInfoButton;
    this.financeButton = financeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderConfirmationNavigationButtonsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root carries no layout parameters
    // from a container until some caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderConfirmationNavigationButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView separately gives the same end state
    // as letting the inflater attach, and the root passed to bind is always the inflated view
    // itself.
    View root = inflater.inflate(R.layout.order_confirmation_navigation_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderConfirmationNavigationButtonsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131364402;
      CCTextView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = 2131364404;
      CCTextView orderInfoButton = ViewBindings.findChildViewById(rootView, id);
      // If this lookup fails, the break leaves the block before financeButton is searched for, and
      // the message names the order info button's id rather than a later one.
      if (orderInfoButton == null) {
        break missingId;
      }

      id = 2131364405;
      CCTextView financeButton = ViewBindings.findChildViewById(rootView, id);
      if (financeButton == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all three buttons are found, so a missing
      // button is reported even when the root has another type.
      return new OrderConfirmationNavigationButtonsBinding((LinearLayout) rootView, searchButton,
          orderInfoButton, financeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
