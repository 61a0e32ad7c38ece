/*
 * Binds a confirmation screen under a ConstraintLayout root: a modal header taken from an included
 * layout, title and description texts, an icon, a guideline, a close button and a card-limit text.
 * bind checks seven children by id and either returns an instance with all of them set or throws
 * naming the first absent one. Several ids come from the imported R class of
 * de.melretix.module.cbnews, so the inflated layout must contain views under those ids for binding
 * to succeed.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.databinding.ModalHeaderBinding;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.cbnews.R;

public final class CctOrderCardConfirmationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the included header's own binding, created from the view found under the header id.
   */
  @NonNull
  public final ModalHeaderBinding layoutHeader;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final CCTextView descriptionText;

  @NonNull
  public final ImageView icon;

  /**
   * A Guideline is a ConstraintLayout positioning helper; here it is looked up like any other
   * child and must be present.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final CBButton closeButton;

  @NonNull
  public final TextView descriptionCardLimit;

  private CctOrderCardConfirmationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ModalHeaderBinding layoutHeader, @NonNull CCTextView titleText,
      @NonNull CCTextView descriptionText, @NonNull ImageView icon, @NonNull Guideline guideline,
      @NonNull CBButton closeButton, @NonNull TextView descriptionCardLimit) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.icon = icon;
    this.guideline = guideline;
    this.closeButton = closeButton;
    this.descriptionCardLimit = descriptionCardLimit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctOrderCardConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctOrderCardConfirmationFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // closeButton is looked up first and descriptionCardLimit last; that order decides which id
    // appears in the exception when several views are missing.
    missingId: {
      id = R.id.close_button;
      CBButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131362705;
      CCTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131363172;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131363507;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // Reached only when the header view exists; ModalHeaderBinding.bind then resolves the
      // header's inner views.
      ModalHeaderBinding binding_header = ModalHeaderBinding.bind(layoutHeader);

      id = 2131364509;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.description_card_limit;
      TextView descriptionCardLimit = ViewBindings.findChildViewById(rootView, id);
      if (descriptionCardLimit == null) {
        break missingId;
      }

      return new CctOrderCardConfirmationFragmentBinding((ConstraintLayout) rootView, binding_header,
          titleText, descriptionText, icon, guideline, closeButton, descriptionCardLimit);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CctOrderCardConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned root is the layout's own ConstraintLayout; the add below
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(2131558729, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
