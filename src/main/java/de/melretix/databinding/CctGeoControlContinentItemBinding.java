/*
 * Binds a LinearLayout root whose only required child is a RecyclerView. bind throws a
 * NullPointerException naming the id when that list is absent.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class CctGeoControlContinentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The list view itself; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView countriesList;

  private CctGeoControlContinentItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView countriesList) {
    this.rootView = rootView;
    this.countriesList = countriesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctGeoControlContinentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout parameters here. When attachToParent is true it must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(2131558723, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CctGeoControlContinentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctGeoControlContinentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362586;
      // A null result skips the constructor and goes to the error path, which resolves this id to
      // its resource name.
      RecyclerView countriesList = ViewBindings.findChildViewById(rootView, id);
      if (countriesList == null) {
        break missingId;
      }

      // The cast throws ClassCastException here if the root is not a LinearLayout.
      return new CctGeoControlContinentItemBinding((LinearLayout) rootView, countriesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
