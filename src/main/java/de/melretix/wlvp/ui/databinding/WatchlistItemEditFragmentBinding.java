/*
 * Holds typed references to the watchlist item edit screen layout, a LinearLayout with a name text
 * and a RecyclerView list. inflate builds the layout unattached and adds it to a parent only when
 * asked, then bind looks both children up by id and throws a NullPointerException naming the first
 * one it cannot find.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.wlvp.ui.R;

public final class WatchlistItemEditFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView list;

  private WatchlistItemEditFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.name = name;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistItemEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchlistItemEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root comes back; a true attachToParent then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.watchlist_item_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchlistItemEditFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.name;
    TextView name = ViewBindings.findChildViewById(rootView, id);
    if (name == null) {
      break missingId;
    }

    id = R.id.list;
    RecyclerView list = ViewBindings.findChildViewById(rootView, id);
    if (list == null) {
      break missingId;
    }

      // The cast assumes the given root is a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new WatchlistItemEditFragmentBinding((LinearLayout) rootView, name, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
