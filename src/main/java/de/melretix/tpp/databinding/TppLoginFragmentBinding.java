/*
 * Binds the views of the tpp_login_fragment layout to typed fields so a fragment can reach them
 * without its own lookups. Both inflate overloads end in bind, and callers holding an already
 * inflated root can call bind directly. bind looks up the ten child views by ID in a fixed order
 * and builds the instance only when every one is found. The first absent view stops the search and
 * is named in a NullPointerException. The root must be a ScrollView, since bind casts it to that
 * type and getRoot returns it as one.
 */
package de.melretix.tpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CBEditText;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.tpp.R;

public final class TppLoginFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is final and set once by the private constructor, so a binding always
   * holds the views found during bind.
   */
  @NonNull
  public final CCLoadingViewButton tppLoginSubmit;

  @NonNull
  public final CCTextView headerText;

  @NonNull
  public final CCTextView registerText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CBEditText tppLoginLoginName;

  @NonNull
  public final CCTextView infoText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final CBEditText tppLoginPassword;

  @NonNull
  public final View tppLoginSecurityInfo;

  @NonNull
  public final View debugShowHandler;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the constructor
   * itself checks no argument.
   */
  private TppLoginFragmentBinding(@NonNull ScrollView rootView,
      @NonNull CCLoadingViewButton tppLoginSubmit, @NonNull CCTextView headerText,
      @NonNull CCTextView registerText, @NonNull ConstraintLayout contentLayout,
      @NonNull CBEditText tppLoginLoginName, @NonNull CCTextView infoText, @NonNull ImageView logoImage,
      @NonNull CBEditText tppLoginPassword, @NonNull View tppLoginSecurityInfo,
      @NonNull View debugShowHandler) {
    this.rootView = rootView;
    this.tppLoginSubmit = tppLoginSubmit;
    this.headerText = headerText;
    this.registerText = registerText;
    this.contentLayout = contentLayout;
    this.tppLoginLoginName = tppLoginLoginName;
    this.infoText = infoText;
    this.logoImage = logoImage;
    this.tppLoginPassword = tppLoginPassword;
    this.tppLoginSecurityInfo = tppLoginSecurityInfo;
    this.debugShowHandler = debugShowHandler;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TppLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the layout's own root is returned
    // rather than the parent; passing parent still lets it supply LayoutParams for that root.
    View root = inflater.inflate(R.layout.tpp_login_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TppLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived LayoutParams and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TppLoginFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Every failed lookup breaks out of this block; the block otherwise ends in a return, so code
    // after it runs only on failure.
    missingId: {
      id = R.id.c0;
      CCLoadingViewButton tppLoginSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tppLoginSubmit == null) {
        break missingId;
      }

      id = R.id.d0;
      CCTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.e0;
      CCTextView registerText = ViewBindings.findChildViewById(rootView, id);
      if (registerText == null) {
        break missingId;
      }

      id = R.id.f0;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.v0;
      CBEditText tppLoginLoginName = ViewBindings.findChildViewById(rootView, id);
      if (tppLoginLoginName == null) {
        break missingId;
      }

      id = R.id.w0;
      CCTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.x0;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.y0;
      CBEditText tppLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (tppLoginPassword == null) {
        break missingId;
      }

      id = R.id.tpp_login_security_info;
      View tppLoginSecurityInfo = ViewBindings.findChildViewById(rootView, id);
      if (tppLoginSecurityInfo == null) {
        break missingId;
      }

      id = R.id.debug_show_handler;
      View debugShowHandler = ViewBindings.findChildViewById(rootView, id);
      if (debugShowHandler == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views; a root that is not a ScrollView fails
      // here with a ClassCastException.
      return new TppLoginFragmentBinding((ScrollView) rootView, tppLoginSubmit, headerText,
          registerText, contentLayout, tppLoginLoginName, infoText, logoImage, tppLoginPassword,
          tppLoginSecurityInfo, debugShowHandler);
    }
    // If the very first lookup fails, id still holds R.id.c0, and getResourceName turns it into
    // that resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
