/*
 * Binds the securechat_topic_main_content layout: a separator, title, subtitle and footer texts,
 * the topic RecyclerView and a blocking view. SecurechatTopicSelectionFragmentBinding.bind also
 * builds this binding on the view it finds under R.id.mainContent, so every id checked here must
 * also exist under that included root. Both inflate overloads lead to bind, which returns a
 * complete instance or throws with the name of the missing id.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class SecurechatTopicMainContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View separator;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final CCTextView subtitleText;

  /**
   * Looked up under R.id.recyclerView, an id that does not match the field name.
   */
  @NonNull
  public final RecyclerView seccTopicRecyclerView;

  @NonNull
  public final CCTextView footerText;

  /**
   * Held as a plain View and found under secc_topic_blocking_view.
   */
  @NonNull
  public final View seccTopicBlockingView;

  private SecurechatTopicMainContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View separator, @NonNull CCTextView titleText, @NonNull CCTextView subtitleText,
      @NonNull RecyclerView seccTopicRecyclerView, @NonNull CCTextView footerText,
      @NonNull View seccTopicBlockingView) {
    this.rootView = rootView;
    this.separator = separator;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.seccTopicRecyclerView = seccTopicRecyclerView;
    this.footerText = footerText;
    this.seccTopicBlockingView = seccTopicBlockingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurechatTopicMainContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurechatTopicMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.securechat_topic_main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatTopicMainContentBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    // Lookups run in field order. The first null breaks out with id still set to the id that
    // failed, which skips the constructor call.
    missingId: {
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.titleText;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      CCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView seccTopicRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (seccTopicRecyclerView == null) {
        break missingId;
      }

      id = R.id.footerText;
      CCTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.secc_topic_blocking_view;
      View seccTopicBlockingView = ViewBindings.findChildViewById(rootView, id);
      if (seccTopicBlockingView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Any other root throws a ClassCastException here
      // even when all six children were found.
      return new SecurechatTopicMainContentBinding((ConstraintLayout) rootView, separator, titleText,
          subtitleText, seccTopicRecyclerView, footerText, seccTopicBlockingView);
    }
    // Example: a layout that lacks only secc_topic_blocking_view passes the first five lookups,
    // then throws with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
