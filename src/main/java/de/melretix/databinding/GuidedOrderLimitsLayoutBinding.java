/*
 * Binds a limits form: a ConstraintLayout root holding currency inputs for a limit amount, a stop
 * amount, threshold minimum and maximum and an extra amount, each with text labels, plus optional
 * guidelines and frame layouts. bind walks the fifteen required views in a fixed order and throws
 * with the resource name of the first missing one. It collects the five optional views without
 * checks, so those may be null. The root is also exposed as contentLayout, so that field and
 * getRoot return the same object.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.widgets.CBCurrencyFormattedEditText;

public final class GuidedOrderLimitsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CCTextView extraHintLabel;

  @NonNull
  public final CBCurrencyFormattedEditText extraInput;

  @NonNull
  public final CCTextView extraLabel;

  /**
   * May be null because bind stores the lookup result unchecked; the same holds for triggerLayout
   * and the three guidelines, so callers must test them before use.
   */
  @Nullable
  public final FrameLayout extraLayout;

  @Nullable
  public final Guideline leftGuideline;

  @NonNull
  public final CBCurrencyFormattedEditText limitAmountInput;

  @NonNull
  public final CCTextView limitAmountLabel;

  @NonNull
  public final CCTextView limitLabel;

  @Nullable
  public final Guideline rightGuideline;

  @NonNull
  public final CBCurrencyFormattedEditText stopAmountInput;

  @NonNull
  public final CCTextView stopAmountLabel;

  @NonNull
  public final CCTextView stopAmountHintLabel;

  @NonNull
  public final CCTextView stopAmountUnitLabel;

  @NonNull
  public final CCTextView thresholdMax;

  @NonNull
  public final CBCurrencyFormattedEditText thresholdMaxInput;

  @NonNull
  public final CCTextView thresholdMin;

  @NonNull
  public final CBCurrencyFormattedEditText thresholdMinInput;

  @NonNull
  public final CCTextView thresholdMinUnit;

  @Nullable
  public final Guideline topGuideline;

  @Nullable
  public final FrameLayout triggerLayout;

  /**
   * Parameter order must match the argument order in bind's single call. Many neighbouring
   * parameters share a type, so a swap would still compile and bind the wrong views to fields.
   */
  private GuidedOrderLimitsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull CCTextView extraHintLabel, @NonNull CBCurrencyFormattedEditText extraInput,
      @NonNull CCTextView extraLabel, @Nullable FrameLayout extraLayout,
      @Nullable Guideline leftGuideline, @NonNull CBCurrencyFormattedEditText limitAmountInput,
      @NonNull CCTextView limitAmountLabel, @NonNull CCTextView limitLabel,
      @Nullable Guideline rightGuideline, @NonNull CBCurrencyFormattedEditText stopAmountInput,
      @NonNull CCTextView stopAmountLabel, @NonNull CCTextView stopAmountHintLabel,
      @NonNull CCTextView stopAmountUnitLabel, @NonNull CCTextView thresholdMax,
      @NonNull CBCurrencyFormattedEditText thresholdMaxInput, @NonNull CCTextView thresholdMin,
      @NonNull CBCurrencyFormattedEditText thresholdMinInput,
      @NonNull CCTextView thresholdMinUnit, @Nullable Guideline topGuideline,
      @Nullable FrameLayout triggerLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.extraHintLabel = extraHintLabel;
    this.extraInput = extraInput;
    this.extraLabel = extraLabel;
    this.extraLayout = extraLayout;
    this.leftGuideline = leftGuideline;
    this.limitAmountInput = limitAmountInput;
    this.limitAmountLabel = limitAmountLabel;
    this.limitLabel = limitLabel;
    this.rightGuideline = rightGuideline;
    this.stopAmountInput = stopAmountInput;
    this.stopAmountLabel = stopAmountLabel;
    this.stopAmountHintLabel = stopAmountHintLabel;
    this.stopAmountUnitLabel = stopAmountUnitLabel;
    this.thresholdMax = thresholdMax;
    this.thresholdMaxInput = thresholdMaxInput;
    this.thresholdMin = thresholdMin;
    this.thresholdMinInput = thresholdMinInput;
    this.thresholdMinUnit = thresholdMinUnit;
    this.topGuideline = topGuideline;
    this.triggerLayout = triggerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedOrderLimitsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedOrderLimitsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root; parent, when given, only supplies layout params
    // at this step.
    View root = inflater.inflate(R.layout.guided_order_limits_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedOrderLimitsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each required lookup sets id first, and the first null breaks out with id still naming
      // that view. Example: if only extraInput is missing, the two labels are found, the
      // guidelines are fetched, then the break leaves id at extraInput's id and the message names
      // it.
      id = 2131361964;
      CCTextView extraHintLabel = ViewBindings.findChildViewById(rootView, id);
      if (extraHintLabel == null) {
        break missingId;
      }

      id = 2131361965;
      CCTextView limitLabel = ViewBindings.findChildViewById(rootView, id);
      if (limitLabel == null) {
        break missingId;
      }

      // Guidelines use literal ids that never touch id, so their absence leaves null fields
      // instead of an exception.
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, 2131363167);
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, 2131363173);
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, 2131363174);

      id = 2131363589;
      CBCurrencyFormattedEditText extraInput = ViewBindings.findChildViewById(rootView, id);
      if (extraInput == null) {
        break missingId;
      }

      id = 2131363590;
      CCTextView extraLabel = ViewBindings.findChildViewById(rootView, id);
      if (extraLabel == null) {
        break missingId;
      }

      id = 2131363592;
      CBCurrencyFormattedEditText limitAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (limitAmountInput == null) {
        break missingId;
      }

      id = 2131363593;
      CCTextView limitAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (limitAmountLabel == null) {
        break missingId;
      }

      id = 2131364533;
      CBCurrencyFormattedEditText stopAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (stopAmountInput == null) {
        break missingId;
      }

      id = 2131364534;
      CCTextView stopAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (stopAmountLabel == null) {
        break missingId;
      }

      id = 2131364535;
      CCTextView stopAmountHintLabel = ViewBindings.findChildViewById(rootView, id);
      if (stopAmountHintLabel == null) {
        break missingId;
      }

      id = 2131364536;
      CCTextView stopAmountUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (stopAmountUnitLabel == null) {
        break missingId;
      }

      id = 2131364767;
      CBCurrencyFormattedEditText thresholdMaxInput = ViewBindings.findChildViewById(rootView, id);
      if (thresholdMaxInput == null) {
        break missingId;
      }

      id = 2131364768;
      CCTextView thresholdMax = ViewBindings.findChildViewById(rootView, id);
      if (thresholdMax == null) {
        break missingId;
      }

      // The two frame layouts are optional in the same way as the guidelines.
      FrameLayout extraLayout = ViewBindings.findChildViewById(rootView, 2131364816);
      FrameLayout triggerLayout = ViewBindings.findChildViewById(rootView, 2131364817);

      // contentLayout needs no lookup because it is the root itself. The cast throws
      // ClassCastException if the root has another type.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131364849;
      CBCurrencyFormattedEditText thresholdMinInput = ViewBindings.findChildViewById(rootView, id);
      if (thresholdMinInput == null) {
        break missingId;
      }

      id = 2131364850;
      CCTextView thresholdMin = ViewBindings.findChildViewById(rootView, id);
      if (thresholdMin == null) {
        break missingId;
      }

      id = 2131364851;
      CCTextView thresholdMinUnit = ViewBindings.findChildViewById(rootView, id);
      if (thresholdMinUnit == null) {
        break missingId;
      }

      // Reached only when all fifteen required views were found; contentLayout fills both the root
      // and the public field.
      return new GuidedOrderLimitsLayoutBinding(contentLayout,
          contentLayout, extraHintLabel, extraInput, extraLabel, extraLayout, leftGuideline,
          limitAmountInput, limitAmountLabel, limitLabel, rightGuideline, stopAmountInput,
          stopAmountLabel, stopAmountHintLabel, stopAmountUnitLabel, thresholdMax,
          thresholdMaxInput, thresholdMin, thresholdMinInput, thresholdMinUnit, topGuideline,
          triggerLayout);
    }
    // Converts the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
