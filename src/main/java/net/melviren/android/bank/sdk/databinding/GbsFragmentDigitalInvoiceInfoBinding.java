/*
 * Binds the gbs_fragment_digital_invoice_info layout, a LinearLayout with a close button, an image
 * and two text views, to typed fields. Inflating goes through bind, which can also wrap a root
 * that was inflated elsewhere. bind looks up the four children one after another and builds the
 * binding only if all are found; otherwise it throws naming the first absent id. The fields are
 * final, so the references stay those found at bind time for the life of the instance.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.melviren.android.bank.sdk.R;

public final class GbsFragmentDigitalInvoiceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final ImageView digitalInvoiceImage;

  @NonNull
  public final TextView infoText1;

  @NonNull
  public final TextView infoText2;

  /**
   * Private, so instances come only from bind, which has already rejected any missing view.
   */
  private GbsFragmentDigitalInvoiceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton closeButton, @NonNull ImageView digitalInvoiceImage,
      @NonNull TextView infoText1, @NonNull TextView infoText2) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.digitalInvoiceImage = digitalInvoiceImage;
    this.infoText1 = infoText1;
    this.infoText2 = infoText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GbsFragmentDigitalInvoiceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GbsFragmentDigitalInvoiceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gbs_fragment_digital_invoice_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsFragmentDigitalInvoiceInfoBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and throws with its resource name.
    int id;
    missingId: {
      // Lookups run close_button, digital_invoice_image, info_text_1, info_text_2, and id is
      // reassigned before each. If info_text_1 is absent, the first two succeed, id holds
      // R.id.info_text_1 at the break, and info_text_2 is not searched. A found view whose type
      // differs from the declared variable type fails with ClassCastException instead of the
      // missing-view error.
      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.digital_invoice_image;
      ImageView digitalInvoiceImage = ViewBindings.findChildViewById(rootView, id);
      if (digitalInvoiceImage == null) {
        break missingId;
      }

      id = R.id.info_text_1;
      TextView infoText1 = ViewBindings.findChildViewById(rootView, id);
      if (infoText1 == null) {
        break missingId;
      }

      id = R.id.info_text_2;
      TextView infoText2 = ViewBindings.findChildViewById(rootView, id);
      if (infoText2 == null) {
        break missingId;
      }

      // Reached only once all four views are non-null; the cast requires the root to be a
      // LinearLayout.
      return new GbsFragmentDigitalInvoiceInfoBinding((LinearLayout) rootView, closeButton,
          digitalInvoiceImage, infoText1, infoText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
