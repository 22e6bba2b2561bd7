/*
 * Binds a constraint layout of five date picker buttons framed by start and end barriers and
 * guidelines. inflate creates the layout without attaching, optionally adds it to the parent, and
 * then calls bind. bind looks up all nine child views in a fixed order and fails on the first one
 * missing. The root is cast to ConstraintLayout.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.event.LayoutIds;
import com.allevan.event.ViewIds;
import com.allevan.event.scheduleItem.ui.datepicker.DatePickerButton;

/**
 * Exposes the five buttons and the four layout helpers as non-null fields that are fixed after
 * construction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DatePickerButtonsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  // Barriers and guidelines are bound as views like the buttons, so removing one from the layout
  // makes bind fail.
  @NonNull
  public final Barrier startBarrier;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final DatePickerButton firstButton;

  @NonNull
  public final DatePickerButton secondButton;

  @NonNull
  public final DatePickerButton thirdButton;

  @NonNull
  public final DatePickerButton fourthButton;

  @NonNull
  public final DatePickerButton fifthButton;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final Guideline endGuideline;

  public DatePickerButtonsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Barrier startBarrier, @NonNull final Guideline startGuideline,
      @NonNull final DatePickerButton firstButton, @NonNull final DatePickerButton secondButton,
      @NonNull final DatePickerButton thirdButton, @NonNull final DatePickerButton fourthButton,
      @NonNull final DatePickerButton fifthButton, @NonNull final Barrier endBarrier,
      @NonNull final Guideline endGuideline) {
    this.rootView = rootView;
    this.startBarrier = startBarrier;
    this.startGuideline = startGuideline;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.endBarrier = endBarrier;
    this.endGuideline = endGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  // The layout is inflated with attachToParent false so it gets the parent's layout params, then
  // added explicitly. A true flag with a null parent throws from addView.
  @NonNull
  public static DatePickerButtonsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds.datePickerButtons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerButtonsBinding bind(@NonNull final View rootView) {
    // Each lookup breaks out of the block as soon as a required view is missing.
    int id;
    // Lookup order is startBarrier, startGuideline, first to fifth button, endBarrier,
    // endGuideline. For example, a layout missing both thirdButton and endBarrier reports
    // thirdButton, because it is checked first.
    missingId: {
      id = ViewIds.startBarrier;
      final Barrier startBarrier = ViewBindings.findChildViewById(rootView, id);
      if (startBarrier == null) {
        break missingId;
      }
      id = ViewIds.startGuideline;
      final Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }
      id = ViewIds.firstButton;
      final DatePickerButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }
      id = ViewIds.secondButton;
      final DatePickerButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }
      id = ViewIds.thirdButton;
      final DatePickerButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }
      id = ViewIds.fourthButton;
      final DatePickerButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }
      id = ViewIds.fifthButton;
      final DatePickerButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }
      id = ViewIds.endBarrier;
      final Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }
      id = ViewIds.endGuideline;
      final Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }
      // The root is cast only after all nine lookups succeed, so a missing child is reported
      // before a wrong root type is.
      return new DatePickerButtonsBinding((ConstraintLayout) rootView, startBarrier, startGuideline,
          firstButton, secondButton, thirdButton, fourthButton, fifthButton, endBarrier,
          endGuideline);
    }
    // id still holds the id of the lookup that failed, and its resource name, such as a
    // package-qualified id entry, goes into the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
