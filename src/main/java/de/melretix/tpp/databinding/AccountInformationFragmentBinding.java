/*
 * View binding for the account_information_fragment layout. It holds typed references to the root
 * NestedScrollView and twelve child views, including a nested TppInfoViewBinding. inflate creates
 * the layout without attaching it, attaches it by hand when asked, and then passes it to bind.
 * bind looks up each required child by id in a fixed order and builds the binding only when all of
 * them are present. The first absent id stops the lookup through a labeled break, and its resource
 * name is reported in a NullPointerException.
 */
package de.melretix.tpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.tpp.R;

public final class AccountInformationFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to NestedScrollView, so any other root type
   * fails with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CCTextView nameText;

  @NonNull
  public final CCTextView headerText;

  @NonNull
  public final CCTextView footerText;

  @NonNull
  public final CCTextView balanceText;

  @NonNull
  public final CCLoadingViewButton actionButton;

  @NonNull
  public final CCTextView ibanText;

  /**
   * Holds a binding for an included layout rather than the raw view; bind builds it from the child
   * found under its id.
   */
  @NonNull
  public final TppInfoViewBinding tppInfo;

  @NonNull
  public final CCTextView statusText;

  @NonNull
  public final TextView accountsSelectAll;

  @NonNull
  public final View accountsWithErrorDescription;

  @NonNull
  public final View accountsWithErrorDescriptionStaticMessage;

  private AccountInformationFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView list, @NonNull CCTextView nameText, @NonNull CCTextView headerText,
      @NonNull CCTextView footerText, @NonNull CCTextView balanceText,
      @NonNull CCLoadingViewButton actionButton, @NonNull CCTextView ibanText,
      @NonNull TppInfoViewBinding tppInfo, @NonNull CCTextView statusText,
      @NonNull TextView accountsSelectAll, @NonNull View accountsWithErrorDescription,
      @NonNull View accountsWithErrorDescriptionStaticMessage) {
    this.rootView = rootView;
    this.list = list;
    this.nameText = nameText;
    this.headerText = headerText;
    this.footerText = footerText;
    this.balanceText = balanceText;
    this.actionButton = actionButton;
    this.ibanText = ibanText;
    this.tppInfo = tppInfo;
    this.statusText = statusText;
    this.accountsSelectAll = accountsSelectAll;
    this.accountsWithErrorDescription = accountsWithErrorDescription;
    this.accountsWithErrorDescriptionStaticMessage = accountsWithErrorDescriptionStaticMessage;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInformationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater use the parent's layout params
    // without adding the view; attaching happens separately below.
    View root = inflater.inflate(R.layout.account_information_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountInformationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view inflated without any parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInformationFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can report which lookup failed.
    int id;
    // Each failed lookup breaks out of this block. Leaving it normally happens only through the
    // return at its end, after every view was found.
    missingId: {
      id = R.id.q;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.r;
      CCTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.s;
      CCTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.t;
      CCTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.u;
      CCTextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.C;
      CCLoadingViewButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.F;
      CCTextView ibanText = ViewBindings.findChildViewById(rootView, id);
      if (ibanText == null) {
        break missingId;
      }

      id = R.id.a0;
      // Looked up as a plain View first, so that null can be checked before the view is handed to
      // TppInfoViewBinding.bind.
      View tppInfo = ViewBindings.findChildViewById(rootView, id);
      if (tppInfo == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind leaves this method unchanged.
      TppInfoViewBinding binding_tppInfo = TppInfoViewBinding.bind(tppInfo);

      id = R.id.t0;
      CCTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.accounts_select_all;
      TextView accountsSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (accountsSelectAll == null) {
        break missingId;
      }

      id = R.id.accounts_with_error_description;
      View accountsWithErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (accountsWithErrorDescription == null) {
        break missingId;
      }

      id = R.id.accounts_with_error_description_static_message;
      View accountsWithErrorDescriptionStaticMessage = ViewBindings.findChildViewById(rootView, id);
      if (accountsWithErrorDescriptionStaticMessage == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a wrong root type surfaces as
      // ClassCastException rather than as a missing id.
      return new AccountInformationFragmentBinding((NestedScrollView) rootView, list, nameText,
          headerText, footerText, balanceText, actionButton, ibanText, binding_tppInfo,
          statusText, accountsSelectAll, accountsWithErrorDescription,
          accountsWithErrorDescriptionStaticMessage);
    }
    // Reached only after a break. id still holds the identifier assigned just before it, which is
    // the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than returning null, so callers never get a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
