/*
 * Binds the gtc_consent_list_item layout, rooted at a LinearLayout, to a title text, a subtitle
 * text, an inner LinearLayout container and a check box. bind looks these up in that order and
 * throws with the resource name of the first one missing. Both inflate overloads end in bind.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class GtcConsentListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CCTextView title;

  @NonNull
  public final CCTextView subtitle;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatCheckBox checkBox;

  private GtcConsentListItemBinding(@NonNull LinearLayout rootView, @NonNull CCTextView title,
      @NonNull CCTextView subtitle, @NonNull LinearLayout container,
      @NonNull AppCompatCheckBox checkBox) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.container = container;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GtcConsentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item root itself; attaching by hand then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.gtc_consent_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GtcConsentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GtcConsentListItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // id is updated before every search so that a break reports the failing child. With title
    // present but subtitle missing, id keeps the subtitle's value, and container and checkBox are
    // never searched.
    missingId: {
      id = 2131362520;
      CCTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131362531;
      CCTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131362761;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131363403;
      // findChildViewById takes its return type from the assignment, so a view of another type
      // under this id fails here with ClassCastException.
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new GtcConsentListItemBinding((LinearLayout) rootView, title, subtitle, container,
          checkBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
