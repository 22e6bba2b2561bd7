/*
 * Gives typed access to the views of one inflated toolbar layout. inflate turns
 * LayoutIds.interfaceKitToolbar into a view tree and hands its root to bind, which finds an icon,
 * a KibaToolbar and nineteen text labels among the root's descendants and passes them with the
 * root to the constructor. The resulting object only stores final references and holds no other
 * state. bind can also be called directly on a tree inflated elsewhere, and it throws
 * NullPointerException naming an absent required ID.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.ResourceIds;
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar;

public final class InterfaceKitToolbarBinding implements ViewBinding {
  /**
   * The top of the bound tree. bind casts the given view to LinearLayout, so a layout with a
   * different root type fails with ClassCastException, but only after every child lookup has
   * succeeded.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final KibaToolbar toolbar;

  /**
   * Labels are declared in string order, so label10 through label19 sit between label1 and label2.
   * bind searches them in the same order.
   */
  @NonNull
  public final MaterialTextView label1;

  @NonNull
  public final MaterialTextView label10;

  @NonNull
  public final MaterialTextView label11;

  @NonNull
  public final MaterialTextView label12;

  @NonNull
  public final MaterialTextView label13;

  @NonNull
  public final MaterialTextView label14;

  @NonNull
  public final MaterialTextView label15;

  @NonNull
  public final MaterialTextView label16;

  @NonNull
  public final MaterialTextView label17;

  @NonNull
  public final MaterialTextView label18;

  @NonNull
  public final MaterialTextView label19;

  @NonNull
  public final MaterialTextView label2;

  @NonNull
  public final MaterialTextView label3;

  @NonNull
  public final MaterialTextView label4;

  @NonNull
  public final MaterialTextView label5;

  @NonNull
  public final MaterialTextView label6;

  @NonNull
  public final MaterialTextView label7;

  @NonNull
  public final MaterialTextView label8;

  @NonNull
  public final MaterialTextView label9;

  /**
   * Stores each view as given, with no checks. Every parameter after toolbar is a
   * MaterialTextView, so two labels passed in swapped positions still compile and silently bind
   * the wrong views to the fields.
   */
  public InterfaceKitToolbarBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull KibaToolbar toolbar, @NonNull MaterialTextView label1,
      @NonNull MaterialTextView label10, @NonNull MaterialTextView label11,
      @NonNull MaterialTextView label12, @NonNull MaterialTextView label13,
      @NonNull MaterialTextView label14, @NonNull MaterialTextView label15,
      @NonNull MaterialTextView label16, @NonNull MaterialTextView label17,
      @NonNull MaterialTextView label18, @NonNull MaterialTextView label19,
      @NonNull MaterialTextView label2, @NonNull MaterialTextView label3,
      @NonNull MaterialTextView label4, @NonNull MaterialTextView label5,
      @NonNull MaterialTextView label6, @NonNull MaterialTextView label7,
      @NonNull MaterialTextView label8, @NonNull MaterialTextView label9) {
    this.rootView = rootView;
    this.icon = icon;
    this.toolbar = toolbar;
    this.label1 = label1;
    this.label10 = label10;
    this.label11 = label11;
    this.label12 = label12;
    this.label13 = label13;
    this.label14 = label14;
    this.label15 = label15;
    this.label16 = label16;
    this.label17 = label17;
    this.label18 = label18;
    this.label19 = label19;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout attributes on the root element are not turned into layout params,
   * and the root stays detached.
   */
  @NonNull
  public static InterfaceKitToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to LayoutInflater only to build layout params for the root, and attaching
   * is done separately with addView. Inflating with attachToRoot true would return the parent
   * instead of the new root, and bind would then search the wrong tree. When attachToParent is
   * true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static InterfaceKitToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.interfaceKitToolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The new root is bound even when it is attached, so lookups stay inside its own subtree and
    // cannot pick up same-ID views elsewhere in the parent.
    return bind(root);
  }

  /**
   * Example: if label2 and label15 are both absent, label15 is reported, because it is searched
   * before label2. label2 only shows up once label15 exists. Nothing is returned partially: either
   * every view is found or an exception is thrown.
   */
  @NonNull
  public static InterfaceKitToolbarBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its resource name.
    int id;
    // A break out of this block means a lookup returned null. id still holds that lookup's ID, and
    // the code after the block always throws.
    missingId: {
      id = ResourceIds.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      KibaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.label1;
      MaterialTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ResourceIds.label10;
      MaterialTextView label10 = ViewBindings.findChildViewById(rootView, id);
      if (label10 == null) {
        break missingId;
      }

      id = ResourceIds.label11;
      MaterialTextView label11 = ViewBindings.findChildViewById(rootView, id);
      if (label11 == null) {
        break missingId;
      }

      id = ResourceIds.label12;
      MaterialTextView label12 = ViewBindings.findChildViewById(rootView, id);
      if (label12 == null) {
        break missingId;
      }

      id = ResourceIds.label13;
      MaterialTextView label13 = ViewBindings.findChildViewById(rootView, id);
      if (label13 == null) {
        break missingId;
      }

      id = ResourceIds.label14;
      MaterialTextView label14 = ViewBindings.findChildViewById(rootView, id);
      if (label14 == null) {
        break missingId;
      }

      id = ResourceIds.label15;
      MaterialTextView label15 = ViewBindings.findChildViewById(rootView, id);
      if (label15 == null) {
        break missingId;
      }

      id = ResourceIds.label16;
      MaterialTextView label16 = ViewBindings.findChildViewById(rootView, id);
      if (label16 == null) {
        break missingId;
      }

      id = ResourceIds.label17;
      MaterialTextView label17 = ViewBindings.findChildViewById(rootView, id);
      if (label17 == null) {
        break missingId;
      }

      id = ResourceIds.label18;
      MaterialTextView label18 = ViewBindings.findChildViewById(rootView, id);
      if (label18 == null) {
        break missingId;
      }

      id = ResourceIds.label19;
      MaterialTextView label19 = ViewBindings.findChildViewById(rootView, id);
      if (label19 == null) {
        break missingId;
      }

      id = ResourceIds.label2;
      MaterialTextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ResourceIds.label3;
      MaterialTextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ResourceIds.label4;
      MaterialTextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = ResourceIds.label5;
      MaterialTextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = ResourceIds.label6;
      MaterialTextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = ResourceIds.label7;
      MaterialTextView label7 = ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = ResourceIds.label8;
      MaterialTextView label8 = ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = ResourceIds.label9;
      MaterialTextView label9 = ViewBindings.findChildViewById(rootView, id);
      if (label9 == null) {
        break missingId;
      }

      // The cast happens only here, so a missing child is reported ahead of a wrong root type.
      return new InterfaceKitToolbarBinding((LinearLayout) rootView, icon, toolbar, label1, label10,
          label11, label12, label13, label14, label15, label16, label17, label18, label19, label2,
          label3, label4, label5, label6, label7, label8, label9);
    }
    // getResourceName gives the package:type/entry form of the ID, which becomes the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
