/*
 * Binds a constraint-layout screen holding a progress bar, a FrameLayout container and an included
 * modal header. bind finds the three children in order. It then builds a
 * SecurechatModalHeaderBinding from the header view. The outer binding therefore exposes the
 * header's own typed fields through modalHeader. Any missing child ends binding with a
 * NullPointerException naming that child's resource.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class SecurechatContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout container;

  /**
   * Holds a nested binding, not a raw view; it is built by SecurechatModalHeaderBinding.bind from
   * the view under the include's id.
   */
  @NonNull
  public final SecurechatModalHeaderBinding modalHeader;

  private SecurechatContainerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout container,
      @NonNull SecurechatModalHeaderBinding modalHeader) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.container = container;
    this.modalHeader = modalHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * If attachToParent is true, parent must be non-null because the root is then added to it.
   */
  @NonNull
  public static SecurechatContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559041, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root must be a ConstraintLayout for the final cast to succeed.
   */
  @NonNull
  public static SecurechatContainerFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; the error below names its id.
    int id;
    missingId: {
      id = 2131364155;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131364298;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131364299;
      View modalHeader = ViewBindings.findChildViewById(rootView, id);
      if (modalHeader == null) {
        break missingId;
      }
      // The nested bind runs only after the header view was found. If one of the header's own
      // children is missing, the exception comes from SecurechatModalHeaderBinding.bind and names
      // that inner child, not this include's id.
      SecurechatModalHeaderBinding binding_modalHeader = SecurechatModalHeaderBinding.bind(modalHeader);

      return new SecurechatContainerFragmentBinding((ConstraintLayout) rootView, progressBar,
          container, binding_modalHeader);
    }
    // Reached only when one of the three direct lookups failed; id holds that lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
