/*
 * Gives typed access to a LinearLayout-rooted editing layout: one CBEditText, four ImageViews, two
 * LinearLayouts, eight CCTextView labels, two plain Views and one TextView. bind looks up all
 * eighteen children in a fixed order and builds the object only when every one is found. The first
 * missing id aborts with a NullPointerException that names it. Both inflate overloads go through
 * bind, so no instance ever has a null field.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CBEditText;
import de.melretix.coreui.widgets.CCTextView;

public final class VirtualPortfolioEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CBEditText etVirtualPortfolio;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final CCTextView firstLabel;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final CCTextView secondLabel;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final CCTextView thirdLabel;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final CCTextView fourthLabel;

  @NonNull
  public final CCTextView fifthLabel;

  @NonNull
  public final CCTextView sixthLabel;

  @NonNull
  public final CCTextView seventhLabel;

  @NonNull
  public final CCTextView eighthLabel;

  /**
   * Declared as plain View, so this lookup succeeds whatever widget class carries the id.
   */
  @NonNull
  public final View layoutVpDelete;

  @NonNull
  public final View layoutVpEdit;

  /**
   * A plain TextView rather than a CCTextView; the lookup result is cast to this type when it is
   * assigned.
   */
  @NonNull
  public final TextView tvVirtualPortfolio;

  /**
   * The parameter order differs from the field order, and bind passes arguments in this order. The
   * eight CCTextView parameters share one type, so swapping two of them still compiles but binds
   * the wrong views to the label fields.
   */
  private VirtualPortfolioEditBinding(@NonNull LinearLayout rootView,
      @NonNull CBEditText etVirtualPortfolio, @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull ImageView fourthImage,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull CCTextView firstLabel, @NonNull CCTextView secondLabel,
      @NonNull CCTextView thirdLabel, @NonNull CCTextView fourthLabel,
      @NonNull CCTextView fifthLabel, @NonNull CCTextView sixthLabel,
      @NonNull CCTextView seventhLabel, @NonNull CCTextView eighthLabel,
      @NonNull View layoutVpDelete, @NonNull View layoutVpEdit,
      @NonNull TextView tvVirtualPortfolio) {
    this.rootView = rootView;
    this.etVirtualPortfolio = etVirtualPortfolio;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
    this.eighthLabel = eighthLabel;
    this.layoutVpDelete = layoutVpDelete;
    this.layoutVpEdit = layoutVpEdit;
    this.tvVirtualPortfolio = tvVirtualPortfolio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualPortfolioEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout parameters.
    // The view is added by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131559119, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualPortfolioEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is returned detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualPortfolioEditBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves id at the first view not found.
    // With several views missing, only the earliest in this sequence is reported.
    missingId: {
      id = 2131362839;
      // findChildViewById is generic, so the result is cast to CBEditText on assignment. A view of
      // another class under this id throws ClassCastException instead of taking the missing-id
      // path.
      CBEditText etVirtualPortfolio = ViewBindings.findChildViewById(rootView, id);
      if (etVirtualPortfolio == null) {
        break missingId;
      }

      id = 2131363442;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131363443;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131363444;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131363445;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = 2131363474;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = 2131363475;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // The eight labels are looked up in this sequence, and it decides which id is reported if
      // more than one label is missing.
      id = 2131364763;
      CCTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131364897;
      CCTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131364898;
      CCTextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = 2131364968;
      CCTextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = 2131364969;
      CCTextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = 2131364890;
      CCTextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = 2131364975;
      CCTextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = 2131364976;
      CCTextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthLabel == null) {
        break missingId;
      }

      // From here the ids are R.id constants rather than numeric literals; the lookup and the
      // failure handling work the same way.
      id = R.id.layout_vp_delete;
      View layoutVpDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutVpDelete == null) {
        break missingId;
      }

      id = R.id.layout_vp_edit;
      View layoutVpEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutVpEdit == null) {
        break missingId;
      }

      id = R.id.tv_virtual_portfolio;
      TextView tvVirtualPortfolio = ViewBindings.findChildViewById(rootView, id);
      if (tvVirtualPortfolio == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eighteen lookups succeed, so a missing
      // child is reported ahead of a wrong root type.
      return new VirtualPortfolioEditBinding((LinearLayout) rootView, etVirtualPortfolio, firstImage,
          secondImage, thirdImage, fourthImage, firstLayout, secondLayout, firstLabel, secondLabel,
          thirdLabel, fourthLabel, fifthLabel, sixthLabel, seventhLabel, eighthLabel,
          layoutVpDelete, layoutVpEdit, tvVirtualPortfolio);
    }
    // getResourceName turns the recorded numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
