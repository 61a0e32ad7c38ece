/*
 * Binds the securechat_topic_waiting_queue layout, exposing its progress bar and message text.
 * SecurechatTopicSelectionFragmentBinding also builds this binding on its waitingQueue view, so
 * the two ids checked here must exist under that included root. Both inflate overloads end in
 * bind, which returns a complete instance or throws naming the first missing id.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class SecurechatTopicWaitingQueueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.waitingQueueProgressBar, which keeps it distinct from progress bars in other
   * layouts.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CCTextView messageText;

  private SecurechatTopicWaitingQueueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull CCTextView messageText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurechatTopicWaitingQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurechatTopicWaitingQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.securechat_topic_waiting_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatTopicWaitingQueueBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that failed.
    missingId: {
      id = R.id.waitingQueueProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.messageText;
      CCTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and throws a ClassCastException otherwise.
      return new SecurechatTopicWaitingQueueBinding((ConstraintLayout) rootView, progressBar,
          messageText);
    }
    // Example: if the progress bar is found but R.id.messageText is not, id is R.id.messageText
    // and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
