/*
 * Binds a header layout with an alert indicator icon, a primary text, an optional secondary text
 * and an auto-resizing text, under a root typed only as View. bind requires three of these views,
 * looks them up in order, and throws naming the first missing one. The secondary text is stored
 * even when absent.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCAutoResizeTextView;
import de.melretix.coreui.widgets.CCTextView;

public final class LayoutSnapshotHeaderPriceAndPerformanceBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind accepts a root of any type without casting.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CCAutoResizeTextView autoResizeText;

  @NonNull
  public final ImageView activeAlertIndicator;

  @NonNull
  public final CCTextView primaryText;

  /**
   * Null when the layout has no view with this id; check before use.
   */
  @Nullable
  public final CCTextView secondaryText;

  /**
   * The constructor takes autoResizeText last while the fields declare it first. Any call must
   * follow this parameter order, not the field order.
   */
  private LayoutSnapshotHeaderPriceAndPerformanceBinding(@NonNull View rootView,
      @NonNull ImageView activeAlertIndicator, @NonNull CCTextView primaryText,
      @Nullable CCTextView secondaryText, @NonNull CCAutoResizeTextView autoResizeText) {
    this.rootView = rootView;
    this.autoResizeText = autoResizeText;
    this.activeAlertIndicator = activeAlertIndicator;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnapshotHeaderPriceAndPerformanceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnapshotHeaderPriceAndPerformanceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_snapshot_header_price_and_performance, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnapshotHeaderPriceAndPerformanceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131361948;
      ImageView activeAlertIndicator = ViewBindings.findChildViewById(rootView, id);
      if (activeAlertIndicator == null) {
        break missingId;
      }

      id = 2131364436;
      CCTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      // Fetched without setting id or checking for null, so its absence never reaches the
      // exception.
      CCTextView secondaryText = ViewBindings.findChildViewById(rootView, 2131364437);

      id = 2131364438;
      CCAutoResizeTextView autoResizeText = ViewBindings.findChildViewById(rootView, id);
      if (autoResizeText == null) {
        break missingId;
      }

      // rootView goes in uncast, which matches the View-typed field.
      return new LayoutSnapshotHeaderPriceAndPerformanceBinding(rootView, activeAlertIndicator, primaryText,
          secondaryText, autoResizeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
