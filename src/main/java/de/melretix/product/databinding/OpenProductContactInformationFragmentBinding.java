package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.databinding.InfoViewLeftIconBinding;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.FormCell;
import de.melretix.product.R;

/**
 * Binding for the contact information screen: two form cells, a button and an included info view,
 * under a ScrollView root.
 */
public final class OpenProductContactInformationFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CBButton button;

  @NonNull
  public final FormCell secondCell;

  @NonNull
  public final FormCell firstCell;

  @NonNull
  public final InfoViewLeftIconBinding infoView;

  /**
   * firstCell and secondCell share a type and come in swapped order here, so mixing them up still
   * compiles.
   */
  private OpenProductContactInformationFragmentBinding(@NonNull ScrollView rootView,
      @NonNull CBButton button, @NonNull FormCell secondCell, @NonNull FormCell firstCell,
      @NonNull InfoViewLeftIconBinding infoView) {
    this.rootView = rootView;
    this.button = button;
    this.secondCell = secondCell;
    this.firstCell = firstCell;
    this.infoView = infoView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductContactInformationFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the new root instead of the parent; a true flag
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductContactInformationFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its resource name.
    int id;
    missingId: {
      id = R.id.e0;
      View infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }
      // The included info view is wrapped in its own binding before the other lookups run.
      InfoViewLeftIconBinding binding_infoView = InfoViewLeftIconBinding.bind(infoView);

      id = R.id.F0;
      CBButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.G0;
      FormCell firstCell = ViewBindings.findChildViewById(rootView, id);
      if (firstCell == null) {
        break missingId;
      }

      id = R.id.K0;
      FormCell secondCell = ViewBindings.findChildViewById(rootView, id);
      if (secondCell == null) {
        break missingId;
      }

      // The layout root must be a ScrollView, or the cast throws.
      return new OpenProductContactInformationFragmentBinding((ScrollView) rootView, button,
          secondCell, firstCell, binding_infoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
