/*
 * Exposes typed references into an inflated account-balance footer layout: a button, a label and
 * an optional guideline. inflate inflates the layout and passes the root to bind. bind looks up
 * each child by ID, throws on the first required view that is missing and otherwise builds the
 * binding around the ConstraintLayout root.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

/**
 * Binding for R.layout.watchlist_account_balance_footer_view. button and textView are required; guideline may be null when the layout
 * lacks it.
 */
public final class WatchlistAccountBalanceFooterViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CBButton button;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final CCTextView textViewAddAccountLabel;

  private WatchlistAccountBalanceFooterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CBButton button, @Nullable Guideline guideline, @NonNull CCTextView textViewAddAccountLabel) {
    this.rootView = rootView;
    this.button = button;
    this.guideline = guideline;
    this.textViewAddAccountLabel = textViewAddAccountLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistAccountBalanceFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false; the view joins parent only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.watchlist_account_balance_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchlistAccountBalanceFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchlistAccountBalanceFooterViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order button, guideline, label, and id is reassigned before each required
    // one; if both button and label are absent, the exception names only the button's ID, because
    // the first break ends the block.
    missingId: {
      id = R.id.v;
      CBButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.M);
      id = R.id.d1;
      CCTextView textViewAddAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddAccountLabel == null) {
        break missingId;
      }

      return new WatchlistAccountBalanceFooterViewBinding((ConstraintLayout) rootView, button,
          guideline, textViewAddAccountLabel);
    }
    // getResourceName turns the int ID held in id into its full resource name, which is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
