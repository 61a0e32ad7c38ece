/*
 * Binds a cc_orderinfo_list_item row, a LinearLayout root with six text views that must exist and
 * three that may be absent: a CCAutoResizeTextView price, an order description and an order date.
 * inflate builds the row and passes it to bind. bind checks the six required ids in order and
 * throws a NullPointerException with the first missing one's name. The three optional views are
 * looked up without any check, so the binding holds null for each one the layout lacks, and
 * callers must test those fields before use.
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
import de.melretix.coreui.widgets.CCAutoResizeTextView;

public final class CcOrderinfoListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView securityNameText;

  @NonNull
  public final TextView orderTypeText;

  @NonNull
  public final TextView nominalAmountText;

  @NonNull
  public final TextView orderNoText;

  @NonNull
  public final TextView wknText;

  @NonNull
  public final TextView orderStatusText;

  /**
   * Null when the inflated layout has no price_text view. The field type ties this id to
   * CCAutoResizeTextView, so a view of another class fails with ClassCastException.
   */
  @Nullable
  public final CCAutoResizeTextView priceText;

  @Nullable
  public final TextView orderDescriptionText;

  @Nullable
  public final TextView orderDateText;

  private CcOrderinfoListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView securityNameText, @NonNull TextView orderTypeText,
      @NonNull TextView nominalAmountText, @NonNull TextView orderNoText,
      @NonNull TextView wknText, @NonNull TextView orderStatusText,
      @Nullable CCAutoResizeTextView priceText, @Nullable TextView orderDescriptionText,
      @Nullable TextView orderDateText) {
    this.rootView = rootView;
    this.securityNameText = securityNameText;
    this.orderTypeText = orderTypeText;
    this.nominalAmountText = nominalAmountText;
    this.orderNoText = orderNoText;
    this.wknText = wknText;
    this.orderStatusText = orderStatusText;
    this.priceText = priceText;
    this.orderDescriptionText = orderDescriptionText;
    this.orderDateText = orderDateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcOrderinfoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the row gets no layout params from a list container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcOrderinfoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cc_orderinfo_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcOrderinfoListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.security_name_text;
    TextView securityNameText = ViewBindings.findChildViewById(rootView, id);
    if (securityNameText == null) {
      break missingId;
    }

    id = R.id.order_type_text;
    TextView orderTypeText = ViewBindings.findChildViewById(rootView, id);
    if (orderTypeText == null) {
      break missingId;
    }

    id = R.id.nominal_amount_text;
    TextView nominalAmountText = ViewBindings.findChildViewById(rootView, id);
    if (nominalAmountText == null) {
      break missingId;
    }

    id = R.id.order_no_text;
    TextView orderNoText = ViewBindings.findChildViewById(rootView, id);
    if (orderNoText == null) {
      break missingId;
    }

    id = R.id.wkn_text;
    TextView wknText = ViewBindings.findChildViewById(rootView, id);
    if (wknText == null) {
      break missingId;
    }

    id = R.id.order_status_text;
    TextView orderStatusText = ViewBindings.findChildViewById(rootView, id);
    if (orderStatusText == null) {
      break missingId;
    }

    // From here on no lookup breaks out, so id serves only as the lookup key and never reaches the
    // error message. For example, a row lacking order_date_text still binds, with orderDateText
    // null.
    id = R.id.price_text;
    CCAutoResizeTextView priceText = ViewBindings.findChildViewById(rootView, id);

    id = R.id.order_description_text;
    TextView orderDescriptionText = ViewBindings.findChildViewById(rootView, id);

    id = R.id.order_date_text;
    TextView orderDateText = ViewBindings.findChildViewById(rootView, id);

      return new CcOrderinfoListItemBinding((LinearLayout) rootView, securityNameText,
          orderTypeText, nominalAmountText, orderNoText, wknText, orderStatusText, priceText,
          orderDescriptionText, orderDateText);
    }
    // Reached only from a required lookup. For example, if security_name_text through
    // order_no_text exist but wkn_text does not, id is R.id.wkn_text and its resource name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
