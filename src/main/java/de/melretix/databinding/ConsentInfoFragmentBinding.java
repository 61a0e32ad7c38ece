/*
 * Binds a layout whose root is a ScrollView holding two required views: an HTML text view and a
 * plain text view. inflate builds the tree and bind resolves both children by id. A returned
 * binding therefore always has both fields set, and a missing child ends in an exception instead.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

public final class ConsentInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CCHtmlTextView infoText;

  @NonNull
  public final CCTextView footerText;

  private ConsentInfoFragmentBinding(@NonNull ScrollView rootView,
      @NonNull CCHtmlTextView infoText, @NonNull CCTextView footerText) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * A given parent only provides layout parameters during inflation; attaching happens afterwards
   * through addView and needs a non-null parent.
   */
  @NonNull
  public static ConsentInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558738, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Checks infoText before footerText. When both are absent, the message names infoText's id,
   * because the first break wins.
   */
  @NonNull
  public static ConsentInfoFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131363739;
      CCHtmlTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = 2131363740;
      CCTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ScrollView.
      return new ConsentInfoFragmentBinding((ScrollView) rootView, infoText, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
