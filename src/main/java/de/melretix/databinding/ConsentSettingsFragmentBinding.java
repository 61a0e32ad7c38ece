/*
 * Binds a settings screen with a LinearLayout root, a CBButton, a ScrollView, a
 * PrivacyConsentSettingsToggleView and one more view typed only as View. The inflate overloads
 * build the tree and pass its root to bind. bind resolves the four children in order and throws on
 * the first missing one, so every field of a returned binding is set.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.privacyconsent.view.PrivacyConsentSettingsToggleView;

public final class ConsentSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CBButton saveButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final PrivacyConsentSettingsToggleView togglesView;

  /**
   * Typed as plain View, so callers need a cast to use anything beyond View methods.
   */
  @NonNull
  public final View continueButton;

  private ConsentSettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CBButton saveButton, @NonNull ScrollView scrollView,
      @NonNull PrivacyConsentSettingsToggleView togglesView, @NonNull View continueButton) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.togglesView = togglesView;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout parameters; addView runs only when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(2131558741, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentSettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so the break leaves the id of the missing view in place. For
      // example, if saveButton and scrollView resolve but togglesView does not, the third value is
      // the one reported.
      id = 2131362575;
      CBButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = 2131364377;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131364378;
      PrivacyConsentSettingsToggleView togglesView = ViewBindings.findChildViewById(rootView, id);
      if (togglesView == null) {
        break missingId;
      }

      // Resolved through R.id instead of a literal, but checked the same way as the others.
      id = R.id.continue_button;
      View continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new ConsentSettingsFragmentBinding((LinearLayout) rootView, saveButton, scrollView,
          togglesView, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
