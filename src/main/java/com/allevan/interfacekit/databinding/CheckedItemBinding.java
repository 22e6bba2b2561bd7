/*
 * Binds checked_item: two image views and a CheckedTextView merged into a caller's parent. inflate
 * attaches the layout and binds the parent. bind resolves first_icon, second_icon and checked_text
 * in that order before constructing the instance.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.R;

import java.util.Objects;

/**
 * View binding for the checked_item layout.
 */
public final class CheckedItemBinding implements ViewBinding {
  /**
   * Set to the parent passed to inflate, or to whatever view bind received directly.
   */
  public final View rootView;

  public final AppCompatImageView firstIcon;

  public final AppCompatImageView secondIcon;

  public final CheckedTextView checkedText;

  public CheckedItemBinding(View rootView, AppCompatImageView firstIcon,
      AppCompatImageView secondIcon, CheckedTextView checkedText) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.checkedText = checkedText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static CheckedItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.checked_item, parent);
    return bind(parent);
  }

  /**
   * Usable on its own when the layout's views already sit under some view; each id must be found
   * there, or a NullPointerException naming the first missing one is thrown.
   */
  public static CheckedItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.first_icon;
      AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.checked_text;
      CheckedTextView checkedText = ViewBindings.findChildViewById(rootView, id);
      if (checkedText == null) {
        break missingId;
      }

      return new CheckedItemBinding(rootView, firstIcon, secondIcon, checkedText);
    }
    // getResourceName turns the int id back into its package:id/name string, so the message shows,
    // say, id/second_icon rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
