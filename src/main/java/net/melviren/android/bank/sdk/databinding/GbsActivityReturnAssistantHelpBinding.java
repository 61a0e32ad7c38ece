/*
 * Binds the gbs_activity_return_assistant_help layout, a ScrollView holding a back button and
 * three sections of title, body text and illustration, to typed fields. Each inflate method builds
 * the tree and hands its root to bind, and bind can also wrap a root inflated elsewhere. bind
 * resolves the eleven child views in a fixed order and stops at the first one that is absent, so
 * an instance is only created when all are present. Every field is final and set once in the
 * private constructor, so callers read the views directly without further null checks.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.melviren.android.bank.sdk.R;

public final class GbsActivityReturnAssistantHelpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button gbsBackButton;

  @NonNull
  public final TextView gbsSection1Body1;

  @NonNull
  public final TextView gbsSection1Body2;

  @NonNull
  public final ImageView gbsSection1Illustration;

  @NonNull
  public final TextView gbsSection1Title;

  @NonNull
  public final TextView gbsSection2Body;

  @NonNull
  public final ImageView gbsSection2Illustration;

  @NonNull
  public final TextView gbsSection2Title;

  @NonNull
  public final TextView gbsSection3Body;

  @NonNull
  public final ImageView gbsSection3Illustration;

  @NonNull
  public final TextView gbsSection3Title;

  /**
   * Private, so bind is the only way in; that guarantees each argument was already checked for
   * null before it is stored.
   */
  private GbsActivityReturnAssistantHelpBinding(@NonNull ScrollView rootView,
      @NonNull Button gbsBackButton, @NonNull TextView gbsSection1Body1,
      @NonNull TextView gbsSection1Body2, @NonNull ImageView gbsSection1Illustration,
      @NonNull TextView gbsSection1Title, @NonNull TextView gbsSection2Body,
      @NonNull ImageView gbsSection2Illustration, @NonNull TextView gbsSection2Title,
      @NonNull TextView gbsSection3Body, @NonNull ImageView gbsSection3Illustration,
      @NonNull TextView gbsSection3Title) {
    this.rootView = rootView;
    this.gbsBackButton = gbsBackButton;
    this.gbsSection1Body1 = gbsSection1Body1;
    this.gbsSection1Body2 = gbsSection1Body2;
    this.gbsSection1Illustration = gbsSection1Illustration;
    this.gbsSection1Title = gbsSection1Title;
    this.gbsSection2Body = gbsSection2Body;
    this.gbsSection2Illustration = gbsSection2Illustration;
    this.gbsSection2Title = gbsSection2Title;
    this.gbsSection3Body = gbsSection3Body;
    this.gbsSection3Illustration = gbsSection3Illustration;
    this.gbsSection3Title = gbsSection3Title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GbsActivityReturnAssistantHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GbsActivityReturnAssistantHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the layout root, not parent, comes back for bind; when
    // attachToParent is true it is added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.gbs_activity_return_assistant_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsActivityReturnAssistantHelpBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and throws with its resource name.
    int id;
    missingId: {
      // Lookups run in this order and id is updated before each one, so it always names the view
      // being searched when the block is left. For example, if gbs_section_2_body is absent, the
      // first five lookups succeed, id holds R.id.gbs_section_2_body at the break, the message
      // names that resource, and the remaining five views are never searched.
      id = R.id.gbs_back_button;
      Button gbsBackButton = ViewBindings.findChildViewById(rootView, id);
      if (gbsBackButton == null) {
        break missingId;
      }

      id = R.id.gbs_section_1_body_1;
      TextView gbsSection1Body1 = ViewBindings.findChildViewById(rootView, id);
      if (gbsSection1Body1 == null) {
        break missingId;
      }

      id = R.id.gbs_section_1_body_2;
      TextView gbsSection1Body2 = ViewBindings.findChildViewById(rootView, id);
      if (gbsSection1Body2 == null) {
        break missingId;
      }

      id = R.id.gbs_section_1_illustration;
      ImageView gbsSection1Illustration = ViewBindings.findChildViewById(rootView, id);
      if (gbsSection1Illustration == null) {
        break missingId;
      }

      id = R.id.gbs_section_1_title;
      TextView gbsSection1Title = ViewBindings.findChildViewById(rootView, id);
      if (gbsSection1Title == null) {
        break missingId;
      }

      id = R.id.gbs_section_2_body;
      TextView gbsSection2Body = ViewBindings.findChildViewById(rootView, id);
      if (gbsSection2Body == null) {
        break missingId;
      }

      id = R.id.gbs_section_2_illustration;
      ImageView gbsSection2Illustration = ViewBindings.findChildViewById(rootView, id);
      if (gbsSection2Illustration == null) {
        break missingId;
      }

      id = R.id.gbs_section_2_title;
      TextView gbsSection2Title = ViewBindings.findChildViewById(rootView, id);
      if (gbsSection2Title == null) {
        break missingId;
      }

      id = R.id.gbs_section_3_body;
      TextView gbsSection3Body = ViewBindings.findChildViewById(rootView, id);
      if (gbsSection3Body == null) {
        break missingId;
      }

      id = R.id.gbs_section_3_illustration;
      ImageView gbsSection3Illustration = ViewBindings.findChildViewById(rootView, id);
      if (gbsSection3Illustration == null) {
        break missingId;
      }

      id = R.id.gbs_section_3_title;
      TextView gbsSection3Title = ViewBindings.findChildViewById(rootView, id);
      if (gbsSection3Title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the cast throws ClassCastException if
      // the root is not a ScrollView.
      return new GbsActivityReturnAssistantHelpBinding((ScrollView) rootView, gbsBackButton,
          gbsSection1Body1, gbsSection1Body2, gbsSection1Illustration, gbsSection1Title,
          gbsSection2Body, gbsSection2Illustration, gbsSection2Title, gbsSection3Body,
          gbsSection3Illustration, gbsSection3Title);
    }
    // Only the first missing id is reported, since the block is left at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
