/*
 * Binds the gtc_consent_list_fragment layout, rooted at a ConstraintLayout, to a button, a
 * LinearLayout container, a RecyclerView, a progress bar, a NestedScrollView and a button layout
 * kept as a plain View. bind searches these six children in order. It either returns the filled
 * binding or throws, naming the first child it did not find. No child is wrapped in a nested
 * binding here.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CBButton;

public final class GtcConsentListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CBButton button;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar promoProgress;

  @NonNull
  public final NestedScrollView promoScrollView;

  /**
   * Typed only as View, so this binding gives no direct access to whatever the button layout
   * contains.
   */
  @NonNull
  public final View buttonLayout;

  private GtcConsentListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CBButton button, @NonNull LinearLayout container, @NonNull RecyclerView list,
      @NonNull ProgressBar promoProgress, @NonNull NestedScrollView promoScrollView,
      @NonNull View buttonLayout) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.list = list;
    this.promoProgress = promoProgress;
    this.promoScrollView = promoScrollView;
    this.buttonLayout = buttonLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GtcConsentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so inflate returns the root; addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.gtc_consent_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GtcConsentListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GtcConsentListFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // A break leaves id at the value of the child that failed, and every lookup after it is
    // skipped. For example, when list is missing, id holds the value set just before the
    // RecyclerView search, and promoProgress is never looked up.
    missingId: {
      id = 2131361824;
      CBButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131362222;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131362523;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131364172;
      ProgressBar promoProgress = ViewBindings.findChildViewById(rootView, id);
      if (promoProgress == null) {
        break missingId;
      }

      id = 2131364173;
      NestedScrollView promoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (promoScrollView == null) {
        break missingId;
      }

      // This lookup uses the symbolic R.id constant rather than a literal number; a failure is
      // reported the same way.
      id = R.id.button_layout;
      View buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new GtcConsentListFragmentBinding((ConstraintLayout) rootView, button, container, list,
          promoProgress, promoScrollView, buttonLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
