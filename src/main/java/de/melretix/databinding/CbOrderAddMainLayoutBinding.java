/*
 * Holds typed references to the views of the layout cb_order_add_main_layout. Callers get an
 * instance from inflate, which builds the view tree and hands it to bind, or from bind directly
 * with a tree that is already inflated. bind looks up each child by resource ID in a fixed order
 * and passes all of them to the private constructor. The first required ID that cannot be found
 * stops binding with a NullPointerException naming that ID. The fields never change after
 * construction, and getRoot returns the scroll view at the top of the tree.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCRadioButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.trading.widget.TradingFeesSummaryView;
import de.melretix.widgets.CBCurrencyFormattedEditText;
import de.melretix.widgets.CCScrollViewWithSmoothExpansion;

/**
 * Once bind returns, every public field except optionalIcon is non-null, because bind throws
 * before construction if any of those views is missing.
 */
public final class CbOrderAddMainLayoutBinding implements ViewBinding {
  @NonNull
  public final AppCompatCheckBox acceptCheckBox;

  @NonNull
  public final CCLoadingViewButton confirmButton;

  @NonNull
  public final CCLoadingViewButton submitButton;

  @NonNull
  public final CBCurrencyFormattedEditText amountInput;

  @NonNull
  public final View sectionDivider;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final LinearLayout middleContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final AppCompatCheckBox secondCheckBox;

  @NonNull
  public final CCTextView firstValueText;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final CCRadioButton limitRadioButton;

  /**
   * Binding for the included layout found under order_limit_options_container; the views inside it
   * are reached through this object, not as fields of this class.
   */
  @NonNull
  public final OrderLimitOptionsLayoutBinding limitOptions;

  @NonNull
  public final CCRadioButton marketRadioButton;

  @NonNull
  public final RadioGroup orderTypeGroup;

  /**
   * The only view looked up without a check, so it is null whenever the inflated tree has no
   * iv_optional_icon; callers must test it before use.
   */
  @Nullable
  public final ImageView optionalIcon;

  @NonNull
  public final CCTextView descriptionText;

  @NonNull
  public final CCTextView secondValueText;

  /**
   * Same object as root, because bind passes the cast root view for both constructor parameters.
   */
  @NonNull
  public final CCScrollViewWithSmoothExpansion scrollContainer;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final CCTextView footerText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final CCTextView labelText1;

  @NonNull
  public final CCTextView labelText2;

  @NonNull
  public final CCTextView labelText3;

  @NonNull
  public final CCTextView labelText4;

  @NonNull
  public final CCTextView labelText5;

  @NonNull
  public final CCTextView labelText6;

  @NonNull
  public final TradingFeesSummaryView feesSummary;

  /**
   * Top of the bound tree, returned by getRoot; typed as the scroll view because bind casts the
   * root to that class.
   */
  @NonNull
  private final CCScrollViewWithSmoothExpansion root;

  /**
   * Parameter order differs from field declaration order and matches only the argument list in
   * bind. Any added or reordered view must change in both places, or references land in the wrong
   * fields wherever types coincide, as among the many CCTextView parameters.
   */
  private CbOrderAddMainLayoutBinding(@NonNull CCScrollViewWithSmoothExpansion rootView,
      @NonNull CCLoadingViewButton submitButton, @NonNull AppCompatCheckBox acceptCheckBox,
      @NonNull CBCurrencyFormattedEditText amountInput, @NonNull LinearLayout topContainer,
      @NonNull View topDivider, @NonNull LinearLayout middleContainer,
      @NonNull AppCompatCheckBox secondCheckBox, @NonNull ImageView infoIcon,
      @NonNull RelativeLayout headerLayout, @NonNull CCTextView titleText,
      @NonNull OrderLimitOptionsLayoutBinding limitOptions,
      @NonNull CCRadioButton marketRadioButton, @NonNull CCRadioButton limitRadioButton,
      @NonNull RadioGroup orderTypeGroup, @NonNull ImageView helpIcon,
      @NonNull CCTextView descriptionText, @NonNull CCScrollViewWithSmoothExpansion scrollContainer,
      @NonNull CCTextView firstValueText, @NonNull CCTextView secondValueText,
      @NonNull View sectionDivider, @NonNull LinearLayout bottomContainer,
      @Nullable ImageView optionalIcon, @NonNull LinearLayout footerContainer,
      @NonNull CCTextView footerText, @NonNull CCLoadingViewButton confirmButton,
      @NonNull View bottomDivider, @NonNull CCTextView labelText1, @NonNull CCTextView labelText2,
      @NonNull CCTextView labelText3, @NonNull CCTextView labelText4,
      @NonNull CCTextView labelText5, @NonNull CCTextView labelText6,
      @NonNull TradingFeesSummaryView feesSummary) {
    this.root = rootView;
    this.submitButton = submitButton;
    this.acceptCheckBox = acceptCheckBox;
    this.amountInput = amountInput;
    this.topContainer = topContainer;
    this.topDivider = topDivider;
    this.middleContainer = middleContainer;
    this.secondCheckBox = secondCheckBox;
    this.infoIcon = infoIcon;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.limitOptions = limitOptions;
    this.marketRadioButton = marketRadioButton;
    this.limitRadioButton = limitRadioButton;
    this.orderTypeGroup = orderTypeGroup;
    this.helpIcon = helpIcon;
    this.descriptionText = descriptionText;
    this.scrollContainer = scrollContainer;
    this.firstValueText = firstValueText;
    this.secondValueText = secondValueText;
    this.sectionDivider = sectionDivider;
    this.bottomContainer = bottomContainer;
    this.optionalIcon = optionalIcon;
    this.footerContainer = footerContainer;
    this.footerText = footerText;
    this.confirmButton = confirmButton;
    this.bottomDivider = bottomDivider;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
    this.labelText6 = labelText6;
    this.feesSummary = feesSummary;
  }

  @Override
  @NonNull
  public CCScrollViewWithSmoothExpansion getRoot() {
    return root;
  }

  @NonNull
  public static CbOrderAddMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the inflated view itself comes back
    // as the root bind needs, not the parent; passing the parent still lets the root's layout
    // parameters be generated from it.
    View root = inflater.inflate(R.layout.cb_order_add_main_layout, parent, false);
    // attachToParent true requires a non-null parent, since the view is then added to it by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CbOrderAddMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CbOrderAddMainLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; on a break it is still set to the missing ID, which
    // lets the message after the block name it.
    int id;
    // Labeled block used as a single failure exit: each missing required view breaks out to the
    // throw below instead of repeating it per lookup, and a full success returns from inside the
    // block.
    missingId: {
      id = R.id.btn_submit;
      // findChildViewById searches rootView's descendants for the ID and returns null when nothing
      // matches; the result is cast to the declared type, so a view of another class under this ID
      // fails with ClassCastException rather than the missing-ID error.
      CCLoadingViewButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.cb_accept_check_box;
      AppCompatCheckBox acceptCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (acceptCheckBox == null) {
        break missingId;
      }

      id = R.id.et_amount_input;
      CBCurrencyFormattedEditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.middle_top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // The view with ID section_divider is stored as topDivider, while sectionDivider is later
      // filled from bottom_section_divider.
      id = R.id.section_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.middle_container;
      LinearLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.cb_accept_check_box_2;
      AppCompatCheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (secondCheckBox == null) {
        break missingId;
      }

      id = R.id.iv_info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      // headerLayout is bound to the view with ID rl_middle_middle_container.
      id = R.id.rl_middle_middle_container;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.tv_order_title;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.order_limit_options_container;
      View limitOptionsHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (limitOptionsHeaderView == null) {
        break missingId;
      }
      // The included layout's own views are resolved by the nested binding's bind, which runs here
      // only after its container view has been found.
      OrderLimitOptionsLayoutBinding limitOptions = OrderLimitOptionsLayoutBinding.bind(limitOptionsHeaderView);

      id = R.id.rb_mark_rb;
      CCRadioButton marketRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (marketRadioButton == null) {
        break missingId;
      }

      id = R.id.rb_limit_rb;
      CCRadioButton limitRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (limitRadioButton == null) {
        break missingId;
      }

      id = R.id.rg_order_type_group;
      RadioGroup orderTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeGroup == null) {
        break missingId;
      }

      id = R.id.iv_help_icon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.tv_description;
      CCTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // Not a lookup: the root view itself is cast, so a root of another class throws
      // ClassCastException at this point, after all earlier lookups have already succeeded.
      CCScrollViewWithSmoothExpansion scrollContainer = (CCScrollViewWithSmoothExpansion) rootView;

      id = R.id.tv_value_1;
      CCTextView firstValueText = ViewBindings.findChildViewById(rootView, id);
      if (firstValueText == null) {
        break missingId;
      }

      id = R.id.tv_value_2;
      CCTextView secondValueText = ViewBindings.findChildViewById(rootView, id);
      if (secondValueText == null) {
        break missingId;
      }

      id = R.id.bottom_section_divider;
      View sectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (sectionDivider == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // Optional view: no null check
      ImageView optionalIcon = ViewBindings.findChildViewById(rootView, R.id.iv_optional_icon);

      // id was not updated for the optional lookup above, so that ID can never appear in the
      // failure message; checking resumes with the next required ID.
      id = R.id.footer_container;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.tv_footer_text;
      CCTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      CCLoadingViewButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.tv_label_1;
      CCTextView labelText1 = ViewBindings.findChildViewById(rootView, id);
      if (labelText1 == null) {
        break missingId;
      }

      id = R.id.tv_label_2;
      CCTextView labelText2 = ViewBindings.findChildViewById(rootView, id);
      if (labelText2 == null) {
        break missingId;
      }

      id = R.id.tv_label_3;
      CCTextView labelText3 = ViewBindings.findChildViewById(rootView, id);
      if (labelText3 == null) {
        break missingId;
      }

      id = R.id.tv_label_4;
      CCTextView labelText4 = ViewBindings.findChildViewById(rootView, id);
      if (labelText4 == null) {
        break missingId;
      }

      id = R.id.tv_label_5;
      CCTextView labelText5 = ViewBindings.findChildViewById(rootView, id);
      if (labelText5 == null) {
        break missingId;
      }

      id = R.id.tv_label_6;
      CCTextView labelText6 = ViewBindings.findChildViewById(rootView, id);
      if (labelText6 == null) {
        break missingId;
      }

      // Last required lookup, so an absent trading_fees_summary is reported only when every
      // earlier required view exists.
      id = R.id.trading_fees_summary;
      TradingFeesSummaryView feesSummary = ViewBindings.findChildViewById(rootView, id);
      if (feesSummary == null) {
        break missingId;
      }

      // scrollContainer is passed twice, first as the root parameter and again as the value for
      // the scrollContainer field.
      return new CbOrderAddMainLayoutBinding(scrollContainer,
          submitButton, acceptCheckBox, amountInput, topContainer, topDivider, middleContainer,
          secondCheckBox, infoIcon, headerLayout, titleText, limitOptions, marketRadioButton,
          limitRadioButton, orderTypeGroup, helpIcon, descriptionText, scrollContainer,
          firstValueText, secondValueText, sectionDivider, bottomContainer, optionalIcon,
          footerContainer, footerText, confirmButton, bottomDivider, labelText1, labelText2,
          labelText3, labelText4, labelText5, labelText6, feesSummary);
    }
    // Reached only by a break, with id holding the first required ID, in lookup order, that was
    // not found. For example, if btn_submit is present but cb_accept_check_box is absent, the
    // second check breaks with id still set to R.id.cb_accept_check_box, and getResourceName
    // returns its full name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as this exception, never as a null return, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
