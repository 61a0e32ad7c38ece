package de.melretix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

/**
 * Binds an existing view. Field and id names can differ: titleText is looked up as
 * noEmployeeTitleText.
 */
public final class SecurechatTopicNoEmployeeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  private SecurechatTopicNoEmployeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView titleText, @NonNull CCHtmlTextView messageHtml,
      @NonNull CCTextView primaryText, @NonNull CCTextView secondaryText,
      @NonNull CCTextView detailText, @NonNull CCTextView noteText, @NonNull CCTextView extraText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageHtml = messageHtml;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.detailText = detailText;
    this.noteText = noteText;
    this.extraText = extraText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Runs seven lookups in field order, and the first failure decides the reported id even when
   * later views are also absent. The root cast happens only after all seven succeed.
   */
  @NonNull
  public static SecurechatTopicNoEmployeeBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    missingId: {
      id = R.id.noEmployeeTitleText;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.messageHtml;
      // This must be a CCHtmlTextView, while the other text fields are CCTextView.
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

      return new SecurechatTopicNoEmployeeBinding((ConstraintLayout) rootView, titleText,
          messageHtml, primaryText, secondaryText, detailText, noteText, extraText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
