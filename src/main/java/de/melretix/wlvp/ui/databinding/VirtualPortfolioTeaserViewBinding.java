/*
 * Binds the virtual_portfolio_teaser_view layout. inflate builds the tree, and bind finds a
 * button, a header and a text view by id, wrapping the header child in a ModalHeaderBinding from
 * the core UI module. All three are required: the first one missing ends in a NullPointerException
 * naming its id. The root must be a ConstraintLayout.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.databinding.ModalHeaderBinding;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

public final class VirtualPortfolioTeaserViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CBButton actionButton;

  /**
   * Nested binding whose root is the child found under R.id.I1 in bind.
   */
  @NonNull
  public final ModalHeaderBinding header;

  @NonNull
  public final CCTextView textView;

  private VirtualPortfolioTeaserViewBinding(@NonNull ConstraintLayout rootView, @NonNull CBButton actionButton,
      @NonNull ModalHeaderBinding header, @NonNull CCTextView textView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.header = header;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualPortfolioTeaserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualPortfolioTeaserViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in the exception below.
    int id;
    // A failed lookup breaks to the throw with id set to that lookup's id; for instance, a missing
    // header leaves id at R.id.I1.
    missingId: {
      id = R.id.x;
      CBButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.I1;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // Built only after the null check, so ModalHeaderBinding.bind never receives null from here.
      ModalHeaderBinding header = ModalHeaderBinding.bind(headerView);

      id = R.id.c2;
      CCTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new VirtualPortfolioTeaserViewBinding((ConstraintLayout) rootView, actionButton, header, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VirtualPortfolioTeaserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is the layout root that bind
    // expects.
    View root = inflater.inflate(R.layout.virtual_portfolio_teaser_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
