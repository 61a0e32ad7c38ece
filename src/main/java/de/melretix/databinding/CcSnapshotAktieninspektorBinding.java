/*
 * Binds the cc_snapshot_aktieninspektor layout: a LinearLayout root with an included header, a
 * date text, an inspektor view, an interest container and text, a risk image and a screener text.
 * bind looks up the header first and wraps it in a SnapshotCommonHeaderBinding, then finds the six
 * other views in order. Any missing id ends in a NullPointerException naming it. inflate creates
 * the tree and passes its root to bind, so both entry points share these checks.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class CcSnapshotAktieninspektorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding that SnapshotCommonHeaderBinding.bind returned for the view found under
   * R.id.header, not that view itself.
   */
  @NonNull
  public final SnapshotCommonHeaderBinding header;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final View inspektorView;

  @NonNull
  public final ViewGroup interestContainer;

  @NonNull
  public final TextView interestText;

  @NonNull
  public final ImageView riskImage;

  @NonNull
  public final TextView screenerText;

  private CcSnapshotAktieninspektorBinding(@NonNull LinearLayout rootView,
      @NonNull SnapshotCommonHeaderBinding header, @NonNull TextView dateText,
      @NonNull View inspektorView, @NonNull ViewGroup interestContainer,
      @NonNull TextView interestText, @NonNull ImageView riskImage,
      @NonNull TextView screenerText) {
    this.rootView = rootView;
    this.header = header;
    this.dateText = dateText;
    this.inspektorView = inspektorView;
    this.interestContainer = interestContainer;
    this.interestText = interestText;
    this.riskImage = riskImage;
    this.screenerText = screenerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcSnapshotAktieninspektorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcSnapshotAktieninspektorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cc_snapshot_aktieninspektor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcSnapshotAktieninspektorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.header;
    View header = ViewBindings.findChildViewById(rootView, id);
    if (header == null) {
      break missingId;
    }
    // The header is bound as soon as it is found, before date_text is searched. Anything this
    // nested bind throws is not caught here and leaves the method before any further lookup.
    SnapshotCommonHeaderBinding binding_header = SnapshotCommonHeaderBinding.bind(header);

    id = R.id.date_text;
    TextView dateText = ViewBindings.findChildViewById(rootView, id);
    if (dateText == null) {
      break missingId;
    }

    id = R.id.inspektor_view;
    View inspektorView = ViewBindings.findChildViewById(rootView, id);
    if (inspektorView == null) {
      break missingId;
    }

    id = R.id.interest_container;
    // Typed ViewGroup so its children can be changed. A view of another class under this id throws
    // ClassCastException at this assignment.
    ViewGroup interestContainer = ViewBindings.findChildViewById(rootView, id);
    if (interestContainer == null) {
      break missingId;
    }

    id = R.id.interest_text;
    TextView interestText = ViewBindings.findChildViewById(rootView, id);
    if (interestText == null) {
      break missingId;
    }

    id = R.id.risk_image;
    ImageView riskImage = ViewBindings.findChildViewById(rootView, id);
    if (riskImage == null) {
      break missingId;
    }

    id = R.id.screener_text;
    TextView screenerText = ViewBindings.findChildViewById(rootView, id);
    if (screenerText == null) {
      break missingId;
    }

      return new CcSnapshotAktieninspektorBinding((LinearLayout) rootView, binding_header,
          dateText, inspektorView, interestContainer, interestText, riskImage, screenerText);
    }
    // Only a missing view of this layout reaches this point. For example, with the header and date
    // text present but no inspektor view, id is R.id.inspektor_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
