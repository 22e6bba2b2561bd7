/*
 * Binds a full screen layout with a ConstraintLayout root holding a content area, title and
 * subtitle text, a dots indicator, an image, two buttons and a KibaToolbar. Both inflate overloads
 * inflate unattached, optionally add the view to parent, and call bind. The one-argument form
 * passes a null parent and false. bind looks up all eight children by ID in a fixed order, beneath
 * the root rather than beneath contentLayout. It throws with the resource name of the first one
 * missing; otherwise it casts the root and fills every field through the constructor.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.allevan.interfacekit.R;
import com.allevan.interfacekit.ui.views.DotsIndicatorView;
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar;

public final class ToolbarScreenBinding implements ViewBinding {
  
  /**
   * Typed as ConstraintLayout because bind casts the root to that type before construction.
   */
  public final ConstraintLayout root;
  
  /**
   * A second ConstraintLayout, separate from root, found by its own ID anywhere beneath the root.
   */
  public final ConstraintLayout contentLayout;
  
  public final TextView titleText;
  
  public final DotsIndicatorView dotsIndicator;
  
  public final AppCompatImageView imageView;
  
  public final MaterialButton primaryButton;
  
  public final AppCompatButton secondaryButton;
  
  public final TextView subtitleText;
  
  /**
   * The toolbar must be a KibaToolbar; the lookup is assigned directly to this type, so a view of
   * another type under that ID is not accepted as the toolbar.
   */
  public final KibaToolbar toolbar;

  /**
   * Initializes a new instance of the {@link ToolbarScreenBinding} class.. 
   * 
   * @param rootView The root view.
   * @param contentLayout View containing the content layout.
   * @param titleText View containing the title text.
   * @param dotsIndicator View containing the dots indicator.
   * @param imageView View containing the image view.
   * @param primaryButton View containing the primary button.
   * @param secondaryButton View containing the secondary button.
   * @param subtitleText View containing the subtitle text.
   * @param toolbar View containing the toolbar.
   */
  public ToolbarScreenBinding(ConstraintLayout rootView, ConstraintLayout contentLayout,
      TextView titleText, DotsIndicatorView dotsIndicator, AppCompatImageView imageView,
      MaterialButton primaryButton, AppCompatButton secondaryButton, TextView subtitleText,
      KibaToolbar toolbar) {
    // Stores the nine references as given and checks none of them, so all validation happens in
    // bind.
    this.root = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.dotsIndicator = dotsIndicator;
    this.imageView = imageView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the screen gets no parent layout parameters, and since the flag is false,
    // it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout parameters only; attachment is decided by the flag
    // below.
    View view = inflater.inflate(R.layout.toolbar_screen, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ToolbarScreenBinding bind(@NonNull View rootView) {
    // Moved to each child's ID before its lookup, so the code after the block can report which of
    // the eight lookups failed.
    int id;
    // Leaves the block to report the first required view that is missing.
    missingId: {
      // Lookups stop at the first failure, so when several views are missing, only the earliest in
      // this order is named.
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.screen_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      DotsIndicatorView dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.screen_image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.primary_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.screen_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      KibaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ToolbarScreenBinding((ConstraintLayout) rootView, contentLayout, titleText,
          dotsIndicator, imageView, primaryButton, secondaryButton, subtitleText, toolbar);
    }
    // If the toolbar is missing, for example, id is R.id.toolbar here, and the message ends with
    // its resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
