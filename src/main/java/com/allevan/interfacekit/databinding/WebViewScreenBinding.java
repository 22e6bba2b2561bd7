/*
 * Binds the web-view screen layout to its ConstraintLayout root and four children: a
 * MaterialTextView, a LinearProgressIndicator, a KibaToolbar and a SafeWebView. Both inflate
 * overloads inflate unattached, add the root to the parent when asked, and call bind. bind checks
 * the text, the progress indicator, the toolbar and the web view in that order, and throws on the
 * first one absent.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.ResourceIds;
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar;
import com.allevan.interfacekit.webview.ui.SafeWebView;

public final class WebViewScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final MaterialTextView textView;

  public final LinearProgressIndicator progressIndicator;

  public final KibaToolbar toolbar;

  public final SafeWebView webView;

  public WebViewScreenBinding(ConstraintLayout rootView, MaterialTextView textView,
      LinearProgressIndicator progressIndicator, KibaToolbar toolbar, SafeWebView webView) {
    this.rootView = rootView;
    this.textView = textView;
    this.progressIndicator = progressIndicator;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment.
   */
  public static WebViewScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebViewScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached and then calls addView only on request; a null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(LayoutIds.webViewScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebViewScreenBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order decides which name is reported: with both the toolbar and the web view
    // absent, the message names webViewToolbar.
    missingId: {
      id = ResourceIds.webViewText;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.webViewProgress;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = ResourceIds.webViewToolbar;
      KibaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.webView;
      SafeWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // This is reached only after all four lookups have returned views, and the root cast
      // requires a ConstraintLayout.
      return new WebViewScreenBinding((ConstraintLayout) rootView, textView, progressIndicator,
          toolbar, webView);
    }
    // Converts the last assigned id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
