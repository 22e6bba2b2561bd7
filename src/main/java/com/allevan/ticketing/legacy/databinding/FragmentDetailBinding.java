/*
 * Gives typed access to a detail screen layout with a ConstraintLayout root. It holds title,
 * subtitle and description text, one action button, a progress bar, and back and close controls.
 * inflate loads LayoutIds.fragmentDetail and passes it to bind. bind resolves seven children by id
 * in a fixed order and builds the binding, or throws, naming the first id it could not find.
 */
package com.allevan.ticketing.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateCloseButton;
import com.allevan.ids.LayoutIds;
import com.allevan.ids.ThuziViewIds;

public final class FragmentDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final NavigateBackButton backButton;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final NavigateCloseButton close;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView title;

  /**
   * Arguments follow the lookup order in bind. title, subtitle and description share the
   * MaterialTextView type, so reordering them compiles yet binds the wrong views.
   */
  public FragmentDetailBinding(@NonNull ConstraintLayout root, @NonNull MaterialTextView title,
      @NonNull NavigateBackButton backButton, @NonNull NavigateCloseButton close,
      @NonNull MaterialButton button, @NonNull ProgressBar progress,
      @NonNull MaterialTextView subtitle, @NonNull MaterialTextView description) {
    this.root = root;
    this.backButton = backButton;
    this.button = button;
    this.close = close;
    this.description = description;
    this.progress = progress;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams here. The explicit addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragmentDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported.
    int id;
    missingId: {
      id = ThuziViewIds.detailTitle;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      id = ThuziViewIds.detailButton;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ThuziViewIds.detailProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ThuziViewIds.detailSubtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // description is read from ThuziViewIds.message, the same id that BarcodeScreenBinding and
      // ScannerBinding use for different fields.
      id = ThuziViewIds.message;
      MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even when all seven children were found.
      return new FragmentDetailBinding((ConstraintLayout) rootView, title, backButton, close,
          button, progress, subtitle, description);
    }
    // id holds the last lookup tried. A layout lacking detailButton reports that id and never
    // checks progress, subtitle or description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
