/*
 * Binds the securechat_topic_no_employee layout: a title, HTML message and info text, five further
 * text views, a telephone-number view and hotline times.
 * SecurechatTopicSelectionFragmentBinding.bind also builds this binding on the view found under
 * R.id.noEmployee, so these ids must exist under that included root too. Inflation funnels into
 * bind, which checks the ten children in order and either returns a full instance or throws naming
 * the first missing id.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

public final class SecurechatTopicNoEmployeeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.noEmployeeTitleText, not R.id.titleText.
   */
  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final CCHtmlTextView messageHtml;

  @NonNull
  public final CCTextView primaryText;

  @NonNull
  public final CCTextView secondaryText;

  @NonNull
  public final CCTextView detailText;

  @NonNull
  public final CCTextView noteText;

  @NonNull
  public final CCTextView extraText;

  /**
   * Held as a plain View, found under secc_no_employee_telefon_number.
   */
  @NonNull
  public final View seccNoEmployeeTelefonNumber;

  /**
   * A platform TextView, unlike the CCTextView and CCHtmlTextView fields around it.
   */
  @NonNull
  public final TextView hotlineTimes;

  @NonNull
  public final CCHtmlTextView infoText;

  private SecurechatTopicNoEmployeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView titleText, @NonNull CCHtmlTextView messageHtml,
      @NonNull CCTextView primaryText, @NonNull CCTextView secondaryText,
      @NonNull CCTextView detailText, @NonNull CCTextView noteText, @NonNull CCTextView extraText,
      @NonNull View seccNoEmployeeTelefonNumber, @NonNull TextView hotlineTimes,
      @NonNull CCHtmlTextView infoText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageHtml = messageHtml;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.detailText = detailText;
    this.noteText = noteText;
    this.extraText = extraText;
    this.seccNoEmployeeTelefonNumber = seccNoEmployeeTelefonNumber;
    this.hotlineTimes = hotlineTimes;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurechatTopicNoEmployeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurechatTopicNoEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.securechat_topic_no_employee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatTopicNoEmployeeBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    // Ten lookups run in field order, each storing its id first. The first null breaks out with id
    // naming that view, and later views are never searched.
    missingId: {
      id = R.id.noEmployeeTitleText;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.messageHtml;
      CCHtmlTextView messageHtml = ViewBindings.findChildViewById(rootView, id);
      if (messageHtml == null) {
        break missingId;
      }

      id = R.id.primaryText;
      CCTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      CCTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.detailText;
      CCTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.noteText;
      CCTextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.extraText;
      CCTextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      // The field name seccNoEmployeeTelefonNumber is derived from this snake_case id.
      id = R.id.secc_no_employee_telefon_number;
      View seccNoEmployeeTelefonNumber = ViewBindings.findChildViewById(rootView, id);
      if (seccNoEmployeeTelefonNumber == null) {
        break missingId;
      }

      id = R.id.hotline_times;
      TextView hotlineTimes = ViewBindings.findChildViewById(rootView, id);
      if (hotlineTimes == null) {
        break missingId;
      }

      id = R.id.info_text;
      CCHtmlTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException after all
      // ten lookups have succeeded.
      return new SecurechatTopicNoEmployeeBinding((ConstraintLayout) rootView, titleText,
          messageHtml, primaryText, secondaryText, detailText, noteText, extraText,
          seccNoEmployeeTelefonNumber, hotlineTimes, infoText);
    }
    // Example: if primaryText and every view after it are present but messageHtml is absent, the
    // break comes at the second step and the message names messageHtml, even though later views
    // were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
