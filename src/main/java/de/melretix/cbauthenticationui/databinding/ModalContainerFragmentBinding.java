/*
 * Holds typed references to the children of the modal container layout, whose root is a
 * LinearLayout. inflate builds the view tree from the layout and hands its root to bind. bind
 * looks up each child by id and then calls the private constructor, so the resulting object never
 * changes. Only the content container and the parent view are required, and bind throws if either
 * is absent. The header, icon, toolbar and title may be null, so callers must null-check those
 * fields before use.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.databinding.ModalHeaderBinding;
import de.melretix.coreui.widgets.CCTextView;

public final class ModalContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Null when the header view is absent; otherwise this wraps that subtree in its own binding, and
   * its children are reached through this object.
   */
  @Nullable
  public final ModalHeaderBinding headerBinding;

  @Nullable
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout modalParentView;

  @Nullable
  public final RelativeLayout modalToolbar;

  @Nullable
  public final CCTextView titleText;

  private ModalContainerFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @Nullable ModalHeaderBinding headerBinding,
      @Nullable ImageView iconImage, @NonNull LinearLayout modalParentView,
      @Nullable RelativeLayout modalToolbar, @Nullable CCTextView titleText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.headerBinding = headerBinding;
    this.iconImage = iconImage;
    this.modalParentView = modalParentView;
    this.modalToolbar = modalToolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater derive layout params from parent
    // without adding the view, so bind always receives the inflated layout root itself.
    View root = inflater.inflate(R.layout.modal_container_fragment, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalContainerFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.A;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.D;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      ModalHeaderBinding binding_modalHeader;
      // The header is optional: a missing view leaves binding_modalHeader null instead of breaking
      // out, unlike the content container and parent view checks.
      if (headerBinding != null) {
        binding_modalHeader = ModalHeaderBinding.bind(headerBinding);
      } else {
        binding_modalHeader = null;
      }

      // Optional lookups still overwrite id, but no break follows them, so a null here never
      // reaches the error path.
      id = R.id.J;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);

      id = R.id.U;
      LinearLayout modalParentView = ViewBindings.findChildViewById(rootView, id);
      if (modalParentView == null) {
        break missingId;
      }

      id = R.id.P0;
      RelativeLayout modalToolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.titleText;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ModalContainerFragmentBinding((LinearLayout) rootView, contentContainer,
          binding_modalHeader, iconImage, modalParentView, modalToolbar, titleText);
    }
    // id holds the value assigned just before the break, so the message names the first required
    // view not found. For example, if the content container is absent, lookups stop at R.id.A and
    // that id's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
