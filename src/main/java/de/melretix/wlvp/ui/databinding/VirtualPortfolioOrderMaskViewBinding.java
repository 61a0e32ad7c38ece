/*
 * Binds the virtual_portfolio_order_mask_view layout to typed fields, with a LinearLayout as root.
 * inflate creates the tree, and bind looks up each child by id and passes the results to the
 * private constructor. Five lookups are optional (three guidelines, a space and seventhTextView);
 * they may yield null and never stop binding. Every other lookup is required, and the first one
 * not found ends in a NullPointerException naming its id. The header child is wrapped in a nested
 * ModalWindowHeaderBinding, and several fields are looked up with an id already used for another
 * field, so both fields refer to one view object.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.tradingcore.ui.dialog.NumberInputLayout;
import de.melretix.wlvp.ui.R;

public final class VirtualPortfolioOrderMaskViewBinding implements ViewBinding {
  /**
   * Cast from the view given to bind; a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CCTextView firstTextView;

  /**
   * Required CBButton; bind stops with an exception if the layout lacks it, so this is never null.
   */
  @NonNull
  public final CBButton actionButton;

  @NonNull
  public final View divider;

  /**
   * Nullable: bind stores whatever the lookup of R.id.J returns without checking it, so callers
   * must test for null before use.
   */
  @Nullable
  public final Guideline firstGuideline;

  /**
   * Required Group; bind fails rather than leave this null.
   */
  @NonNull
  public final Group firstGroup;

  @NonNull
  public final Group secondGroup;

  /**
   * May be null, like firstGuideline; its lookup does not touch the id used in the error message.
   */
  @Nullable
  public final Guideline secondGuideline;

  /**
   * May be null; read it only after a null check.
   */
  @Nullable
  public final Guideline thirdGuideline;

  /**
   * Nested binding created from the header child; views inside the header are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final ModalWindowHeaderBinding header;

  /**
   * May be null when the layout has no view with this id.
   */
  @Nullable
  public final Space space;

  /**
   * Required number input; like the other NumberInputLayout fields, it is never null once bind
   * returns.
   */
  @NonNull
  public final NumberInputLayout textInputCurrencyRate;

  @NonNull
  public final NumberInputLayout textInputEurCurrencyFee;

  @NonNull
  public final NumberInputLayout textInputFee;

  @NonNull
  public final NumberInputLayout textInputForeignCurrencyFee;

  @NonNull
  public final NumberInputLayout textInputPurchaseRate;

  /**
   * Same view object as textInputUnits, because both are looked up with R.id.Y0; anything set
   * through one field is seen through the other.
   */
  @NonNull
  public final NumberInputLayout validityInput;

  @NonNull
  public final CCTextView secondTextView;

  @NonNull
  public final CCTextView thirdTextView;

  @NonNull
  public final CCTextView fourthTextView;

  @NonNull
  public final CCTextView fifthTextView;

  @NonNull
  public final CCTextView sixthTextView;

  /**
   * Optional, unlike its neighbours: bind stores a null lookup result here instead of failing.
   */
  @Nullable
  public final CCTextView seventhTextView;

  @NonNull
  public final CCTextView eighthTextView;

  @NonNull
  public final CCTextView ninthTextView;

  @NonNull
  public final CCTextView tenthTextView;

  @NonNull
  public final CCTextView eleventhTextView;

  @NonNull
  public final CCTextView twelfthTextView;

  @NonNull
  public final CCTextView thirteenthTextView;

  @NonNull
  public final CCTextView fourteenthTextView;

  @NonNull
  public final CCTextView fifteenthTextView;

  @NonNull
  public final CCTextView sixteenthTextView;

  @NonNull
  public final CCTextView seventeenthTextView;

  @NonNull
  public final CCTextView eighteenthTextView;

  @NonNull
  public final CCTextView nineteenthTextView;

  @NonNull
  public final CCTextView twentiethTextView;

  @NonNull
  public final CCTextView twentyFirstTextView;

  @NonNull
  public final CCTextView twentySecondTextView;

  /**
   * Holds the very instance stored in validityInput, since bind repeats that field's lookup.
   */
  @NonNull
  public final NumberInputLayout textInputUnits;

  /**
   * Typed as plain View, so only View methods such as visibility are available without a cast.
   */
  @NonNull
  public final View groupFees;

  /**
   * Plain View like groupFees, so any view type with this id satisfies bind.
   */
  @NonNull
  public final View groupFeesEuroConvert;

  /**
   * Same view as textViewAccountBalanceValue, both found under second_label.
   */
  @NonNull
  public final TextView secondLabel;

  /**
   * Same view as textViewSecurityShortName (id second_info).
   */
  @NonNull
  public final TextView secondInfo;

  /**
   * Same view as textViewSecurityWkn (id third_info).
   */
  @NonNull
  public final TextView thirdInfo;

  /**
   * Same view as textViewPurchaseLabel (id fourth_label).
   */
  @NonNull
  public final TextView fourthLabel;

  /**
   * Same view as textViewPurchaseDate (id fifth_label).
   */
  @NonNull
  public final TextView fifthLabel;

  /**
   * Same view as textViewStockExchange (id fifth_info).
   */
  @NonNull
  public final TextView fifthInfo;

  /**
   * Same view as textViewInfoLabel (id sixth_info).
   */
  @NonNull
  public final TextView sixthInfo;

  /**
   * Same view as textViewCurrencyLabel (id seventh_label).
   */
  @NonNull
  public final TextView seventhLabel;

  /**
   * Same view as textViewPurchaseAmount (id seventh_info).
   */
  @NonNull
  public final TextView seventhInfo;

  /**
   * Same view as textViewCurrencyInfo (id eighth_label).
   */
  @NonNull
  public final TextView eighthLabel;

  /**
   * Same view as textViewVirtualPortfolioName (id ninth_info).
   */
  @NonNull
  public final TextView ninthInfo;

  /**
   * Declared as View, so TextView methods need a cast by the caller.
   */
  @NonNull
  public final View textViewCurrencyRateLabel;

  @NonNull
  public final TextView textViewPurchaseRateLabel;

  @NonNull
  public final TextView textViewAccountBalanceLabel;

  /**
   * Text written here replaces the text of secondLabel, since both fields hold one TextView.
   */
  @NonNull
  public final TextView textViewAccountBalanceValue;

  @NonNull
  public final TextView textViewVirtualPortfolioLabel;

  @NonNull
  public final TextView textViewVirtualPortfolioName;

  @NonNull
  public final TextView textViewStockExchange;

  @NonNull
  public final TextView textViewPurchaseDate;

  @NonNull
  public final TextView textViewSecurityLabel;

  @NonNull
  public final TextView watchlistTextInputEurPurchaseRate;

  @NonNull
  public final TextView watchlistTextViewEurPurchaseRateLabel;

  @NonNull
  public final TextView textViewPurchaseLabel;

  @NonNull
  public final TextView textViewInfoLabel;

  @NonNull
  public final TextView textViewCurrencyLabel;

  @NonNull
  public final TextView textViewPurchaseAmount;

  @NonNull
  public final TextView textViewSecurityShortName;

  @NonNull
  public final TextView textViewSecurityWkn;

  @NonNull
  public final TextView textViewCurrencyInfo;

  /**
   * Private; stores every argument as given. The nullable parameters are exactly the five optional
   * lookups in bind.
   */
  private VirtualPortfolioOrderMaskViewBinding(@NonNull LinearLayout rootView, @NonNull CCTextView firstTextView,
      @NonNull CBButton actionButton, @NonNull View divider, @Nullable Guideline firstGuideline,
      @NonNull Group firstGroup, @NonNull Group secondGroup, @Nullable Guideline secondGuideline,
      @Nullable Guideline thirdGuideline, @NonNull ModalWindowHeaderBinding header,
      @Nullable Space space, @NonNull NumberInputLayout textInputCurrencyRate, @NonNull NumberInputLayout textInputEurCurrencyFee,
      @NonNull NumberInputLayout textInputFee, @NonNull NumberInputLayout textInputForeignCurrencyFee,
      @NonNull NumberInputLayout textInputPurchaseRate, @NonNull NumberInputLayout validityInput,
      @NonNull CCTextView secondTextView, @NonNull CCTextView thirdTextView,
      @NonNull CCTextView fourthTextView, @NonNull CCTextView fifthTextView,
      @NonNull CCTextView sixthTextView, @Nullable CCTextView seventhTextView,
      @NonNull CCTextView eighthTextView, @NonNull CCTextView ninthTextView,
      @NonNull CCTextView tenthTextView, @NonNull CCTextView eleventhTextView,
      @NonNull CCTextView twelfthTextView, @NonNull CCTextView thirteenthTextView,
      @NonNull CCTextView fourteenthTextView, @NonNull CCTextView fifteenthTextView,
      @NonNull CCTextView sixteenthTextView, @NonNull CCTextView seventeenthTextView,
      @NonNull CCTextView eighteenthTextView, @NonNull CCTextView nineteenthTextView,
      @NonNull CCTextView twentiethTextView, @NonNull CCTextView twentyFirstTextView,
      @NonNull CCTextView twentySecondTextView, @NonNull NumberInputLayout textInputUnits,
      @NonNull View groupFees, @NonNull View groupFeesEuroConvert, @NonNull TextView secondLabel,
      @NonNull TextView secondInfo, @NonNull TextView thirdInfo, @NonNull TextView fourthLabel,
      @NonNull TextView fifthLabel, @NonNull TextView fifthInfo, @NonNull TextView sixthInfo,
      @NonNull TextView seventhLabel, @NonNull TextView seventhInfo, @NonNull TextView eighthLabel,
      @NonNull TextView ninthInfo, @NonNull View textViewCurrencyRateLabel,
      @NonNull TextView textViewPurchaseRateLabel, @NonNull TextView textViewAccountBalanceLabel,
      @NonNull TextView textViewAccountBalanceValue,
      @NonNull TextView textViewVirtualPortfolioLabel,
      @NonNull TextView textViewVirtualPortfolioName, @NonNull TextView textViewStockExchange,
      @NonNull TextView textViewPurchaseDate, @NonNull TextView textViewSecurityLabel,
      @NonNull TextView watchlistTextInputEurPurchaseRate,
      @NonNull TextView watchlistTextViewEurPurchaseRateLabel,
      @NonNull TextView textViewPurchaseLabel, @NonNull TextView textViewInfoLabel,
      @NonNull TextView textViewCurrencyLabel, @NonNull TextView textViewPurchaseAmount,
      @NonNull TextView textViewSecurityShortName, @NonNull TextView textViewSecurityWkn,
      @NonNull TextView textViewCurrencyInfo) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.actionButton = actionButton;
    this.divider = divider;
    this.firstGuideline = firstGuideline;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.secondGuideline = secondGuideline;
    this.thirdGuideline = thirdGuideline;
    this.header = header;
    this.space = space;
    this.textInputCurrencyRate = textInputCurrencyRate;
    this.textInputEurCurrencyFee = textInputEurCurrencyFee;
    this.textInputFee = textInputFee;
    this.textInputForeignCurrencyFee = textInputForeignCurrencyFee;
    this.textInputPurchaseRate = textInputPurchaseRate;
    this.validityInput = validityInput;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.eighthTextView = eighthTextView;
    this.ninthTextView = ninthTextView;
    this.tenthTextView = tenthTextView;
    this.eleventhTextView = eleventhTextView;
    this.twelfthTextView = twelfthTextView;
    this.thirteenthTextView = thirteenthTextView;
    this.fourteenthTextView = fourteenthTextView;
    this.fifteenthTextView = fifteenthTextView;
    this.sixteenthTextView = sixteenthTextView;
    this.seventeenthTextView = seventeenthTextView;
    this.eighteenthTextView = eighteenthTextView;
    this.nineteenthTextView = nineteenthTextView;
    this.twentiethTextView = twentiethTextView;
    this.twentyFirstTextView = twentyFirstTextView;
    this.twentySecondTextView = twentySecondTextView;
    this.textInputUnits = textInputUnits;
    this.groupFees = groupFees;
    this.groupFeesEuroConvert = groupFeesEuroConvert;
    this.secondLabel = secondLabel;
    this.secondInfo = secondInfo;
    this.thirdInfo = thirdInfo;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.fifthInfo = fifthInfo;
    this.sixthInfo = sixthInfo;
    this.seventhLabel = seventhLabel;
    this.seventhInfo = seventhInfo;
    this.eighthLabel = eighthLabel;
    this.ninthInfo = ninthInfo;
    this.textViewCurrencyRateLabel = textViewCurrencyRateLabel;
    this.textViewPurchaseRateLabel = textViewPurchaseRateLabel;
    this.textViewAccountBalanceLabel = textViewAccountBalanceLabel;
    this.textViewAccountBalanceValue = textViewAccountBalanceValue;
    this.textViewVirtualPortfolioLabel = textViewVirtualPortfolioLabel;
    this.textViewVirtualPortfolioName = textViewVirtualPortfolioName;
    this.textViewStockExchange = textViewStockExchange;
    this.textViewPurchaseDate = textViewPurchaseDate;
    this.textViewSecurityLabel = textViewSecurityLabel;
    this.watchlistTextInputEurPurchaseRate = watchlistTextInputEurPurchaseRate;
    this.watchlistTextViewEurPurchaseRateLabel = watchlistTextViewEurPurchaseRateLabel;
    this.textViewPurchaseLabel = textViewPurchaseLabel;
    this.textViewInfoLabel = textViewInfoLabel;
    this.textViewCurrencyLabel = textViewCurrencyLabel;
    this.textViewPurchaseAmount = textViewPurchaseAmount;
    this.textViewSecurityShortName = textViewSecurityShortName;
    this.textViewSecurityWkn = textViewSecurityWkn;
    this.textViewCurrencyInfo = textViewCurrencyInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualPortfolioOrderMaskViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places getRoot() into a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualPortfolioOrderMaskViewBinding bind(@NonNull View rootView) {
    // Looks up each child view; optional ones may be null, the first missing required one
    // ends in the exception below.
    int id;
    // Optional lookups at R.id.J, W, u0, I0 and j1 pass their id directly instead of through id.
    // So when a later required view is missing, the message still names that required view, and an
    // optional view never appears in it.
    missingId: {
      id = R.id.o;
      CCTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.u;
      CBButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.C;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Optional: no null check, so the result may be null and is stored as is.
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, R.id.J);

      id = R.id.K;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = R.id.L;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      // Optional like firstGuideline; a missing view does not break out of the block.
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, R.id.W);

      Guideline thirdGuideline = ViewBindings.findChildViewById(rootView, R.id.u0);

      // The header child must exist before its nested binding is built, so this check comes first.
      id = R.id.w0;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The found header view becomes the root of the nested ModalWindowHeaderBinding.
      ModalWindowHeaderBinding header = ModalWindowHeaderBinding.bind(headerView);

      // Optional space; null is allowed and passed on to the constructor.
      Space space = ViewBindings.findChildViewById(rootView, R.id.I0);

      id = R.id.T0;
      NumberInputLayout textInputCurrencyRate = ViewBindings.findChildViewById(rootView, id);
      if (textInputCurrencyRate == null) {
        break missingId;
      }

      id = R.id.U0;
      NumberInputLayout textInputEurCurrencyFee = ViewBindings.findChildViewById(rootView, id);
      if (textInputEurCurrencyFee == null) {
        break missingId;
      }

      id = R.id.V0;
      NumberInputLayout textInputFee = ViewBindings.findChildViewById(rootView, id);
      if (textInputFee == null) {
        break missingId;
      }

      id = R.id.W0;
      NumberInputLayout textInputForeignCurrencyFee = ViewBindings.findChildViewById(rootView, id);
      if (textInputForeignCurrencyFee == null) {
        break missingId;
      }

      id = R.id.X0;
      NumberInputLayout textInputPurchaseRate = ViewBindings.findChildViewById(rootView, id);
      if (textInputPurchaseRate == null) {
        break missingId;
      }

      id = R.id.Y0;
      NumberInputLayout validityInput = ViewBindings.findChildViewById(rootView, id);
      if (validityInput == null) {
        break missingId;
      }

      id = R.id.a1;
      CCTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.b1;
      CCTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.e1;
      CCTextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.h1;
      CCTextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      id = R.id.i1;
      CCTextView sixthTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixthTextView == null) {
        break missingId;
      }

      // Optional text view among required ones; a null result does not break out.
      CCTextView seventhTextView = ViewBindings.findChildViewById(rootView, R.id.j1);

      id = R.id.k1;
      CCTextView eighthTextView = ViewBindings.findChildViewById(rootView, id);
      if (eighthTextView == null) {
        break missingId;
      }

      id = R.id.l1;
      CCTextView ninthTextView = ViewBindings.findChildViewById(rootView, id);
      if (ninthTextView == null) {
        break missingId;
      }

      id = R.id.q1;
      CCTextView tenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (tenthTextView == null) {
        break missingId;
      }

      id = R.id.s1;
      CCTextView eleventhTextView = ViewBindings.findChildViewById(rootView, id);
      if (eleventhTextView == null) {
        break missingId;
      }

      id = R.id.u1;
      CCTextView twelfthTextView = ViewBindings.findChildViewById(rootView, id);
      if (twelfthTextView == null) {
        break missingId;
      }

      id = R.id.w1;
      CCTextView thirteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthTextView == null) {
        break missingId;
      }

      id = R.id.x1;
      CCTextView fourteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthTextView == null) {
        break missingId;
      }

      id = R.id.y1;
      CCTextView fifteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthTextView == null) {
        break missingId;
      }

      id = R.id.z1;
      CCTextView sixteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthTextView == null) {
        break missingId;
      }

      id = R.id.A1;
      CCTextView seventeenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthTextView == null) {
        break missingId;
      }

      id = R.id.B1;
      CCTextView eighteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (eighteenthTextView == null) {
        break missingId;
      }

      id = R.id.C1;
      CCTextView nineteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (nineteenthTextView == null) {
        break missingId;
      }

      id = R.id.D1;
      CCTextView twentiethTextView = ViewBindings.findChildViewById(rootView, id);
      if (twentiethTextView == null) {
        break missingId;
      }

      id = R.id.v2;
      CCTextView twentyFirstTextView = ViewBindings.findChildViewById(rootView, id);
      if (twentyFirstTextView == null) {
        break missingId;
      }

      id = R.id.w2;
      CCTextView twentySecondTextView = ViewBindings.findChildViewById(rootView, id);
      if (twentySecondTextView == null) {
        break missingId;
      }

      // The order mask and the position screen (WatchlistItemUpdateFragment) name the same views of a row by
      // their own names: textInputUnits is the units input validityInput, the text views below are those of
      // the mask (ninthInfo, secondLabel, secondInfo, thirdInfo, fifthInfo, fifthLabel, fourthLabel,
      // eighthLabel, sixthInfo, seventhLabel, seventhInfo).
      id = R.id.Y0;
      // Repeats the R.id.Y0 search done for validityInput; it cannot fail here, because that
      // search already succeeded on the same tree.
      NumberInputLayout textInputUnits = ViewBindings.findChildViewById(rootView, id);
      if (textInputUnits == null) {
        break missingId;
      }

      // Looked up as a plain View, so whatever view type carries this id satisfies the assignment.
      id = R.id.group_fees;
      View groupFees = ViewBindings.findChildViewById(rootView, id);
      if (groupFees == null) {
        break missingId;
      }

      id = R.id.group_fees_euro_convert;
      View groupFeesEuroConvert = ViewBindings.findChildViewById(rootView, id);
      if (groupFeesEuroConvert == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.second_info;
      TextView secondInfo = ViewBindings.findChildViewById(rootView, id);
      if (secondInfo == null) {
        break missingId;
      }

      id = R.id.third_info;
      TextView thirdInfo = ViewBindings.findChildViewById(rootView, id);
      if (thirdInfo == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.fifth_label;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.fifth_info;
      TextView fifthInfo = ViewBindings.findChildViewById(rootView, id);
      if (fifthInfo == null) {
        break missingId;
      }

      id = R.id.sixth_info;
      TextView sixthInfo = ViewBindings.findChildViewById(rootView, id);
      if (sixthInfo == null) {
        break missingId;
      }

      id = R.id.seventh_label;
      TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = R.id.seventh_info;
      TextView seventhInfo = ViewBindings.findChildViewById(rootView, id);
      if (seventhInfo == null) {
        break missingId;
      }

      id = R.id.eighth_label;
      TextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthLabel == null) {
        break missingId;
      }

      id = R.id.ninth_info;
      TextView ninthInfo = ViewBindings.findChildViewById(rootView, id);
      if (ninthInfo == null) {
        break missingId;
      }

      // Only View is required here, so the lookup accepts any view type for this id.
      id = R.id.text_view_currency_rate_label;
      View textViewCurrencyRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrencyRateLabel == null) {
        break missingId;
      }

      id = R.id.text_view_purchase_rate_label;
      TextView textViewPurchaseRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPurchaseRateLabel == null) {
        break missingId;
      }

      id = R.id.text_view_account_balance_label;
      TextView textViewAccountBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccountBalanceLabel == null) {
        break missingId;
      }

      // Repeats the second_label search made for secondLabel, so textViewAccountBalanceValue is
      // that same TextView and this check never fails.
      id = R.id.second_label;
      TextView textViewAccountBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccountBalanceValue == null) {
        break missingId;
      }

      id = R.id.text_view_virtual_portfolio_label;
      TextView textViewVirtualPortfolioLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewVirtualPortfolioLabel == null) {
        break missingId;
      }

      // Second search for ninth_info, already found for ninthInfo, so the null branch is never
      // taken.
      id = R.id.ninth_info;
      TextView textViewVirtualPortfolioName = ViewBindings.findChildViewById(rootView, id);
      if (textViewVirtualPortfolioName == null) {
        break missingId;
      }

      // Second search for fifth_info; the result is the view stored in fifthInfo.
      id = R.id.fifth_info;
      TextView textViewStockExchange = ViewBindings.findChildViewById(rootView, id);
      if (textViewStockExchange == null) {
        break missingId;
      }

      // Second search for fifth_label; the result is the view stored in fifthLabel.
      id = R.id.fifth_label;
      TextView textViewPurchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewPurchaseDate == null) {
        break missingId;
      }

      id = R.id.text_view_security_label;
      TextView textViewSecurityLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecurityLabel == null) {
        break missingId;
      }

      id = R.id.watchlist_text_input_eur_purchase_rate;
      TextView watchlistTextInputEurPurchaseRate = ViewBindings.findChildViewById(rootView, id);
      if (watchlistTextInputEurPurchaseRate == null) {
        break missingId;
      }

      id = R.id.watchlist_text_view_eur_purchase_rate_label;
      TextView watchlistTextViewEurPurchaseRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (watchlistTextViewEurPurchaseRateLabel == null) {
        break missingId;
      }

      // Second search for fourth_label, shared with fourthLabel.
      id = R.id.fourth_label;
      TextView textViewPurchaseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPurchaseLabel == null) {
        break missingId;
      }

      // Second search for sixth_info, shared with sixthInfo.
      id = R.id.sixth_info;
      TextView textViewInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfoLabel == null) {
        break missingId;
      }

      // Second search for seventh_label, shared with seventhLabel.
      id = R.id.seventh_label;
      TextView textViewCurrencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrencyLabel == null) {
        break missingId;
      }

      // Second search for seventh_info, shared with seventhInfo.
      id = R.id.seventh_info;
      TextView textViewPurchaseAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPurchaseAmount == null) {
        break missingId;
      }

      // Second search for second_info, shared with secondInfo.
      id = R.id.second_info;
      TextView textViewSecurityShortName = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecurityShortName == null) {
        break missingId;
      }

      // Second search for third_info, shared with thirdInfo.
      id = R.id.third_info;
      TextView textViewSecurityWkn = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecurityWkn == null) {
        break missingId;
      }

      // Last lookup; a second search for eighth_label, shared with eighthLabel.
      id = R.id.eighth_label;
      TextView textViewCurrencyInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrencyInfo == null) {
        break missingId;
      }

      // Reached only after every required lookup succeeded; optional arguments may still be null.
      // Arguments must follow the constructor's parameter order exactly, since many neighbours
      // share a type and a swap would still compile.
      return new VirtualPortfolioOrderMaskViewBinding((LinearLayout) rootView, firstTextView, actionButton,
          divider, firstGuideline, firstGroup, secondGroup, secondGuideline, thirdGuideline, header, space,
          textInputCurrencyRate, textInputEurCurrencyFee, textInputFee, textInputForeignCurrencyFee, textInputPurchaseRate, validityInput, secondTextView,
          thirdTextView, fourthTextView, fifthTextView, sixthTextView, seventhTextView, eighthTextView,
          ninthTextView, tenthTextView, eleventhTextView, twelfthTextView, thirteenthTextView,
          fourteenthTextView, fifteenthTextView, sixteenthTextView, seventeenthTextView,
          eighteenthTextView, nineteenthTextView, twentiethTextView, twentyFirstTextView,
          twentySecondTextView, textInputUnits, groupFees, groupFeesEuroConvert, secondLabel,
          secondInfo, thirdInfo, fourthLabel, fifthLabel, fifthInfo, sixthInfo, seventhLabel,
          seventhInfo, eighthLabel, ninthInfo, textViewCurrencyRateLabel, textViewPurchaseRateLabel,
          textViewAccountBalanceLabel, textViewAccountBalanceValue, textViewVirtualPortfolioLabel,
          textViewVirtualPortfolioName, textViewStockExchange, textViewPurchaseDate,
          textViewSecurityLabel, watchlistTextInputEurPurchaseRate,
          watchlistTextViewEurPurchaseRateLabel, textViewPurchaseLabel, textViewInfoLabel,
          textViewCurrencyLabel, textViewPurchaseAmount, textViewSecurityShortName,
          textViewSecurityWkn, textViewCurrencyInfo);
    }
    // id still holds the last required id assigned before the break; the optional lookups never
    // changed it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VirtualPortfolioOrderMaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is the layout root itself,
    // which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.virtual_portfolio_order_mask_view, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
