/*
 * Holds typed references to the views of the girocard_list_item layout: text views, plain and
 * network-loaded image views, linear and relative layouts, an inner ConstraintLayout, and an
 * included info view wrapped in InfoViewLeftIconBinding. Both inflate overloads delegate to bind.
 * bind resolves eighteen ids in a fixed order, wraps the included view in its own binding, and
 * constructs the binding only when every view is found. Many field names do not match their ids,
 * so the lookups in bind show which layout view each field refers to.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.NetworkImageView;

import de.melretix.R;
import de.melretix.coreui.databinding.InfoViewLeftIconBinding;
import de.melretix.coreui.widgets.CCTextView;

public final class GirocardListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CCTextView titleView;

  /**
   * A nested binding built from the included view with id info_included.
   */
  @NonNull
  public final InfoViewLeftIconBinding infoBinding;

  /**
   * Found by id content_layout, so it is a child view separate from rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconView;

  /**
   * A Volley NetworkImageView resolved from id imageView2.
   */
  @NonNull
  public final NetworkImageView logoView;

  /**
   * Resolved from id imageView3.
   */
  @NonNull
  public final ImageView imageView2;

  /**
   * Resolved from id imageView4.
   */
  @NonNull
  public final ImageView imageCardCancelledOverlay;

  /**
   * Resolved from id linearLayout1; layoutCardItemCancelCard uses the separate id linearLayout.
   */
  @NonNull
  public final LinearLayout layoutButtonContainer;

  /**
   * Resolved from id relativeLayout.
   */
  @NonNull
  public final RelativeLayout layoutGiroCardItemBlock;

  @NonNull
  public final LinearLayout layoutCardItemCancelCard;

  /**
   * This field, textCardItemHolderName, textIban and textView4 come from ids girocard_text_view1
   * through girocard_text_view4, in that order.
   */
  @NonNull
  public final CCTextView textCardItemCardNumber;

  @NonNull
  public final CCTextView textCardItemHolderName;

  @NonNull
  public final CCTextView textIban;

  @NonNull
  public final CCTextView textView4;

  /**
   * textView5 through textView7 are resolved from ids with the same names.
   */
  @NonNull
  public final CCTextView textView5;

  @NonNull
  public final CCTextView textView6;

  @NonNull
  public final CCTextView textView7;

  /**
   * A second NetworkImageView, resolved from id image_card_item.
   */
  @NonNull
  public final NetworkImageView imageCardItem;

  private GirocardListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView titleView, @NonNull InfoViewLeftIconBinding infoBinding,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconView,
      @NonNull NetworkImageView logoView, @NonNull ImageView imageView2,
      @NonNull ImageView imageCardCancelledOverlay, @NonNull LinearLayout layoutButtonContainer,
      @NonNull RelativeLayout layoutGiroCardItemBlock, @NonNull LinearLayout layoutCardItemCancelCard,
      @NonNull CCTextView textCardItemCardNumber, @NonNull CCTextView textCardItemHolderName, @NonNull CCTextView textIban,
      @NonNull CCTextView textView4, @NonNull CCTextView textView5, @NonNull CCTextView textView6,
      @NonNull CCTextView textView7, @NonNull NetworkImageView imageCardItem) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.infoBinding = infoBinding;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.logoView = logoView;
    this.imageView2 = imageView2;
    this.imageCardCancelledOverlay = imageCardCancelledOverlay;
    this.layoutButtonContainer = layoutButtonContainer;
    this.layoutGiroCardItemBlock = layoutGiroCardItemBlock;
    this.layoutCardItemCancelCard = layoutCardItemCancelCard;
    this.textCardItemCardNumber = textCardItemCardNumber;
    this.textCardItemHolderName = textCardItemHolderName;
    this.textIban = textIban;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.imageCardItem = imageCardItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GirocardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached below only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.girocard_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GirocardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GirocardListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Lookups run in the order below, and id is reassigned before each one, so a break leaves id
    // naming the view that was missing.
    missingId: {
      id = R.id.girocard_title_view;
      CCTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.info_included;
      View infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }
      // Runs only after the null check, so InfoViewLeftIconBinding.bind always receives a found
      // view; any exception it throws propagates out of this method.
      InfoViewLeftIconBinding infoBinding = InfoViewLeftIconBinding.bind(infoView);

      id = R.id.content_layout;
      // The generic lookup is cast to the declared type, so a view of another class under
      // content_layout would fail here with ClassCastException.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.girocard_icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      NetworkImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageCardCancelledOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageCardCancelledOverlay == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout layoutButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonContainer == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout layoutGiroCardItemBlock = ViewBindings.findChildViewById(rootView, id);
      if (layoutGiroCardItemBlock == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout layoutCardItemCancelCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardItemCancelCard == null) {
        break missingId;
      }

      id = R.id.girocard_text_view1;
      CCTextView textCardItemCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (textCardItemCardNumber == null) {
        break missingId;
      }

      id = R.id.girocard_text_view2;
      CCTextView textCardItemHolderName = ViewBindings.findChildViewById(rootView, id);
      if (textCardItemHolderName == null) {
        break missingId;
      }

      id = R.id.girocard_text_view3;
      CCTextView textIban = ViewBindings.findChildViewById(rootView, id);
      if (textIban == null) {
        break missingId;
      }

      id = R.id.girocard_text_view4;
      CCTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      CCTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      CCTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      CCTextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.image_card_item;
      NetworkImageView imageCardItem = ViewBindings.findChildViewById(rootView, id);
      if (imageCardItem == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the root cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new GirocardListItemBinding((ConstraintLayout) rootView, titleView, infoBinding,
          contentLayout, iconView, logoView, imageView2, imageCardCancelledOverlay, layoutButtonContainer,
          layoutGiroCardItemBlock, layoutCardItemCancelCard, textCardItemCardNumber, textCardItemHolderName, textIban, textView4, textView5,
          textView6, textView7, imageCardItem);
    }
    // Example: if info_included is missing, id holds R.id.info_included here,
    // InfoViewLeftIconBinding.bind is never called, the later sixteen ids are never searched, and
    // the message ends with a name of the form package:id/info_included.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
