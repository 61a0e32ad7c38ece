/*
 * Binds the teaser layout, whose root is a LinearLayout. bind resolves six required children in
 * order and returns them with the root. The root is exposed twice, through getRoot and through the
 * container field. The children are two HTML-capable text views, a plain divider View, a loading
 * button and two further text views. A missing child stops binding with a NullPointerException
 * naming its resource.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;
import de.melretix.product.R;

public final class OpenProductTeaserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CCHtmlTextView firstHtmlText;

  /**
   * The same object as the root, not a child. bind fills it by casting rootView, so changes to it
   * also affect the view getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CCHtmlTextView secondHtmlText;

  /**
   * Declared as a plain View, so a view of any class under this id binds.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CCLoadingViewButton loadingButton;

  @NonNull
  public final CCTextView textView;

  @NonNull
  public final TextView currentAccountFooter;

  private OpenProductTeaserBinding(@NonNull LinearLayout rootLayout,
      @NonNull CCHtmlTextView firstHtmlText, @NonNull LinearLayout container,
      @NonNull CCHtmlTextView secondHtmlText, @NonNull View divider,
      @NonNull CCLoadingViewButton loadingButton, @NonNull CCTextView textView,
      @NonNull TextView currentAccountFooter) {
    this.rootLayout = rootLayout;
    this.firstHtmlText = firstHtmlText;
    this.container = container;
    this.secondHtmlText = secondHtmlText;
    this.divider = divider;
    this.loadingButton = loadingButton;
    this.textView = textView;
    this.currentAccountFooter = currentAccountFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static OpenProductTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.open_product_teaser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductTeaserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductTeaserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.C;
      CCHtmlTextView firstHtmlText = ViewBindings.findChildViewById(rootView, id);
      if (firstHtmlText == null) {
        break missingId;
      }

      // There is no lookup here, because the root is reused, so this step never takes the
      // missing-view exit. This cast also fails with ClassCastException for a non-LinearLayout
      // root, before any later lookup runs.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.L;
      CCHtmlTextView secondHtmlText = ViewBindings.findChildViewById(rootView, id);
      if (secondHtmlText == null) {
        break missingId;
      }

      id = R.id.V;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.v0;
      CCLoadingViewButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      id = R.id.R1;
      CCTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // If the footer is missing, id is left at R.id.current_account_footer, which the message
      // then names.
      id = R.id.current_account_footer;
      TextView currentAccountFooter = ViewBindings.findChildViewById(rootView, id);
      if (currentAccountFooter == null) {
        break missingId;
      }

      // rootView is cast a second time; both casts give the same LinearLayout that container
      // holds.
      return new OpenProductTeaserBinding((LinearLayout) rootView, firstHtmlText, container,
          secondHtmlText, divider, loadingButton, textView, currentAccountFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
