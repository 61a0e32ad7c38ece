/*
 * Binds the gpay_cards_fragment_card_details layout, rooted at a LinearLayout, to typed references
 * for a container, a header, a progress bar, a content area, a RecyclerView, an empty view, a
 * message text and two further layouts. bind searches these nine children in the order the
 * constructor takes them and stops at the first one missing, throwing with its resource name. The
 * header and the empty view are wrapped in their own nested bindings, while the last two layouts
 * stay plain Views.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.databinding.CcEmptyViewBinding;
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;
import de.melretix.coreui.widgets.CCTextView;

public final class GpayCardsFragmentCardDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final HeaderWithBackCloseButtonsBinding headerLayout;

  @NonNull
  public final ProgressBar progressCardsDetails;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RecyclerView recyclerViewCardsDetails;

  @NonNull
  public final CcEmptyViewBinding emptyView;

  @NonNull
  public final CCTextView message;

  /**
   * Typed only as View, so the children of this layout cannot be reached through a typed field of
   * this binding.
   */
  @NonNull
  public final View provisionOptionsLayout;

  @NonNull
  public final View cardStatusLayout;

  private GpayCardsFragmentCardDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull HeaderWithBackCloseButtonsBinding headerLayout,
      @NonNull ProgressBar progressCardsDetails, @NonNull LinearLayout content, @NonNull RecyclerView recyclerViewCardsDetails,
      @NonNull CcEmptyViewBinding emptyView, @NonNull CCTextView message,
      @NonNull View provisionOptionsLayout, @NonNull View cardStatusLayout) {
    this.rootView = rootView;
    this.container = container;
    this.headerLayout = headerLayout;
    this.progressCardsDetails = progressCardsDetails;
    this.content = content;
    this.recyclerViewCardsDetails = recyclerViewCardsDetails;
    this.emptyView = emptyView;
    this.message = message;
    this.provisionOptionsLayout = provisionOptionsLayout;
    this.cardStatusLayout = cardStatusLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpayCardsFragmentCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind. The manual addView that
    // follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.gpay_cards_fragment_card_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpayCardsFragmentCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpayCardsFragmentCardDetailsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // id always holds the most recently searched value, so a break reports the child that failed
    // and every lookup after it is skipped. Example: if container is found but headerLayout is
    // missing, id holds the header's value and progressCardsDetails is never searched.
    missingId: {
      id = 2131362261;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131363224;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header root is known to be non-null here, so the nested
      // HeaderWithBackCloseButtonsBinding is built from an existing view.
      HeaderWithBackCloseButtonsBinding binding_header = HeaderWithBackCloseButtonsBinding.bind(headerLayout);

      id = 2131364160;
      ProgressBar progressCardsDetails = ViewBindings.findChildViewById(rootView, id);
      if (progressCardsDetails == null) {
        break missingId;
      }

      id = 2131364174;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = 2131364211;
      RecyclerView recyclerViewCardsDetails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCardsDetails == null) {
        break missingId;
      }

      id = 2131364632;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // As with the header, the empty view is wrapped only after its root was found.
      CcEmptyViewBinding binding_emptyView = CcEmptyViewBinding.bind(emptyView);

      id = 2131364635;
      CCTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The last two lookups use symbolic R.id constants instead of literal numbers; a missing
      // view is reported the same way.
      id = R.id.provision_options_layout;
      View provisionOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (provisionOptionsLayout == null) {
        break missingId;
      }

      id = R.id.card_status_layout;
      View cardStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardStatusLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new GpayCardsFragmentCardDetailsBinding((LinearLayout) rootView, container,
          binding_header, progressCardsDetails, content, recyclerViewCardsDetails, binding_emptyView, message,
          provisionOptionsLayout, cardStatusLayout);
    }
    // getResourceName turns the failing id into the resource's full name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
