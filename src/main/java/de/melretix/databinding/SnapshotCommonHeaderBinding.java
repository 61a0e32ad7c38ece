/*
 * Binds the snapshot_common_header layout, exposing a title, a subtitle and a widget header text.
 * Both inflate overloads end in bind, which checks the three ids in order and returns a full
 * instance or throws naming the first one missing.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class SnapshotCommonHeaderBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind accepts a root of any type without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final CCTextView subtitleText;

  @NonNull
  public final TextView widgetHeaderText;

  private SnapshotCommonHeaderBinding(@NonNull View rootView, @NonNull CCTextView titleText,
      @NonNull CCTextView subtitleText, @NonNull TextView widgetHeaderText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.widgetHeaderText = widgetHeaderText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SnapshotCommonHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnapshotCommonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.snapshot_common_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapshotCommonHeaderBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    missingId: {
      // The ids carry a header prefix that the field names drop: titleText comes from
      // headerTitleText and subtitleText from headerSubtitleText.
      id = R.id.headerTitleText;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.headerSubtitleText;
      CCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.widget_header_text;
      TextView widgetHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (widgetHeaderText == null) {
        break missingId;
      }

      // No cast is applied, so any root that contains the three children is accepted.
      return new SnapshotCommonHeaderBinding(rootView, titleText, subtitleText, widgetHeaderText);
    }
    // Example: if both header texts exist but widget_header_text does not, id holds
    // R.id.widget_header_text and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
