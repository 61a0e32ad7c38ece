/*
 * Binds a LinearLayout summary made of label and value views: currency, date validity, two limit
 * values, quantity, and four numbered label/value pairs. inflate produces the root, and bind
 * resolves each of the sixteen children in declaration order. The first missing child stops the
 * sequence, and its id is reported by name in a NullPointerException. Every field is required, so
 * a built instance never holds a null reference.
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
import de.melretix.coreui.widgets.CCTextView;

public final class OrderDetailsSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CCTextView currencyLabel;

  @NonNull
  public final CCTextView currencyValue;

  @NonNull
  public final CCTextView dateValidityLabel;

  @NonNull
  public final CCTextView dateValidityValue;

  @NonNull
  public final CCTextView limitValue1;

  @NonNull
  public final CCTextView limitValue2;

  @NonNull
  public final CCTextView quantityLabel;

  @NonNull
  public final CCTextView quantityValue;

  @NonNull
  public final TextView firstLabel;

  /**
   * Unlike the other value fields, this one is declared as plain View, so only View methods are
   * available on it without a cast.
   */
  @NonNull
  public final View firstValue;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView secondValue;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView thirdValue;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fourthValue;

  /**
   * Each argument is stored unchanged, in the order the fields are declared; bind is the only
   * caller, so adding a view means adding a field, a parameter, a lookup and a constructor
   * argument together.
   */
  private OrderDetailsSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull CCTextView currencyLabel, @NonNull CCTextView currencyValue,
      @NonNull CCTextView dateValidityLabel, @NonNull CCTextView dateValidityValue,
      @NonNull CCTextView limitValue1, @NonNull CCTextView limitValue2,
      @NonNull CCTextView quantityLabel, @NonNull CCTextView quantityValue,
      @NonNull TextView firstLabel, @NonNull View firstValue, @NonNull TextView secondLabel,
      @NonNull TextView secondValue, @NonNull TextView thirdLabel, @NonNull TextView thirdValue,
      @NonNull TextView fourthLabel, @NonNull TextView fourthValue) {
    this.rootView = rootView;
    this.currencyLabel = currencyLabel;
    this.currencyValue = currencyValue;
    this.dateValidityLabel = dateValidityLabel;
    this.dateValidityValue = dateValidityValue;
    this.limitValue1 = limitValue1;
    this.limitValue2 = limitValue2;
    this.quantityLabel = quantityLabel;
    this.quantityValue = quantityValue;
    this.firstLabel = firstLabel;
    this.firstValue = firstValue;
    this.secondLabel = secondLabel;
    this.secondValue = secondValue;
    this.thirdLabel = thirdLabel;
    this.thirdValue = thirdValue;
    this.fourthLabel = fourthLabel;
    this.fourthValue = fourthValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailsSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailsSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters here; attaching is left to
    // the addView call below.
    View root = inflater.inflate(R.layout.order_details_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailsSummaryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The lookups run top to bottom, and any null jumps past the return to the failure path. For
    // example, if currencyValue is missing, id still holds its id, and none of the fourteen later
    // views are searched for.
    missingId: {
      id = 2131363972;
      // findChildViewById is generic, so the result is cast to the declared variable type; a child
      // of an incompatible class throws ClassCastException here rather than taking the
      // missing-view path.
      CCTextView currencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (currencyLabel == null) {
        break missingId;
      }

      id = 2131363973;
      CCTextView currencyValue = ViewBindings.findChildViewById(rootView, id);
      if (currencyValue == null) {
        break missingId;
      }

      id = 2131364340;
      CCTextView dateValidityLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateValidityLabel == null) {
        break missingId;
      }

      id = 2131364348;
      CCTextView dateValidityValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValidityValue == null) {
        break missingId;
      }

      id = 2131364531;
      CCTextView limitValue1 = ViewBindings.findChildViewById(rootView, id);
      if (limitValue1 == null) {
        break missingId;
      }

      id = 2131364826;
      CCTextView limitValue2 = ViewBindings.findChildViewById(rootView, id);
      if (limitValue2 == null) {
        break missingId;
      }

      id = 2131365029;
      CCTextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabel == null) {
        break missingId;
      }

      id = 2131365030;
      CCTextView quantityValue = ViewBindings.findChildViewById(rootView, id);
      if (quantityValue == null) {
        break missingId;
      }

      // The rest of the lookups name their ids through R.id constants instead of literal numbers;
      // both are plain int ids and are searched for the same way.
      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.first_value;
      // The result is stored as a View, so this lookup accepts any view class with that id; only
      // its absence can fail.
      View firstValue = ViewBindings.findChildViewById(rootView, id);
      if (firstValue == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.second_value;
      TextView secondValue = ViewBindings.findChildViewById(rootView, id);
      if (secondValue == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.third_value;
      TextView thirdValue = ViewBindings.findChildViewById(rootView, id);
      if (thirdValue == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.fourth_value;
      TextView fourthValue = ViewBindings.findChildViewById(rootView, id);
      if (fourthValue == null) {
        break missingId;
      }

      // This is reached only when all sixteen lookups have returned non-null views; the root is
      // cast to LinearLayout at this point.
      return new OrderDetailsSummaryBinding((LinearLayout) rootView, currencyLabel, currencyValue,
          dateValidityLabel, dateValidityValue, limitValue1, limitValue2, quantityLabel,
          quantityValue, firstLabel, firstValue, secondLabel, secondValue, thirdLabel, thirdValue,
          fourthLabel, fourthValue);
    }
    // Only a break reaches this point. getResourceName turns the int id into its full resource
    // name, which is appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
