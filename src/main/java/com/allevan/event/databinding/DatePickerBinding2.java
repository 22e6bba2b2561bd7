/*
 * Looks up three date picker views inside an already inflated view tree and keeps them with the
 * root, so callers reach each picker without their own lookups. inflate adds the date picker
 * container layout's contents directly into the given parent and then calls bind on that parent,
 * so the parent itself becomes the root. bind can also be called alone on any view that already
 * holds the three IDs.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.event.R;
import com.allevan.event.scheduleItem.ui.datepicker.FiniteDatePicker;
import com.allevan.event.scheduleItem.ui.datepicker.OneDayDatePicker;
import com.allevan.event.scheduleItem.ui.datepicker.dynamic.DynamicDatePicker;

import java.util.Objects;

public final class DatePickerBinding2 implements ViewBinding {

    @NonNull
    public final DynamicDatePicker dynamicPicker;

    @NonNull
    public final FiniteDatePicker finitePicker;

    @NonNull
    public final OneDayDatePicker oneDayPicker;

    @NonNull
    public final View rootView;

    public DatePickerBinding2(@NonNull View view, @NonNull DynamicDatePicker dynamicDatePicker, @NonNull FiniteDatePicker finiteDatePicker, @NonNull OneDayDatePicker oneDayDatePicker) {
        this.rootView = view;
        this.dynamicPicker = dynamicDatePicker;
        this.finitePicker = finiteDatePicker;
        this.oneDayPicker = oneDayDatePicker;
    }

    @NonNull
    public static DatePickerBinding2 bind(@NonNull View view) {
        // i tracks the ID being looked up, so when a lookup returns null the exception after the
        // nested checks names exactly that view, and no later ID is searched.
        int i = R.id.dynamic_date_picker;
        DynamicDatePicker dynamicDatePicker = (DynamicDatePicker) ViewBindings.findChildViewById(view, i);
        if (dynamicDatePicker != null) {
            i = R.id.finite_date_picker;
            FiniteDatePicker finiteDatePicker = (FiniteDatePicker) ViewBindings.findChildViewById(view, i);
            if (finiteDatePicker != null) {
                i = R.id.one_day_date_picker;
                OneDayDatePicker oneDayDatePicker = (OneDayDatePicker) ViewBindings.findChildViewById(view, i);
                if (oneDayDatePicker != null) {
                    return new DatePickerBinding2(view, dynamicDatePicker, finiteDatePicker, oneDayDatePicker);
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the ID left in i into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DatePickerBinding2 inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The parent must not be null because the two-argument inflate attaches the layout
        // straight into it, and the message "parent" identifies the rejected argument.
        Objects.requireNonNull(viewGroup, "parent");
        layoutInflater.inflate(R.layout.date_picker_container, viewGroup);
        // Binding the parent rather than a separate inflated view makes the parent the root, which
        // is why getRoot returns a plain View here.
        return bind(viewGroup);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
