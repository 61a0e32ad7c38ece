/*
 * Binds the modal_header layout, a LinearLayout root, to an icon and two CCTextViews, exposing the
 * root a second time as container. inflate builds the tree and passes it to bind. bind resolves
 * the icon, casts the root for container, then resolves title and subtitle, throwing with the
 * resource name of the first missing id.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class ModalHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final CCTextView subtitleText;

  private ModalHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout container, @NonNull CCTextView titleText,
      @NonNull CCTextView subtitleText) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching happens below.
    View root = inflater.inflate(R.layout.modal_header, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalHeaderBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.d0;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root layout doubles as the container.
      LinearLayout container = (LinearLayout) rootView;

      // The container cast has already run by this point. A root that is not a LinearLayout
      // therefore fails with ClassCastException before the title and subtitle are looked up, but
      // only after the icon was found.
      id = R.id.I0;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.J0;
      CCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // container and rootView are the same object, so getRoot() and container return the same
      // view.
      return new ModalHeaderBinding((LinearLayout) rootView, icon, container, titleText,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
