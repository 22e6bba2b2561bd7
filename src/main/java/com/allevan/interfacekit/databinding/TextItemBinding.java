/*
 * Binds text_item, a single text view merged into a caller's parent. inflate attaches it and binds
 * the parent, and bind fails if no view with id text is found.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

/**
 * View binding for the text_item layout.
 */
public final class TextItemBinding implements ViewBinding {
  public final View rootView;

  public final MaterialTextView text;

  public TextItemBinding(View rootView, MaterialTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attach flag: the views are always added to parent, and the returned binding's root
   * is parent.
   */
  public static TextItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.text_item, parent);
    return bind(parent);
  }

  /**
   * Throws NullPointerException naming id/text when rootView holds no view with that id.
   */
  public static TextItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new TextItemBinding(rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
