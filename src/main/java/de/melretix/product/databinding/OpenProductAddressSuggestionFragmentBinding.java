/*
 * Holds typed references to the views of the address-suggestion screen layout, so callers reach
 * them as fields instead of repeating lookups. Either inflate overload builds the tree from the
 * layout resource and passes its root to bind; bind can also be called directly on a tree inflated
 * elsewhere. bind finds every required child by id, turns the three included sub-layouts into
 * their own binding objects, and only then calls the private constructor. A missing view stops
 * construction with a NullPointerException that names the resource, so a partly filled instance is
 * never returned.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.product.R;

/**
 * Instances come only from bind because the constructor is private, and all fields are final, so
 * one instance stays tied to one view tree.
 */
public final class OpenProductAddressSuggestionFragmentBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout, so a layout whose root is another type fails
   * with ClassCastException, and that happens after the child lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CBButton confirmButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CCTextView errorText;

  @NonNull
  public final RecyclerView previousAddressList;

  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final CCTextView hintText;

  @NonNull
  public final CCTextView infoText;

  @NonNull
  public final CCTextView headerText;

  /**
   * Stores the result of AddressSuggestionListItemBinding.bind on the included view found in bind,
   * not the included view itself.
   */
  @NonNull
  public final AddressSuggestionListItemBinding alternateAddressError;

  /**
   * Built the same way as alternateAddressError, but from a second included view with its own id.
   */
  @NonNull
  public final AddressSuggestionListItemBinding alternatePreviousAddressError;

  /**
   * Holds the result of HeaderWithBackCloseButtonsBinding.bind on the included header view found
   * in bind.
   */
  @NonNull
  public final HeaderWithBackCloseButtonsBinding layoutHeader;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ProgressBar addressProgressBar;

  /**
   * Kept as a plain View, as are the two previous-address fields below, so a caller that needs a
   * narrower type must cast.
   */
  @NonNull
  public final View addressDescription;

  @NonNull
  public final View previousAddressDescription;

  @NonNull
  public final View previousAddressHeadline;

  /**
   * Only stores references, because every lookup and null check has already happened in bind.
   */
  private OpenProductAddressSuggestionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CBButton confirmButton, @NonNull ConstraintLayout contentLayout,
      @NonNull CCTextView errorText, @NonNull RecyclerView previousAddressList,
      @NonNull RecyclerView addressList, @NonNull CCTextView hintText,
      @NonNull CCTextView infoText,
      @NonNull CCTextView headerText, @NonNull AddressSuggestionListItemBinding alternateAddressError,
      @NonNull AddressSuggestionListItemBinding alternatePreviousAddressError,
      @NonNull HeaderWithBackCloseButtonsBinding layoutHeader,
      @NonNull ConstraintLayout bottomLayout, @NonNull ProgressBar addressProgressBar,
      @NonNull View addressDescription, @NonNull View previousAddressDescription,
      @NonNull View previousAddressHeadline) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.errorText = errorText;
    this.previousAddressList = previousAddressList;
    this.addressList = addressList;
    this.hintText = hintText;
    this.infoText = infoText;
    this.headerText = headerText;
    this.alternateAddressError = alternateAddressError;
    this.alternatePreviousAddressError = alternatePreviousAddressError;
    this.layoutHeader = layoutHeader;
    this.bottomLayout = bottomLayout;
    this.addressProgressBar = addressProgressBar;
    this.addressDescription = addressDescription;
    this.previousAddressDescription = previousAddressDescription;
    this.previousAddressHeadline = previousAddressHeadline;
  }

  /**
   * Returns the exact view passed to bind, so adding it to a parent places the whole bound tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent goes to the inflater with attach set to false, so the root gets layout params that
   * fit that parent, and any attaching happens afterwards through addView. When attachToParent is
   * true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static OpenProductAddressSuggestionFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.open_product_address_suggestion_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run on the new root whether or not it was attached.
    return bind(root);
  }

  /**
   * Passes no parent, so the inflater has nothing to build layout params from and the root's
   * layout attributes in the file are not applied at inflation.
   */
  @NonNull
  public static OpenProductAddressSuggestionFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Lookups run in a fixed order and stop at the first missing view. When several are absent, the
   * exception names whichever comes first here, for example R.id.a before R.id.b.
   */
  @NonNull
  public static OpenProductAddressSuggestionFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id of the view
      // that was not found.
      id = R.id.a;
      CCTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.b;
      RecyclerView addressList = ViewBindings.findChildViewById(rootView, id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.c;
      ProgressBar addressProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (addressProgressBar == null) {
        break missingId;
      }

      id = R.id.d;
      View alternateAddressError = ViewBindings.findChildViewById(rootView, id);
      if (alternateAddressError == null) {
        break missingId;
      }
      // Each nested binding is built right after its view is found, so it exists before the
      // remaining lookups run.
      AddressSuggestionListItemBinding binding_firstItem = AddressSuggestionListItemBinding.bind(alternateAddressError);

      id = R.id.e;
      View alternatePreviousAddressError = ViewBindings.findChildViewById(rootView, id);
      if (alternatePreviousAddressError == null) {
        break missingId;
      }
      AddressSuggestionListItemBinding binding_secondItem = AddressSuggestionListItemBinding.bind(alternatePreviousAddressError);

      id = R.id.F;
      CBButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.M;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.N;
      CCTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.n0;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      HeaderWithBackCloseButtonsBinding binding_header = HeaderWithBackCloseButtonsBinding.bind(layoutHeader);

      id = R.id.V0;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.X0;
      CCTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.Y0;
      CCTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.Z0;
      RecyclerView previousAddressList = ViewBindings.findChildViewById(rootView, id);
      if (previousAddressList == null) {
        break missingId;
      }

      id = R.id.address_description;
      View addressDescription = ViewBindings.findChildViewById(rootView, id);
      if (addressDescription == null) {
        break missingId;
      }

      id = R.id.previous_address_description;
      View previousAddressDescription = ViewBindings.findChildViewById(rootView, id);
      if (previousAddressDescription == null) {
        break missingId;
      }

      id = R.id.previous_address_headline;
      View previousAddressHeadline = ViewBindings.findChildViewById(rootView, id);
      if (previousAddressHeadline == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The arguments follow the constructor order,
      // not the lookup order.
      return new OpenProductAddressSuggestionFragmentBinding((LinearLayout) rootView, confirmButton,
          contentLayout, errorText, previousAddressList, addressList, hintText, infoText,
          headerText, binding_firstItem, binding_secondItem, binding_header, bottomLayout,
          addressProgressBar, addressDescription, previousAddressDescription,
          previousAddressHeadline);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate get either a binding
    // with every looked-up view present or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
