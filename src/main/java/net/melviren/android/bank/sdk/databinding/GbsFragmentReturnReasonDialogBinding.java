/*
 * Binds the return reason dialog layout, whose LinearLayout root must contain one ListView with id
 * gbs_return_reasons_list. inflate parses R.layout.gbs_fragment_return_reason_dialog and passes
 * the root to bind, which either builds the instance or throws a NullPointerException naming the
 * missing id.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.melviren.android.bank.sdk.R;

public final class GbsFragmentReturnReasonDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView gbsReturnReasonsList;

  private GbsFragmentReturnReasonDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView gbsReturnReasonsList) {
    this.rootView = rootView;
    this.gbsReturnReasonsList = gbsReturnReasonsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout attributes are not resolved and the root stays
   * detached.
   */
  @NonNull
  public static GbsFragmentReturnReasonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters to the inflater; attaching happens through addView,
   * which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static GbsFragmentReturnReasonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gbs_fragment_return_reason_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsFragmentReturnReasonDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view when it is missing.
    int id;
    // With a single lookup, id can only hold gbs_return_reasons_list when the block is left, and
    // the LinearLayout cast runs only once the list has been found.
    missingId: {
      id = R.id.gbs_return_reasons_list;
      ListView gbsReturnReasonsList = ViewBindings.findChildViewById(rootView, id);
      if (gbsReturnReasonsList == null) {
        break missingId;
      }

      return new GbsFragmentReturnReasonDialogBinding((LinearLayout) rootView,
          gbsReturnReasonsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
