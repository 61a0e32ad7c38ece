/*
 * Gives typed access to the money_transfer_confirmation_fragment layout, whose root is a
 * ScrollView. bind finds seven children in order. One of them is an included data overview, which
 * is handed to DataOverviewLayoutBinding.bind so that its ten text views are checked as well and
 * exposed as a nested binding. inflate only creates the view tree and delegates to bind, which
 * either returns a complete binding or throws naming a missing id.
 */
package de.melretix.cbbankingui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbbankingui.R;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;

public final class MoneyTransferConfirmationFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootLayout;

  @NonNull
  public final CBButton continueButton;

  /**
   * A nested binding of the included overview layout, rather than a View.
   */
  @NonNull
  public final DataOverviewLayoutBinding dataOverview;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final CCTextView detailsText;

  @NonNull
  public final CCTextView footerText;

  @NonNull
  public final TextView infoBox;

  /**
   * Private, so bind is the only place where instances are created.
   */
  private MoneyTransferConfirmationFragmentBinding(@NonNull ScrollView rootLayout,
      @NonNull CBButton continueButton, @NonNull DataOverviewLayoutBinding dataOverview,
      @NonNull CCTextView titleText, @NonNull ImageView statusIcon,
      @NonNull CCTextView detailsText, @NonNull CCTextView footerText, @NonNull TextView infoBox) {
    this.rootLayout = rootLayout;
    this.continueButton = continueButton;
    this.dataOverview = dataOverview;
    this.titleText = titleText;
    this.statusIcon = statusIcon;
    this.detailsText = detailsText;
    this.footerText = footerText;
    this.infoBox = infoBox;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MoneyTransferConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoneyTransferConfirmationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so a break leaves id at the view that was not
    // found.
    missingId: {
      id = R.id.d;
      CBButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.e;
      View dataOverview = ViewBindings.findChildViewById(rootView, id);
      if (dataOverview == null) {
        break missingId;
      }
      // If a child of the included layout is missing, DataOverviewLayoutBinding.bind throws with
      // that inner id before the remaining lookups here run. The error then names an id from
      // data_overview_layout, not from this layout.
      DataOverviewLayoutBinding binding_overviewBinding = DataOverviewLayoutBinding.bind(dataOverview);

      id = R.id.g;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.C;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.D;
      CCTextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.H;
      CCTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.info_box;
      TextView infoBox = ViewBindings.findChildViewById(rootView, id);
      if (infoBox == null) {
        break missingId;
      }

      // The cast is unchecked, so a root other than a ScrollView fails with a ClassCastException.
      return new MoneyTransferConfirmationFragmentBinding((ScrollView) rootView, continueButton,
          binding_overviewBinding, titleText, statusIcon, detailsText, footerText, infoBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MoneyTransferConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated root. Attaching is done by hand only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.money_transfer_confirmation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
