/*
 * Binds the contact-information form: a button, phone and email cells, and an included info view
 * wrapped in its own binding. inflate creates the tree and passes its root to bind. bind looks up
 * each child by id in a fixed order, turns the included view into an InfoViewLeftIconBinding, and
 * then calls the private constructor. A missing child stops bind with a NullPointerException
 * naming its resource.
 */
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

public final class OpenProductContactInformationFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CBButton button;

  @NonNull
  public final FormCell pdPhoneCell;

  @NonNull
  public final FormCell pdEmailCell;

  /**
   * Holds the binding built from the included view, not the included view itself.
   */
  @NonNull
  public final InfoViewLeftIconBinding infoView;

  private OpenProductContactInformationFragmentBinding(@NonNull ScrollView rootView,
      @NonNull CBButton button, @NonNull FormCell pdPhoneCell, @NonNull FormCell pdEmailCell,
      @NonNull InfoViewLeftIconBinding infoView) {
    this.rootView = rootView;
    this.button = button;
    this.pdPhoneCell = pdPhoneCell;
    this.pdEmailCell = pdEmailCell;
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
    // The parent is used only for layout params here. Attaching happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.open_product_contact_information_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductContactInformationFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductContactInformationFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its resource name.
    int id;
    missingId: {
      // The included info view is looked up first, so if it and other views are missing, the
      // exception names it.
      id = R.id.e0;
      View infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }
      // The nested binding is built before the button and cells are looked up.
      InfoViewLeftIconBinding binding_infoView = InfoViewLeftIconBinding.bind(infoView);

      id = R.id.F0;
      CBButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.G0;
      FormCell pdEmailCell = ViewBindings.findChildViewById(rootView, id);
      if (pdEmailCell == null) {
        break missingId;
      }

      id = R.id.K0;
      FormCell pdPhoneCell = ViewBindings.findChildViewById(rootView, id);
      if (pdPhoneCell == null) {
        break missingId;
      }

      // Constructor order is button, phone, email, info view, unlike the lookup order, which puts
      // the info view first.
      return new OpenProductContactInformationFragmentBinding((ScrollView) rootView, button,
          pdPhoneCell, pdEmailCell, binding_infoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
