/*
 * Wraps an inflated confirmation view tree whose root is a ScrollView and exposes its children as
 * final public fields, so callers reach each view without repeated lookups. Callers get an
 * instance from inflate, which inflates the layout detached and hands the root to bind, or by
 * calling bind on a root they already inflated. bind resolves every child by resource ID in a
 * fixed order, stops at the first required child that is missing and reports its ID in a
 * NullPointerException. A few optional views are looked up without a check and may stay null. Once
 * built, the binding never queries the tree again.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;

import net.melviren.android.capture.R;

/**
 * The constructor is private, so instances come only from inflate or bind; every field is final,
 * so a binding keeps pointing at the views found when it was made.
 */
public final class CashTransferConfirmationFragmentBinding implements ViewBinding {
  /**
   * Holds the root given to bind and returned by getRoot; it is the same object as scrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Optional: bind stores whatever the lookup returns without checking it, so this is null when no
   * such child exists.
   */
  @Nullable
  public final Barrier barrier;

  @NonNull
  public final CCTextView amountText;

  @NonNull
  public final CCTextView bicText;

  /**
   * Optional like barrier; a missing icon leaves this null instead of failing bind.
   */
  @Nullable
  public final ImageView iconImage;

  @NonNull
  public final CCTextView dateText;

  @NonNull
  public final CCTextView errorText;

  @NonNull
  public final CCTextView feeText;

  @NonNull
  public final CCTextView footerLabelText;

  @NonNull
  public final CCTextView footerText;

  @NonNull
  public final CCTextView footerValueText;

  @NonNull
  public final CCTextView helperText;

  @NonNull
  public final CCTextView hintText;

  @NonNull
  public final CCTextView ibanText;

  @NonNull
  public final CCTextView labelText;

  /**
   * Never looked up as a child: bind casts the root itself into this field, so scrollView and
   * getRoot() refer to one object.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CCTextView noteText;

  @NonNull
  public final CCTextView recipientText;

  @NonNull
  public final CCTextView referenceText;

  @NonNull
  public final CCTextView senderText;

  @NonNull
  public final CCTextView subtitleText;

  @NonNull
  public final CCTextView summaryText;

  /**
   * Optional second image, stored unchecked in the same way as iconImage.
   */
  @Nullable
  public final ImageView secondIconImage;

  @NonNull
  public final CCTextView summaryValueText;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final CCTextView totalText;

  @NonNull
  public final CCTextView valueText;

  @NonNull
  public final CCTextView captionText;

  /**
   * The three guideline fields are optional, and each is null when bind finds no matching child.
   */
  @Nullable
  public final Guideline bottomGuideline;

  @Nullable
  public final Guideline middleGuideline;

  @Nullable
  public final Guideline topGuideline;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final CCTextView cancelLabelText;

  @NonNull
  public final CCTextView cancelValueText;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final CCTextView detailTextJ;

  @NonNull
  public final CCTextView detailTextK;

  @NonNull
  public final CCTextView detailTextL;

  /**
   * Required like the text fields above, but typed as a plain TextView rather than CCTextView.
   */
  @NonNull
  public final TextView executionPeriodText;

  /**
   * Only stores views that bind has already resolved and checks nothing itself, so the non-null
   * guarantees on the fields rest entirely on bind.
   */
  private CashTransferConfirmationFragmentBinding(@NonNull ScrollView rootView,
      @Nullable Barrier barrier, @NonNull CCTextView amountText, @NonNull CCTextView bicText,
      @Nullable ImageView iconImage, @NonNull CCTextView dateText, @NonNull CCTextView errorText,
      @NonNull CCTextView feeText, @NonNull CCTextView footerLabelText,
      @NonNull CCTextView footerText, @NonNull CCTextView footerValueText,
      @NonNull CCTextView helperText, @NonNull CCTextView hintText, @NonNull CCTextView ibanText,
      @NonNull CCTextView labelText, @NonNull ScrollView scrollView, @NonNull CCTextView noteText,
      @NonNull CCTextView recipientText, @NonNull CCTextView referenceText,
      @NonNull CCTextView senderText, @NonNull CCTextView subtitleText,
      @NonNull CCTextView summaryText, @Nullable ImageView secondIconImage,
      @NonNull CCTextView summaryValueText, @NonNull CCTextView titleText,
      @NonNull CCTextView totalText, @NonNull CCTextView valueText,
      @NonNull CCTextView captionText, @Nullable Guideline bottomGuideline,
      @Nullable Guideline middleGuideline, @Nullable Guideline topGuideline,
      @NonNull Button cancelButton, @NonNull CCTextView cancelLabelText,
      @NonNull CCTextView cancelValueText, @NonNull Button confirmButton,
      @NonNull CCTextView detailTextJ, @NonNull CCTextView detailTextK,
      @NonNull CCTextView detailTextL, @NonNull TextView executionPeriodText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.amountText = amountText;
    this.bicText = bicText;
    this.iconImage = iconImage;
    this.dateText = dateText;
    this.errorText = errorText;
    this.feeText = feeText;
    this.footerLabelText = footerLabelText;
    this.footerText = footerText;
    this.footerValueText = footerValueText;
    this.helperText = helperText;
    this.hintText = hintText;
    this.ibanText = ibanText;
    this.labelText = labelText;
    this.scrollView = scrollView;
    this.noteText = noteText;
    this.recipientText = recipientText;
    this.referenceText = referenceText;
    this.senderText = senderText;
    this.subtitleText = subtitleText;
    this.summaryText = summaryText;
    this.secondIconImage = secondIconImage;
    this.summaryValueText = summaryValueText;
    this.titleText = titleText;
    this.totalText = totalText;
    this.valueText = valueText;
    this.captionText = captionText;
    this.bottomGuideline = bottomGuideline;
    this.middleGuideline = middleGuideline;
    this.topGuideline = topGuideline;
    this.cancelButton = cancelButton;
    this.cancelLabelText = cancelLabelText;
    this.cancelValueText = cancelValueText;
    this.confirmButton = confirmButton;
    this.detailTextJ = detailTextJ;
    this.detailTextK = detailTextK;
    this.detailTextL = detailTextL;
    this.executionPeriodText = executionPeriodText;
  }

  /**
   * Fulfils ViewBinding by returning the root that bind received, typed as ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds the
   * root itself when attachToParent is true; in that case parent is dereferenced and must be
   * non-null. The root passes through bind, so a missing required child throws from here too.
   */
  @NonNull
  public static CashTransferConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558471, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Shorthand for a detached inflate with no parent: the root is attached nowhere and gets no
   * layout parameters from a parent.
   */
  @NonNull
  public static CashTransferConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Lookups run in the order below, so when several required views are missing the exception names
   * the first one in this order, not the lowest ID.
   */
  @NonNull
  public static CashTransferConfirmationFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the required lookup in progress; each required step writes it before
    // searching, so after a break it names the view that was not found.
    int id;
    // Labeled block: every break missingId skips the return and lands on the shared exception code
    // after the block, giving one exit path for all failed lookups.
    missingId: {
      // Optional lookup: id is left unchanged and the result is not tested, so barrier may be
      // null.
      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);
      id = 2131362273;
      CCTextView amountText = ViewBindings.findChildViewById(rootView, 2131362273);
      if (amountText == null) {
        break missingId;
      }

      id = 2131362274;
      CCTextView bicText = ViewBindings.findChildViewById(rootView, 2131362274);
      if (bicText == null) {
        break missingId;
      }

      // Optional, so id still holds the previous required ID and a null result is kept.
      ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131362276);

      id = 2131362277;
      CCTextView dateText = ViewBindings.findChildViewById(rootView, 2131362277);
      if (dateText == null) {
        break missingId;
      }

      id = 2131362278;
      CCTextView errorText = ViewBindings.findChildViewById(rootView, 2131362278);
      if (errorText == null) {
        break missingId;
      }

      id = 2131362281;
      CCTextView feeText = ViewBindings.findChildViewById(rootView, 2131362281);
      if (feeText == null) {
        break missingId;
      }

      id = 2131362282;
      CCTextView footerLabelText = ViewBindings.findChildViewById(rootView, 2131362282);
      if (footerLabelText == null) {
        break missingId;
      }

      // footerText is searched after footerLabelText even though its ID is smaller; the order here
      // only decides which missing view gets reported first.
      id = 2131362279;
      CCTextView footerText = ViewBindings.findChildViewById(rootView, 2131362279);
      if (footerText == null) {
        break missingId;
      }

      id = 2131362280;
      CCTextView footerValueText = ViewBindings.findChildViewById(rootView, 2131362280);
      if (footerValueText == null) {
        break missingId;
      }

      id = 2131362283;
      CCTextView helperText = ViewBindings.findChildViewById(rootView, 2131362283);
      if (helperText == null) {
        break missingId;
      }

      id = 2131362284;
      CCTextView hintText = ViewBindings.findChildViewById(rootView, 2131362284);
      if (hintText == null) {
        break missingId;
      }

      id = 2131362285;
      CCTextView ibanText = ViewBindings.findChildViewById(rootView, 2131362285);
      if (ibanText == null) {
        break missingId;
      }

      id = 2131362286;
      CCTextView labelText = ViewBindings.findChildViewById(rootView, 2131362286);
      if (labelText == null) {
        break missingId;
      }

      // No search here: the root itself is cast, so a root that is not a ScrollView throws
      // ClassCastException at this point, before the later lookups run.
      ScrollView scrollView = (ScrollView) rootView;

      id = 2131362289;
      CCTextView noteText = ViewBindings.findChildViewById(rootView, 2131362289);
      if (noteText == null) {
        break missingId;
      }

      id = 2131362288;
      CCTextView recipientText = ViewBindings.findChildViewById(rootView, 2131362288);
      if (recipientText == null) {
        break missingId;
      }

      id = 2131362290;
      CCTextView referenceText = ViewBindings.findChildViewById(rootView, 2131362290);
      if (referenceText == null) {
        break missingId;
      }

      id = 2131362291;
      CCTextView senderText = ViewBindings.findChildViewById(rootView, 2131362291);
      if (senderText == null) {
        break missingId;
      }

      id = 2131362292;
      CCTextView subtitleText = ViewBindings.findChildViewById(rootView, 2131362292);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362293;
      CCTextView summaryText = ViewBindings.findChildViewById(rootView, 2131362293);
      if (summaryText == null) {
        break missingId;
      }

      // Optional second image; like iconImage it neither updates id nor ends the block.
      ImageView secondIconImage = ViewBindings.findChildViewById(rootView, 2131362294);

      id = 2131362295;
      CCTextView summaryValueText = ViewBindings.findChildViewById(rootView, 2131362295);
      if (summaryValueText == null) {
        break missingId;
      }

      id = 2131362296;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, 2131362296);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362297;
      CCTextView totalText = ViewBindings.findChildViewById(rootView, 2131362297);
      if (totalText == null) {
        break missingId;
      }

      id = 2131362330;
      CCTextView valueText = ViewBindings.findChildViewById(rootView, 2131362330);
      if (valueText == null) {
        break missingId;
      }

      id = 2131362331;
      CCTextView captionText = ViewBindings.findChildViewById(rootView, 2131362331);
      if (captionText == null) {
        break missingId;
      }

      // Guidelines are optional; none of these three lookups sets id or breaks out, so any of them
      // can be null in the finished binding.
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, 2131363179);

      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, 2131363180);

      Guideline topGuideline = ViewBindings.findChildViewById(rootView, 2131363181);

      id = 2131364217;
      Button cancelButton = ViewBindings.findChildViewById(rootView, 2131364217);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131364365;
      CCTextView cancelLabelText = ViewBindings.findChildViewById(rootView, 2131364365);
      if (cancelLabelText == null) {
        break missingId;
      }

      id = 2131364366;
      CCTextView cancelValueText = ViewBindings.findChildViewById(rootView, 2131364366);
      if (cancelValueText == null) {
        break missingId;
      }

      id = 2131364400;
      Button confirmButton = ViewBindings.findChildViewById(rootView, 2131364400);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131364401;
      CCTextView detailTextJ = ViewBindings.findChildViewById(rootView, 2131364401);
      if (detailTextJ == null) {
        break missingId;
      }

      id = 2131364403;
      CCTextView detailTextK = ViewBindings.findChildViewById(rootView, 2131364403);
      if (detailTextK == null) {
        break missingId;
      }

      id = 2131364852;
      CCTextView detailTextL = ViewBindings.findChildViewById(rootView, 2131364852);
      if (detailTextL == null) {
        break missingId;
      }

      // Unlike the other required steps, this lookup passes the id variable itself, so the
      // searched ID and the reported ID cannot diverge.
      id = R.id.execution_period_text;
      TextView executionPeriodText = ViewBindings.findChildViewById(rootView, id);
      if (executionPeriodText == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the root is cast again here and also
      // passed as scrollView, so both constructor arguments receive the same object.
      return new CashTransferConfirmationFragmentBinding((ScrollView) rootView, barrier, amountText,
          bicText, iconImage, dateText, errorText, feeText, footerLabelText, footerText,
          footerValueText, helperText, hintText, ibanText, labelText, scrollView, noteText,
          recipientText, referenceText, senderText, subtitleText, summaryText, secondIconImage,
          summaryValueText, titleText, totalText, valueText, captionText, bottomGuideline,
          middleGuideline, topGuideline, cancelButton, cancelLabelText, cancelValueText,
          confirmButton, detailTextJ, detailTextK, detailTextL, executionPeriodText);
    }
    // Reached only through a break, so id holds the required ID whose lookup returned null.
    // Example: if dateText is absent, id was set to dateText's ID just before the break, and the
    // message names that entry instead of a later view.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this exception, so it propagates out of bind and out of both inflate
    // overloads to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
