/*
 * Binds the WebView that forms the whole root of its fragment layout. inflate creates the view and
 * binds it, and getRoot returns the WebView.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class BridgingWebviewDummyFragmentBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  private BridgingWebviewDummyFragmentBinding(@NonNull WebView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgingWebviewDummyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the WebView with no parent, so it is detached and gets no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BridgingWebviewDummyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bridging_webview_dummy_fragment, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgingWebviewDummyFragmentBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a WebView.
    return new BridgingWebviewDummyFragmentBinding((WebView) rootView);
  }
}
