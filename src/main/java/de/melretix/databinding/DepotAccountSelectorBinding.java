/*
 * Binds a selector panel with a LinearLayout root, a RecyclerView, a separator view and a
 * CCTextView title. inflate builds the tree and bind resolves the three children in order,
 * throwing on the first one missing. The separator's id literal matches the one used for
 * itemDelimiter in DepotSelectorItemBinding.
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

import de.melretix.coreui.widgets.CCTextView;

public final class DepotAccountSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RecyclerView is only located here; adapter and layout manager have to be set by the caller
   * before items show.
   */
  @NonNull
  public final RecyclerView accountList;

  @NonNull
  public final View separatorView;

  @NonNull
  public final CCTextView titleText;

  private DepotAccountSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView accountList, @NonNull View separatorView,
      @NonNull CCTextView titleText) {
    this.rootView = rootView;
    this.accountList = accountList;
    this.separatorView = separatorView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepotAccountSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; addView attaches the root only when asked and
    // needs a non-null parent.
    View root = inflater.inflate(2131558746, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepotAccountSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepotAccountSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If accountList is missing, the break runs before id changes again, so the message names it
      // even when the other views are missing too.
      id = 2131362671;
      RecyclerView accountList = ViewBindings.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }

      id = 2131363407;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.title;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new DepotAccountSelectorBinding((LinearLayout) rootView, accountList, separatorView,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
