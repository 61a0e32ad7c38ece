/*
 * Binds the cb_snapshot_fund_profile layout: a LinearLayout root with a description text, a buy
 * button view, a loading progress view and a no-profile text. Both inflate methods funnel into
 * bind. bind finds the four views in a fixed order and throws a NullPointerException with the
 * resource name of the first one absent.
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

public final class CbSnapshotFundProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final View fundProfileBuyButtonId;

  @NonNull
  public final View loadingProgressBar;

  @NonNull
  public final TextView noFundProfileTv;

  private CbSnapshotFundProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull View fundProfileBuyButtonId,
      @NonNull View loadingProgressBar, @NonNull TextView noFundProfileTv) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.fundProfileBuyButtonId = fundProfileBuyButtonId;
    this.loadingProgressBar = loadingProgressBar;
    this.noFundProfileTv = noFundProfileTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CbSnapshotFundProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CbSnapshotFundProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, so the binding is still built from the layout's
    // own root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cb_snapshot_fund_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CbSnapshotFundProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.descriptionTextView;
    TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
    if (descriptionTextView == null) {
      break missingId;
    }

    // The buy button is held only as a plain View, so callers need a cast to reach any
    // widget-specific methods.
    id = R.id.fund_profile_buy_button_id;
    View fundProfileBuyButtonId = ViewBindings.findChildViewById(rootView, id);
    if (fundProfileBuyButtonId == null) {
      break missingId;
    }

    id = R.id.loading_progress_bar;
    View loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
    if (loadingProgressBar == null) {
      break missingId;
    }

    id = R.id.no_fund_profile_tv;
    TextView noFundProfileTv = ViewBindings.findChildViewById(rootView, id);
    if (noFundProfileTv == null) {
      break missingId;
    }

      return new CbSnapshotFundProfileBinding((LinearLayout) rootView, descriptionTextView,
          fundProfileBuyButtonId, loadingProgressBar, noFundProfileTv);
    }
    // Reached only through a break, with id holding the first missing view's id. For example, it
    // is R.id.loading_progress_bar when the description and buy button were found but the progress
    // view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
