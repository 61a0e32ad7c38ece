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

/**
 * View binding for the account details fragment layout. Every field is non-null once bind returns.
 */
public final class AccountDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CCTextView infoText;

  @NonNull
  public final HeaderWithBackCloseButtonsBinding headerBinding;

  @NonNull
  public final ProgressBar progressBar;

  private AccountDetailsFragmentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView recyclerView, @NonNull CCTextView infoText,
      @NonNull HeaderWithBackCloseButtonsBinding headerBinding,
      @NonNull ProgressBar progressBar) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.infoText = infoText;
    this.headerBinding = headerBinding;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AccountDetailsFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a failed lookup can report which view is missing.
    int id;
    // Any missing view breaks out to the exception below, so only a complete set of views reaches
    // the return.
    missingId: {
      id = R.id.h;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.k;
      CCTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.l;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The header is an included layout, so its own binding is built from the child view that was
      // found.
      HeaderWithBackCloseButtonsBinding binding_headerBinding = HeaderWithBackCloseButtonsBinding.bind(headerBinding);

      id = R.id.A;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new AccountDetailsFragmentBinding((ConstraintLayout) rootView, recyclerView, infoText,
          binding_headerBinding, progressBar);
    }
    // Turns the numeric ID into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AccountDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so bind receives the layout's own root and not the
    // parent.
    View root = inflater.inflate(R.layout.a, parent, false);
    if (attachToParent) {
      // parent is nullable, but passing attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }
}
