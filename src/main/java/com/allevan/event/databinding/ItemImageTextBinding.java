/*
 * Binds a list item row that holds an icon image, a shaped photo, a title and a subtitle inside a
 * LinearLayout. inflate creates the row, optionally adds it to a parent, and passes the root to
 * bind. bind checks the four children in a fixed order and names the first one missing. The root
 * LinearLayout is exposed twice, as rootView and as container.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.event.LayoutIds;
import com.allevan.event.ViewIds;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemImageTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  // The same object as rootView, available under a second name.
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ShapeableImageView photo;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView subtitle;

  public ItemImageTextBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout container, @NonNull final AppCompatImageView image,
      @NonNull final ShapeableImageView photo, @NonNull final MaterialTextView title,
      @NonNull final MaterialTextView subtitle) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.photo = photo;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  // Inflates against the parent for layout params but attaches only when asked. A true
  // attachToParent with a null parent throws from addView.
  @NonNull
  public static ItemImageTextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds.itemImageText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageTextBinding bind(@NonNull final View rootView) {
    // Each lookup breaks out of the block as soon as a required view is missing.
    int id;
    missingId: {
      // The container cast happens before any lookup, so a root that is not a LinearLayout fails
      // with ClassCastException before missing children are checked.
      final LinearLayout container = (LinearLayout) rootView;
      // Children are checked in the order image, photo, title, subtitle. For example, a row
      // missing both photo and subtitle reports photo.
      id = ViewIds.image;
      final AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = ViewIds.photo;
      final ShapeableImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }
      id = ViewIds.title;
      final MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = ViewIds.subtitle;
      final MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      return new ItemImageTextBinding((LinearLayout) rootView, container, image, photo, title,
          subtitle);
    }
    // Reached only through a break, with id naming the failed lookup. Its resource name becomes
    // the exception message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
