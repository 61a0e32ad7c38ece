/*
 * Binds the account_details_list_item layout, whose root is a LinearLayout, to ten typed child
 * references. bind checks the children in a fixed order, from R.id.q through
 * R.id.text_details_item_value, and stops at the first one that is absent. inflate only builds the
 * view tree and delegates to bind, so both entry points enforce the same checks. Every public
 * field is final and non-null once an instance exists.
 */
package de.melretix.cbbankingui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbbankingui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class AccountDetailsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final CCTextView subtitleText;

  @NonNull
  public final CCTextView amountText;

  @NonNull
  public final CCTextView dateText;

  /**
   * Declared as a plain View, so any view type found under R.id.layout_details_action_button is
   * accepted. The other lookups are assigned to specific widget types, and a child of the wrong
   * type fails with a ClassCastException at that assignment.
   */
  @NonNull
  public final View layoutDetailsActionButton;

  @NonNull
  public final TextView sectionHeader;

  @NonNull
  public final TextView textDetailsItemLabel;

  @NonNull
  public final TextView textDetailsItemValue;

  private AccountDetailsListItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView iconImage, @NonNull LinearLayout contentLayout,
      @NonNull CCTextView titleText, @NonNull CCTextView subtitleText, @NonNull CCTextView amountText,
      @NonNull CCTextView dateText, @NonNull View layoutDetailsActionButton,
      @NonNull TextView sectionHeader, @NonNull TextView textDetailsItemLabel,
      @NonNull TextView textDetailsItemValue) {
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.amountText = amountText;
    this.dateText = dateText;
    this.layoutDetailsActionButton = layoutDetailsActionButton;
    this.sectionHeader = sectionHeader;
    this.textDetailsItemLabel = textDetailsItemLabel;
    this.textDetailsItemValue = textDetailsItemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AccountDetailsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDetailsListItemBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, any failed lookup breaks out with id still set to the id just
    // searched. For example, if R.id.B is absent, the first two checks pass, id holds R.id.B, and
    // the exception after the block names that resource.
    missingId: {
      id = R.id.q;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.s;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.B;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.F;
      CCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.G;
      CCTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.N;
      CCTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.layout_details_action_button;
      View layoutDetailsActionButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailsActionButton == null) {
        break missingId;
      }

      id = R.id.section_header;
      TextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.text_details_item_label;
      TextView textDetailsItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (textDetailsItemLabel == null) {
        break missingId;
      }

      id = R.id.text_details_item_value;
      TextView textDetailsItemValue = ViewBindings.findChildViewById(rootView, id);
      if (textDetailsItemValue == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The root itself is cast to
      // LinearLayout without a check.
      return new AccountDetailsListItemBinding((LinearLayout) rootView, iconImage, contentLayout,
          titleText, subtitleText, amountText, dateText, layoutDetailsActionButton, sectionHeader,
          textDetailsItemLabel, textDetailsItemValue);
    }
    // getResourceName resolves the id to its full resource name, so the message identifies the
    // missing child in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AccountDetailsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated root itself rather than the parent.
    // addView then attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.account_details_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
