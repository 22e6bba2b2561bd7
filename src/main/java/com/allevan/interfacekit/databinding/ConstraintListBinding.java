/*
 * Binds the constraint_list layout: a ConstraintLayout root with a header, a text view, a footer,
 * a button, a RecyclerView and an image view. The no-parent inflate delegates to the
 * three-argument form, which inflates detached, optionally adds the root to parent, and calls
 * bind. bind looks up six ids in a fixed order and only then casts the root, so it returns a
 * binding or throws on the first missing id.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.R;

/**
 * View binding for the constraint_list layout.
 */
public final class ConstraintListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout header;

  public final MaterialTextView text;

  public final LinearLayout footer;

  public final MaterialButton button;

  public final RecyclerView recyclerView;

  /**
   * Filled from the image_view id, the same id FragmentImageLayoutBinding uses for its image.
   */
  public final AppCompatImageView icon;

  public ConstraintListBinding(ConstraintLayout rootView, LinearLayout header,
      MaterialTextView text, LinearLayout footer, MaterialButton button, RecyclerView recyclerView,
      AppCompatImageView icon) {
    this.rootView = rootView;
    this.header = header;
    this.text = text;
    this.footer = footer;
    this.button = button;
    this.recyclerView = recyclerView;
    this.icon = icon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a root with no parent and no attachment, so the root gets no layout params from a
   * parent.
   */
  public static ConstraintListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView; with false, parent only shapes the
   * root's layout params.
   */
  public static ConstraintListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.constraint_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConstraintListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list_text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.list_button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.list_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all six lookups succeed, so a missing id is
      // reported even when the root is some other type; a wrongly typed root with every id present
      // gives ClassCastException instead.
      return new ConstraintListBinding((ConstraintLayout) rootView, header, text, footer, button,
          recyclerView, icon);
    }
    // With header present but list_text absent, id is list_text here, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
