/*
 * Binds the sample_fragment layout to typed fields. bind looks up one toolbar, one image view and
 * nineteen text views beneath a given root, checking them one at a time, and both inflate
 * overloads build the layout and pass it to bind. The constructor only stores what it receives, so
 * every check lives in bind. Once built, a binding never changes, and getRoot returns the
 * LinearLayout that holds the other views.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.R;
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar;

/**
 * Binds sample_fragment: the toolbar, the image, the text and one text view per style of the type
 * scale.
 */
public final class SampleFragmentBinding implements ViewBinding {
  /**
   * The layout's top view; because bind casts the root to LinearLayout, the layout must keep that
   * type at its top.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * findChildViewById is generic, so a different view class under sample_toolbar fails with
   * ClassCastException in bind rather than with the missing-view error.
   */
  @NonNull
  public final KibaToolbar sampleToolbar;

  @NonNull
  public final ImageView sampleIv;

  @NonNull
  public final TextView label1;

  /**
   * From here down, each of the eighteen fields stands for one style of the type scale; their
   * order matches the constructor's parameters and bind's lookups.
   */
  @NonNull
  public final TextView tvLargeTitle;

  @NonNull
  public final TextView tvTitleXL;

  @NonNull
  public final TextView tvTitleL;

  @NonNull
  public final TextView tvTitleM;

  @NonNull
  public final TextView tvTitleS;

  @NonNull
  public final TextView tvTitleXS;

  @NonNull
  public final TextView tvHeadlineL;

  @NonNull
  public final TextView tvHeadlineM;

  @NonNull
  public final TextView tvHeadlineS;

  @NonNull
  public final TextView tvBodyXL;

  @NonNull
  public final TextView tvBodyL;

  @NonNull
  public final TextView tvBodyM;

  @NonNull
  public final TextView tvBodyS;

  @NonNull
  public final TextView tvBodyXS;

  @NonNull
  public final TextView tvCaptionL;

  @NonNull
  public final TextView tvCaptionS;

  @NonNull
  public final TextView tvFootnoteM;

  @NonNull
  public final TextView tvFootnoteS;

  public SampleFragmentBinding(@NonNull LinearLayout root, KibaToolbar sampleToolbar, ImageView sampleIv, TextView label1, TextView tvLargeTitle, TextView tvTitleXL, TextView tvTitleL, TextView tvTitleM, TextView tvTitleS, TextView tvTitleXS, TextView tvHeadlineL, TextView tvHeadlineM, TextView tvHeadlineS, TextView tvBodyXL, TextView tvBodyL, TextView tvBodyM, TextView tvBodyS, TextView tvBodyXS, TextView tvCaptionL, TextView tvCaptionS, TextView tvFootnoteM, TextView tvFootnoteS) {
    this.root = root;
    this.sampleToolbar = sampleToolbar;
    this.sampleIv = sampleIv;
    this.label1 = label1;
    this.tvLargeTitle = tvLargeTitle;
    this.tvTitleXL = tvTitleXL;
    this.tvTitleL = tvTitleL;
    this.tvTitleM = tvTitleM;
    this.tvTitleS = tvTitleS;
    this.tvTitleXS = tvTitleXS;
    this.tvHeadlineL = tvHeadlineL;
    this.tvHeadlineM = tvHeadlineM;
    this.tvHeadlineS = tvHeadlineS;
    this.tvBodyXL = tvBodyXL;
    this.tvBodyL = tvBodyL;
    this.tvBodyM = tvBodyM;
    this.tvBodyS = tvBodyS;
    this.tvBodyXS = tvBodyXS;
    this.tvCaptionL = tvCaptionL;
    this.tvCaptionS = tvCaptionS;
    this.tvFootnoteM = tvFootnoteM;
    this.tvFootnoteS = tvFootnoteS;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root's layout attributes are not resolved against any
   * container; use the three-argument form when a parent is known.
   */
  @NonNull
  public static SampleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while attachToParent false
    // still returns the layout's own root instead of the parent.
    View root = inflater.inflate(R.layout.sample_fragment, parent, false);
    // Attaching by hand keeps the return value the new root; when attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleFragmentBinding bind(@NonNull View rootView) {
    // Each lookup searches beneath rootView; the first id that is not found stops bind with a
    // NullPointerException, so later views are not checked in that call.
    KibaToolbar sampleToolbar = ViewBindings.findChildViewById(rootView, R.id.sample_toolbar);
    if (sampleToolbar == null) {
      // getResourceName turns the numeric id into its full resource name, so the message names the
      // view that the layout lacks.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sample_toolbar));
    }
    ImageView sampleIv = ViewBindings.findChildViewById(rootView, R.id.sample_iv);
    if (sampleIv == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sample_iv));
    }
    TextView label1 = ViewBindings.findChildViewById(rootView, R.id.label1);
    if (label1 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.label1));
    }
    TextView tvLargeTitle = ViewBindings.findChildViewById(rootView, R.id.tv_large_title);
    if (tvLargeTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_large_title));
    }
    // The id tv_title_x_l feeds field tvTitleXL: field names are camel-cased forms of the ids, so
    // a search by one spelling will not find the other.
    TextView tvTitleXL = ViewBindings.findChildViewById(rootView, R.id.tv_title_x_l);
    if (tvTitleXL == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title_x_l));
    }
    TextView tvTitleL = ViewBindings.findChildViewById(rootView, R.id.tv_title_l);
    if (tvTitleL == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title_l));
    }
    TextView tvTitleM = ViewBindings.findChildViewById(rootView, R.id.tv_title_m);
    if (tvTitleM == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title_m));
    }
    TextView tvTitleS = ViewBindings.findChildViewById(rootView, R.id.tv_title_s);
    if (tvTitleS == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title_s));
    }
    TextView tvTitleXS = ViewBindings.findChildViewById(rootView, R.id.tv_title_x_s);
    if (tvTitleXS == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title_x_s));
    }
    TextView tvHeadlineL = ViewBindings.findChildViewById(rootView, R.id.tv_headline_l);
    if (tvHeadlineL == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_headline_l));
    }
    TextView tvHeadlineM = ViewBindings.findChildViewById(rootView, R.id.tv_headline_m);
    if (tvHeadlineM == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_headline_m));
    }
    TextView tvHeadlineS = ViewBindings.findChildViewById(rootView, R.id.tv_headline_s);
    if (tvHeadlineS == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_headline_s));
    }
    TextView tvBodyXL = ViewBindings.findChildViewById(rootView, R.id.tv_body_x_l);
    if (tvBodyXL == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_body_x_l));
    }
    TextView tvBodyL = ViewBindings.findChildViewById(rootView, R.id.tv_body_l);
    if (tvBodyL == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_body_l));
    }
    TextView tvBodyM = ViewBindings.findChildViewById(rootView, R.id.tv_body_m);
    if (tvBodyM == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_body_m));
    }
    TextView tvBodyS = ViewBindings.findChildViewById(rootView, R.id.tv_body_s);
    if (tvBodyS == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_body_s));
    }
    TextView tvBodyXS = ViewBindings.findChildViewById(rootView, R.id.tv_body_x_s);
    if (tvBodyXS == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_body_x_s));
    }
    TextView tvCaptionL = ViewBindings.findChildViewById(rootView, R.id.tv_caption_l);
    if (tvCaptionL == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_caption_l));
    }
    TextView tvCaptionS = ViewBindings.findChildViewById(rootView, R.id.tv_caption_s);
    if (tvCaptionS == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_caption_s));
    }
    TextView tvFootnoteM = ViewBindings.findChildViewById(rootView, R.id.tv_footnote_m);
    if (tvFootnoteM == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_footnote_m));
    }
    // This is the last lookup; reaching the return means all twenty-one child views were found.
    TextView tvFootnoteS = ViewBindings.findChildViewById(rootView, R.id.tv_footnote_s);
    if (tvFootnoteS == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_footnote_s));
    }
    // The root is cast only after every child is found, so a root that is not a LinearLayout fails
    // here with ClassCastException. Arguments follow the constructor's order, and swapping two
    // TextViews would compile yet bind the wrong views.
    return new SampleFragmentBinding((LinearLayout) rootView, sampleToolbar, sampleIv, label1, tvLargeTitle, tvTitleXL, tvTitleL, tvTitleM, tvTitleS, tvTitleXS, tvHeadlineL, tvHeadlineM, tvHeadlineS, tvBodyXL, tvBodyL, tvBodyM, tvBodyS, tvBodyXS, tvCaptionL, tvCaptionS, tvFootnoteM, tvFootnoteS);
  }
}
