/*
 * Typed holder for the payment_information_overview_fragment layout, whose root must be a
 * FrameLayout. The holder keeps the progress, error and content views, a header text, the TAN
 * input layout of the authentication UI module and a nested binding for the included TAN creation
 * layout. inflate creates the layout and passes the root to bind. bind returns a full holder or
 * throws a NullPointerException naming the first missing id.
 */
package de.melretix.tpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.sca.TanInputLayout;
import de.melretix.tpp.R;

public final class PaymentInformationOverviewFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View progressView;

  @NonNull
  public final View errorView;

  @NonNull
  public final View contentView;

  @NonNull
  public final TextView paymentHeader;

  /**
   * Nested binding of the included layout; its text views are reached through it, and its getRoot
   * is the included LinearLayout.
   */
  @NonNull
  public final PaymentTanCreationViewBinding linearLayoutTanCreation;

  /**
   * Bound as the TAN input layout class of the authentication UI module, so a view of another
   * class under sca_layout fails with ClassCastException in bind.
   */
  @NonNull
  public final TanInputLayout scaLayout;

  private PaymentInformationOverviewFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull View progressView, @NonNull View errorView, @NonNull View contentView,
      @NonNull TextView paymentHeader,
      @NonNull PaymentTanCreationViewBinding linearLayoutTanCreation,
      @NonNull TanInputLayout scaLayout) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.errorView = errorView;
    this.contentView = contentView;
    this.paymentHeader = paymentHeader;
    this.linearLayoutTanCreation = linearLayoutTanCreation;
    this.scaLayout = scaLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentInformationOverviewFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentInformationOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; parent only supplies layout parameters, and the
    // check below attaches it when asked.
    View root = inflater.inflate(R.layout.payment_information_overview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentInformationOverviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.progress_view;
    View progressView = ViewBindings.findChildViewById(rootView, id);
    if (progressView == null) {
      break missingId;
    }

    id = R.id.error_view;
    View errorView = ViewBindings.findChildViewById(rootView, id);
    if (errorView == null) {
      break missingId;
    }

    id = R.id.contentView;
    View contentView = ViewBindings.findChildViewById(rootView, id);
    if (contentView == null) {
      break missingId;
    }

    id = R.id.payment_header;
    TextView paymentHeader = ViewBindings.findChildViewById(rootView, id);
    if (paymentHeader == null) {
      break missingId;
    }

    // The included layout is checked for null first, because PaymentTanCreationViewBinding.bind
    // needs a non-null root and throws with the id of its own missing child.
    id = R.id.linear_layout_tan_creation;
    View linearLayoutTanCreation = ViewBindings.findChildViewById(rootView, id);
    if (linearLayoutTanCreation == null) {
      break missingId;
    }
    PaymentTanCreationViewBinding binding_linearLayoutTanCreation =
        PaymentTanCreationViewBinding.bind(linearLayoutTanCreation);

    id = R.id.sca_layout;
    TanInputLayout scaLayout = ViewBindings.findChildViewById(rootView, id);
    if (scaLayout == null) {
      break missingId;
    }

      // FrameLayout cast of the root: a root of another class throws ClassCastException here.
      return new PaymentInformationOverviewFragmentBinding((FrameLayout) rootView, progressView,
          errorView, contentView, paymentHeader, binding_linearLayoutTanCreation, scaLayout);
    }
    // Only a break reaches this line, so id is the failed lookup and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
