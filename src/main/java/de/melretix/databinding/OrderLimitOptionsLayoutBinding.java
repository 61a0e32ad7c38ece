/*
 * Binds a ConstraintLayout form of currency entry fields: limit, stop buy/loss, tolerance,
 * limit-to-stop and trailing distance. Next to them sit their labels, tooltip parts, order type,
 * stop type, validity, and optional guidelines and footer containers. inflate produces the root,
 * and bind resolves each child in a fixed order. A missing required view ends the lookup and
 * raises an exception naming it, while optional views are stored even when absent. The root itself
 * is exposed twice, through getRoot and through contentLayout.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.widgets.CBCurrencyFormattedEditText;

public final class OrderLimitOptionsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CCTextView title;

  @NonNull
  public final CCTextView subtitle;

  @Nullable
  public final Guideline bottomGuideline;

  @Nullable
  public final Guideline endGuideline;

  @Nullable
  public final Guideline startGuideline;

  /**
   * The entry fields use the project's CBCurrencyFormattedEditText type, and the generic lookup
   * casts to it, so a plain EditText with the same id would fail with ClassCastException.
   */
  @NonNull
  public final CBCurrencyFormattedEditText limit;

  @NonNull
  public final CCTextView limitLabel;

  @NonNull
  public final CBCurrencyFormattedEditText stopBuyOrLoss;

  @NonNull
  public final CCTextView stopBuyOrLossLabel;

  /**
   * A ConstraintLayout Group only refers to other views by id and does not contain them; setting
   * its visibility applies to the views it refers to.
   */
  @NonNull
  public final Group limitOptionsGroup;

  @NonNull
  public final CBCurrencyFormattedEditText tolerance;

  @NonNull
  public final CCTextView toleranceLabel;

  @NonNull
  public final CCTextView currencyValueLabel;

  @NonNull
  public final CCTextView floatingLabelLimit;

  @NonNull
  public final CBCurrencyFormattedEditText limitToStop;

  @NonNull
  public final CCTextView limitToStopLabel;

  /**
   * Both footer containers may be null, so code placing content into them must check which one
   * exists in the inflated layout.
   */
  @Nullable
  public final FrameLayout adjustableFooterContainer;

  @Nullable
  public final FrameLayout fixedFooterContainer;

  /**
   * This field is not looked up. It is the same object as rootView, so changes made through
   * contentLayout and through getRoot() act on one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CBCurrencyFormattedEditText trailingDistance;

  @NonNull
  public final CCTextView trailingDistanceLabel;

  @NonNull
  public final CCTextView currencyValue5Label;

  @NonNull
  public final ImageView tooltipIcon;

  @NonNull
  public final CCTextView tooltipTitle;

  @NonNull
  public final CCTextView tooltip;

  @NonNull
  public final TextView orderType;

  @NonNull
  public final CCTextView stopType;

  @NonNull
  public final View stopTypeLabel;

  @NonNull
  public final CCTextView trailingNotation;

  @NonNull
  public final TextView validity;

  /**
   * Kept as a plain View, so only View methods are available on the date picker without a cast.
   */
  @NonNull
  public final View validityDatePicker;

  /**
   * There is one parameter per field, in field declaration order; bind passes the same
   * ConstraintLayout instance for both rootView and contentLayout.
   */
  private OrderLimitOptionsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView title, @NonNull CCTextView subtitle,
      @Nullable Guideline bottomGuideline, @Nullable Guideline endGuideline,
      @Nullable Guideline startGuideline, @NonNull CBCurrencyFormattedEditText limit,
      @NonNull CCTextView limitLabel, @NonNull CBCurrencyFormattedEditText stopBuyOrLoss,
      @NonNull CCTextView stopBuyOrLossLabel, @NonNull Group limitOptionsGroup,
      @NonNull CBCurrencyFormattedEditText tolerance, @NonNull CCTextView toleranceLabel,
      @NonNull CCTextView currencyValueLabel, @NonNull CCTextView floatingLabelLimit,
      @NonNull CBCurrencyFormattedEditText limitToStop, @NonNull CCTextView limitToStopLabel,
      @Nullable FrameLayout adjustableFooterContainer, @Nullable FrameLayout fixedFooterContainer,
      @NonNull ConstraintLayout contentLayout, @NonNull CBCurrencyFormattedEditText trailingDistance,
      @NonNull CCTextView trailingDistanceLabel, @NonNull CCTextView currencyValue5Label,
      @NonNull ImageView tooltipIcon, @NonNull CCTextView tooltipTitle,
      @NonNull CCTextView tooltip, @NonNull TextView orderType, @NonNull CCTextView stopType,
      @NonNull View stopTypeLabel, @NonNull CCTextView trailingNotation, @NonNull TextView validity,
      @NonNull View validityDatePicker) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.bottomGuideline = bottomGuideline;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.limit = limit;
    this.limitLabel = limitLabel;
    this.stopBuyOrLoss = stopBuyOrLoss;
    this.stopBuyOrLossLabel = stopBuyOrLossLabel;
    this.limitOptionsGroup = limitOptionsGroup;
    this.tolerance = tolerance;
    this.toleranceLabel = toleranceLabel;
    this.currencyValueLabel = currencyValueLabel;
    this.floatingLabelLimit = floatingLabelLimit;
    this.limitToStop = limitToStop;
    this.limitToStopLabel = limitToStopLabel;
    this.adjustableFooterContainer = adjustableFooterContainer;
    this.fixedFooterContainer = fixedFooterContainer;
    this.contentLayout = contentLayout;
    this.trailingDistance = trailingDistance;
    this.trailingDistanceLabel = trailingDistanceLabel;
    this.currencyValue5Label = currencyValue5Label;
    this.tooltipIcon = tooltipIcon;
    this.tooltipTitle = tooltipTitle;
    this.tooltip = tooltip;
    this.orderType = orderType;
    this.stopType = stopType;
    this.stopTypeLabel = stopTypeLabel;
    this.trailingNotation = trailingNotation;
    this.validity = validity;
    this.validityDatePicker = validityDatePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderLimitOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderLimitOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters during inflation; the root is attached below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.order_limit_options_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderLimitOptionsLayoutBinding bind(@NonNull View rootView) {
    // id holds the required view being looked up, so a missing one can be reported by name.
    // Guidelines and footer containers are optional and may be null.
    int id;
    // Required lookups assign id first and break on null. The optional ones in between are made
    // without touching id and have no null check.
    missingId: {
      id = 2131361964;
      CCTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131361965;
      CCTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The optional lookups pass their ids directly. Each later required lookup reassigns id
      // before it can fail, so the reported name is always the view that was actually missing.
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, 2131363167);

      Guideline endGuideline = ViewBindings.findChildViewById(rootView, 2131363173);

      Guideline startGuideline = ViewBindings.findChildViewById(rootView, 2131363174);

      id = 2131363589;
      CBCurrencyFormattedEditText limit = ViewBindings.findChildViewById(rootView, id);
      if (limit == null) {
        break missingId;
      }

      id = 2131363590;
      CCTextView limitLabel = ViewBindings.findChildViewById(rootView, id);
      if (limitLabel == null) {
        break missingId;
      }

      id = 2131363592;
      CBCurrencyFormattedEditText stopBuyOrLoss = ViewBindings.findChildViewById(rootView, id);
      if (stopBuyOrLoss == null) {
        break missingId;
      }

      id = 2131363593;
      CCTextView stopBuyOrLossLabel = ViewBindings.findChildViewById(rootView, id);
      if (stopBuyOrLossLabel == null) {
        break missingId;
      }

      id = 2131363960;
      // The Group is found by the same child search as the visible views, so its id must be
      // present in the inflated layout like any required view.
      Group limitOptionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (limitOptionsGroup == null) {
        break missingId;
      }

      id = 2131364533;
      CBCurrencyFormattedEditText tolerance = ViewBindings.findChildViewById(rootView, id);
      if (tolerance == null) {
        break missingId;
      }

      id = 2131364534;
      CCTextView toleranceLabel = ViewBindings.findChildViewById(rootView, id);
      if (toleranceLabel == null) {
        break missingId;
      }

      id = 2131364535;
      CCTextView currencyValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (currencyValueLabel == null) {
        break missingId;
      }

      id = 2131364536;
      CCTextView floatingLabelLimit = ViewBindings.findChildViewById(rootView, id);
      if (floatingLabelLimit == null) {
        break missingId;
      }

      id = 2131364767;
      CBCurrencyFormattedEditText limitToStop = ViewBindings.findChildViewById(rootView, id);
      if (limitToStop == null) {
        break missingId;
      }

      id = 2131364768;
      CCTextView limitToStopLabel = ViewBindings.findChildViewById(rootView, id);
      if (limitToStopLabel == null) {
        break missingId;
      }

      // A null footer container is not an error here; it goes straight into the nullable field.
      FrameLayout adjustableFooterContainer = ViewBindings.findChildViewById(rootView, 2131364816);

      FrameLayout fixedFooterContainer = ViewBindings.findChildViewById(rootView, 2131364817);

      // The cast runs partway through the sequence. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the earlier required views were found but before the later
      // ones are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131364849;
      CBCurrencyFormattedEditText trailingDistance = ViewBindings.findChildViewById(rootView, id);
      if (trailingDistance == null) {
        break missingId;
      }

      id = 2131364850;
      CCTextView trailingDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (trailingDistanceLabel == null) {
        break missingId;
      }

      id = 2131364851;
      CCTextView currencyValue5Label = ViewBindings.findChildViewById(rootView, id);
      if (currencyValue5Label == null) {
        break missingId;
      }

      id = 2131365031;
      ImageView tooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tooltipIcon == null) {
        break missingId;
      }

      id = 2131365032;
      CCTextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      id = 2131365033;
      CCTextView tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      // From here on the ids come from R.id constants instead of literal numbers; the lookups and
      // the failure handling are the same.
      id = R.id.order_type;
      TextView orderType = ViewBindings.findChildViewById(rootView, id);
      if (orderType == null) {
        break missingId;
      }

      id = R.id.stop_type;
      CCTextView stopType = ViewBindings.findChildViewById(rootView, id);
      if (stopType == null) {
        break missingId;
      }

      id = R.id.stop_type_label;
      // The stop type label is stored as a plain View, while the stop type next to it must be a
      // CCTextView to pass the cast.
      View stopTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (stopTypeLabel == null) {
        break missingId;
      }

      id = R.id.trailing_notation;
      CCTextView trailingNotation = ViewBindings.findChildViewById(rootView, id);
      if (trailingNotation == null) {
        break missingId;
      }

      id = R.id.validity;
      TextView validity = ViewBindings.findChildViewById(rootView, id);
      if (validity == null) {
        break missingId;
      }

      id = R.id.validity_date_picker;
      View validityDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (validityDatePicker == null) {
        break missingId;
      }

      // contentLayout is passed as the first argument and again in its own position, which keeps
      // getRoot() and the contentLayout field the same object.
      return new OrderLimitOptionsLayoutBinding(contentLayout, title, subtitle, bottomGuideline,
          endGuideline, startGuideline, limit, limitLabel, stopBuyOrLoss,
          stopBuyOrLossLabel, limitOptionsGroup, tolerance, toleranceLabel, currencyValueLabel,
          floatingLabelLimit, limitToStop, limitToStopLabel, adjustableFooterContainer,
          fixedFooterContainer, contentLayout, trailingDistance, trailingDistanceLabel, currencyValue5Label,
          tooltipIcon, tooltipTitle, tooltip, orderType, stopType, stopTypeLabel, trailingNotation,
          validity, validityDatePicker);
    }
    // Only a break reaches this point, with id holding the last required id assigned, which is the
    // one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
