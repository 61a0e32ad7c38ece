package de.melretix.databinding;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BridgingWebviewDummyFragmentBinding implements ViewBinding {
  @NonNull
  private WebView rootView;

  /**
   * Narrows ViewBinding's View return type to WebView for callers.
   */
  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

}
