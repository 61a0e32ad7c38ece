/*
 * Holds typed references to the views of the watchlist item edit row, whose four children are all
 * required. inflate creates the layout unattached, adds it to the parent only when asked, and
 * passes the root to bind. bind looks each child up by id in turn and stops at the first one
 * missing, throwing a NullPointerException that names its resource.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.wlvp.ui.R;

public final class WatchlistItemEditViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView securityNameText;

  @NonNull
  public final TextView securityDetailsText;

  @NonNull
  public final View editActionButton;

  @NonNull
  public final View progressbar;

  private WatchlistItemEditViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView securityNameText, @NonNull TextView securityDetailsText,
      @NonNull View editActionButton, @NonNull View progressbar) {
    this.rootView = rootView;
    this.securityNameText = securityNameText;
    this.securityDetailsText = securityDetailsText;
    this.editActionButton = editActionButton;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistItemEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchlistItemEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root instead of the parent, and
    // attaching happens separately; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.watchlist_item_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchlistItemEditViewBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labelled block with id still set to its id, which the code
    // after the block turns into the error message.
    missingId: {
    id = R.id.security_name_text;
    TextView securityNameText = ViewBindings.findChildViewById(rootView, id);
    if (securityNameText == null) {
      break missingId;
    }

    id = R.id.security_details_text;
    TextView securityDetailsText = ViewBindings.findChildViewById(rootView, id);
    if (securityDetailsText == null) {
      break missingId;
    }

    id = R.id.edit_action_button;
    // The edit button and the progress bar are bound as plain View, so the layout may use any view
    // type for them.
    View editActionButton = ViewBindings.findChildViewById(rootView, id);
    if (editActionButton == null) {
      break missingId;
    }

    id = R.id.progressbar;
    View progressbar = ViewBindings.findChildViewById(rootView, id);
    if (progressbar == null) {
      break missingId;
    }

      return new WatchlistItemEditViewBinding((LinearLayout) rootView, securityNameText,
          securityDetailsText, editActionButton, progressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
