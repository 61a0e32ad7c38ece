/*
 * Holds typed references to the views of one inflated layout so callers can reach them without
 * repeated lookups. The inflate overloads create the view tree and hand its root to bind. bind
 * looks up eight required child views by id and throws with the resource name of the first one it
 * cannot find. The constructor is private and called only from bind, so every public field is
 * non-null once an instance exists.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;
import de.melretix.module.cbnews.R;

public final class GtcConsentPromoFragmentBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot: the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar promoProgress;

  @NonNull
  public final ScrollView promoScrollView;

  @NonNull
  public final CBButton skipButton;

  @NonNull
  public final CCHtmlTextView htmlTextView;

  @NonNull
  public final CBButton confirmButton;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as plain View, so callers must cast it to use layout-specific methods.
   */
  @NonNull
  public final View buttonLayout;

  private GtcConsentPromoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ProgressBar promoProgress,
      @NonNull ScrollView promoScrollView, @NonNull CBButton skipButton,
      @NonNull CCHtmlTextView htmlTextView, @NonNull CBButton confirmButton, @NonNull ImageView imageView,
      @NonNull View buttonLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.promoProgress = promoProgress;
    this.promoScrollView = promoScrollView;
    this.skipButton = skipButton;
    this.htmlTextView = htmlTextView;
    this.confirmButton = confirmButton;
    this.imageView = imageView;
    this.buttonLayout = buttonLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GtcConsentPromoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent. A non-null parent
    // still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(2131558859, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GtcConsentPromoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GtcConsentPromoFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. This
      // order decides which view is named when several are missing.
      id = 2131362222;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131364172;
      ProgressBar promoProgress = ViewBindings.findChildViewById(rootView, id);
      if (promoProgress == null) {
        break missingId;
      }

      id = 2131364173;
      ScrollView promoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (promoScrollView == null) {
        break missingId;
      }

      id = R.id.skip_button;
      CBButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = 2131364613;
      CCHtmlTextView htmlTextView = ViewBindings.findChildViewById(rootView, id);
      if (htmlTextView == null) {
        break missingId;
      }

      id = 2131364765;
      CBButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131364875;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.button_layout;
      View buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new GtcConsentPromoFragmentBinding((ConstraintLayout) rootView, contentLayout,
          promoProgress, promoScrollView, skipButton, htmlTextView, confirmButton, imageView,
          buttonLayout);
    }
    // Turns the numeric id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
