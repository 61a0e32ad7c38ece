package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;
import de.melretix.coreui.widgets.CCTextView;

/**
 * Binding for the fragment layout: header, title, a RecyclerView of countries and a progress bar,
 * all required.
 */
public final class CctGeoControlFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeaderWithBackCloseButtonsBinding header;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final RecyclerView countriesListView;

  @NonNull
  public final ProgressBar progressBar;

  private CctGeoControlFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderWithBackCloseButtonsBinding header, @NonNull CCTextView titleText,
      @NonNull RecyclerView countriesListView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.header = header;
    this.titleText = titleText;
    this.countriesListView = countriesListView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks title, progress bar, list and header in that order. The first null aborts with an
   * exception naming that id, and later views are not looked up. The root must be a
   * ConstraintLayout for the final cast.
   */
  @NonNull
  public static CctGeoControlFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = 2131362572;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362573;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362574;
      RecyclerView countriesListView = ViewBindings.findChildViewById(rootView, id);
      if (countriesListView == null) {
        break missingId;
      }

      id = 2131363507;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is wrapped in its own binding only after the null check, so
      // HeaderWithBackCloseButtonsBinding.bind never receives null. Callers reach its children
      // through the header field.
      HeaderWithBackCloseButtonsBinding binding_header = HeaderWithBackCloseButtonsBinding.bind(header);

      return new CctGeoControlFragmentBinding((ConstraintLayout) rootView, binding_header, titleText,
          countriesListView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the binding of the freshly inflated root even when it is added to parent.
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static CctGeoControlFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558726, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
