/*
 * Inflates or wraps the gbs_item_digital_invoice_header layout and exposes its eleven named child
 * views as public final fields, with a FrameLayout as the root. Both inflate overloads end in
 * bind, and bind can also be called directly on a view that already exists. bind looks up each
 * child ID in a fixed order and calls the constructor only after every lookup has succeeded, so no
 * field of a built instance is null. If any child is missing, bind throws a NullPointerException
 * that names the first missing resource instead of returning.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.melviren.android.bank.sdk.R;

public final class GbsItemDigitalInvoiceHeaderBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, typed as FrameLayout because bind casts the root
   * view to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton collapseButton;

  @NonNull
  public final ConstraintLayout containerButtons;

  @NonNull
  public final Space gbsSpaceButtons;

  @NonNull
  public final CardView headerBackgroundView;

  @NonNull
  public final MaterialButton headerButton1;

  @NonNull
  public final MaterialButton headerButton2;

  @NonNull
  public final LinearLayout headerContent;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerText1;

  @NonNull
  public final TextView headerText2;

  @NonNull
  public final TextView headerTitle;

  /**
   * Private, so bind is the only way to get an instance, and it passes views already checked to be
   * non-null.
   */
  private GbsItemDigitalInvoiceHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton collapseButton, @NonNull ConstraintLayout containerButtons,
      @NonNull Space gbsSpaceButtons, @NonNull CardView headerBackgroundView,
      @NonNull MaterialButton headerButton1, @NonNull MaterialButton headerButton2,
      @NonNull LinearLayout headerContent, @NonNull ImageView headerImage,
      @NonNull TextView headerText1, @NonNull TextView headerText2, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.collapseButton = collapseButton;
    this.containerButtons = containerButtons;
    this.gbsSpaceButtons = gbsSpaceButtons;
    this.headerBackgroundView = headerBackgroundView;
    this.headerButton1 = headerButton1;
    this.headerButton2 = headerButton2;
    this.headerContent = headerContent;
    this.headerImage = headerImage;
    this.headerText1 = headerText1;
    this.headerText2 = headerText2;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GbsItemDigitalInvoiceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GbsItemDigitalInvoiceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is always false, so the parent only supplies layout parameters. Inflating
    // with true would return the parent rather than the layout root, and bind would then search
    // the wrong view.
    View root = inflater.inflate(R.layout.gbs_item_digital_invoice_header, parent, false);
    // A true attachToParent needs a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsItemDigitalInvoiceHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // A break jumps past this block to the exception code below, and the only normal exit from the
    // block is the return. Because id is updated before each lookup, it always holds the ID that
    // just failed. For example, if collapse_button is found but container_buttons is not, id
    // equals R.id.container_buttons when the break runs.
    missingId: {
      // The lookup order decides which ID is reported when several children are missing: the
      // earliest one in this sequence wins.
      id = R.id.collapse_button;
      MaterialButton collapseButton = ViewBindings.findChildViewById(rootView, id);
      if (collapseButton == null) {
        break missingId;
      }

      id = R.id.container_buttons;
      ConstraintLayout containerButtons = ViewBindings.findChildViewById(rootView, id);
      if (containerButtons == null) {
        break missingId;
      }

      id = R.id.gbs_space_buttons;
      Space gbsSpaceButtons = ViewBindings.findChildViewById(rootView, id);
      if (gbsSpaceButtons == null) {
        break missingId;
      }

      id = R.id.header_background_view;
      CardView headerBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (headerBackgroundView == null) {
        break missingId;
      }

      id = R.id.header_button_1;
      MaterialButton headerButton1 = ViewBindings.findChildViewById(rootView, id);
      if (headerButton1 == null) {
        break missingId;
      }

      id = R.id.header_button_2;
      MaterialButton headerButton2 = ViewBindings.findChildViewById(rootView, id);
      if (headerButton2 == null) {
        break missingId;
      }

      id = R.id.header_content;
      LinearLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_text_1;
      TextView headerText1 = ViewBindings.findChildViewById(rootView, id);
      if (headerText1 == null) {
        break missingId;
      }

      id = R.id.header_text_2;
      TextView headerText2 = ViewBindings.findChildViewById(rootView, id);
      if (headerText2 == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // All eleven children were found at this point. The cast throws ClassCastException, not the
      // missing-view exception, if the root is not a FrameLayout.
      return new GbsItemDigitalInvoiceHeaderBinding((FrameLayout) rootView, collapseButton,
          containerButtons, gbsSpaceButtons, headerBackgroundView, headerButton1, headerButton2,
          headerContent, headerImage, headerText1, headerText2, headerTitle);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in something
    // like ":id/header_title" for a missing title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
