/*
 * Binds a layout that holds a single ScrollableDatePicker. Unlike the other bindings here, inflate
 * puts the layout straight into the given parent and then binds that parent. The parent therefore
 * becomes the binding's root and must be non-null.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.event.LayoutIds;
import com.allevan.event.ViewIds;
import com.allevan.event.scheduleItem.ui.datepicker.dynamic.ScrollableDatePicker;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DatePickerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ScrollableDatePicker datePicker;

  public DatePickerBinding(@NonNull final View rootView,
      @NonNull final ScrollableDatePicker datePicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent) {
    // An explicit check despite the annotation: a null parent fails here with the message "parent"
    // before any inflation takes place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null parent attaches the inflated views to it. bind then searches the parent,
    // not a separately returned view.
    inflater.inflate(LayoutIds.datePicker, parent);
    return bind(parent);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull final View rootView) {
    // Breaks out of the block when the required view is missing.
    final int id;
    // The one required view is the date picker. If it is missing, its resource name is put into
    // the exception message.
    missingId: {
      id = ViewIds.datePicker;
      final ScrollableDatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }
      return new DatePickerBinding(rootView, datePicker);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
