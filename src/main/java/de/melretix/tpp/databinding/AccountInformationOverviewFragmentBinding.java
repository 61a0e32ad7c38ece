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

/**
 * View binding for the account information overview screen. bind fails unless every listed child
 * view is present.
 */
public final class AccountInformationOverviewFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TanInputLayout tanInput;

  @NonNull
  public final CCTextView infoText;

  @NonNull
  public final Guideline guideline;

  private AccountInformationOverviewFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView list, @NonNull ConstraintLayout container,
      @NonNull CCTextView titleText, @NonNull ProgressBar progressBar,
      @NonNull TanInputLayout tanInput, @NonNull CCTextView infoText, @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.list = list;
    this.container = container;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.tanInput = tanInput;
    this.infoText = infoText;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInformationOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only supplies layout params; attaching is done by
    // hand below. parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountInformationOverviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in this order and id always holds the one last tried, so the exception
    // names the first missing view.
    missingId: {
      id = R.id.k;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.B;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.G;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.n0;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // rootView must be a NestedScrollView, otherwise this cast throws ClassCastException.
      return new AccountInformationOverviewFragmentBinding((NestedScrollView) rootView, list,
          container, titleText, progressBar, tanInput, infoText, guideline);
    }
    // Reached only through a break; the numeric id is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
