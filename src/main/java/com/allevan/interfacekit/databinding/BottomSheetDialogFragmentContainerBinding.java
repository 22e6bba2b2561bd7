/*
 * Wraps the bottom_sheet_dialog_fragment_container layout, whose only bound view is its
 * FrameLayout root. The inflate methods build the layout and hand it to bind, which only casts the
 * root.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allevan.interfacekit.R;

/**
 * Binds bottom_sheet_dialog_fragment_container: the frame whose id is the container of the
 * layouts presented in a bottom sheet.
 */
public final class BottomSheetDialogFragmentContainerBinding implements ViewBinding {

  public final FrameLayout root;

  public BottomSheetDialogFragmentContainerBinding(FrameLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BottomSheetDialogFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attachToParent false so that it returns the new frame, not the
    // parent; attaching is done by hand below, and a null parent with attachToParent true throws
    // at addView.
    View view = inflater.inflate(R.layout.bottom_sheet_dialog_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static BottomSheetDialogFragmentContainerBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if rootView is not a FrameLayout; no child lookups are
    // needed because the root is the only view bound.
    return new BottomSheetDialogFragmentContainerBinding((FrameLayout) rootView);
  }
}
