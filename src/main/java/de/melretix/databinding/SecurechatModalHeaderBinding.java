/*
 * Binds a constraint-layout header holding two ImageViews and a CCTextView title, all required.
 * inflate loads the layout and passes its root to bind. SecurechatContainerFragmentBinding also
 * calls bind on an included header view. bind finds the children in order and throws on the first
 * one it cannot find, naming its resource. In the nested case that error surfaces through the
 * container's bind.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;

import net.melviren.android.capture.R;

public final class SecurechatModalHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  /**
   * Bound through the named id header_title, while the two icons use numeric ids.
   */
  @NonNull
  public final CCTextView headerTitle;

  /**
   * Only bind calls this, after all three lookups have returned non-null.
   */
  private SecurechatModalHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull CCTextView headerTitle) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurechatModalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since the root is added to it by hand.
   */
  @NonNull
  public static SecurechatModalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.securechat_modal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout. When called for an included header, the view passed in
   * must be that include's root, not the outer screen.
   */
  @NonNull
  public static SecurechatModalHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; the error below names its id.
    int id;
    missingId: {
      id = 2131363231;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131363240;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      // This id comes from the imported R class; the lookup still fails the same way if the title
      // is absent.
      id = R.id.header_title;
      CCTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new SecurechatModalHeaderBinding((ConstraintLayout) rootView, firstIcon, secondIcon,
          headerTitle);
    }
    // id holds the lookup that failed, and getResourceName expands it for the message. For
    // example, a missing title yields a message naming header_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
