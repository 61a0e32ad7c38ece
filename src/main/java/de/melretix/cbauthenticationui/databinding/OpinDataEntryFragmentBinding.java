/*
 * Binds the opin data entry layout, rooted in a ScrollView, to typed fields. It exposes two
 * labelled CBEditText inputs, a hint for the first input, a loading continue button, an error text
 * and a footer. inflate creates the view tree, and bind resolves the eight children by id in
 * declaration order. bind constructs the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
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

public final class OpinDataEntryFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CCTextView opinFirstInputText;

  @NonNull
  public final CBEditText firstInput;

  @NonNull
  public final CCTextView opinFirstInputHint;

  @NonNull
  public final CCTextView opinSecondInputText;

  @NonNull
  public final CBEditText secondInput;

  /**
   * findChildViewById is generic, so the found view is cast to CCLoadingViewButton at the
   * assignment in bind; a view of another class throws ClassCastException there.
   */
  @NonNull
  public final CCLoadingViewButton continueButton;

  @NonNull
  public final CCTextView authErrorInfo;

  @NonNull
  public final CCTextView opinFooterMessage;

  private OpinDataEntryFragmentBinding(@NonNull ScrollView rootView,
      @NonNull CCTextView opinFirstInputText, @NonNull CBEditText firstInput,
      @NonNull CCTextView opinFirstInputHint, @NonNull CCTextView opinSecondInputText,
      @NonNull CBEditText secondInput, @NonNull CCLoadingViewButton continueButton,
      @NonNull CCTextView authErrorInfo, @NonNull CCTextView opinFooterMessage) {
    this.rootView = rootView;
    this.opinFirstInputText = opinFirstInputText;
    this.firstInput = firstInput;
    this.opinFirstInputHint = opinFirstInputHint;
    this.opinSecondInputText = opinSecondInputText;
    this.secondInput = secondInput;
    this.continueButton = continueButton;
    this.authErrorInfo = authErrorInfo;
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
    // parent only supplies layout params here; the add happens separately so bind gets the layout
    // root.
    View root = inflater.inflate(R.layout.opin_data_entry_fragment, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpinDataEntryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpinDataEntryFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its id.
    int id;
    // Each step overwrites id before its lookup and breaks on null, so only the first missing view
    // is ever reported.
    missingId: {
      id = R.id.a;
      CCTextView opinFirstInputText = ViewBindings.findChildViewById(rootView, id);
      if (opinFirstInputText == null) {
        break missingId;
      }

      id = R.id.b;
      CBEditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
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
      CBEditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.t;
      CCLoadingViewButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.u;
      CCTextView authErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (authErrorInfo == null) {
        break missingId;
      }

      id = R.id.U0;
      CCTextView opinFooterMessage = ViewBindings.findChildViewById(rootView, id);
      if (opinFooterMessage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException.
      return new OpinDataEntryFragmentBinding((ScrollView) rootView, opinFirstInputText,
          firstInput, opinFirstInputHint, opinSecondInputText, secondInput,
          continueButton, authErrorInfo, opinFooterMessage);
    }
    // Suppose only the second input is missing. The first four lookups succeed, id is R.id.h at
    // the break, and that id's resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
