/*
 * Binds a constraint-layout row of five CCTextView cells and two TextView values, all required.
 * inflate loads the layout and passes its root to bind. bind resolves the children in constructor
 * order. It throws on the first child it cannot find, naming that child's resource. The returned
 * binding holds final references to one row's views.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class PortfolioPerformanceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CCTextView firstText;

  @NonNull
  public final CCTextView secondText;

  @NonNull
  public final CCTextView thirdText;

  @NonNull
  public final CCTextView fourthText;

  @NonNull
  public final CCTextView fifthText;

  /**
   * A plain TextView bound through the named id depot_single_item_information_info_value.
   */
  @NonNull
  public final TextView depotSingleItemInformationInfoValue;

  /**
   * Bound through the named id depot_single_item_vesting_period_value; required like every other
   * child here.
   */
  @NonNull
  public final TextView depotSingleItemVestingPeriodValue;

  /**
   * Only bind calls this, once every lookup has returned non-null.
   */
  private PortfolioPerformanceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView firstText, @NonNull CCTextView secondText,
      @NonNull CCTextView thirdText, @NonNull CCTextView fourthText,
      @NonNull CCTextView fifthText, @NonNull TextView depotSingleItemInformationInfoValue,
      @NonNull TextView depotSingleItemVestingPeriodValue) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.depotSingleItemInformationInfoValue = depotSingleItemInformationInfoValue;
    this.depotSingleItemVestingPeriodValue = depotSingleItemVestingPeriodValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated against parent for layout params and added to parent by hand only if
   * attachToParent is true; parent must then be non-null.
   */
  @NonNull
  public static PortfolioPerformanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559020, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioPerformanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root must be a ConstraintLayout. A CCTextView field whose view has a different class fails
   * at assignment with ClassCastException.
   */
  @NonNull
  public static PortfolioPerformanceItemBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; the error below names its id.
    int id;
    // A break skips the constructor call, and id still holds the id that was not found.
    missingId: {
      id = 2131362693;
      CCTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131362695;
      CCTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131362697;
      CCTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131362698;
      CCTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131362700;
      CCTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // Lookups switch here from numeric ids to named ones, but a missing view still breaks out
      // the same way.
      id = R.id.depot_single_item_information_info_value;
      TextView depotSingleItemInformationInfoValue = ViewBindings.findChildViewById(rootView, id);
      if (depotSingleItemInformationInfoValue == null) {
        break missingId;
      }

      id = R.id.depot_single_item_vesting_period_value;
      TextView depotSingleItemVestingPeriodValue = ViewBindings.findChildViewById(rootView, id);
      if (depotSingleItemVestingPeriodValue == null) {
        break missingId;
      }

      return new PortfolioPerformanceItemBinding((ConstraintLayout) rootView, firstText, secondText,
          thirdText, fourthText, fifthText, depotSingleItemInformationInfoValue,
          depotSingleItemVestingPeriodValue);
    }
    // Turns the failed id into a readable resource name. For example, if only the vesting-period
    // value is absent, the message names depot_single_item_vesting_period_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
