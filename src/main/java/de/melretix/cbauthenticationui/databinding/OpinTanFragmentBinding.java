/*
 * Binds the opin TAN layout, rooted in a ConstraintLayout, to typed fields. These cover header,
 * input and hint texts, a label, a divider, a guideline, an included info section wrapped as
 * InfoViewBinding, a footer, a TanInputLayout and a plain TextView. inflate builds the view tree
 * and hands its root to bind. bind checks all ten children in order and constructs the binding
 * only when every one is found. Every public field is therefore non-null, and a missing view ends
 * in a NullPointerException naming the first id not found.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.cbauthenticationui.sca.TanInputLayout;
import de.melretix.coreui.databinding.InfoViewBinding;
import de.melretix.coreui.widgets.CCTextView;

public final class OpinTanFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CCTextView opinTanHeader;

  @NonNull
  public final CCTextView opinTanInputText;

  @NonNull
  public final CCTextView opinTanInputHint;

  @NonNull
  public final CCTextView tanLabel;

  @NonNull
  public final View opinTanDivider;

  @NonNull
  public final Guideline opinTanGuideline;

  /**
   * Nested binding for the included info section; its children are reached through this object,
   * not through the raw view.
   */
  @NonNull
  public final InfoViewBinding opinInfoLayout;

  @NonNull
  public final CCTextView opinTanFooterMessage;

  @NonNull
  public final TanInputLayout tanInputLayout;

  /**
   * A plain TextView, unlike the CCTextView fields, so only TextView's API is available through
   * it.
   */
  @NonNull
  public final TextView messageText;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private OpinTanFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView opinTanHeader, @NonNull CCTextView opinTanInputText,
      @NonNull CCTextView opinTanInputHint, @NonNull CCTextView tanLabel,
      @NonNull View opinTanDivider, @NonNull Guideline opinTanGuideline,
      @NonNull InfoViewBinding opinInfoLayout, @NonNull CCTextView opinTanFooterMessage,
      @NonNull TanInputLayout tanInputLayout, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.opinTanHeader = opinTanHeader;
    this.opinTanInputText = opinTanInputText;
    this.opinTanInputHint = opinTanInputHint;
    this.tanLabel = tanLabel;
    this.opinTanDivider = opinTanDivider;
    this.opinTanGuideline = opinTanGuideline;
    this.opinInfoLayout = opinInfoLayout;
    this.opinTanFooterMessage = opinTanFooterMessage;
    this.tanInputLayout = tanInputLayout;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpinTanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens below so bind receives the layout root
    // itself.
    View root = inflater.inflate(R.layout.opin_tan_fragment, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpinTanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpinTanFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its id.
    int id;
    // Lookups run in field order, and each one overwrites id first, so the error path knows which
    // view was not found.
    missingId: {
      id = R.id.a;
      CCTextView opinTanHeader = ViewBindings.findChildViewById(rootView, id);
      if (opinTanHeader == null) {
        break missingId;
      }

      id = R.id.b;
      CCTextView opinTanInputText = ViewBindings.findChildViewById(rootView, id);
      if (opinTanInputText == null) {
        break missingId;
      }

      id = R.id.e;
      CCTextView opinTanInputHint = ViewBindings.findChildViewById(rootView, id);
      if (opinTanInputHint == null) {
        break missingId;
      }

      id = R.id.f;
      CCTextView tanLabel = ViewBindings.findChildViewById(rootView, id);
      if (tanLabel == null) {
        break missingId;
      }

      id = R.id.w;
      View opinTanDivider = ViewBindings.findChildViewById(rootView, id);
      if (opinTanDivider == null) {
        break missingId;
      }

      id = R.id.C;
      Guideline opinTanGuideline = ViewBindings.findChildViewById(rootView, id);
      if (opinTanGuideline == null) {
        break missingId;
      }

      id = R.id.z0;
      // The info section is fetched as a raw View and wrapped only after its null check, because
      // the wrapper fills a required field.
      View opinInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (opinInfoLayout == null) {
        break missingId;
      }
      InfoViewBinding binding_opinTanInfoView = InfoViewBinding.bind(opinInfoLayout);

      id = R.id.O0;
      CCTextView opinTanFooterMessage = ViewBindings.findChildViewById(rootView, id);
      if (opinTanFooterMessage == null) {
        break missingId;
      }

      id = R.id.tanInputLayout;
      // The generic lookup casts the found view to TanInputLayout at this assignment, so a view of
      // another class throws ClassCastException here instead of yielding null.
      TanInputLayout tanInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tanInputLayout == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new OpinTanFragmentBinding((ConstraintLayout) rootView, opinTanHeader, opinTanInputText,
          opinTanInputHint, tanLabel, opinTanDivider, opinTanGuideline,
          binding_opinTanInfoView, opinTanFooterMessage, tanInputLayout, messageText);
    }
    // Suppose the footer is missing. id is R.id.O0 at the break, only the lookups before it have
    // run, and that id's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
