/*
 * Binds a card-order details screen with twenty-one view references: a nested header binding, a
 * nested cards-info binding, a progress bar, a TanInputLayout, a Barrier, twelve CCTextView
 * fields, a ScrollView, two TextView fields and a plain content view. bind resolves all twenty-one
 * children by id in one fixed sequence, binding the two included layouts through their own bind
 * methods. It throws naming the first missing id; otherwise it returns an instance with every
 * field set. The inflate methods only create the view tree and defer to bind, so both ways of
 * getting an instance go through the same checks.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.sca.TanInputLayout;
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;
import de.melretix.coreui.widgets.CCTextView;

import net.melviren.android.capture.R;

public final class CctOrderCardUserDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of the included header, built in bind from the view found under the header id.
   */
  @NonNull
  public final HeaderWithBackCloseButtonsBinding layoutHeader;

  /**
   * Binding of an included cards-info layout, built by CctCardsInfoViewBinding.bind from its
   * container view.
   */
  @NonNull
  public final CctCardsInfoViewBinding cardsInfo;

  @NonNull
  public final ProgressBar progressView;

  /**
   * bind requires a view under its id that can be assigned to TanInputLayout, a type from the
   * authentication UI package.
   */
  @NonNull
  public final TanInputLayout tanInputLayout;

  /**
   * Found in bind under R.id.barrier; a Barrier positions siblings from the edges of the views it
   * references and draws nothing itself.
   */
  @NonNull
  public final Barrier bottomGuideline;

  @NonNull
  public final CCTextView accountHolderNameText;

  @NonNull
  public final CCTextView amountText;

  @NonNull
  public final CCTextView buttonText;

  @NonNull
  public final CCTextView cardNumberText;

  @NonNull
  public final CCTextView detailsTxt;

  @NonNull
  public final CCTextView footerText;

  @NonNull
  public final CCTextView labelText;

  @NonNull
  public final CCTextView nameText;

  @NonNull
  public final CCTextView noteText;

  @NonNull
  public final CCTextView statusText;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final CCTextView userDetailsAccountNumber;

  @NonNull
  public final ScrollView userDetailsScrollView;

  @NonNull
  public final TextView expiryText;

  @NonNull
  public final TextView errorView;

  /**
   * Found under R.id.contentView and typed only as View, so a view of any type with that id
   * satisfies bind.
   */
  @NonNull
  public final View contentView;

  /**
   * Argument order must match the single call in bind; many parameters share the CCTextView type,
   * so a swapped pair would still compile.
   */
  private CctOrderCardUserDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderWithBackCloseButtonsBinding layoutHeader, @NonNull CctCardsInfoViewBinding cardsInfo,
      @NonNull ProgressBar progressView, @NonNull TanInputLayout tanInputLayout,
      @NonNull Barrier bottomGuideline, @NonNull CCTextView accountHolderNameText,
      @NonNull CCTextView amountText, @NonNull CCTextView buttonText,
      @NonNull CCTextView cardNumberText, @NonNull CCTextView detailsTxt,
      @NonNull CCTextView footerText, @NonNull CCTextView labelText,
      @NonNull CCTextView nameText, @NonNull CCTextView noteText,
      @NonNull CCTextView statusText, @NonNull CCTextView titleText,
      @NonNull CCTextView userDetailsAccountNumber, @NonNull ScrollView userDetailsScrollView,
      @NonNull TextView expiryText, @NonNull TextView errorView, @NonNull View contentView) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.cardsInfo = cardsInfo;
    this.progressView = progressView;
    this.tanInputLayout = tanInputLayout;
    this.bottomGuideline = bottomGuideline;
    this.accountHolderNameText = accountHolderNameText;
    this.amountText = amountText;
    this.buttonText = buttonText;
    this.cardNumberText = cardNumberText;
    this.detailsTxt = detailsTxt;
    this.footerText = footerText;
    this.labelText = labelText;
    this.nameText = nameText;
    this.noteText = noteText;
    this.statusText = statusText;
    this.titleText = titleText;
    this.userDetailsAccountNumber = userDetailsAccountNumber;
    this.userDetailsScrollView = userDetailsScrollView;
    this.expiryText = expiryText;
    this.errorView = errorView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctOrderCardUserDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctOrderCardUserDetailsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Lookups run from accountHolderNameText to contentView; on the first null, break leaves the
    // block and the throw below reports that id, so later views are never looked up.
    missingId: {
      id = 2131361888;
      CCTextView accountHolderNameText = ViewBindings.findChildViewById(rootView, id);
      if (accountHolderNameText == null) {
        break missingId;
      }

      id = 2131361904;
      CCTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = 2131361968;
      CCTextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = 2131361971;
      CCTextView cardNumberText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberText == null) {
        break missingId;
      }

      // This id comes from the imported net.melviren.android.capture R class, unlike the numeric
      // ids around it.
      id = R.id.barrier;
      Barrier bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = 2131362258;
      CCTextView detailsTxt = ViewBindings.findChildViewById(rootView, id);
      if (detailsTxt == null) {
        break missingId;
      }

      id = 2131362262;
      CCTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131362570;
      ScrollView userDetailsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsScrollView == null) {
        break missingId;
      }

      id = 2131362838;
      CCTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131363355;
      // Found as a plain View because only its container is needed here; its inner views are bound
      // on the next line.
      View cardsInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardsInfo == null) {
        break missingId;
      }
      // Runs only after the null check above, so CctCardsInfoViewBinding.bind always receives the
      // found container.
      CctCardsInfoViewBinding binding_cardsInfo = CctCardsInfoViewBinding.bind(cardsInfo);

      id = 2131363500;
      CCTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131363507;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // Follows the same pattern as the cards-info block: the header binding is built only once
      // its container is known to exist.
      HeaderWithBackCloseButtonsBinding binding_header = HeaderWithBackCloseButtonsBinding.bind(layoutHeader);

      id = 2131363778;
      CCTextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = 2131363780;
      CCTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131364141;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364143;
      CCTextView userDetailsAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsAccountNumber == null) {
        break missingId;
      }

      id = 2131364169;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = 2131364604;
      // A view under this id that is not a TanInputLayout fails with a ClassCastException at this
      // assignment rather than being reported as missing.
      TanInputLayout tanInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tanInputLayout == null) {
        break missingId;
      }

      id = R.id.expiry_text;
      TextView expiryText = ViewBindings.findChildViewById(rootView, id);
      if (expiryText == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.contentView;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // Every local passed here was checked non-null above, which is what makes the @NonNull
      // fields hold.
      return new CctOrderCardUserDetailsFragmentBinding((ConstraintLayout) rootView, binding_header,
          binding_cardsInfo, progressView, tanInputLayout, bottomGuideline, accountHolderNameText,
          amountText, buttonText, cardNumberText, detailsTxt, footerText, labelText, nameText,
          noteText, statusText, titleText, userDetailsAccountNumber, userDetailsScrollView,
          expiryText, errorView, contentView);
    }
    // Reached only through break; id still holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CctOrderCardUserDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives this layout's own root; with attachToParent true, a null
    // parent fails at addView.
    View root = inflater.inflate(2131558730, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
