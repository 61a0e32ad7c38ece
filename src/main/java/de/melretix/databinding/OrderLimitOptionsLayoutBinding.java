package de.melretix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.widgets.CBCurrencyFormattedEditText;

/**
 * Binds the limit options form: five currency inputs with floating labels, a group, labels and a
 * tooltip. Required views throw if absent. Guidelines and footer containers are nullable, so
 * callers must null-check them before use.
 */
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

  @NonNull
  public final CBCurrencyFormattedEditText currencyValue1;

  @NonNull
  public final CCTextView floatingLabel1;

  @NonNull
  public final CBCurrencyFormattedEditText currencyValue2;

  @NonNull
  public final CCTextView floatingLabel2;

  @NonNull
  public final Group limitOptionsGroup;

  @NonNull
  public final CBCurrencyFormattedEditText currencyValue3;

  @NonNull
  public final CCTextView floatingLabel3;

  @NonNull
  public final CCTextView currencyValueLabel;

  @NonNull
  public final CCTextView floatingLabelLimit;

  @NonNull
  public final CBCurrencyFormattedEditText currencyValue4;

  @NonNull
  public final CCTextView floatingLabel4;

  @Nullable
  public final FrameLayout adjustableFooterContainer;

  @Nullable
  public final FrameLayout fixedFooterContainer;

  /**
   * contentLayout is the root itself, so this field and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CBCurrencyFormattedEditText currencyValue5;

  @NonNull
  public final CCTextView floatingLabel5;

  @NonNull
  public final CCTextView currencyValue5Label;

  @NonNull
  public final ImageView tooltipIcon;

  @NonNull
  public final CCTextView tooltipTitle;

  @NonNull
  public final CCTextView tooltip;

  /**
   * Only the guideline and footer parameters accept null. Every other argument must be non-null.
   */
  private OrderLimitOptionsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView title, @NonNull CCTextView subtitle,
      @Nullable Guideline bottomGuideline, @Nullable Guideline endGuideline,
      @Nullable Guideline startGuideline, @NonNull CBCurrencyFormattedEditText currencyValue1,
      @NonNull CCTextView floatingLabel1, @NonNull CBCurrencyFormattedEditText currencyValue2,
      @NonNull CCTextView floatingLabel2, @NonNull Group limitOptionsGroup,
      @NonNull CBCurrencyFormattedEditText currencyValue3, @NonNull CCTextView floatingLabel3,
      @NonNull CCTextView currencyValueLabel, @NonNull CCTextView floatingLabelLimit,
      @NonNull CBCurrencyFormattedEditText currencyValue4, @NonNull CCTextView floatingLabel4,
      @Nullable FrameLayout adjustableFooterContainer, @Nullable FrameLayout fixedFooterContainer,
      @NonNull ConstraintLayout contentLayout, @NonNull CBCurrencyFormattedEditText currencyValue5,
      @NonNull CCTextView floatingLabel5, @NonNull CCTextView currencyValue5Label,
      @NonNull ImageView tooltipIcon, @NonNull CCTextView tooltipTitle,
      @NonNull CCTextView tooltip) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.bottomGuideline = bottomGuideline;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.currencyValue1 = currencyValue1;
    this.floatingLabel1 = floatingLabel1;
    this.currencyValue2 = currencyValue2;
    this.floatingLabel2 = floatingLabel2;
    this.limitOptionsGroup = limitOptionsGroup;
    this.currencyValue3 = currencyValue3;
    this.floatingLabel3 = floatingLabel3;
    this.currencyValueLabel = currencyValueLabel;
    this.floatingLabelLimit = floatingLabelLimit;
    this.currencyValue4 = currencyValue4;
    this.floatingLabel4 = floatingLabel4;
    this.adjustableFooterContainer = adjustableFooterContainer;
    this.fixedFooterContainer = fixedFooterContainer;
    this.contentLayout = contentLayout;
    this.currencyValue5 = currencyValue5;
    this.floatingLabel5 = floatingLabel5;
    this.currencyValue5Label = currencyValue5Label;
    this.tooltipIcon = tooltipIcon;
    this.tooltipTitle = tooltipTitle;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderLimitOptionsLayoutBinding bind(@NonNull View rootView) {
    // id holds the required view being looked up, so a missing one can be reported by name.
    // Guidelines and footer containers are optional and may be null.
    int id;
    // Required lookups run in declaration order, and the first one missing ends the block with id
    // still set to it.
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

      // Optional lookups neither change id nor break, so a missing guideline yields null rather
      // than an error.
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, 2131363167);

      Guideline endGuideline = ViewBindings.findChildViewById(rootView, 2131363173);

      Guideline startGuideline = ViewBindings.findChildViewById(rootView, 2131363174);

      id = 2131363589;
      CBCurrencyFormattedEditText currencyValue1 = ViewBindings.findChildViewById(rootView, id);
      if (currencyValue1 == null) {
        break missingId;
      }

      id = 2131363590;
      CCTextView floatingLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (floatingLabel1 == null) {
        break missingId;
      }

      id = 2131363592;
      CBCurrencyFormattedEditText currencyValue2 = ViewBindings.findChildViewById(rootView, id);
      if (currencyValue2 == null) {
        break missingId;
      }

      id = 2131363593;
      CCTextView floatingLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (floatingLabel2 == null) {
        break missingId;
      }

      id = 2131363960;
      Group limitOptionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (limitOptionsGroup == null) {
        break missingId;
      }

      id = 2131364533;
      CBCurrencyFormattedEditText currencyValue3 = ViewBindings.findChildViewById(rootView, id);
      if (currencyValue3 == null) {
        break missingId;
      }

      id = 2131364534;
      CCTextView floatingLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (floatingLabel3 == null) {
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
      CBCurrencyFormattedEditText currencyValue4 = ViewBindings.findChildViewById(rootView, id);
      if (currencyValue4 == null) {
        break missingId;
      }

      id = 2131364768;
      CCTextView floatingLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (floatingLabel4 == null) {
        break missingId;
      }

      // The footer containers are optional too, and either or both may be null.
      FrameLayout adjustableFooterContainer = ViewBindings.findChildViewById(rootView, 2131364816);

      FrameLayout fixedFooterContainer = ViewBindings.findChildViewById(rootView, 2131364817);

      // The root is cast partway through. A root that is not a ConstraintLayout throws
      // ClassCastException before the remaining required views are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131364849;
      CBCurrencyFormattedEditText currencyValue5 = ViewBindings.findChildViewById(rootView, id);
      if (currencyValue5 == null) {
        break missingId;
      }

      id = 2131364850;
      CCTextView floatingLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (floatingLabel5 == null) {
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

      // contentLayout is passed twice, once as the root and once as the contentLayout field.
      return new OrderLimitOptionsLayoutBinding(contentLayout, title, subtitle, bottomGuideline,
          endGuideline, startGuideline, currencyValue1, floatingLabel1, currencyValue2,
          floatingLabel2, limitOptionsGroup, currencyValue3, floatingLabel3, currencyValueLabel,
          floatingLabelLimit, currencyValue4, floatingLabel4, adjustableFooterContainer,
          fixedFooterContainer, contentLayout, currencyValue5, floatingLabel5, currencyValue5Label,
          tooltipIcon, tooltipTitle, tooltip);
    }
    // An id with no resource name makes getResourceName throw Resources.NotFoundException instead
    // of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
