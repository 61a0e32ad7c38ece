package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;

/**
 * RelativeLayout root with name text, balance text, icon image and separator, all required.
 */
public final class DepotSelectorItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CCTextView nameText;

  @NonNull
  public final CCTextView balanceText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View separatorView;

  private DepotSelectorItemBinding(@NonNull RelativeLayout rootView, @NonNull CCTextView nameText,
      @NonNull CCTextView balanceText, @NonNull ImageView iconImage, @NonNull View separatorView) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.balanceText = balanceText;
    this.iconImage = iconImage;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepotSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558748, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up name, balance, icon, then separator. The first missing one is named in the
   * NullPointerException, and the root must be a RelativeLayout.
   */
  @NonNull
  public static DepotSelectorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362661;
      CCTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362676;
      CCTextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = 2131362685;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Shares its separator ID with DepotAccountSelectorBinding. The search stays under this
      // root.
      id = 2131363407;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      return new DepotSelectorItemBinding((RelativeLayout) rootView, nameText, balanceText,
          iconImage, separatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
