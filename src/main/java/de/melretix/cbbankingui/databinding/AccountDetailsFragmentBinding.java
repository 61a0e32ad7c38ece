/*
 * Holds typed references to the views of the account_details_fragment layout. inflate builds the
 * layout and hands it to bind, which looks up each required child and wraps the included header in
 * its own binding. bind then either returns a filled instance or throws, naming the first view it
 * could not find.
 */
package de.melretix.cbbankingui.databinding;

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

import de.melretix.cbbankingui.R;
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;
import de.melretix.coreui.widgets.CCTextView;

public final class AccountDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView detailsList;

  @NonNull
  public final CCTextView errorText;

  @NonNull
  public final HeaderWithBackCloseButtonsBinding headerLayout;

  @NonNull
  public final ProgressBar progressView;

  /**
   * Private, so instances come only from bind, which guarantees that every field is non-null.
   */
  private AccountDetailsFragmentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView detailsList, @NonNull CCTextView errorText,
      @NonNull HeaderWithBackCloseButtonsBinding headerLayout,
      @NonNull ProgressBar progressView) {
    this.rootLayout = rootLayout;
    this.detailsList = detailsList;
    this.errorText = errorText;
    this.headerLayout = headerLayout;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AccountDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of this labeled block leaves id
    // pointing at the missing view, and the code after the block can name it.
    missingId: {
      id = R.id.h;
      RecyclerView detailsList = ViewBindings.findChildViewById(rootView, id);
      if (detailsList == null) {
        break missingId;
      }

      id = R.id.k;
      CCTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.l;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The view found under R.id.l is the root of an included layout, so it is passed to that
      // layout's own binding instead of being stored as a plain View.
      HeaderWithBackCloseButtonsBinding binding_headerBinding = HeaderWithBackCloseButtonsBinding.bind(headerLayout);

      id = R.id.A;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type fails here with a
      // ClassCastException.
      return new AccountDetailsFragmentBinding((ConstraintLayout) rootView, detailsList, errorText,
          binding_headerBinding, progressView);
    }
    // Reached only through break. getResourceName turns the numeric id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AccountDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attachToRoot false lets the parent supply layout params
    // while attaching stays under this method's control. attachToParent true needs a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.account_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
