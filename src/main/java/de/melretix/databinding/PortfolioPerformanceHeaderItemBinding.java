/*
 * Binds a constraint-layout header row of six CCTextView cells and two plain View headers, all
 * required. inflate loads the layout and delegates to bind. bind finds each child under the root
 * in a fixed order. The first child it cannot find ends the lookups with a NullPointerException
 * naming that child's resource. A returned binding therefore has no null fields.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class PortfolioPerformanceHeaderItemBinding implements ViewBinding {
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

  @NonNull
  public final CCTextView sixthText;

  /**
   * Typed as View, so any view class under this id satisfies bind; unlike the CCTextView fields,
   * its class is not narrowed by an assignment cast.
   */
  @NonNull
  public final View depotSingleItemInformationInfoValueHeader;

  /**
   * Same as the other header: a generic View that only has to exist.
   */
  @NonNull
  public final View depotSingleItemVestingPeriodValueHeader;

  /**
   * Called only after bind has found every child, so none of these arguments is null.
   */
  private PortfolioPerformanceHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView firstText, @NonNull CCTextView secondText,
      @NonNull CCTextView thirdText, @NonNull CCTextView fourthText,
      @NonNull CCTextView fifthText, @NonNull CCTextView sixthText,
      @NonNull View depotSingleItemInformationInfoValueHeader,
      @NonNull View depotSingleItemVestingPeriodValueHeader) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.depotSingleItemInformationInfoValueHeader = depotSingleItemInformationInfoValueHeader;
    this.depotSingleItemVestingPeriodValueHeader = depotSingleItemVestingPeriodValueHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * If attachToParent is true, parent must be non-null because addView is then called on it.
   */
  @NonNull
  public static PortfolioPerformanceHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559019, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioPerformanceHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Each child is assigned to the declared type, so a view of the wrong class under an id throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static PortfolioPerformanceHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; the error below names its id.
    int id;
    // id tracks the lookup in progress, so the error after the block reports exactly which one
    // failed.
    missingId: {
      id = 2131362694;
      CCTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131362696;
      CCTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131362699;
      CCTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131362701;
      CCTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131363841;
      CCTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131364541;
      CCTextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      // The two header views use named ids from R, while the text cells above use numeric
      // literals.
      id = R.id.depot_single_item_information_info_value_header;
      View depotSingleItemInformationInfoValueHeader = ViewBindings.findChildViewById(rootView, id);
      if (depotSingleItemInformationInfoValueHeader == null) {
        break missingId;
      }

      id = R.id.depot_single_item_vesting_period_value_header;
      View depotSingleItemVestingPeriodValueHeader = ViewBindings.findChildViewById(rootView, id);
      if (depotSingleItemVestingPeriodValueHeader == null) {
        break missingId;
      }

      return new PortfolioPerformanceHeaderItemBinding((ConstraintLayout) rootView, firstText,
          secondText, thirdText, fourthText, fifthText, sixthText,
          depotSingleItemInformationInfoValueHeader, depotSingleItemVestingPeriodValueHeader);
    }
    // Runs only after a break; getResourceName turns the failed id into its name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
