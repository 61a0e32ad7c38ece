/*
 * Binds the input_layout_with_dropdown layout, whose content is inflated directly into a parent
 * supplied by the caller. Because of this, the binding's root is that parent rather than a new
 * view. inflate needs the parent, adds the layout's children to it, and then runs bind on the
 * parent. bind resolves six children by id in a fixed order and throws, naming the first id it
 * cannot find. getRoot returns a plain View, whatever type the caller passed as the parent.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CBEditText;
import de.melretix.coreui.widgets.CCTextView;

public final class InputLayoutWithDropdownBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final CBEditText editTextAmount;

  @NonNull
  public final ImageView dropdownIcon;

  @NonNull
  public final CCTextView label;

  @NonNull
  public final View imageViewClear;

  @NonNull
  public final TextView textViewCurrency;

  private InputLayoutWithDropdownBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull CBEditText editTextAmount, @NonNull ImageView dropdownIcon, @NonNull CCTextView label,
      @NonNull View imageViewClear, @NonNull TextView textViewCurrency) {
    this.rootView = rootView;
    this.divider = divider;
    this.editTextAmount = editTextAmount;
    this.dropdownIcon = dropdownIcon;
    this.label = label;
    this.imageViewClear = imageViewClear;
    this.textViewCurrency = textViewCurrency;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InputLayoutWithDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check rejects a null parent with
    // a message naming the argument before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the inflated content to
    // parent, so no separate addView step is needed.
    inflater.inflate(R.layout.input_layout_with_dropdown, parent);
    // The children now sit under parent, so parent is what gets bound and becomes the binding's
    // root.
    return bind(parent);
  }

  @NonNull
  public static InputLayoutWithDropdownBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by its resource name.
    int id;
    // Lookups run in field order, so when several views are absent only the first missing id,
    // starting with R.id.E, is reported.
    missingId: {
      id = R.id.E;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.G;
      CBEditText editTextAmount = ViewBindings.findChildViewById(rootView, id);
      if (editTextAmount == null) {
        break missingId;
      }

      id = R.id.T;
      ImageView dropdownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownIcon == null) {
        break missingId;
      }

      id = R.id.G0;
      CCTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.image_view_clear;
      View imageViewClear = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClear == null) {
        break missingId;
      }

      id = R.id.text_view_currency;
      TextView textViewCurrency = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrency == null) {
        break missingId;
      }

      // There is no cast here, so any View type is accepted as the root, as long as all six
      // children are found under it.
      return new InputLayoutWithDropdownBinding(rootView, divider, editTextAmount, dropdownIcon, label,
          imageViewClear, textViewCurrency);
    }
    // This is reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
