/*
 * Binds the views of the securechat_survey_fragment layout to typed fields, so callers reach the
 * two loading buttons, the progress bar, rating bar, image, HTML text and description view without
 * repeated lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each child by id in a fixed order and either returns a fully populated instance or
 * throws. The constructor is private, so bind is the only way to get an instance, and every
 * reference is fixed once it is set.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;
import de.melretix.widgets.RatingBar;

public final class SecurechatSurveyFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the given view to
   * ConstraintLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CCLoadingViewButton firstButton;

  @NonNull
  public final CCLoadingViewButton secondButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CCHtmlTextView htmlTextView;

  /**
   * Held as a plain View, so callers must cast before using any widget-specific API.
   */
  @NonNull
  public final View progressSurveyDescription;

  private SecurechatSurveyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCLoadingViewButton firstButton, @NonNull CCLoadingViewButton secondButton,
      @NonNull ProgressBar progressBar, @NonNull RatingBar ratingBar, @NonNull ImageView imageView,
      @NonNull CCHtmlTextView htmlTextView, @NonNull View progressSurveyDescription) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.progressBar = progressBar;
    this.ratingBar = ratingBar;
    this.imageView = imageView;
    this.htmlTextView = htmlTextView;
    this.progressSurveyDescription = progressSurveyDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurechatSurveyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params, and
    // attaching is then done by hand just below. When attachToParent is true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.securechat_survey_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatSurveyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurechatSurveyFragmentBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    // Each step stores its id in id before searching. A break out of this block therefore leaves
    // id naming the first view that was not found, and the return at the end runs only when all
    // seven views are present.
    missingId: {
      id = R.id.firstButton;
      CCLoadingViewButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      CCLoadingViewButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.htmlTextView;
      CCHtmlTextView htmlTextView = ViewBindings.findChildViewById(rootView, id);
      if (htmlTextView == null) {
        break missingId;
      }

      // The field progressSurveyDescription comes from the snake_case id
      // progress_survey_description.
      id = R.id.progress_survey_description;
      View progressSurveyDescription = ViewBindings.findChildViewById(rootView, id);
      if (progressSurveyDescription == null) {
        break missingId;
      }

      return new SecurechatSurveyFragmentBinding((ConstraintLayout) rootView, firstButton,
          secondButton, progressBar, ratingBar, imageView, htmlTextView, progressSurveyDescription);
    }
    // Reached only through a break. Example: both buttons are found but R.id.progressBar is not,
    // so the break happens with id equal to R.id.progressBar and the message carries that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
