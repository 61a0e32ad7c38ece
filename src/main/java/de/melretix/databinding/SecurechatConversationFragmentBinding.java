/*
 * Binds a constraint-layout conversation screen holding a RecyclerView, a separator, an included
 * text-input view and a gradient view, all required. bind looks them up in that order. Once the
 * input view is found, bind turns it into a SecurechatTextInputViewBinding before it checks the
 * gradient. The result is a set of final references to one screen's views.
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

public final class SecurechatConversationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chatRecyclerView;

  @NonNull
  public final View separator;

  /**
   * A nested binding built from the included input view rather than the view itself.
   */
  @NonNull
  public final SecurechatTextInputViewBinding chatInputUserMessage;

  /**
   * Required even though it is typed as a plain View; bind breaks if it is absent.
   */
  @NonNull
  public final View seccWindowGradient;

  private SecurechatConversationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chatRecyclerView, @NonNull View separator,
      @NonNull SecurechatTextInputViewBinding chatInputUserMessage,
      @NonNull View seccWindowGradient) {
    this.rootView = rootView;
    this.chatRecyclerView = chatRecyclerView;
    this.separator = separator;
    this.chatInputUserMessage = chatInputUserMessage;
    this.seccWindowGradient = seccWindowGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static SecurechatConversationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559042, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatConversationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root must be a ConstraintLayout; the cast runs only after all lookups and the nested bind
   * have succeeded.
   */
  @NonNull
  public static SecurechatConversationFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; the error below names its id.
    int id;
    missingId: {
      id = 2131364251;
      RecyclerView chatRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatRecyclerView == null) {
        break missingId;
      }

      id = 2131364321;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = 2131364322;
      View chatInputUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatInputUserMessage == null) {
        break missingId;
      }
      // The nested bind runs before the gradient lookup. If SecurechatTextInputViewBinding.bind
      // throws, that exception leaves this method and the gradient is never checked.
      SecurechatTextInputViewBinding binding_textInput = SecurechatTextInputViewBinding.bind(chatInputUserMessage);

      id = R.id.secc_window_gradient;
      View seccWindowGradient = ViewBindings.findChildViewById(rootView, id);
      if (seccWindowGradient == null) {
        break missingId;
      }

      return new SecurechatConversationFragmentBinding((ConstraintLayout) rootView, chatRecyclerView,
          separator, binding_textInput, seccWindowGradient);
    }
    // Only a failed direct lookup reaches here; errors from the nested bind surface directly
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
