/*
 * Binds two_text_item, two text views merged into a caller's parent. inflate attaches them to the
 * required parent, and bind then finds first_text and second_text under it, in that order.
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
 * View binding for the two_text_item layout.
 */
public final class TwoTextItemBinding implements ViewBinding {
  public final View rootView;

  public final MaterialTextView firstText;

  /**
   * Shares the second_text id with CardItemBinding's subtitle.
   */
  public final MaterialTextView secondText;

  public TwoTextItemBinding(View rootView, MaterialTextView firstText,
      MaterialTextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns a binding whose root is parent, since the views are attached to it and bind is run on
   * it.
   */
  public static TwoTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.two_text_item, parent);
    return bind(parent);
  }

  public static TwoTextItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.first_text;
      MaterialTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      MaterialTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new TwoTextItemBinding(rootView, firstText, secondText);
    }
    // If only second_text is missing, firstText was found but no binding is built, and the message
    // names id/second_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
