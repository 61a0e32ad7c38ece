/*
 * Binds a ConstraintLayout root and exposes eight of its descendants, one of them wrapped as a
 * HeaderWithBackCloseButtonsBinding. The inflate overloads build the tree and pass it to bind.
 * bind checks each required id in turn and keeps the current id, so the NullPointerException
 * thrown on the first absent view can name it. All fields are set once in the private constructor.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

public final class CctCardOrderDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final CCTextView descriptionText;

  @NonNull
  public final CCHtmlTextView htmlText;

  @NonNull
  public final CCTextView createCardTitle;

  /**
   * A nested binding for the header container, so the header's own children are reached through it
   * rather than through this class.
   */
  @NonNull
  public final HeaderWithBackCloseButtonsBinding layoutHeader;

  @NonNull
  public final CCLoadingViewButton buttonStartChat;

  /**
   * Typed as a plain View, so callers must cast it to use any widget-specific methods.
   */
  @NonNull
  public final View chatContainer;

  /**
   * Private, so only bind creates instances. Parameters follow bind's lookup order, which differs
   * from field order, and each value is assigned by name.
   */
  private CctCardOrderDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCLoadingViewButton buttonStartChat, @NonNull LinearLayout contentLayout,
      @NonNull ImageView closeIcon, @NonNull HeaderWithBackCloseButtonsBinding layoutHeader,
      @NonNull CCTextView createCardTitle, @NonNull CCTextView descriptionText,
      @NonNull CCHtmlTextView htmlText, @NonNull View chatContainer) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.closeIcon = closeIcon;
    this.descriptionText = descriptionText;
    this.htmlText = htmlText;
    this.createCardTitle = createCardTitle;
    this.layoutHeader = layoutHeader;
    this.buttonStartChat = buttonStartChat;
    this.chatContainer = chatContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctCardOrderDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes layout parameters here. Attaching happens on the next lines, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131558718, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CctCardOrderDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctCardOrderDetailsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so after a break the failing id is left for the error
    // message.
    int id;
    missingId: {
      id = 2131362227;
      CCLoadingViewButton buttonStartChat = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartChat == null) {
        break missingId;
      }

      id = 2131362453;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363312;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131363507;
      // Fetched as a raw view and checked before wrapping, so a missing header is reported under
      // its own id.
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // The header child becomes the root of the nested binding.
      HeaderWithBackCloseButtonsBinding binding_header = HeaderWithBackCloseButtonsBinding.bind(layoutHeader);

      id = 2131363526;
      CCTextView createCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (createCardTitle == null) {
        break missingId;
      }

      id = 2131364700;
      CCTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131365000;
      CCHtmlTextView htmlText = ViewBindings.findChildViewById(rootView, id);
      if (htmlText == null) {
        break missingId;
      }

      // Uses the named R.id constant instead of a numeric literal; the null check works the same
      // way.
      id = R.id.chat_container;
      View chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      // Reached only when all eight required lookups succeed. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new CctCardOrderDetailsFragmentBinding((ConstraintLayout) rootView, buttonStartChat,
          contentLayout, closeIcon, binding_header, createCardTitle, descriptionText,
          htmlText, chatContainer);
    }
    // With several views absent, only the first in lookup order is named; for example, a missing
    // buttonStartChat hides every later gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
