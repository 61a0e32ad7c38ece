/*
 * Binds a modal layout whose root is a ConstraintLayout, exposing a LinearLayout container and a
 * nested binding for the header. inflate inflates the layout detached, attaches it on request and
 * passes the root to bind. bind looks up both children by ID and throws a NullPointerException
 * naming the first one missing. It then builds the header binding from the header view it found.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;

public final class CashTurnoverDateFilterModalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Not a view but a second binding over the header's subtree, created inside bind from the found
   * header view.
   */
  @NonNull
  public final HeaderWithBackCloseButtonsBinding headerBinding;

  private CashTurnoverDateFilterModalBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout,
      @NonNull HeaderWithBackCloseButtonsBinding headerBinding) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.headerBinding = headerBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Attaches the root only when attachToParent is true, and then parent must be non-null; the root
   * still goes through bind's checks.
   */
  @NonNull
  public static CashTurnoverDateFilterModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558472, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashTurnoverDateFilterModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashTurnoverDateFilterModalBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress, so the exception names whichever child was missing.
    int id;
    missingId: {
      id = 2131363441;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131363441);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363719;
      View headerBinding = ViewBindings.findChildViewById(rootView, 2131363719);
      if (headerBinding == null) {
        break missingId;
      }
      // Delegates to the header binding's own bind on the found view; anything that call throws
      // passes straight out of this method.
      HeaderWithBackCloseButtonsBinding binding_headerBinding = HeaderWithBackCloseButtonsBinding.bind(headerBinding);

      // The root is cast only here, so a root that is not a ConstraintLayout fails only after both
      // lookups succeed.
      return new CashTurnoverDateFilterModalBinding((ConstraintLayout) rootView, contentLayout,
          binding_headerBinding);
    }
    // Reached only by a break, with id naming the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
