/*
 * Binds the online PIN info layout, rooted in a ScrollView, to typed fields. The fields cover its
 * title texts, a divider, an included info section, a confirm button, a spacer and four pairs of
 * point views. inflate creates the view tree and passes its root to bind. bind resolves the
 * sixteen children by id in a fixed order and constructs the binding only when all are found.
 * Every field is therefore non-null after construction, and a missing view surfaces as a
 * NullPointerException naming the first absent id in lookup order.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.databinding.InfoViewBinding;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;

public final class OnlinePinInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CCTextView titleView;

  @NonNull
  public final CCTextView subTitleView;

  @NonNull
  public final CCTextView descriptionView;

  @NonNull
  public final View divider;

  /**
   * Nested binding for the included info section rather than a plain view; the section's own
   * children are reached through this object.
   */
  @NonNull
  public final InfoViewBinding infoSection;

  @NonNull
  public final CBButton confirmButton;

  @NonNull
  public final Space spacer;

  @NonNull
  public final CCTextView onlinePinInfoText;

  /**
   * Points one to four each come as a pair of CCTextView fields, a ...View and a ...TextView, and
   * bind looks them up pair by pair from one to four.
   */
  @NonNull
  public final CCTextView onlinePinPointOneView;

  @NonNull
  public final CCTextView onlinePinPointOneTextView;

  @NonNull
  public final CCTextView onlinePinPointTwoView;

  @NonNull
  public final CCTextView onlinePinPointTwoTextView;

  @NonNull
  public final CCTextView onlinePinPointThreeView;

  @NonNull
  public final CCTextView onlinePinPointThreeTextView;

  @NonNull
  public final CCTextView onlinePinPointFourView;

  @NonNull
  public final CCTextView onlinePinPointFourTextView;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private OnlinePinInfoFragmentBinding(@NonNull ScrollView rootView, @NonNull CCTextView titleView,
      @NonNull CCTextView subTitleView, @NonNull CCTextView descriptionView, @NonNull View divider,
      @NonNull InfoViewBinding infoSection, @NonNull CBButton confirmButton,
      @NonNull Space spacer, @NonNull CCTextView onlinePinInfoText,
      @NonNull CCTextView onlinePinPointOneView, @NonNull CCTextView onlinePinPointOneTextView,
      @NonNull CCTextView onlinePinPointTwoView, @NonNull CCTextView onlinePinPointTwoTextView,
      @NonNull CCTextView onlinePinPointThreeView, @NonNull CCTextView onlinePinPointThreeTextView,
      @NonNull CCTextView onlinePinPointFourView, @NonNull CCTextView onlinePinPointFourTextView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subTitleView = subTitleView;
    this.descriptionView = descriptionView;
    this.divider = divider;
    this.infoSection = infoSection;
    this.confirmButton = confirmButton;
    this.spacer = spacer;
    this.onlinePinInfoText = onlinePinInfoText;
    this.onlinePinPointOneView = onlinePinPointOneView;
    this.onlinePinPointOneTextView = onlinePinPointOneTextView;
    this.onlinePinPointTwoView = onlinePinPointTwoView;
    this.onlinePinPointTwoTextView = onlinePinPointTwoTextView;
    this.onlinePinPointThreeView = onlinePinPointThreeView;
    this.onlinePinPointThreeTextView = onlinePinPointThreeTextView;
    this.onlinePinPointFourView = onlinePinPointFourView;
    this.onlinePinPointFourTextView = onlinePinPointFourTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlinePinInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching is done separately below so that bind
    // gets the layout root, not the parent.
    View root = inflater.inflate(R.layout.online_pin_info_fragment, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlinePinInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlinePinInfoFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its id.
    int id;
    // Lookups run in declaration order. Each one overwrites id before searching, which lets the
    // shared error path report exactly which view failed.
    missingId: {
      id = R.id.t0;
      CCTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.u0;
      CCTextView subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.v0;
      CCTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.x0;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.z0;
      // The info section is fetched as a plain View and wrapped only after the null check, because
      // the wrapper is stored in a required field.
      View infoSection = ViewBindings.findChildViewById(rootView, id);
      if (infoSection == null) {
        break missingId;
      }
      // The wrapper, not the raw view, is what the constructor stores in infoSection.
      InfoViewBinding binding_infoView = InfoViewBinding.bind(infoSection);

      id = R.id.A0;
      CBButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.B0;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.C0;
      CCTextView onlinePinInfoText = ViewBindings.findChildViewById(rootView, id);
      if (onlinePinInfoText == null) {
        break missingId;
      }

      id = R.id.D0;
      CCTextView onlinePinPointOneView = ViewBindings.findChildViewById(rootView, id);
      if (onlinePinPointOneView == null) {
        break missingId;
      }

      id = R.id.E0;
      CCTextView onlinePinPointOneTextView = ViewBindings.findChildViewById(rootView, id);
      if (onlinePinPointOneTextView == null) {
        break missingId;
      }

      id = R.id.F0;
      CCTextView onlinePinPointTwoView = ViewBindings.findChildViewById(rootView, id);
      if (onlinePinPointTwoView == null) {
        break missingId;
      }

      id = R.id.G0;
      CCTextView onlinePinPointTwoTextView = ViewBindings.findChildViewById(rootView, id);
      if (onlinePinPointTwoTextView == null) {
        break missingId;
      }

      id = R.id.H0;
      CCTextView onlinePinPointThreeView = ViewBindings.findChildViewById(rootView, id);
      if (onlinePinPointThreeView == null) {
        break missingId;
      }

      id = R.id.I0;
      CCTextView onlinePinPointThreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (onlinePinPointThreeTextView == null) {
        break missingId;
      }

      id = R.id.J0;
      CCTextView onlinePinPointFourView = ViewBindings.findChildViewById(rootView, id);
      if (onlinePinPointFourView == null) {
        break missingId;
      }

      id = R.id.K0;
      CCTextView onlinePinPointFourTextView = ViewBindings.findChildViewById(rootView, id);
      if (onlinePinPointFourTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException.
      return new OnlinePinInfoFragmentBinding((ScrollView) rootView, titleView, subTitleView,
          descriptionView, divider, binding_infoView, confirmButton, spacer,
          onlinePinInfoText, onlinePinPointOneView, onlinePinPointOneTextView,
          onlinePinPointTwoView, onlinePinPointTwoTextView, onlinePinPointThreeView,
          onlinePinPointThreeTextView, onlinePinPointFourView, onlinePinPointFourTextView);
    }
    // Suppose descriptionView is missing. id is still R.id.v0 when the break fires, so the message
    // carries that id's resource name, and none of the later lookups run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
