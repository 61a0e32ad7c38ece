/*
 * Binds a date input layout: a ConstraintLayout root with a group, an icon, a label and a text
 * view that must all be present, plus three guidelines that may be absent. bind fetches the
 * optional guidelines without checks, then the required views in order, and throws naming the
 * first missing one. The root doubles as dateInputLayout, so getRoot and that field return the
 * same object.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class GuidedOrderDateLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group dateGroup;

  @NonNull
  public final ConstraintLayout dateInputLayout;

  @NonNull
  public final ImageView expirationDateIcon;

  @NonNull
  public final CCTextView expirationDateLabel;

  @NonNull
  public final CCTextView expirationDateText;

  /**
   * Nullable because bind stores whatever the lookup returns; callers must check each of the three
   * guidelines for null before use.
   */
  @Nullable
  public final Guideline leftExpirationDateHorizontalGuideline;

  @Nullable
  public final Guideline rightExpirationDateHorizontalGuideline;

  @Nullable
  public final Guideline topExpirationDateBottomGuideline;

  private GuidedOrderDateLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Group dateGroup,
      @NonNull ConstraintLayout dateInputLayout, @NonNull ImageView expirationDateIcon,
      @NonNull CCTextView expirationDateLabel, @NonNull CCTextView expirationDateText,
      @Nullable Guideline leftExpirationDateHorizontalGuideline,
      @Nullable Guideline rightExpirationDateHorizontalGuideline,
      @Nullable Guideline topExpirationDateBottomGuideline) {
    this.rootView = rootView;
    this.dateGroup = dateGroup;
    this.dateInputLayout = dateInputLayout;
    this.expirationDateIcon = expirationDateIcon;
    this.expirationDateLabel = expirationDateLabel;
    this.expirationDateText = expirationDateText;
    this.leftExpirationDateHorizontalGuideline = leftExpirationDateHorizontalGuideline;
    this.rightExpirationDateHorizontalGuideline = rightExpirationDateHorizontalGuideline;
    this.topExpirationDateBottomGuideline = topExpirationDateBottomGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static GuidedOrderDateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedOrderDateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself rather than parent. Attaching, if
    // requested, happens explicitly below and needs a non-null parent.
    View root = inflater.inflate(R.layout.guided_order_date_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedOrderDateLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The guidelines are fetched with literal ids and never assigned to id, so a missing
      // guideline cannot trigger the exception; the field just stays null.
      Guideline leftExpirationDateHorizontalGuideline =
          ViewBindings.findChildViewById(rootView, 2131363167);
      Guideline rightExpirationDateHorizontalGuideline =
          ViewBindings.findChildViewById(rootView, 2131363173);
      Guideline topExpirationDateBottomGuideline =
          ViewBindings.findChildViewById(rootView, 2131363174);

      id = 2131363960;
      Group dateGroup = ViewBindings.findChildViewById(rootView, id);
      if (dateGroup == null) {
        break missingId;
      }

      // The root itself serves as dateInputLayout, so no lookup is needed; the cast requires the
      // root to be a ConstraintLayout.
      ConstraintLayout dateInputLayout = (ConstraintLayout) rootView;

      id = 2131365031;
      ImageView expirationDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateIcon == null) {
        break missingId;
      }

      id = 2131365032;
      CCTextView expirationDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateLabel == null) {
        break missingId;
      }

      id = 2131365033;
      CCTextView expirationDateText = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateText == null) {
        break missingId;
      }

      // dateInputLayout is passed twice, once as the private root and once as the public field, so
      // both refer to one view.
      return new GuidedOrderDateLayoutBinding(dateInputLayout, dateGroup,
          dateInputLayout, expirationDateIcon, expirationDateLabel, expirationDateText,
          leftExpirationDateHorizontalGuideline, rightExpirationDateHorizontalGuideline,
          topExpirationDateBottomGuideline);
    }
    // Resolves the id left by the break to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
