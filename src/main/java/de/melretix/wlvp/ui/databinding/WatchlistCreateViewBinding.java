/*
 * Binds the watchlist creation layout: a name edit field, two text views, an optional guideline
 * and a nested heading that gets its own binding. inflate always ends in bind, which checks the
 * required children in a fixed order. bind wraps the heading view with
 * CrossTickHeadingBinding.bind and throws NullPointerException naming the first absent required
 * ID.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.databinding.CrossTickHeadingBinding;
import de.melretix.coreui.widgets.CCClearableEditText;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

/**
 * Binding for R.layout.watchlist_create_view. The nested heading layout is exposed as its own CrossTickHeadingBinding
 * rather than as a plain view.
 */
public final class WatchlistCreateViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CCClearableEditText edittextWatchlistName;

  @NonNull
  public final CCTextView firstTextView;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final CCTextView secondTextView;

  @NonNull
  public final CrossTickHeadingBinding headingBinding;

  private WatchlistCreateViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCClearableEditText edittextWatchlistName, @NonNull CCTextView firstTextView,
      @Nullable Guideline guideline, @NonNull CCTextView secondTextView,
      @NonNull CrossTickHeadingBinding headingBinding) {
    this.rootView = rootView;
    this.edittextWatchlistName = edittextWatchlistName;
    this.firstTextView = firstTextView;
    this.guideline = guideline;
    this.secondTextView = secondTextView;
    this.headingBinding = headingBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistCreateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows parent for layout params; adding to
    // parent is done explicitly when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.watchlist_create_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchlistCreateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchlistCreateViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each required lookup so the failure path can name it; the required
    // order is edit field, heading, first text view, second text view.
    missingId: {
      id = R.id.E;
      CCClearableEditText edittextWatchlistName = ViewBindings.findChildViewById(rootView, id);
      if (edittextWatchlistName == null) {
        break missingId;
      }

      id = R.id.v0;
      // The heading is fetched as a plain View first so it can be checked for null before being
      // handed to the nested binding.
      View headingView = ViewBindings.findChildViewById(rootView, id);
      if (headingView == null) {
        break missingId;
      }
      // This runs before the two text views are checked, so the nested binding is created even
      // when a later required view turns out to be missing and the method then throws.
      CrossTickHeadingBinding headingBinding = CrossTickHeadingBinding.bind(headingView);

      id = R.id.m1;
      CCTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.o1;
      CCTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // Looked up last and never checked; a layout without this ID yields a binding whose
      // guideline is null.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.O1);
      return new WatchlistCreateViewBinding((ConstraintLayout) rootView, edittextWatchlistName, firstTextView,
          guideline, secondTextView, headingBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
