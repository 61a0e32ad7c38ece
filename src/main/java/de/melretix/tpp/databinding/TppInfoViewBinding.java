/*
 * Typed holder for the two TextViews of the tpp_info_view layout under a LinearLayout root.
 * inflate creates the layout and hands it to bind, which returns the holder or throws a
 * NullPointerException naming the missing view.
 */
package de.melretix.tpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.tpp.R;

public final class TppInfoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoTextTitle;

  @NonNull
  public final TextView infoText;

  private TppInfoViewBinding(@NonNull LinearLayout rootView, @NonNull TextView infoTextTitle,
      @NonNull TextView infoText) {
    this.rootView = rootView;
    this.infoTextTitle = infoTextTitle;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TppInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TppInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching to parent happens below, never in the inflater; parent must be non-null when it is
    // asked for.
    View root = inflater.inflate(R.layout.tpp_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TppInfoViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves the block with break; id still holds that lookup for the message
    // below.
    missingId: {
    id = R.id.info_text_title;
    TextView infoTextTitle = ViewBindings.findChildViewById(rootView, id);
    if (infoTextTitle == null) {
      break missingId;
    }

    id = R.id.info_text;
    TextView infoText = ViewBindings.findChildViewById(rootView, id);
    if (infoText == null) {
      break missingId;
    }

      // Casting to LinearLayout throws ClassCastException when the root is of another class.
      return new TppInfoViewBinding((LinearLayout) rootView, infoTextTitle, infoText);
    }
    // Only a break reaches this line, so id names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
