package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

/**
 * Binding for the card order details layout. All seven child references are required.
 */
public final class CctCardOrderDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final CCTextView createCardDescription;

  @NonNull
  public final CCHtmlTextView createCardHtmlText;

  @NonNull
  public final CCTextView createCardTitle;

  /**
   * Nested header binding; its own views are reached through it.
   */
  @NonNull
  public final HeaderWithBackCloseButtonsBinding header;

  @NonNull
  public final CCLoadingViewButton submitButton;

  private CctCardOrderDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCLoadingViewButton submitButton, @NonNull LinearLayout contentLayout,
      @NonNull ImageView closeIcon, @NonNull HeaderWithBackCloseButtonsBinding header,
      @NonNull CCTextView createCardTitle, @NonNull CCTextView createCardDescription,
      @NonNull CCHtmlTextView createCardHtmlText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.closeIcon = closeIcon;
    this.createCardDescription = createCardDescription;
    this.createCardHtmlText = createCardHtmlText;
    this.createCardTitle = createCardTitle;
    this.header = header;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctCardOrderDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches here only on request, which needs a non-null parent.
    View root = inflater.inflate(2131558718, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in a fixed order and stops at the first missing one; id then names it in the
   * thrown exception.
   */
  @NonNull
  public static CctCardOrderDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362227;
      CCLoadingViewButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = 2131362453;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363312;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131363507;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header root is found first, then wrapped so that its own views are bound from it.
      HeaderWithBackCloseButtonsBinding binding_header = HeaderWithBackCloseButtonsBinding.bind(header);

      id = 2131363526;
      CCTextView createCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (createCardTitle == null) {
        break missingId;
      }

      id = 2131364700;
      CCTextView createCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (createCardDescription == null) {
        break missingId;
      }

      id = 2131365000;
      CCHtmlTextView createCardHtmlText = ViewBindings.findChildViewById(rootView, id);
      if (createCardHtmlText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes the cast throw.
      return new CctCardOrderDetailsFragmentBinding((ConstraintLayout) rootView, submitButton,
          contentLayout, closeIcon, binding_header, createCardTitle, createCardDescription,
          createCardHtmlText);
    }
    // The message carries the resource name rather than the raw number to identify the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
