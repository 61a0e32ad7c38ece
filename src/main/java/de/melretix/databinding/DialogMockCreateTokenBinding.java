/*
 * Holds typed references to the views of the dialog_mock_create_token layout: four buttons, an
 * edit field, a progress bar, three text views and the root ConstraintLayout. Callers can inflate
 * the layout with either inflate overload, both of which end in bind, or they can call bind on a
 * view they already have. bind finds each child by id once, so later code reads final fields
 * instead of repeating lookups. It stops at the first id it cannot find and throws a
 * NullPointerException that names it.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CBEditText;
import de.melretix.coreui.widgets.CCTextView;

public final class DialogMockCreateTokenBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; it is the same object that bind
   * stores in contentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final Button fourthButton;

  /**
   * Resolved in bind from the id pinCodeEditText.
   */
  @NonNull
  public final CBEditText editApiToken;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not looked up by id: bind casts the root itself into this field, so contentLayout and rootView
   * refer to one object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CCTextView titleView;

  @NonNull
  public final CCTextView messageView;

  @NonNull
  public final CCTextView hintView;

  private DialogMockCreateTokenBinding(@NonNull ConstraintLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull Button fourthButton,
      @NonNull CBEditText editApiToken, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout contentLayout, @NonNull CCTextView titleView,
      @NonNull CCTextView messageView, @NonNull CCTextView hintView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.editApiToken = editApiToken;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.messageView = messageView;
    this.hintView = hintView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMockCreateTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that suit the
    // parent's type while leaving the view detached; the next step does the attaching if it was
    // asked for.
    View root = inflater.inflate(R.layout.dialog_mock_create_token, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMockCreateTokenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMockCreateTokenBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding that lookup's id, so the
    // constructor call below is skipped and no later id is searched.
    missingId: {
      id = R.id.first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.third_button;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.fourth_button;
      Button fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.pinCodeEditText;
      CBEditText editApiToken = ViewBindings.findChildViewById(rootView, id);
      if (editApiToken == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast runs before the last three lookups, so a ViewGroup root that is not a
      // ConstraintLayout throws ClassCastException here instead of a missing-view error for
      // title_view, message_view or hint_view.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.title_view;
      CCTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.message_view;
      CCTextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.hint_view;
      CCTextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      return new DialogMockCreateTokenBinding((ConstraintLayout) rootView, firstButton,
          secondButton, thirdButton, fourthButton, editApiToken, progressBar, contentLayout,
          titleView, messageView, hintView);
    }
    // Example: if every view up to progressBar resolves but title_view does not, id is
    // R.id.title_view at this point, and getResourceName yields a name of the form
    // package:id/title_view, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
