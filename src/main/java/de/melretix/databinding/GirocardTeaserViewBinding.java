/*
 * Binds the girocard_teaser_view layout, rooted at a ConstraintLayout, to typed fields for an
 * image, a button container, an order button, plain and HTML text, a nested info layout and a
 * progress bar. inflate creates the view tree and hands its root to bind. bind looks up each child
 * in a fixed order and either builds the binding or throws, naming the first child it could not
 * find. The info child is exposed as an InfoViewBinding rather than as a raw View.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.NetworkImageView;

import de.melretix.R;
import de.melretix.coreui.databinding.InfoViewBinding;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

public final class GirocardTeaserViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NetworkImageView imageCardItem;

  @NonNull
  public final LinearLayout layoutButtonContainer;

  @NonNull
  public final CBButton orderButton;

  @NonNull
  public final CCTextView text;

  @NonNull
  public final CCHtmlTextView htmlText;

  @NonNull
  public final InfoViewBinding info;

  @NonNull
  public final ProgressBar teaserProgress;

  private GirocardTeaserViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NetworkImageView imageCardItem, @NonNull LinearLayout layoutButtonContainer, @NonNull CBButton orderButton,
      @NonNull CCTextView text, @NonNull CCHtmlTextView htmlText, @NonNull InfoViewBinding info,
      @NonNull ProgressBar teaserProgress) {
    this.rootView = rootView;
    this.imageCardItem = imageCardItem;
    this.layoutButtonContainer = layoutButtonContainer;
    this.orderButton = orderButton;
    this.text = text;
    this.htmlText = htmlText;
    this.info = info;
    this.teaserProgress = teaserProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GirocardTeaserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, which bind needs. parent still
    // supplies layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.girocard_teaser_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GirocardTeaserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GirocardTeaserViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Each lookup assigns id before searching, so breaking out of this block leaves id at the
    // first missing child; the block itself ends in a return. Example: if the image and the button
    // container are found but the order button is not, id keeps the value set for orderButton, and
    // that child is the one reported below.
    missingId: {
      id = 2131363306;
      // findChildViewById searches below rootView, not the root itself, and yields null when
      // nothing matches.
      NetworkImageView imageCardItem = ViewBindings.findChildViewById(rootView, id);
      if (imageCardItem == null) {
        break missingId;
      }

      id = 2131363483;
      LinearLayout layoutButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonContainer == null) {
        break missingId;
      }

      id = 2131363896;
      CBButton orderButton = ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      id = 2131364545;
      CCTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = 2131364613;
      CCHtmlTextView htmlText = ViewBindings.findChildViewById(rootView, id);
      if (htmlText == null) {
        break missingId;
      }

      id = 2131364614;
      View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      // Reached only once the info root was found, so the nested bind gets a non-null view.
      InfoViewBinding binding_info = InfoViewBinding.bind(info);

      id = 2131364616;
      ProgressBar teaserProgress = ViewBindings.findChildViewById(rootView, id);
      if (teaserProgress == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new GirocardTeaserViewBinding((ConstraintLayout) rootView, imageCardItem, layoutButtonContainer, orderButton,
          text, htmlText, binding_info, teaserProgress);
    }
    // getResourceName turns the stored number into the resource's full name, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
