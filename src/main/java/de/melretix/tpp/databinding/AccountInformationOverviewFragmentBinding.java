/*
 * View binding for the account_information_overview_fragment layout. It holds the NestedScrollView
 * root and eight required children, among them the list, a TAN input, a progress bar and an error
 * view. inflate creates the layout detached, adds it to the parent only when asked, and hands it
 * to bind. bind resolves each child id in order and builds the binding only if every one is found.
 * Otherwise the labeled block is left early, and the first missing id is reported by resource name
 * in a NullPointerException.
 */
package de.melretix.tpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.sca.TanInputLayout;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.tpp.R;

public final class AccountInformationOverviewFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TanInputLayout tanInput;

  @NonNull
  public final CCTextView infoText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View errorView;

  private AccountInformationOverviewFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView list, @NonNull ConstraintLayout contentView,
      @NonNull CCTextView titleText, @NonNull ProgressBar progressView,
      @NonNull TanInputLayout tanInput, @NonNull CCTextView infoText, @NonNull Guideline guideline,
      @NonNull View errorView) {
    this.rootView = rootView;
    this.list = list;
    this.contentView = contentView;
    this.titleText = titleText;
    this.progressView = progressView;
    this.tanInput = tanInput;
    this.infoText = infoText;
    this.guideline = guideline;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInformationOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_information_overview_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountInformationOverviewFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Produces a detached view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInformationOverviewFragmentBinding bind(@NonNull View rootView) {
    // Kept outside the block so the code after it can name the view whose lookup failed.
    int id;
    missingId: {
      // Lookups run in field order. The first null stops the search, so ids after it are never
      // checked.
      id = R.id.k;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.G;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.n0;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.s0;
      TanInputLayout tanInput = ViewBindings.findChildViewById(rootView, id);
      if (tanInput == null) {
        break missingId;
      }

      id = R.id.t0;
      CCTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.E0;
      // A Guideline draws nothing, but it is still required here like every other child.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The root cast runs only after all children are found, so a wrong root type shows up as
      // ClassCastException, not as a missing id.
      return new AccountInformationOverviewFragmentBinding((NestedScrollView) rootView, list,
          contentView, titleText, progressView, tanInput, infoText, guideline, errorView);
    }
    // id holds the last identifier assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
