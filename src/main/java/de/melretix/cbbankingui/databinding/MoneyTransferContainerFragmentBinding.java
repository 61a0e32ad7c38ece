/*
 * Typed references for the money_transfer_container_fragment layout: a ConstraintLayout root with
 * a FrameLayout content frame and a StepperLayout. inflate builds the tree and passes it to bind.
 * bind returns a filled binding only when both children are found; otherwise it throws a
 * NullPointerException naming the missing id.
 */
package de.melretix.cbbankingui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbbankingui.R;
import de.melretix.coreui.widgets.stepper.StepperLayout;

public final class MoneyTransferContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Typed as StepperLayout, so the view under R.id.x must be that widget, and any other type fails
   * with a ClassCastException in bind.
   */
  @NonNull
  public final StepperLayout dataOverviewTabs;

  private MoneyTransferContainerFragmentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout contentFrame, @NonNull StepperLayout dataOverviewTabs) {
    this.rootLayout = rootLayout;
    this.contentFrame = contentFrame;
    this.dataOverviewTabs = dataOverviewTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MoneyTransferContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoneyTransferContainerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the failed one. With only two checks,
    // R.id.w is reported when both children are missing.
    missingId: {
      id = R.id.w;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.x;
      StepperLayout dataOverviewTabs = ViewBindings.findChildViewById(rootView, id);
      if (dataOverviewTabs == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check.
      return new MoneyTransferContainerFragmentBinding((ConstraintLayout) rootView, contentFrame,
          dataOverviewTabs);
    }
    // Reached only by break. The resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MoneyTransferContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root for bind. attachToParent true then calls addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.money_transfer_container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
