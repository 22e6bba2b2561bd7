/*
 * Binds an already inflated scanner view: a ConstraintLayout root with a code scanner view, a
 * progress indicator, an icon and three text views. Only bind is offered, and
 * MainScreenBinding.bind calls it on the view under ThuziViewIds.scanner.
 */
package com.allevan.ticketing.legacy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.ids.ThuziViewIds;

public final class ScannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Holds the same object as root, since bind fills both from rootView.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final CodeScannerView scanner;

  @NonNull
  public final MaterialTextView state;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView title;

  public ScannerBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout content,
      @NonNull AppCompatImageView icon, @NonNull MaterialTextView subtitle,
      @NonNull MaterialTextView title, @NonNull CircularProgressIndicator progressIndicator,
      @NonNull CodeScannerView scanner, @NonNull MaterialTextView state) {
    this.root = root;
    this.content = content;
    this.icon = icon;
    this.progressIndicator = progressIndicator;
    this.scanner = scanner;
    this.state = state;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScannerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException ahead of any missing-view message.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = ThuziViewIds.scannerIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ThuziViewIds.scannerSubtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ThuziViewIds.scannerTitle;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ThuziViewIds.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // A view under codeScanner that is not a CodeScannerView fails with ClassCastException on
      // this assignment, rather than with the missing-view message.
      id = ThuziViewIds.codeScanner;
      CodeScannerView scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      // The state field reads ThuziViewIds.message, the same id that BarcodeScreenBinding and
      // FragmentDetailBinding use for other fields.
      id = ThuziViewIds.message;
      MaterialTextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      return new ScannerBinding((ConstraintLayout) rootView, content, icon, subtitle, title,
          progressIndicator, scanner, state);
    }
    // id still holds the failed lookup, so if only state is missing, the message names the
    // resource for ThuziViewIds.message. MainScreenBinding.bind does not catch this exception, so
    // it reaches that method's caller unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
