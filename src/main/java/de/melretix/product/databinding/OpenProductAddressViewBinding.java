package de.melretix.product.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.FormCell;
import de.melretix.product.R;

/**
 * Binding for four form cells under a LinearLayout root; all four are required.
 */
public final class OpenProductAddressViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormCell firstCell;

  @NonNull
  public final FormCell thirdCell;

  @NonNull
  public final FormCell fourthCell;

  @NonNull
  public final FormCell secondCell;

  /**
   * Argument order is first, third, fourth, second; all are FormCell, so swapped arguments compile
   * and bind the wrong cell.
   */
  private OpenProductAddressViewBinding(@NonNull LinearLayout rootView,
      @NonNull FormCell firstCell, @NonNull FormCell thirdCell, @NonNull FormCell fourthCell,
      @NonNull FormCell secondCell) {
    this.rootView = rootView;
    this.firstCell = firstCell;
    this.thirdCell = thirdCell;
    this.fourthCell = fourthCell;
    this.secondCell = secondCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductAddressViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its resource name.
    int id;
    missingId: {
      id = R.id.A1;
      FormCell firstCell = ViewBindings.findChildViewById(rootView, id);
      if (firstCell == null) {
        break missingId;
      }

      id = R.id.C1;
      FormCell secondCell = ViewBindings.findChildViewById(rootView, id);
      if (secondCell == null) {
        break missingId;
      }

      id = R.id.E1;
      FormCell thirdCell = ViewBindings.findChildViewById(rootView, id);
      if (thirdCell == null) {
        break missingId;
      }

      id = R.id.F1;
      FormCell fourthCell = ViewBindings.findChildViewById(rootView, id);
      if (fourthCell == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws.
      return new OpenProductAddressViewBinding((LinearLayout) rootView, firstCell, thirdCell,
          fourthCell, secondCell);
    }
    // id still names the lookup that failed, so the message reports the first missing cell.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
