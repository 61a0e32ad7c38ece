/*
 * Holds typed references to the views of the fragment_snapshot_header layout under a root
 * ConstraintLayout: three buttons, several text views including an HTML-capable one, three
 * guidelines, and separator and placeholder views. Both inflate overloads delegate to bind. bind
 * resolves sixteen child views by id in a fixed order and builds the binding only when all of them
 * are found. A missing view ends the lookup at once, and its id becomes a resource name in the
 * NullPointerException message. Several field names differ from the ids they are bound to, so the
 * lookups in bind show which layout view each field refers to.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

public final class FragmentSnapshotHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from id dividerView. It is typed as a plain View, so only View methods are available
   * on it without a cast.
   */
  @NonNull
  public final View snapshotHeaderVenueSeperator;

  /**
   * Resolved from id snapshot_title_view.
   */
  @NonNull
  public final CCTextView titleView;

  /**
   * Guidelines are ConstraintLayout helpers. Holding references to them lets code change their
   * position at runtime, for example through setGuidelineBegin or setGuidelinePercent.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  /**
   * Resolved from id html_text_view.
   */
  @NonNull
  public final CCHtmlTextView snapshotHeaderAdditionalInfoText;

  /**
   * This field and snapshotHeaderSellButton are bound to snapshot_first_button and
   * snapshot_second_button respectively.
   */
  @NonNull
  public final Button snapshotHeaderBuyButton;

  @NonNull
  public final Button snapshotHeaderSellButton;

  @NonNull
  public final CCTextView textView1;

  @NonNull
  public final CCTextView textView2;

  @NonNull
  public final CCTextView textView3;

  @NonNull
  public final CCTextView textView4;

  /**
   * Resolved from id snapshot_third_button.
   */
  @NonNull
  public final Button snapshotHeaderSavingsplanButton;

  /**
   * Resolved from id separatorView, which is a different view from the dividerView held in
   * snapshotHeaderVenueSeperator.
   */
  @NonNull
  public final View additionalInfoSeparator;

  @NonNull
  public final Guideline bottomGuideline;

  /**
   * Typed as View, so bind succeeds whatever concrete class empty_snapshot_view has.
   */
  @NonNull
  public final View emptySnapshotView;

  /**
   * A plain TextView, while the other text fields are CCTextView or CCHtmlTextView.
   */
  @NonNull
  public final TextView snapshotHeaderSecurityMarketvenue;

  private FragmentSnapshotHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View snapshotHeaderVenueSeperator, @NonNull CCTextView titleView, @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline, @NonNull CCHtmlTextView snapshotHeaderAdditionalInfoText,
      @NonNull Button snapshotHeaderBuyButton, @NonNull Button snapshotHeaderSellButton, @NonNull CCTextView textView1,
      @NonNull CCTextView textView2, @NonNull CCTextView textView3, @NonNull CCTextView textView4,
      @NonNull Button snapshotHeaderSavingsplanButton, @NonNull View additionalInfoSeparator, @NonNull Guideline bottomGuideline,
      @NonNull View emptySnapshotView, @NonNull TextView snapshotHeaderSecurityMarketvenue) {
    this.rootView = rootView;
    this.snapshotHeaderVenueSeperator = snapshotHeaderVenueSeperator;
    this.titleView = titleView;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.snapshotHeaderAdditionalInfoText = snapshotHeaderAdditionalInfoText;
    this.snapshotHeaderBuyButton = snapshotHeaderBuyButton;
    this.snapshotHeaderSellButton = snapshotHeaderSellButton;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.snapshotHeaderSavingsplanButton = snapshotHeaderSavingsplanButton;
    this.additionalInfoSeparator = additionalInfoSeparator;
    this.bottomGuideline = bottomGuideline;
    this.emptySnapshotView = emptySnapshotView;
    this.snapshotHeaderSecurityMarketvenue = snapshotHeaderSecurityMarketvenue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSnapshotHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens in the next step, and only
    // when requested.
    View root = inflater.inflate(R.layout.fragment_snapshot_header, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSnapshotHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSnapshotHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // The lookups run in the order below, and id is overwritten before each one. On a break, id
    // therefore names exactly the view that was missing, and no view after it is checked.
    missingId: {
      id = R.id.dividerView;
      View snapshotHeaderVenueSeperator = ViewBindings.findChildViewById(rootView, id);
      if (snapshotHeaderVenueSeperator == null) {
        break missingId;
      }

      id = R.id.snapshot_title_view;
      CCTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.html_text_view;
      CCHtmlTextView snapshotHeaderAdditionalInfoText = ViewBindings.findChildViewById(rootView, id);
      if (snapshotHeaderAdditionalInfoText == null) {
        break missingId;
      }

      id = R.id.snapshot_first_button;
      Button snapshotHeaderBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (snapshotHeaderBuyButton == null) {
        break missingId;
      }

      id = R.id.snapshot_second_button;
      Button snapshotHeaderSellButton = ViewBindings.findChildViewById(rootView, id);
      if (snapshotHeaderSellButton == null) {
        break missingId;
      }

      id = R.id.textView1;
      CCTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      CCTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      CCTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      CCTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.snapshot_third_button;
      Button snapshotHeaderSavingsplanButton = ViewBindings.findChildViewById(rootView, id);
      if (snapshotHeaderSavingsplanButton == null) {
        break missingId;
      }

      id = R.id.separatorView;
      View additionalInfoSeparator = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoSeparator == null) {
        break missingId;
      }

      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.empty_snapshot_view;
      View emptySnapshotView = ViewBindings.findChildViewById(rootView, id);
      if (emptySnapshotView == null) {
        break missingId;
      }

      id = R.id.snapshot_header_security_marketvenue;
      TextView snapshotHeaderSecurityMarketvenue = ViewBindings.findChildViewById(rootView, id);
      if (snapshotHeaderSecurityMarketvenue == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The root cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new FragmentSnapshotHeaderBinding((ConstraintLayout) rootView, snapshotHeaderVenueSeperator, titleView,
          startGuideline, endGuideline, snapshotHeaderAdditionalInfoText, snapshotHeaderBuyButton, snapshotHeaderSellButton, textView1,
          textView2, textView3, textView4, snapshotHeaderSavingsplanButton, additionalInfoSeparator, bottomGuideline,
          emptySnapshotView, snapshotHeaderSecurityMarketvenue);
    }
    // Example: if dividerView through bottomGuideline all resolve but empty_snapshot_view does
    // not, id is R.id.empty_snapshot_view here, snapshot_header_security_marketvenue was never
    // searched, and the message ends with a name of the form package:id/empty_snapshot_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
