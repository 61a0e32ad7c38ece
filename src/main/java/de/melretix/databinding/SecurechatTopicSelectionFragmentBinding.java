/*
 * Binds the securechat_topic_selection_fragment layout. Its main content, no-employee and
 * waiting-queue sections are each wrapped in their own nested binding, alongside an image and a
 * progress bar. bind finds each section root by id and immediately hands it to that section's
 * bind, so one call validates the whole tree from the outside in. A missing id at this level
 * throws here, and a missing id inside a section throws from that section's bind, which ends the
 * whole call.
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

public final class SecurechatTopicSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built by SecurechatTopicMainContentBinding.bind on the view found under
   * R.id.mainContent.
   */
  @NonNull
  public final SecurechatTopicMainContentBinding mainContent;

  @NonNull
  public final SecurechatTopicNoEmployeeBinding noEmployee;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar seccTopicProgressBar;

  /**
   * Nested binding built by SecurechatTopicWaitingQueueBinding.bind on the view found under
   * R.id.waitingQueue.
   */
  @NonNull
  public final SecurechatTopicWaitingQueueBinding waitingQueue;

  private SecurechatTopicSelectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SecurechatTopicMainContentBinding mainContent,
      @NonNull SecurechatTopicNoEmployeeBinding noEmployee, @NonNull ImageView imageView,
      @NonNull ProgressBar seccTopicProgressBar, @NonNull SecurechatTopicWaitingQueueBinding waitingQueue) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.noEmployee = noEmployee;
    this.imageView = imageView;
    this.seccTopicProgressBar = seccTopicProgressBar;
    this.waitingQueue = waitingQueue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurechatTopicSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params. attachToParent true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.securechat_topic_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatTopicSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurechatTopicSelectionFragmentBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    // The id tracking covers only this method's own lookups. Ids that are checked inside the
    // nested bind calls are not recorded here.
    missingId: {
      id = R.id.mainContent;
      View mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found. If a view inside the included layout is
      // missing, that bind's exception propagates from here, and the lookups below never run.
      SecurechatTopicMainContentBinding binding_mainContent = SecurechatTopicMainContentBinding.bind(mainContent);

      id = R.id.noEmployee;
      View noEmployee = ViewBindings.findChildViewById(rootView, id);
      if (noEmployee == null) {
        break missingId;
      }
      SecurechatTopicNoEmployeeBinding binding_noEmployee = SecurechatTopicNoEmployeeBinding.bind(noEmployee);

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Field seccTopicProgressBar is found under R.id.topicProgressBar.
      id = R.id.topicProgressBar;
      ProgressBar seccTopicProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (seccTopicProgressBar == null) {
        break missingId;
      }

      id = R.id.waitingQueue;
      View waitingQueue = ViewBindings.findChildViewById(rootView, id);
      if (waitingQueue == null) {
        break missingId;
      }
      SecurechatTopicWaitingQueueBinding binding_waitingQueue = SecurechatTopicWaitingQueueBinding.bind(waitingQueue);

      // The root must be a ConstraintLayout, and this cast is reached only after all three nested
      // binds have succeeded.
      return new SecurechatTopicSelectionFragmentBinding((ConstraintLayout) rootView,
          binding_mainContent, binding_noEmployee, imageView, seccTopicProgressBar, binding_waitingQueue);
    }
    // Example: if R.id.waitingQueue is absent, the break happens after the main content and
    // no-employee sections are already bound, and the message names waitingQueue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
