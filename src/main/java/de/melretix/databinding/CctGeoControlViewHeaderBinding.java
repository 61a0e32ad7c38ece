/*
 * Binds a header layout with a LinearLayout root holding three CCTextView fields and one TextView
 * title. bind looks each one up by id and builds the instance only when all four exist; the two
 * inflate methods inflate the layout and hand its root to bind.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class CctGeoControlViewHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CCTextView advice;

  @NonNull
  public final CCTextView advice2;

  @NonNull
  public final CCTextView advice4;

  @NonNull
  public final TextView titleText;

  private CctGeoControlViewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull CCTextView advice, @NonNull CCTextView advice2, @NonNull CCTextView advice4,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.advice = advice;
    this.advice2 = advice2;
    this.advice4 = advice4;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctGeoControlViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctGeoControlViewHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // On any null lookup, control jumps past the return to the throw, where id names the view that
    // was not found; advice is checked first and titleText last.
    missingId: {
      id = 2131363236;
      CCTextView advice = ViewBindings.findChildViewById(rootView, id);
      if (advice == null) {
        break missingId;
      }

      id = 2131364661;
      CCTextView advice2 = ViewBindings.findChildViewById(rootView, id);
      if (advice2 == null) {
        break missingId;
      }

      id = 2131364662;
      CCTextView advice4 = ViewBindings.findChildViewById(rootView, id);
      if (advice4 == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting to LinearLayout makes the layout's root type part of this class's contract; a
      // different root throws a ClassCastException.
      return new CctGeoControlViewHeaderBinding((LinearLayout) rootView, advice, advice2, advice4,
      titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CctGeoControlViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always sees the layout's own root, then adds it to
    // parent when asked; attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131558727, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
