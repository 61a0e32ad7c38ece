package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.product.R;

/**
 * Holds every view of the address suggestion screen; each final field is set once from a non-null
 * lookup in bind.
 */
public final class OpenProductAddressSuggestionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CBButton button;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CCTextView errorText;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final RecyclerView suggestionList;

  @NonNull
  public final CCTextView hintText;

  @NonNull
  public final CCTextView infoText;

  @NonNull
  public final CCTextView headerText;

  @NonNull
  public final AddressSuggestionListItemBinding firstItem;

  @NonNull
  public final AddressSuggestionListItemBinding secondItem;

  @NonNull
  public final HeaderWithBackCloseButtonsBinding header;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Views arrive here in a different order than bind finds them; several share a type, so swapped
   * arguments compile but bind the wrong view.
   */
  private OpenProductAddressSuggestionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CBButton button, @NonNull ConstraintLayout contentLayout,
      @NonNull CCTextView errorText, @NonNull RecyclerView resultList,
      @NonNull RecyclerView suggestionList, @NonNull CCTextView hintText,
      @NonNull CCTextView infoText,
      @NonNull CCTextView headerText, @NonNull AddressSuggestionListItemBinding firstItem,
      @NonNull AddressSuggestionListItemBinding secondItem,
      @NonNull HeaderWithBackCloseButtonsBinding header,
      @NonNull ConstraintLayout bottomLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.button = button;
    this.contentLayout = contentLayout;
    this.errorText = errorText;
    this.resultList = resultList;
    this.suggestionList = suggestionList;
    this.hintText = hintText;
    this.infoText = infoText;
    this.headerText = headerText;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.header = header;
    this.bottomLayout = bottomLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the binding from a freshly inflated layout; bind holds the checks that can fail.
   */
  @NonNull
  public static OpenProductAddressSuggestionFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the new root comes back instead of the parent; passing parent still
    // lets its layout parameters apply.
    View root = inflater.inflate(R.layout.d, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView by id and throws at the first one missing, so no
   * binding is ever half filled.
   */
  @NonNull
  public static OpenProductAddressSuggestionFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its resource name.
    int id;
    missingId: {
      id = R.id.a;
      CCTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.b;
      // suggestionList and resultList are both RecyclerViews, so only their ids tell them apart.
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = R.id.c;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.d;
      // Included layouts are found as plain views and then wrapped in their own binding.
      View firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }
      AddressSuggestionListItemBinding binding_firstItem = AddressSuggestionListItemBinding.bind(firstItem);

      id = R.id.e;
      View secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }
      AddressSuggestionListItemBinding binding_secondItem = AddressSuggestionListItemBinding.bind(secondItem);

      id = R.id.F;
      CBButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.M;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.N;
      CCTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.n0;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderWithBackCloseButtonsBinding binding_header = HeaderWithBackCloseButtonsBinding.bind(header);

      id = R.id.V0;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.X0;
      CCTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.Y0;
      CCTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.Z0;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new OpenProductAddressSuggestionFragmentBinding((LinearLayout) rootView, button,
          contentLayout, errorText, resultList, suggestionList, hintText, infoText,
          headerText, binding_firstItem, binding_secondItem, binding_header, bottomLayout,
          progressBar);
    }
    // id still holds the lookup that failed, so only the first missing view is reported and later
    // ones are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
