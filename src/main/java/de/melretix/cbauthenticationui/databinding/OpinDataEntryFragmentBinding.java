package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.widgets.CBEditText;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;

/**
 * All eight children are required. Any one missing makes bind throw rather than leave a null
 * field.
 */
public final class OpinDataEntryFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CCTextView opinFirstInputText;

  @NonNull
  public final CBEditText opinFirstInputField;

  @NonNull
  public final CCTextView opinFirstInputHint;

  @NonNull
  public final CCTextView opinSecondInputText;

  @NonNull
  public final CBEditText opinSecondInputField;

  @NonNull
  public final CCLoadingViewButton opinSubmitButton;

  @NonNull
  public final CCTextView opinDataEntryError;

  @NonNull
  public final CCTextView opinFooterMessage;

  private OpinDataEntryFragmentBinding(@NonNull ScrollView rootView,
      @NonNull CCTextView opinFirstInputText, @NonNull CBEditText opinFirstInputField,
      @NonNull CCTextView opinFirstInputHint, @NonNull CCTextView opinSecondInputText,
      @NonNull CBEditText opinSecondInputField, @NonNull CCLoadingViewButton opinSubmitButton,
      @NonNull CCTextView opinDataEntryError, @NonNull CCTextView opinFooterMessage) {
    this.rootView = rootView;
    this.opinFirstInputText = opinFirstInputText;
    this.opinFirstInputField = opinFirstInputField;
    this.opinFirstInputHint = opinFirstInputHint;
    this.opinSecondInputText = opinSecondInputText;
    this.opinSecondInputField = opinSecondInputField;
    this.opinSubmitButton = opinSubmitButton;
    this.opinDataEntryError = opinDataEntryError;
    this.opinFooterMessage = opinFooterMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpinDataEntryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching applies its layout parameters. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpinDataEntryFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its id.
    int id;
    // Lookups run in field order, and the first absent view stops bind. Each id is assigned before
    // its lookup so the message names that view.
    missingId: {
      // The generic lookup casts to the declared type. A view with this id but of another class
      // throws ClassCastException, not the missing-view exception.
      id = R.id.a;
      CCTextView opinFirstInputText = ViewBindings.findChildViewById(rootView, id);
      if (opinFirstInputText == null) {
        break missingId;
      }

      id = R.id.b;
      CBEditText opinFirstInputField = ViewBindings.findChildViewById(rootView, id);
      if (opinFirstInputField == null) {
        break missingId;
      }

      id = R.id.c;
      CCTextView opinFirstInputHint = ViewBindings.findChildViewById(rootView, id);
      if (opinFirstInputHint == null) {
        break missingId;
      }

      id = R.id.g;
      CCTextView opinSecondInputText = ViewBindings.findChildViewById(rootView, id);
      if (opinSecondInputText == null) {
        break missingId;
      }

      id = R.id.h;
      CBEditText opinSecondInputField = ViewBindings.findChildViewById(rootView, id);
      if (opinSecondInputField == null) {
        break missingId;
      }

      // The submit button is required like the text views, so a layout without it cannot be bound.
      id = R.id.t;
      CCLoadingViewButton opinSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (opinSubmitButton == null) {
        break missingId;
      }

      id = R.id.u;
      CCTextView opinDataEntryError = ViewBindings.findChildViewById(rootView, id);
      if (opinDataEntryError == null) {
        break missingId;
      }

      id = R.id.U0;
      CCTextView opinFooterMessage = ViewBindings.findChildViewById(rootView, id);
      if (opinFooterMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new OpinDataEntryFragmentBinding((ScrollView) rootView, opinFirstInputText,
          opinFirstInputField, opinFirstInputHint, opinSecondInputText, opinSecondInputField,
          opinSubmitButton, opinDataEntryError, opinFooterMessage);
    }
    // getResourceName throws Resources.NotFoundException instead if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
