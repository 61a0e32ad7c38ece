/*
 * Binds the gtc_consent_list_item_document layout, rooted at a LinearLayout, to an ImageView icon
 * and a text label. bind finds the icon, then the label, and throws with the resource name of the
 * first one absent.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class GtcConsentListItemDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CCTextView label;

  private GtcConsentListItemDocumentBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull CCTextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GtcConsentListItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GtcConsentListItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; a true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.gtc_consent_list_item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GtcConsentListItemDocumentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // A break leaves id at the child that failed. If icon is missing, label is never searched and
    // the icon's value is reported.
    missingId: {
      id = 2131362521;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The same number serves as subtitle in GtcConsentListItemBinding, so in each layout the
      // view under it must be a CCTextView for the cast to succeed.
      id = 2131362531;
      CCTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new GtcConsentListItemDocumentBinding((LinearLayout) rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
