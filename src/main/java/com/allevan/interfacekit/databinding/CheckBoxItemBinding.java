/*
 * Binds check_box_item, whose checkbox and label text view are inflated into a given parent and
 * then found under that parent by id. Both views are required, and the checkbox is checked first.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

/**
 * View binding for the check_box_item layout.
 */
public final class CheckBoxItemBinding implements ViewBinding {
  public final View rootView;

  public final CheckBox checkBox;

  public final MaterialTextView text;

  public CheckBoxItemBinding(View rootView, CheckBox checkBox, MaterialTextView text) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.text = text;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns a binding rooted at parent, because inflating into a non-null parent attaches the
   * views there and bind is then run on parent.
   */
  public static CheckBoxItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.check_box_item, parent);
    return bind(parent);
  }

  /**
   * If both views are missing, only check_box is named in the exception, since its lookup runs
   * first.
   */
  public static CheckBoxItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.check_box_text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new CheckBoxItemBinding(rootView, checkBox, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
