/*
 * Binds the main screen, a ConstraintLayout root whose children include plain views and three
 * included layouts with their own bindings. inflate loads LayoutIds.mainScreen and passes it to
 * bind, which walks the ids in a fixed order. For scanner, header and panel, bind finds the
 * container view and immediately binds it with ScannerBinding, HeaderBinding or
 * CoordinatorBinding. The nested bindings are kept in fields, so callers reach, for example,
 * scanner.scanner through this object.
 */
package com.allevan.ticketing.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateCloseButton;
import com.allevan.ids.LayoutIds;
import com.allevan.ids.ThuziViewIds;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final NavigateBackButton backButton;

  @NonNull
  public final NavigateCloseButton close;

  /**
   * Built by HeaderBinding.bind, so its root and container are the view found under
   * ThuziViewIds.header.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final MaterialButton help;

  @NonNull
  public final CoordinatorBinding panel;

  @NonNull
  public final ScannerBinding scanner;

  @NonNull
  public final ViewSwitcher switcher;

  public MainScreenBinding(@NonNull ConstraintLayout root, @NonNull ScannerBinding scanner,
      @NonNull MaterialButton help, @NonNull NavigateBackButton backButton,
      @NonNull NavigateCloseButton close, @NonNull HeaderBinding header,
      @NonNull CoordinatorBinding panel, @NonNull ViewSwitcher switcher) {
    this.root = root;
    this.backButton = backButton;
    this.close = close;
    this.header = header;
    this.help = help;
    this.panel = panel;
    this.scanner = scanner;
    this.switcher = switcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.mainScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child view; included layouts are bound as soon as they are found.
    int id;
    missingId: {
      id = ThuziViewIds.scanner;
      View scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }
      // ScannerBinding.bind throws its own NullPointerException if a view inside the scanner is
      // missing. The error then names that inner id, and the lookups for help and the later ids
      // never run.
      ScannerBinding scanner = ScannerBinding.bind(scannerView);

      id = ThuziViewIds.help;
      MaterialButton help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = ThuziViewIds.backButton;
      NavigateBackButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ThuziViewIds.closeButton;
      NavigateCloseButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ThuziViewIds.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // HeaderBinding.bind casts headerView to ConstraintLayout, so the header must be one. A
      // missing child inside it is reported by that method, not by the message below.
      HeaderBinding header = HeaderBinding.bind(headerView);

      id = ThuziViewIds.panel;
      View panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }
      // panelView is handed to CoordinatorBinding.bind the moment it is found, before switcher is
      // looked up.
      CoordinatorBinding panel = CoordinatorBinding.bind(panelView);

      id = ThuziViewIds.switcher;
      ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      return new MainScreenBinding((ConstraintLayout) rootView, scanner, help, backButton, close,
          header, panel, switcher);
    }
    // Only failures of this method's own lookups reach here. id then names the top-level view that
    // was missing, such as ThuziViewIds.switcher if everything before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
