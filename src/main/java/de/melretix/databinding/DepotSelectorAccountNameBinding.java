/*
 * Binds a small layout whose LinearLayout root holds a single required CCTextView. inflate
 * produces the tree and bind finds that one child by id. A missing child makes bind throw instead
 * of returning a binding with a null field.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class DepotSelectorAccountNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CCTextView accountNameText;

  private DepotSelectorAccountNameBinding(@NonNull LinearLayout rootView,
      @NonNull CCTextView accountNameText) {
    this.rootView = rootView;
    this.accountNameText = accountNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepotSelectorAccountNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so a parent can set layout parameters; addView runs only when
    // requested and needs a non-null parent.
    View root = inflater.inflate(2131558747, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepotSelectorAccountNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepotSelectorAccountNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, any failure always reports this id.
      id = 2131362692;
      CCTextView accountNameText = ViewBindings.findChildViewById(rootView, id);
      if (accountNameText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new DepotSelectorAccountNameBinding((LinearLayout) rootView, accountNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
