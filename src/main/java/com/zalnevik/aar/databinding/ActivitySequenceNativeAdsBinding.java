/*
 * Inflates activity_sequence_native_ads and finds three views by ID under the root: the ad
 * container, the counter text and the progress bar. All three must exist, and bind throws with the
 * first missing ID's name otherwise. Callers get the root LinearLayout plus each view typed as in
 * the layout.
 */
package com.zalnevik.aar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevik.aar.R;

/**
 * Typed handles to the ad container, counter and progress bar of activity_sequence_native_ads.
 */
public final class ActivitySequenceNativeAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView adCounterText;

  @NonNull
  public final ProgressBar adProgressBar;

  /**
   * Private, so only bind builds one, after all three views are found.
   */
  private ActivitySequenceNativeAdsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull TextView adCounterText,
      @NonNull ProgressBar adProgressBar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adCounterText = adCounterText;
    this.adProgressBar = adProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySequenceNativeAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySequenceNativeAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but not attached, so the addView below is the
    // only attach.
    View root = inflater.inflate(R.layout.activity_sequence_native_ads, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySequenceNativeAdsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    // Lookups run in the order adContainer, adCounterText, adProgressBar; the first failure jumps
    // past the return with id naming that view.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.adCounterText;
      TextView adCounterText = ViewBindings.findChildViewById(rootView, id);
      if (adCounterText == null) {
        break missingId;
      }

      id = R.id.adProgressBar;
      ProgressBar adProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (adProgressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivitySequenceNativeAdsBinding((LinearLayout) rootView, adContainer,
          adCounterText, adProgressBar);
    }
    // The message names the missing view in full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
