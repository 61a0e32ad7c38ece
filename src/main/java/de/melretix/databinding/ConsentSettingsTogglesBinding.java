/*
 * Binds a list-like layout with a LinearLayout root holding nine required views: seven CCTextView
 * labels, one EnhancedSwitchCompat and one plain TextView. inflate builds the tree and passes its
 * root to bind, which resolves each child in turn. The constructor then stores them in the same
 * order. A returned binding has all nine fields set; otherwise bind throws, naming the first view
 * it could not find.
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
import de.melretix.coreui.widgets.EnhancedSwitchCompat;

public final class ConsentSettingsTogglesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CCTextView labelOne;

  @NonNull
  public final CCTextView labelTwo;

  @NonNull
  public final CCTextView labelThree;

  @NonNull
  public final CCTextView labelFour;

  /**
   * Sole switch among the children; it sits fifth both in the constructor's parameters and in
   * bind's lookup order.
   */
  @NonNull
  public final EnhancedSwitchCompat toggleSwitch;

  @NonNull
  public final CCTextView labelFive;

  @NonNull
  public final CCTextView labelSix;

  @NonNull
  public final CCTextView labelSeven;

  /**
   * Plain TextView rather than CCTextView, so only TextView methods apply without a cast.
   */
  @NonNull
  public final TextView consentIdText;

  /**
   * The argument order matches bind's lookup order. Because seven parameters share the CCTextView
   * type, swapping two of them would still compile and would bind the wrong views, so the order
   * has to be kept by hand.
   */
  private ConsentSettingsTogglesBinding(@NonNull LinearLayout rootView,
      @NonNull CCTextView labelOne, @NonNull CCTextView labelTwo, @NonNull CCTextView labelThree,
      @NonNull CCTextView labelFour, @NonNull EnhancedSwitchCompat toggleSwitch,
      @NonNull CCTextView labelFive, @NonNull CCTextView labelSix,
      @NonNull CCTextView labelSeven, @NonNull TextView consentIdText) {
    this.rootView = rootView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.toggleSwitch = toggleSwitch;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.consentIdText = consentIdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentSettingsTogglesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only shapes layout parameters; addView attaches the root only on request
    // and then needs a non-null parent.
    View root = inflater.inflate(2131558742, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentSettingsTogglesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentSettingsTogglesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in the field order above, each setting id first. Example: if the first
      // four labels resolve but the switch does not, id holds the fifth value at the break, and
      // the exception names the switch's resource.
      id = 2131362522;
      CCTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131362524;
      CCTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131362525;
      CCTextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131362526;
      CCTextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131362527;
      EnhancedSwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = 2131362528;
      CCTextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = 2131362529;
      CCTextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = 2131362530;
      CCTextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = R.id.consent_id_text;
      TextView consentIdText = ViewBindings.findChildViewById(rootView, id);
      if (consentIdText == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the cast requires a LinearLayout root.
      return new ConsentSettingsTogglesBinding((LinearLayout) rootView, labelOne, labelTwo,
          labelThree, labelFour, toggleSwitch, labelFive, labelSix, labelSeven, consentIdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
