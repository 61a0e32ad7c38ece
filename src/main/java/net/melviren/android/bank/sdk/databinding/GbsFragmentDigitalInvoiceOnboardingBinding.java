/*
 * Binds the gbs_fragment_digital_invoice_onboarding layout, a LinearLayout with an image, two
 * buttons and two text views, to typed fields. Each inflate path builds the tree and ends in bind,
 * which can also be called on a root inflated elsewhere. bind resolves the five children in a
 * fixed order and throws on the first absent one, naming its resource, so a returned binding has
 * every field set. All fields are final and assigned only in the private constructor.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.melviren.android.bank.sdk.R;

public final class GbsFragmentDigitalInvoiceOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView digitalInvoiceImage;

  @NonNull
  public final Button doNotShowButton;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final TextView onboardingText1;

  @NonNull
  public final TextView onboardingText2;

  /**
   * Only bind calls this, after every view has been found, so none of the stored references is
   * null.
   */
  private GbsFragmentDigitalInvoiceOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView digitalInvoiceImage, @NonNull Button doNotShowButton,
      @NonNull MaterialButton doneButton, @NonNull TextView onboardingText1,
      @NonNull TextView onboardingText2) {
    this.rootView = rootView;
    this.digitalInvoiceImage = digitalInvoiceImage;
    this.doNotShowButton = doNotShowButton;
    this.doneButton = doneButton;
    this.onboardingText1 = onboardingText1;
    this.onboardingText2 = onboardingText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GbsFragmentDigitalInvoiceOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GbsFragmentDigitalInvoiceOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root itself for bind; a true attachToParent then
    // adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.gbs_fragment_digital_invoice_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsFragmentDigitalInvoiceOnboardingBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and throws with its resource name.
    int id;
    missingId: {
      // digital_invoice_image is the same id used by the info layout, but here it is searched only
      // under this root. Lookups run image, do_not_show_button, done_button, onboarding_text_1,
      // onboarding_text_2; if done_button is absent, the first two succeed, id holds
      // R.id.done_button at the break, and the two text views are never searched.
      id = R.id.digital_invoice_image;
      ImageView digitalInvoiceImage = ViewBindings.findChildViewById(rootView, id);
      if (digitalInvoiceImage == null) {
        break missingId;
      }

      id = R.id.do_not_show_button;
      // Declared as a plain Button while done_button must be a MaterialButton; a view of the wrong
      // type fails with ClassCastException at assignment.
      Button doNotShowButton = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.onboarding_text_1;
      TextView onboardingText1 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingText1 == null) {
        break missingId;
      }

      id = R.id.onboarding_text_2;
      TextView onboardingText2 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingText2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new GbsFragmentDigitalInvoiceOnboardingBinding((LinearLayout) rootView,
          digitalInvoiceImage, doNotShowButton, doneButton, onboardingText1, onboardingText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
