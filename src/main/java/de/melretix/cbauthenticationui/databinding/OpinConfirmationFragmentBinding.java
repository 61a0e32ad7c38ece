/*
 * Wraps the opin confirmation layout, rooted in a ConstraintLayout, in an object that never
 * changes. It holds the layout's confirm button, two texts, a guideline and an image. inflate
 * builds the view tree and passes its root to bind. bind requires all five children and constructs
 * the binding only when each is found; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;

public final class OpinConfirmationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CBButton confirmButton;

  @NonNull
  public final CCTextView opinConfirmationText;

  /**
   * A layout guideline bound like any other child, so it must exist in the layout for bind to
   * succeed.
   */
  @NonNull
  public final Guideline opinConfirmationGuideline;

  @NonNull
  public final ImageView opinConfirmationImage;

  @NonNull
  public final CCTextView opinConfirmationInfoText;

  /**
   * Private, so every instance comes from bind with all five views already found.
   */
  private OpinConfirmationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CBButton confirmButton, @NonNull CCTextView opinConfirmationText,
      @NonNull Guideline opinConfirmationGuideline, @NonNull ImageView opinConfirmationImage,
      @NonNull CCTextView opinConfirmationInfoText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.opinConfirmationText = opinConfirmationText;
    this.opinConfirmationGuideline = opinConfirmationGuideline;
    this.opinConfirmationImage = opinConfirmationImage;
    this.opinConfirmationInfoText = opinConfirmationInfoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpinConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens separately so bind receives the
    // layout root itself.
    View root = inflater.inflate(R.layout.opin_confirmation_fragment, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpinConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpinConfirmationFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its id.
    int id;
    // Lookups run in field order and stop at the first null, so later views are never searched
    // once one is missing.
    missingId: {
      // If the confirm button is absent, id is still R.id.q at the break, and that id's resource
      // name is what the exception reports.
      id = R.id.q;
      CBButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.v;
      CCTextView opinConfirmationText = ViewBindings.findChildViewById(rootView, id);
      if (opinConfirmationText == null) {
        break missingId;
      }

      id = R.id.B;
      Guideline opinConfirmationGuideline = ViewBindings.findChildViewById(rootView, id);
      if (opinConfirmationGuideline == null) {
        break missingId;
      }

      id = R.id.F;
      ImageView opinConfirmationImage = ViewBindings.findChildViewById(rootView, id);
      if (opinConfirmationImage == null) {
        break missingId;
      }

      id = R.id.U0;
      CCTextView opinConfirmationInfoText = ViewBindings.findChildViewById(rootView, id);
      if (opinConfirmationInfoText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a root of any other type
      // throws ClassCastException.
      return new OpinConfirmationFragmentBinding((ConstraintLayout) rootView, confirmButton,
          opinConfirmationText, opinConfirmationGuideline, opinConfirmationImage,
          opinConfirmationInfoText);
    }
    // getResourceName turns the numeric id into its resource name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
