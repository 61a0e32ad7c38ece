/*
 * Holds typed references to the views of one inflated layout: a LinearLayout root plus ten
 * required child views, among them three CBButton fields, an HTML text view, a ScrollView and a
 * FloatingActionButton. The inflate overloads turn the layout resource into a view tree and pass
 * its root to bind. bind resolves every child by id and is the only caller of the private
 * constructor. Because bind either fills all fields or throws, callers can rely on every public
 * field being non-null for the life of the binding.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.melretix.R;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

public final class ConsentDisclaimerFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CBButton acceptButton;

  @NonNull
  public final View separatorView;

  @NonNull
  public final CBButton declineButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CCHtmlTextView disclaimerText;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FloatingActionButton actionButton;

  @NonNull
  public final CBButton footerButton;

  @NonNull
  public final View settingsButton;

  /**
   * Receives only views that bind has already found, so no argument is checked again here.
   */
  private ConsentDisclaimerFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CBButton acceptButton, @NonNull View separatorView,
      @NonNull CBButton declineButton, @NonNull LinearLayout contentLayout,
      @NonNull CCHtmlTextView disclaimerText, @NonNull CCTextView titleText,
      @NonNull ScrollView scrollView, @NonNull FloatingActionButton actionButton,
      @NonNull CBButton footerButton, @NonNull View settingsButton) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.separatorView = separatorView;
    this.declineButton = declineButton;
    this.contentLayout = contentLayout;
    this.disclaimerText = disclaimerText;
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.actionButton = actionButton;
    this.footerButton = footerButton;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToRoot false lets a given parent supply layout parameters for the root
   * without attaching it; addView then attaches it only on request. Passing true for
   * attachToParent with a null parent fails at addView, so that call needs a real parent.
   */
  @NonNull
  public static ConsentDisclaimerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558737, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Equivalent to passing no parent and no attach, so the root comes back detached and without
   * layout parameters from a parent.
   */
  @NonNull
  public static ConsentDisclaimerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Looks up the children in a fixed order inside the labelled block, and each step sets id before
   * its lookup. For example, if acceptButton is found but separatorView is not, the break runs
   * with id still holding the second value, and the exception names that resource.
   */
  @NonNull
  public static ConsentDisclaimerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131361824;
      CBButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = 2131362159;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = 2131362640;
      CBButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = 2131362741;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362742;
      CCHtmlTextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = 2131362743;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362747;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131364278;
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131364372;
      CBButton footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = R.id.settings_button;
      View settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded; the cast requires the layout's root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ConsentDisclaimerFragmentBinding((LinearLayout) rootView, acceptButton,
          separatorView, declineButton, contentLayout, disclaimerText, titleText, scrollView,
          actionButton, footerButton, settingsButton);
    }
    // Reached only through a break; the numeric id becomes its resource name so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
