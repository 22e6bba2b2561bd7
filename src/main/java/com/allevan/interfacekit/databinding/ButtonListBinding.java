/*
 * Holds typed references to the views of the button-list layout: a root ConstraintLayout, a Button
 * and a RecyclerView. Both inflate overloads inflate the layout unattached, add it to the parent
 * only on request, and hand the root to bind. bind looks up each child by id and throws if one is
 * absent. contentLayout is never looked up: it is the root cast a second time, so contentLayout
 * and rootView are the same object.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.ResourceIds;

public final class ButtonListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button button;

  public final ConstraintLayout contentLayout;

  public final RecyclerView recyclerView;

  public ButtonListBinding(ConstraintLayout rootView, Button button,
      ConstraintLayout contentLayout, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.button = button;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the caller must place getRoot() in a
   * hierarchy itself.
   */
  public static ButtonListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ButtonListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view here; attachment goes through addView. A null parent
    // therefore works only when attachToParent is false; otherwise addView throws.
    View root = inflater.inflate(LayoutIds.buttonList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonListBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.listButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds.listRecycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ButtonListBinding((ConstraintLayout) rootView, button, contentLayout, recyclerView);
    }
    // This is reached only after a break, and id then holds the id of the first view not found.
    // For example, it is listRecycler when the button was found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
