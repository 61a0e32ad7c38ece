/*
 * Binds the data_overview_layout, a ConstraintLayout holding ten CCTextView children, to typed
 * fields. bind looks the children up one after another and throws on the first one that is absent,
 * while inflate builds the layout and hands its root to bind. Besides standalone use,
 * MoneyTransferConfirmationFragmentBinding calls bind on an included copy of this layout, so a
 * missing child here makes that outer bind fail too.
 */
package de.melretix.cbbankingui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbbankingui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class DataOverviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CCTextView accountNumberText;

  @NonNull
  public final CCTextView cardNumberText;

  @NonNull
  public final CCTextView amountText;

  @NonNull
  public final CCTextView dateText;

  @NonNull
  public final CCTextView purposeText;

  /**
   * Like the fields above, text6 to text10 must be present and of type CCTextView for bind to
   * succeed.
   */
  @NonNull
  public final CCTextView text6;

  @NonNull
  public final CCTextView text7;

  @NonNull
  public final CCTextView text8;

  @NonNull
  public final CCTextView text9;

  @NonNull
  public final CCTextView text10;

  /**
   * Private. The only caller is bind, after every lookup has succeeded.
   */
  private DataOverviewLayoutBinding(@NonNull ConstraintLayout rootLayout, @NonNull CCTextView accountNumberText,
      @NonNull CCTextView cardNumberText, @NonNull CCTextView amountText, @NonNull CCTextView dateText,
      @NonNull CCTextView purposeText, @NonNull CCTextView text6, @NonNull CCTextView text7,
      @NonNull CCTextView text8, @NonNull CCTextView text9, @NonNull CCTextView text10) {
    this.rootLayout = rootLayout;
    this.accountNumberText = accountNumberText;
    this.cardNumberText = cardNumberText;
    this.amountText = amountText;
    this.dateText = dateText;
    this.purposeText = purposeText;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
    this.text10 = text10;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DataOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind needs, while the
    // parent still supplies layout params. Attaching happens below only when requested, and then
    // the parent must not be null.
    View root = inflater.inflate(R.layout.data_overview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataOverviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves the failing id for the message. Because
    // the ten checks run in order, only the first missing view is reported, even if several are
    // absent.
    missingId: {
      id = R.id.b;
      CCTextView accountNumberText = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberText == null) {
        break missingId;
      }

      id = R.id.c;
      CCTextView cardNumberText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberText == null) {
        break missingId;
      }

      id = R.id.J;
      CCTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.K;
      CCTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.L;
      CCTextView purposeText = ViewBindings.findChildViewById(rootView, id);
      if (purposeText == null) {
        break missingId;
      }

      id = R.id.M;
      CCTextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.O;
      CCTextView text7 = ViewBindings.findChildViewById(rootView, id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.P;
      CCTextView text8 = ViewBindings.findChildViewById(rootView, id);
      if (text8 == null) {
        break missingId;
      }

      id = R.id.Q;
      CCTextView text9 = ViewBindings.findChildViewById(rootView, id);
      if (text9 == null) {
        break missingId;
      }

      id = R.id.R;
      CCTextView text10 = ViewBindings.findChildViewById(rootView, id);
      if (text10 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so another root type fails with a
      // ClassCastException.
      return new DataOverviewLayoutBinding((ConstraintLayout) rootView, accountNumberText, cardNumberText, amountText, dateText,
          purposeText, text6, text7, text8, text9, text10);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
